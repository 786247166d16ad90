// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.chat;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
    private final QBGroupChatManager groupChatManager = new QBGroupChatManager();

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    public QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }
}
