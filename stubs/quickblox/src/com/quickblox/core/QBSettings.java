// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.core;

import android.content.Context;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    private String authKey;

    public QBSettings init(Context context, String appId, String authKey, String authSecret) {
        this.authKey = authKey;
        return this;
    }

    /** The application's auth key given to init; the service makes no session without one. */
    public String getAuthKey() {
        return authKey;
    }

    public QBSettings setAccountKey(String accountKey) {
        return this;
    }
}
