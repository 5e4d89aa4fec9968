// Stand-in for Firebase's RemoteMessage: a push message with an optional notification part
// (title and body) and its data pairs.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    /** A null title and body make a data-only message. */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        // Firebase's RemoteMessage.Builder sets only data; this constructor also makes the
        // notification part.
        this.notification = title == null && body == null ? null : new Notification(title, body);
        this.data = data;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
