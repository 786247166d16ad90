// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
    private final QBGroupChatManager groupChatManager = new QBGroupChatManager();
    private QBUser user;
    private static final Map<String, ArrayList<QBChatMessage>> MESSAGES = new HashMap<String, ArrayList<QBChatMessage>>();

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    public QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    /** Signs the registered user with that login and password in to chat and remembers it. */
    public void login(QBUser user, QBEntityCallback<Void> callback) {
        try {
            QBUser signedIn = QBUsers.signIn(user);
            synchronized (this) {
                this.user = signedIn;
            }
            QBEntityCallback.deliver(callback, null, null);
        } catch (QBResponseException e) {
            QBEntityCallback.deliver(callback, null, e);
        }
    }

    public synchronized void logout() {
        user = null;
    }

    public synchronized boolean isLoggedIn() {
        return user != null;
    }

    /** The user signed in to chat, or null. */
    public synchronized QBUser getUser() {
        return user;
    }

    /** The dialogs of that type that the signed-in chat user occupies, oldest first. */
    public static void getChatDialogs(QBDialogType type, QBEntityCallback<ArrayList<QBDialog>> callback) {
        QBUser me = INSTANCE.getUser();
        if (me == null) {
            QBEntityCallback.deliver(callback, null, new QBResponseException("not logged in to chat"));
            return;
        }
        QBEntityCallback.deliver(callback, INSTANCE.groupChatManager.dialogsOf(me.getId(), type), null);
    }

    /** The messages kept in the dialog, oldest first. */
    public static void getDialogMessages(QBDialog dialog, QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        ArrayList<QBChatMessage> result = new ArrayList<QBChatMessage>();
        synchronized (MESSAGES) {
            if (MESSAGES.containsKey(dialog.getDialogId())) {
                result.addAll(MESSAGES.get(dialog.getDialogId()));
            }
        }
        QBEntityCallback.deliver(callback, result, null);
    }

    /** Keeps the message in the dialog named by its dialog id, after the ones before it. */
    public static void createMessage(QBChatMessage message, QBEntityCallback<QBChatMessage> callback) {
        synchronized (MESSAGES) {
            if (!MESSAGES.containsKey(message.getDialogId())) {
                MESSAGES.put(message.getDialogId(), new ArrayList<QBChatMessage>());
            }
            MESSAGES.get(message.getDialogId()).add(message);
        }
        QBEntityCallback.deliver(callback, message, null);
    }
}
