// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, which is not
// served: a data message holding its key/value map. The public constructor lets a run build one.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
