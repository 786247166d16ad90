/*
 * Signs the user saved in preferences in to chat through ChatService each time the service is
 * started. The outcome is only logged. The service has no binding and returns START_NOT_STICKY, so
 * the system does not restart it after killing it; it runs again only when started anew.
 */
package com.minetix.minetix;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.minetix.minetix.core.ChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

/**
 * Started after every login and sign-up: signs the saved user in to chat, so that the user's
 * conversations are reachable while the app runs.
 */
public class MessageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String username = settings.getString("username", "");
        String password = settings.getString("password", "");
        // An empty saved username means nobody is logged in, so no chat login is tried.
        if (!username.equals("")) {
            final QBUser user = new QBUser(username, password);
            ChatService.getInstance().login(user, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle bundle) {
                    Log.i("MessageService", "signed in to chat: " + user.getLogin());
                }

                @Override
                public void onError(QBResponseException errors) {
                    Log.e("MessageService", "chat login errors: " + errors.getLocalizedMessage());
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
