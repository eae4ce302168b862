// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (the served Firebase needs AndroidX
// and lacks FirebaseInstanceIdService): this device's push token, a random UUID made on first use and
// kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // This is never null here; the real getToken returns null until a token is ready.
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
