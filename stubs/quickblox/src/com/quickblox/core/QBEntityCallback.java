// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException error);

    /** Calls back on the main thread, as the SDK does: onError when error is set, else onSuccess. */
    static <T> void deliver(final QBEntityCallback<T> callback, final T result, final QBResponseException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(result, new Bundle());
                }
            }
        });
    }
}
