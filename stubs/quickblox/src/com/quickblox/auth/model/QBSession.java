// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.auth.model;

public class QBSession {
}
