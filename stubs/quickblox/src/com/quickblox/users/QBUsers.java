// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.users;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBUsers {
    private static final Map<String, QBUser> USERS = new LinkedHashMap<String, QBUser>();

    /** Registers the user; it gets the next numeric id, which is also set on the user passed in. */
    public static synchronized QBUser signUp(QBUser user) throws QBResponseException {
        if (user.getLogin() == null || user.getLogin().isEmpty() || user.getPassword() == null) {
            throw new QBResponseException("login and password are required");
        }
        if (USERS.containsKey(user.getLogin())) {
            throw new QBResponseException("login has already been taken");
        }
        QBUser stored = new QBUser(user.getLogin(), user.getPassword());
        stored.setId(USERS.size() + 1);
        stored.setFullName(user.getFullName());
        USERS.put(stored.getLogin(), stored);
        user.setId(stored.getId());
        return stored;
    }

    public static synchronized QBUser signIn(QBUser user) throws QBResponseException {
        QBUser stored = USERS.get(user.getLogin());
        if (stored == null || !stored.getPassword().equals(user.getPassword())) {
            throw new QBResponseException("Unauthorized");
        }
        user.setId(stored.getId());
        return stored;
    }

    /** Ends the signed-in session, chat included. */
    public static void signOut() throws QBResponseException {
        QBChatService.getInstance().logout();
    }

    /** Saves the registered user's new password; the user's old password must come with it. */
    public static synchronized QBUser updateUser(QBUser user) throws QBResponseException {
        QBUser stored = byId(user.getId());
        if (stored == null) {
            throw new QBResponseException("Entity you are looking for was not found");
        }
        if (user.getPassword() != null && !user.getPassword().equals(stored.getPassword())) {
            if (!stored.getPassword().equals(user.getOldPassword())) {
                throw new QBResponseException("old_password is wrong");
            }
            stored.setPassword(user.getPassword());
        }
        return stored;
    }

    public static void getUser(int userId, QBEntityCallback<QBUser> callback) {
        QBUser stored;
        synchronized (QBUsers.class) {
            stored = byId(userId);
        }
        QBEntityCallback.deliver(callback, stored,
                stored == null ? new QBResponseException("Entity you are looking for was not found") : null);
    }

    private static QBUser byId(Integer id) {
        for (QBUser stored : USERS.values()) {
            if (stored.getId().equals(id)) {
                return stored;
            }
        }
        return null;
    }

    public static void signUp(QBUser user, QBEntityCallback<QBUser> callback) {
        try {
            QBEntityCallback.deliver(callback, signUp(user), null);
        } catch (QBResponseException e) {
            QBEntityCallback.deliver(callback, null, e);
        }
    }

    public static void signIn(QBUser user, QBEntityCallback<QBUser> callback) {
        try {
            QBEntityCallback.deliver(callback, signIn(user), null);
        } catch (QBResponseException e) {
            QBEntityCallback.deliver(callback, null, e);
        }
    }
}
