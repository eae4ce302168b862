/*
 * Robolectric tests for the awards vote, the messaging token post, and opening a festival from a
 * notification extra or a view link. A fresh random ANDROID_ID before each test keeps one test's
 * vote from blocking another. The helpers chain in order: openForm taps the main screen's banner
 * and starts the form from the captured intent, contact submits the entry fields, answer picks
 * replies, and tapSubmitRow sends them. Results are read from toasts, SharedPreferences and the
 * "MY_LOGS" log tag. start, waitFor, goOffline and context are inherited from JobTestSupport.
 */
package com.torvalin;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dradavio.library.Realm.Festival;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.MessagingTokenWatch;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39-42: the awards vote, the push token, a festival from a notification or a dynamic link. */
public class AwardsPushLinksJobsTest extends JobTestSupport {

    /**
     * Set inside waitFor lambdas, which cannot assign a local, to hand back the intent the
     * activity started.
     */
    private Intent next;
    /**
     * Kept so the test can pause and resume this same main activity after voting and see the
     * banner hidden.
     */
    private ActivityController<MainFestivalsActivity> festivalList;

    /** Votes change the server for good: each test is its own device. */
    @Before
    public void newDevice() {
        // A random UUID suffix means repeated runs never reuse an id the server has already
        // counted.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID());
    }

    private MainFestivalsActivity main(Intent intent) {
        return start(MainFestivalsActivity.class, intent);
    }

