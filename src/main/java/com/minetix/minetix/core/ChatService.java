package com.minetix.minetix.core;

import android.os.Bundle;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

/**
 * Signs a QuickBlox user in to chat: opens the user's session, then logs in to the chat service.
 * The callback comes on the main thread.
 */
public class ChatService {
    private static final ChatService INSTANCE = new ChatService();

    public static ChatService getInstance() {
        return INSTANCE;
    }

    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        QBAuth.createSession(user.getLogin(), user.getPassword(), new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession session, Bundle params) {
                QBChatService.getInstance().login(user, callback);
            }

            @Override
            public void onError(QBResponseException error) {
                callback.onError(error);
            }
        });
    }
}
