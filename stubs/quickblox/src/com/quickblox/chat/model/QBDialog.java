// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QBDialog implements Serializable {
    private String dialogId;
    private QBDialogType type;
    private ArrayList<Integer> occupantsIds = new ArrayList<Integer>();

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public ArrayList<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(ArrayList<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds;
    }
}
