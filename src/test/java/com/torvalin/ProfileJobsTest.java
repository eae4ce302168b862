/*
 * Drives the profile, onboarding and followed-list screens through Robolectric against a server
 * reached over HTTP, checking Facebook login and logout, the synced previews, unfollowing, ratings
 * and the invite share. Before each test the default Realm is opened and the init catalogue
 * parsed. Tests either log in through JobTestSupport's logIn or click the login button and answer
 * the resulting Facebook dialog with finishFacebookLogin. The helpers profile, rows, next and
 * server read screen state, the next started activity and the server's own records, so a test can
 * assert both the UI and what the server stores. Screens load in the background, so reads go
 * through waitFor first.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.library.JSONUtils;
import com.dradavio.library.Realm.User;
import com.dradavio.library.RealmJSONUtils;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 33-38: Facebook login and logout, the profile and its lists, invite. */
public class ProfileJobsTest extends JobTestSupport {

    /**
     * Base of the per-user endpoints; tests and server() append paths such as "3/festivals.json"
     * or "3/artists".
     */
    private static final String EVENTHUB = "https://www.eventhub.example/users/";
    /**
     * Kept so tests can query the User rows that a login sync writes.
     */
    private Realm realm;

    @Before
    public void loggedOutWithTheCatalogue() {
        // The default instance reads whatever database the default configuration points at, which
        // is where the assertions look for synced users.
        realm = Realm.getDefaultInstance();
        // parseRealmJSON reports success as a boolean, so a failed catalogue load stops setup
        // instead of letting tests run against empty data.
        assertTrue(RealmJSONUtils.parseRealmJSON("https://www.events-app.example/init.json"));
    }

