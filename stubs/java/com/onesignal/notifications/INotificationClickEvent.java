// Stand-in for the push SDK's click event type.
package com.onesignal.notifications;

public interface INotificationClickEvent {
    INotification getNotification();
}
