// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.chat;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashSet;

public class QBGroupChatManager {
    private final ArrayList<QBDialog> dialogs = new ArrayList<QBDialog>();

    /**
     * Keeps the dialog and gives it an id. The chat user who creates it becomes an occupant, and a private
     * dialog with the same occupants as a kept one is answered with the kept one, as the service does.
     */
    public void createDialog(QBDialog dialog, QBEntityCallback<QBDialog> callback) {
        ArrayList<Integer> occupants = new ArrayList<Integer>(dialog.getOccupants());
        QBUser creator = QBChatService.getInstance().getUser();
        if (creator != null && !occupants.contains(creator.getId())) {
            occupants.add(creator.getId());
        }
        dialog.setOccupantsIds(occupants);
        synchronized (dialogs) {
            for (QBDialog kept : dialogs) {
                if (dialog.getType() == QBDialogType.PRIVATE && kept.getType() == QBDialogType.PRIVATE
                        && new HashSet<Integer>(kept.getOccupants()).equals(new HashSet<Integer>(occupants))) {
                    QBEntityCallback.deliver(callback, kept, null);
                    return;
                }
            }
            dialog.setDialogId(String.valueOf(dialogs.size() + 1));
            dialogs.add(dialog);
        }
        QBEntityCallback.deliver(callback, dialog, null);
    }

    /** The kept dialogs of that type (any type when null) that the user occupies, oldest first. */
    ArrayList<QBDialog> dialogsOf(Integer userId, QBDialogType type) {
        ArrayList<QBDialog> result = new ArrayList<QBDialog>();
        synchronized (dialogs) {
            for (QBDialog kept : dialogs) {
                if (kept.getType() == type && kept.getOccupants().contains(userId)) {
                    result.add(kept);
                }
            }
        }
        return result;
    }
}