    /** The awards banner, shown on the main screen, tapped: validation, then the questions, then the form. */
    private AwardFormActivity openForm() throws Exception {
        festivalList = Robolectric.buildActivity(MainFestivalsActivity.class, new Intent()).setup();
        MainFestivalsActivity main = festivalList.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_footer).getVisibility());
        main.findViewById(R.id.list_footer).performClick();
        // The banner's handler starts the form only after an asynchronous check, so the test
        // polls; the assignment inside the lambda stores the intent for the next line.
        waitFor(() -> (next = shadowOf(main).getNextStartedActivity()) != null);
        return start(AwardFormActivity.class, next);
    }

    private void contact(AwardFormActivity form, String country, String city, String email) {
        ((EditText) form.findViewById(R.id.awards_entry_country)).setText(country);
        ((EditText) form.findViewById(R.id.awards_entry_city)).setText(city);
        ((EditText) form.findViewById(R.id.awards_entry_email)).setText(email);
        // Submitting runs the entry validation; a refusal shows a toast and leaves the entry
        // container visible.
        form.findViewById(R.id.awards_entry_submit).performClick();
    }

    /** Taps the question row (it opens), then the answer row. */
    private void answer(ExpandableListView list, int question, int answer) {
        // The group row is clicked first so its children enter the flat list; packed positions are
        // converted to flat positions because performItemClick takes the latter.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(question)), question);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(question, answer)), answer);
    }

    /** The last row on screen (every question closed) is the adapter's "Submit". */
    private void tapSubmitRow(ExpandableListView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling the main looper lets the list lay out its rows before the last child is read.
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    private String toastAfter(int toasts) throws Exception {
        // toasts is the count shown before the action, so toastAfter(1) waits for a second toast
        // and returns its text.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aDeviceVotesOnceFromTheAwardsBanner() throws Exception {
        AwardFormActivity form = openForm();
        contact(form, "Spain", "Cádiz", "ana@mail.example");
        assertEquals(View.VISIBLE, form.findViewById(R.id.awards_questions_form_container).getVisibility());
        ExpandableListView list = form.findViewById(R.id.awards_questions_list);
        answer(list, 0, 0);
        // "Luna Roja" is an answer to both later questions
        answer(list, 1, 0);
        answer(list, 2, 0);
        // A chosen answer is stored in "awards_choices" under its question's title, here "Best
        // festival".
        assertEquals("Atlântico Live", form.getSharedPreferences("awards_choices", 0).getString("Best festival", null));
        tapSubmitRow(list);
        assertEquals("You have submitted.", toastAfter(0));
        // The posted body is logged, so finding the city from the contact form shows the entry
        // values were sent.
        assertTrue(ShadowLog.getLogsForTag("MY_LOGS").stream().anyMatch(item -> item.msg.contains("\"user_city\":\"Cádiz\"")));
        // The default is true, so false proves the flag was written after a successful submission.
        assertFalse(form.getSharedPreferences("awards_choices", 0).getBoolean("user_valid", true));
        // back on the list, and on a later launch, the banner is gone
        assertEquals(View.GONE, festivalList.pause().resume().get().findViewById(R.id.list_footer).getVisibility());
        assertEquals(View.GONE, main(new Intent()).findViewById(R.id.list_footer).getVisibility());

        // A second submission from the same form is refused.
        tapSubmitRow(list);
        assertEquals("Error submitting.", toastAfter(1));

        // the app's data cleared: the banner is back, and the server refuses the device
        form.getSharedPreferences("awards_choices", 0).edit().clear().commit();
        // With the local flag cleared, the banner is tapped again and the server answers for this
        // ANDROID_ID.
        MainFestivalsActivity main = main(new Intent());
        main.findViewById(R.id.list_footer).performClick();
        assertEquals("This device has already voted. Only one vote allowed per device", toastAfter(2));
        // The refusal also switches the banner off on this activity.
        assertFalse(main.showBanner);
    }

    @Test
    public void theContactFormAndTheEmptyVoteAreRefused() throws Exception {
        AwardFormActivity form = openForm();
        // An empty city is enough to refuse the form.
        contact(form, "Spain", "", "ana@mail.example");
        assertEquals("You must fill up all Fields.", toastAfter(0));
        contact(form, "Spain", "Madrid", "ana@mail");
        assertEquals("Invalid Email.", toastAfter(1));
        // After both refusals the entry form, not the questions, is still on screen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.awards_entry_form_container).getVisibility());

        contact(form, "Spain", "Madrid", "ana@mail.example");
        // Submitting with no answer chosen is refused before any request.
        tapSubmitRow((ExpandableListView) form.findViewById(R.id.awards_questions_list));
        assertEquals("No Answers to Submit.", toastAfter(2));
    }

    @Test
    public void theAwardsBannerOfflineAsksForAConnection() throws Exception {
        MainFestivalsActivity main = main(new Intent());
        // Offline only after start, so the main screen loaded normally and only the banner tap
        // sees no connection.
        goOffline();
        main.findViewById(R.id.list_footer).performClick();
        assertEquals("You need a Web Connection to perform this action.", ShadowToast.getTextOfLatestToast());
        // No awards load starts without a connection.
        assertFalse(main.loadingAwards);
    }

    /**
     * Returns the first "MY_LOGS" message beginning "Android Device:", or null, so tests can poll
     * until the token post is logged.
     */
    private String deviceLog() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MY_LOGS")) {
            if (item.msg.startsWith("Android Device:")) return item.msg;
        }
        return null;
    }

    @Test
    public void aRefreshedTokenIsStoredAndPosted() throws Exception {
        // The service receives the token-refresh action and stores and posts the current token.
        Robolectric.buildService(MessagingTokenWatch.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        waitFor(() -> deviceLog() != null);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Utils.getPreference(context, "messaging_token"));
        // Nobody is logged in, so the post sends a null user id.
        assertTrue(deviceLog(), deviceLog().contains("\"registration_id\":\"" + token + "\",\"user_id\":null"));
    }

    @Test
    public void aLoginPostsTheStoredTokenWithTheUser() throws Exception {
        // A token stored beforehand is what the login post must reuse.
        Utils.changePreferences(context, "messaging_token", "token-of-this-device");
        OnBoardingActivity onBoarding = start(OnBoardingActivity.class, new Intent());
        // what the login button's callback runs once Facebook's dialog has given the token
        new FacebookUtils.UserAsyncTask(onBoarding, "token-ben", "facebook").execute();
        waitFor(() -> deviceLog() != null);
        // The user id the login produced, 2 here, is posted together with the stored token.
        assertTrue(deviceLog(), deviceLog().contains("\"registration_id\":\"token-of-this-device\",\"user_id\":2"));
    }

    @Test
    public void aNotificationOpensItsFestivalDownloadingItFirst() throws Exception {
        // Deleting the database leaves festival 4 unstored, so the main screen must download it.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        // a later launch: the first run stored first_run and the data's migration version
        Utils.changePreferences(context, "first_run", "false");
        context.getSharedPreferences("preferences", 0).edit().putLong("migration_version", 2).commit();
        // The notification extra is the string "4".
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("festival_id", "4"));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainFestivalsActivity.class.getName(), toMain.getComponent().getClassName());

        // Main receives the splash's intent, downloads festival 4 and starts FestivalActivity,
        // hence the wait.
        MainFestivalsActivity main = main(toMain);
        waitFor(() -> (next = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(FestivalActivity.class.getName(), next.getComponent().getClassName());
        // The festival screen gets the id as a long even though the notification carried a string.
        assertEquals(4L, next.getLongExtra("festival_id", 0));
        assertNotNull(Realm.getDefaultInstance().where(Festival.class).equalTo("id", 4L).findFirst());

        // stored now: the next notification opens it at once
        MainFestivalsActivity again = main(toMain);
        // Festival 4 is stored now, so the activity is started without waiting.
        assertEquals(4L, shadowOf(again).getNextStartedActivity().getLongExtra("festival_id", 0));
    }

    @Test
    public void aDynamicLinkOpensItsFestival() throws Exception {
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.event-guide.example/festivals/5"));
        // The manifest's intent filter routes this link to the main screen.
        assertEquals(MainFestivalsActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainFestivalsActivity main = main(link);
        waitFor(() -> (next = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(FestivalActivity.class.getName(), next.getComponent().getClassName());
        // The link's last path segment, 5, becomes the long festival_id extra.
        assertEquals(5L, next.getLongExtra("festival_id", 0));
        assertNotNull(Realm.getDefaultInstance().where(Festival.class).equalTo("id", 5L).findFirst());
    }
}
