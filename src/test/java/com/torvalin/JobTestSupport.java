package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.dradavio.library.Realm.User;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.torvalin.Utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the backend stand-in, the app context, a logged-in user as the Facebook SDK
 * and the app keep it, the network switch and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    protected Context context;

    /** A new device: the in-memory Realm and the SDK's login outlive a test, the preferences don't. */
    @Before
    public void startBackend() {
        // The backend must be up before anything is downloaded.
        BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        releaseAdvertisingIdWaits();
        // Wipes what earlier tests stored, so every test starts from an empty database.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        // The SDK's current token and profile also outlive a test, so both are cleared.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * Google Play services are not on this device, so the Facebook SDK's bind to their advertising-id
     * service must fail, as a device without them answers. Robolectric accepts any bind and never
     * connects, so the SDK's background task that waits for it (started by each Application start)
     * would hold an AsyncTask thread for good; those waits are refused and ended here.
     */
    private void releaseAdvertisingIdWaits() {
        // Declared before the scan, so bind attempts from now on fail. The loop then ends waits
        // that earlier starts left hanging.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("AttributionIdentifiers$GoogleAdServiceConnection")) {
                    thread.getKey().interrupt();
                }
            }
        }
    }

    /**
     * A login as the app keeps it: the data set's user through the SDK's own objects, the stored
     * "user_id" and the User row the login stored.
     */
    protected void logIn(long userId, String token) throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken(token, context.getString(R.string.facebook_app_id),
                "fb" + userId, Arrays.asList("email", "public_profile"), null, null, null, null, null));
        Profile.setCurrentProfile(new Profile("fb" + userId, "User", null, String.valueOf(userId), "User " + userId, null));
        // The app reads "user_id" as the logged-in user.
        Utils.changePreferences(context, "user_id", String.valueOf(userId));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // createOrUpdate, so calling logIn twice with the same id updates the row instead of
        // adding a second one.
        realm.createOrUpdateObjectFromJson(User.class, new JSONObject().put("id", userId).put("name", "User " + userId));
        realm.commitTransaction();
        realm.close();
    }

    /** Downloads a festival as the app does from a list, which stores it; returns the Intent that opens its page. */
    protected Intent download(long festivalId) throws Exception {
        SearchActivity lister = start(SearchActivity.class, new Intent(context, SearchActivity.class));
        FestivalActivity.getFestivalInformation(lister, festivalId, null);
        Intent[] next = new Intent[1];
        // A one-slot array, because a lambda cannot assign a local. The festival page starts only
        // once the download has been stored.
        waitFor(() -> (next[0] = shadowOf(lister).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Whether the app has logged the message under its tag. */
    protected static boolean logged(String message) {
        // Matches the whole message exactly, and only under the "MY_LOGS" tag.
        return ShadowLog.getLogsForTag("MY_LOGS").stream().anyMatch(item -> item.msg.equals(message));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The device starts online; this takes its network away. */
    protected void goOffline() {
        // A null active network is how the app sees being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible before returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background tasks post back to it), at most 15 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 300 rounds of at most 50 ms of sleep gives 15 s. Idling before each check lets results
        // posted back from background work land first.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }
}
