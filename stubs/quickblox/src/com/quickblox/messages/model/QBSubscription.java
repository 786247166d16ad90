// Stand-in for the QuickBlox SDK (sign-in, chat and push service), which no registry serves here.
// Only the members the app calls; all state is kept in memory in this process.
package com.quickblox.messages.model;

public class QBSubscription {
    private final QBNotificationChannel channel;
    private QBEnvironment environment;
    private String deviceUdid, registrationID;

    public QBSubscription(QBNotificationChannel channel) {
        this.channel = channel;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }
}
