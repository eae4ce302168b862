// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (absent from the served
// Firebase): a service that, each time it is started (the com.google.firebase.INSTANCE_ID_EVENT intent),
// calls onTokenRefresh on its worker thread, then stops.
package com.google.firebase.iid;

import android.app.IntentService;
import android.content.Intent;

public class FirebaseInstanceIdService extends IntentService {
    public FirebaseInstanceIdService() {
        super("FirebaseInstanceIdService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        onTokenRefresh();
    }

    public void onTokenRefresh() {
    }
}
