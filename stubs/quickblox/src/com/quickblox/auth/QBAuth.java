// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.auth;

import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class QBAuth {
    /** An application session, with no user; refused (as the service does) when the app's auth key is empty. */
    public static void createSession(QBEntityCallback<QBSession> callback) {
        String key = QBSettings.getInstance().getAuthKey();
        boolean refused = key == null || key.isEmpty();
        QBEntityCallback.deliver(callback, refused ? null : new QBSession(),
                refused ? new QBResponseException("Unauthorized") : null);
    }

    /** A session signed in as the user with that login and password. */
    public static void createSession(String login, String password, QBEntityCallback<QBSession> callback) {
        try {
            QBUsers.signIn(new QBUser(login, password));
            QBEntityCallback.deliver(callback, new QBSession(), null);
        } catch (QBResponseException e) {
            QBEntityCallback.deliver(callback, null, e);
        }
    }
}