    /**
     * The Facebook dialog the screen started answers with the SDK's own result for this token; its
     * profile is the SDK's, which Graph would have fetched.
     */
    private void finishFacebookLogin(Activity screen, String token) throws Exception {
        // The login button must have been clicked first; with no pending activity-for-result,
        // dialog is null and the next line throws.
        ShadowActivity.IntentForResult dialog = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // The request is read back from the dialog's own intent, so the result built below answers
        // exactly that request.
        Parcelable request = dialog.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token carries the app id from resources and FacebookUtils.permissions; its user id
        // is "fb-" plus the token, e.g. "token-ana" gives "fb-token-ana".
        AccessToken accessToken = new AccessToken(token, context.getString(R.string.facebook_app_id), "fb-" + token,
                FacebookUtils.permissions, null, null, null, null, null);
        // createTokenResult is not public, hence the reflective lookup and setAccessible; invoke
        // is called with a null receiver because the method is static.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // Set before the result arrives, so the screen finds a current profile, named "User
        // token-ana" for "token-ana".
        Profile.setCurrentProfile(new Profile("fb-" + token, "User", null, token, "User " + token, null));
        // Answering with the dialog's intent and RESULT_OK hands the result to the screen as the
        // reply to the dialog it started.
        shadowOf(screen).receiveResult(dialog.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken)));
    }

    /**
     * Opens the profile and returns only after all three sections (favourites, followed artists,
     * ratings) hide their progress views, so lists are read once loading stops.
     */
    private UserActivity profile() throws Exception {
        final UserActivity profile = start(UserActivity.class, new Intent());
        waitFor(() -> profile.findViewById(R.id.favorites_progress).getVisibility() == View.GONE
                && profile.findViewById(R.id.artists_followed_progress).getVisibility() == View.GONE
                && profile.findViewById(R.id.performance_ratings_progress).getVisibility() == View.GONE);
        return profile;
    }

    /**
     * Counts child views of the container; the id must name a ViewGroup or the cast fails.
     */
    private static int rows(Activity screen, int id) {
        return ((ViewGroup) screen.findViewById(id)).getChildCount();
    }


    /**
     * Consumes the next started activity and checks its class; throws if the screen started
     * nothing.
     */
    private static Intent next(Activity screen, Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Returns the named JSON array as text, so tests can check with contains what the server still
     * holds after an unfollow.
     */
    private static String server(String path, String table) throws Exception {
        return JSONUtils.getJSONObjectFromURL(EVENTHUB + path).getJSONArray(table).toString();
    }

    @Test
    public void profileLoginPostsTheTokenAndSyncsTheUsersData() throws Exception {
        // Opened with no login, so the label invites login and the artists preview is empty.
        final UserActivity profile = profile();
        assertEquals(profile.getString(R.string.user_login_facebook_label), text(profile.getWindow().getDecorView(), R.id.facebook_login_label));
        assertEquals(0, rows(profile, R.id.artists_followed_preview_list));

        // nanoTime makes the device token unique to this run, so the post below concerns this
        // token only.
        String device = "device-" + System.nanoTime();
        Utils.changePreferences(context, "messaging_token", device);
        profile.findViewById(R.id.facebook_login_button).performClick();
        finishFacebookLogin(profile, "token-ana");
        // For "token-ana" the sync fills 2 favourites, 2 followed artists and 1 rating.
        waitFor(() -> rows(profile, R.id.favorites_list) == 2 && rows(profile, R.id.artists_followed_preview_list) == 2
                && rows(profile, R.id.performance_ratings_preview_list) == 1);
        // The server maps "token-ana" to user 1, whose name lands in Realm.
        assertEquals("1", Utils.getPreference(context, "user_id"));
        assertEquals("Ana García", realm.where(User.class).equalTo("id", 1L).findFirst().getName());
        assertEquals(profile.getString(R.string.user_logout_facebook_label), ((TextView) profile.findViewById(R.id.facebook_login_label)).getText().toString());
        // the login posted the device token again: the server knows it
        assertEquals(200, JSONUtils.postJSON("https://www.events-host.example/android-devices.json",
                new JSONObject().put("registration_id", device).put("user_id", "1").toString()).getResponseCode());
    }

    @Test
    public void onboardingLoginRegistersANewUserAndGoesToTheFestivals() throws Exception {
        OnBoardingActivity onboarding = start(OnBoardingActivity.class, new Intent());
        onboarding.findViewById(R.id.facebook_login_button).performClick();
        // A token no earlier run has used, so the server registers a fresh user.
        finishFacebookLogin(onboarding, "token-new-" + System.nanoTime());
        // Onboarding closes itself once login succeeds and opens the festivals screen.
        assertTrue(onboarding.isFinishing());
        next(onboarding, MainFestivalsActivity.class);
        // 201: the new user's id is stored, then the user
        waitFor(() -> Utils.getPreference(context, "user_id") != null
                && realm.where(User.class).equalTo("id", Long.valueOf(Utils.getPreference(context, "user_id"))).findFirst() != null);
        // Ids 1 to 3 are the existing users these tests log in as, so a new user's id must be
        // larger.
        assertTrue(Long.parseLong(Utils.getPreference(context, "user_id")) > 3);
    }

    @Test
    public void logOutEmptiesTheProfileAndLogActionsNeedNetwork() throws Exception {
        logIn(3, "token-carla");
        UserActivity profile = profile();
        TextView label = profile.findViewById(R.id.facebook_login_label);
        assertEquals(profile.getString(R.string.user_logout_facebook_label), label.getText().toString());

        // Online and logged in, the button logs out.
        profile.findViewById(R.id.facebook_login_button).performClick();
        waitFor(() -> label.getText().toString().equals(profile.getString(R.string.user_login_facebook_label)));
        // Logout also clears the user's name label.
        assertEquals("", ((TextView) profile.findViewById(R.id.user_login_label)).getText().toString());

        // Offline the same button refuses and only shows a toast.
        goOffline();
        profile.findViewById(R.id.facebook_login_button).performClick();
        assertEquals("You need an Internet Connection for log actions.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheSyncedPreviewsWithSeeAll() throws Exception {
        logIn(1, "token-ana");
        UserActivity profile = profile();
        // Order of festivals is not fixed, so the country check accepts either ", Portugal" or ",
        // Spain".
        View firstFestival = ((ViewGroup) profile.findViewById(R.id.favorites_list)).getChildAt(0);
        assertEquals(2, rows(profile, R.id.favorites_list));
        assertTrue(text(firstFestival, R.id.user_festival_country).endsWith(", Portugal")
                || text(firstFestival, R.id.user_festival_country).endsWith(", Spain"));
        assertEquals(2, rows(profile, R.id.artists_followed_preview_list));
        assertEquals("The Night Owls", text(((ViewGroup) profile.findViewById(R.id.performance_ratings_preview_list)).getChildAt(0),
                R.id.user_performance_rating_artist_name));

        profile.findViewById(R.id.user_festivals_see_all).performClick();
        // See-all passes the profile's user id, 1 here.
        assertEquals(1L, next(profile, UserFestivalsActivity.class).getLongExtra("user_id", 0));
    }

    @Test
    public void followedFestivalsListOpensAndUnfollows() throws Exception {
        // Follows festival 2 for user 3 on the server before login, so the sync brings it; reading
        // the response code waits for the request to finish.
        JSONUtils.postJSON(EVENTHUB + "3/festivals.json", "{\"festival_id\":2}").getResponseCode();
        logIn(3, "token-carla");
        UserActivity profile = profile();
        profile.findViewById(R.id.user_festivals_see_all).performClick();
        // The intent the profile started is used to build the screen, so the list gets the same
        // user_id.
        UserFestivalsActivity festivals = start(UserFestivalsActivity.class, next(profile, UserFestivalsActivity.class));

        final ListView list = festivals.getListView();
        // Row made by the adapter itself; its delete button is used again below.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Meseta Rock", text(row, R.id.user_festival_name));
        list.performItemClick(row, 0, 0);
        // Opening the festival happens in the background, hence the wait before reading the
        // intent.
        waitFor(() -> shadowOf(festivals).peekNextStartedActivity() != null);
        assertEquals(2L, next(festivals, FestivalActivity.class).getLongExtra("festival_id", 0));

        row.findViewById(R.id.user_festival_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Unfollowing reaches the server, not just the list.
        assertFalse(server("3/festivals.json", "user_festivals").contains("\"festival_id\":2"));
    }

    @Test
    public void followedArtistsListOpensTheArtistAndUnfollows() throws Exception {
        // Follows band 9 for user 3 on the server before login.
        JSONUtils.postJSON(EVENTHUB + "3/artists", "{\"band_id\":9,\"user_id\":3}").getResponseCode();
        logIn(3, "token-carla");
        UserActivity profile = profile();
        profile.findViewById(R.id.user_artists_see_all).performClick();
        FollowedArtistsActivity artists = start(FollowedArtistsActivity.class, next(profile, FollowedArtistsActivity.class));

        final ListView list = artists.getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cobalt Choir", text(row, R.id.user_artist_name));
        list.performItemClick(row, 0, 0);
        // Here the artist screen starts without a wait, unlike the festival one.
        assertEquals(9L, next(artists, FestivalBandActivity.class).getLongExtra("band_id", 0));

        row.findViewById(R.id.user_artist_unfollow).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertFalse(server("3/artists", "artist_followings").contains("\"band_id\":9"));
    }

    @Test
    public void unfollowInTheListsChecksNetworkAndLogin() throws Exception {
        logIn(1, "token-ana");
        profile();
        // Clearing the current profile makes the screens treat the user as logged out while user
        // 1's synced lists are still stored.
        Profile.setCurrentProfile(null);
        FollowedArtistsActivity artists = start(FollowedArtistsActivity.class, new Intent().putExtra("user_id", 1L));
        ListView list = artists.getListView();
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_artist_unfollow).performClick();
        // Logged out, unfollow is refused with the no_log_in message.
        assertEquals(artists.getString(R.string.no_log_in), ShadowToast.getTextOfLatestToast());

        goOffline();
        UserFestivalsActivity festivals = start(UserFestivalsActivity.class, new Intent().putExtra("user_id", 1L));
        list = festivals.getListView();
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_festival_delete).performClick();
        // Offline, delete is refused and both festivals stay in the list.
        assertEquals(festivals.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void myRatingsByPerformanceDayOpenTheRatedShow() throws Exception {
        // User 2 has two ratings; position 0 is the latest.
        logIn(2, "token-ben");
        UserActivity profile = profile();
        profile.findViewById(R.id.user_performance_ratings_see_all).performClick();
        PerformanceRatingsActivity ratings = start(PerformanceRatingsActivity.class, next(profile, PerformanceRatingsActivity.class));

        ListView list = ratings.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View latest = list.getAdapter().getView(0, null, list);
        assertEquals("Luna Roja", text(latest, R.id.user_performance_rating_artist_name));
        assertEquals("Playa Norte Fest", text(latest, R.id.user_performance_rating_festival_name));
        list.performItemClick(latest, 0, 0);
        Intent show = next(ratings, FestivalBandActivity.class);
        // The rated show is opened by both its festival-band id and its performance id.
        assertEquals(321L, show.getLongExtra("festival_band_id", 0));
        assertEquals(341L, show.getLongExtra("performance_id", 0));
    }

    @Test
    public void inviteSharesTheStoreLinkInAChooser() throws Exception {
        UserActivity profile = profile();
        profile.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps an ACTION_SEND intent carrying the store link as text.
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
