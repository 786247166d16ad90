// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.chat;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;

import java.util.ArrayList;

public class QBGroupChatManager {
    private final ArrayList<QBDialog> dialogs = new ArrayList<QBDialog>();

    /** Keeps the dialog and gives it an id. */
    public void createDialog(QBDialog dialog, QBEntityCallback<QBDialog> callback) {
        synchronized (dialogs) {
            dialog.setDialogId(String.valueOf(dialogs.size() + 1));
            dialogs.add(dialog);
        }
        QBEntityCallback.deliver(callback, dialog, null);
    }
}
