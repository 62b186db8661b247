package com.miravio.rangekart.Model;

/**
 * Holds one notification's text and date as strings, set in the constructor and read through
 * getters.
 */
public class NotificationModel {
    String notification,date;

    public NotificationModel(String notification, String date) {
        this.notification = notification;
        this.date = date;
    }

    public String getNotification() {
        return notification;
    }

    public String getDate() {
        return date;
    }
}
