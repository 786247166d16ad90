// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.messages;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.messages.model.QBEvent;
import com.quickblox.messages.model.QBSubscription;

import java.util.ArrayList;

/** Keeps the events it is given; nothing is delivered to a device. */
public class QBPushNotifications {
    private static final ArrayList<QBEvent> EVENTS = new ArrayList<QBEvent>();

    public static void createEvent(QBEvent event, QBEntityCallback<QBEvent> callback) {
        synchronized (QBPushNotifications.class) {
            EVENTS.add(event);
        }
        QBEntityCallback.deliver(callback, event, null);
    }

    /** The events created so far, oldest first (the SDK's getEvents, without paging). */
    public static synchronized ArrayList<QBEvent> getEvents() {
        return new ArrayList<QBEvent>(EVENTS);
    }

    public static void createSubscription(QBSubscription subscription,
            QBEntityCallback<ArrayList<QBSubscription>> callback) {
        ArrayList<QBSubscription> result = new ArrayList<QBSubscription>();
        result.add(subscription);
        QBEntityCallback.deliver(callback, result, null);
    }
}
