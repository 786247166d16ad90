/*
 * Shows a message as a long toast in the given context.
 */
package com.minetix.minetix;

import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
