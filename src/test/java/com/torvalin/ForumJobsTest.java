/*
 * Exercises a festival's forum from the user's side: each test opens a festival page the way the
 * app does (download, then start), switches to the threads tab, and drives the threads list, the
 * thread-posting screen and the comments screen by clicks. It checks both what the views show and
 * what the server's threads document holds afterwards. The helpers depend on order: a festival is
 * opened before threadsTab, and postBox reads the next Intent the festival page started. Server
 * records a test creates are deleted again before it ends, either through the UI or with a direct
 * DELETE request, so the per-festival thread and comment counts that other assertions rely on stay
 * as seeded.
 */
package com.torvalin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradavio.library.JSONUtils;
import com.torvalin.Utils.FullScreenImageViewer;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the forum of a festival, its threads and their comments. */
public class ForumJobsTest extends JobTestSupport {

    /** The festival's page as the app opens it from a list: downloaded, then started. */
    private FestivalActivity openFestival(long id) throws Exception {
        // download returns the Intent the list screen itself started, so the page is built with
        // the same extras the app passes.
        return start(FestivalActivity.class, download(id));
    }

    /** Opens the threads tab and waits until it lists what the server holds. */
    private ListView threadsTab(FestivalActivity festival) throws Exception {
        festival.findViewById(R.id.threads_tab).performClick();
        // The expected count is read from the server at call time rather than fixed, so the wait
        // also ends correctly after a test has added or removed threads.
        int threads = server(festival.festivalId, "festival_threads").length();
        // The list view may not exist until the tab's fragment is attached, hence the null check
        // before the cast; if the count never matches, waitFor fails the test after its limit.
        waitFor(() -> festival.findViewById(R.id.threads_list) != null
                && ((ListView) festival.findViewById(R.id.threads_list)).getCount() == threads);
        return festival.findViewById(R.id.threads_list);
    }

    private View row(ListView list, int position) {
        // Builds a fresh row through the adapter with no recycled view, so any position can be
        // inspected whether or not the ListView has attached it as a child.
        return list.getAdapter().getView(position, null, list);
    }

    /** What the server holds of a festival's forum: "festival_threads" or "thread_comments". */
    private static JSONArray server(long festivalId, String what) throws Exception {
        // Each call makes a new request, so the result is the server's state at that moment; the
        // festival id goes into the path and what picks the array out of the returned object.
        return JSONUtils.getJSONObjectFromURL("https://www.forum-api.example/festivals/" + festivalId + "/threads.json").getJSONArray(what);
    }

    /**
     * Used right after a delete click, which is expected to raise a confirmation AlertDialog; the
     * cast fails if the latest dialog is of another type.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Callers log in first: without a login the same click opens the profile screen instead, as
     * postBoxWithoutLoginOpensTheProfileWithAToast shows.
     */
    private CreateThreadActivity postBox(FestivalActivity festival) {
        festival.findViewById(R.id.post_thread_container).performClick();
        return start(CreateThreadActivity.class, shadowOf(festival).getNextStartedActivity());
    }

    private void send(CreateThreadActivity create, String body) throws Exception {
        ((EditText) create.findViewById(R.id.create_thread_body)).setText(body);
        create.findViewById(R.id.create_thread_send).performClick();
        // The create screen finishing itself is taken as the sign the post went through; a refused
        // send never finishes, so waitFor fails.
        waitFor(create::isFinishing);
    }

    @Test
    public void threadsTabListsNewestFirstWithAuthorsCountsAndMyTrash() throws Exception {
        // Logged in as user 1, the expected author of row 0, so only that row may show the delete
        // control.
        logIn(1, "token-ana");
        ListView list = threadsTab(openFestival(1));
        assertEquals(2, list.getAdapter().getCount());
        View mine = row(list, 0), other = row(list, 1);
        assertEquals("Best place to camp?", text(mine, R.id.thread_body));
        assertEquals("Ana García", text(mine, R.id.thread_user_name));
        // A thread with no comments shows an empty label rather than a zero count.
        assertEquals("", text(mine, R.id.thread_comments_label));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.thread_delete).getVisibility());
        assertEquals("Ben Carter", text(other, R.id.thread_user_name));
        assertEquals("2 Comments", text(other, R.id.thread_comments_label));
        // Another user's thread hides the delete control entirely (GONE, not INVISIBLE).
        assertEquals(View.GONE, other.findViewById(R.id.thread_delete).getVisibility());
    }

    @Test
    public void threadsTabShowsTheEmptyViewWithoutThreads() throws Exception {
        // Festival 2 has no threads on the server, so threadsTab waits for a count of 0.
        FestivalActivity festival = openFestival(2);
        ListView list = threadsTab(festival);
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, festival.findViewById(android.R.id.empty).getVisibility());

        // nor are there threads for a festival that is not stored
        festival.getSupportFragmentManager().beginTransaction().replace(R.id.container, ThreadsFragment.newInstance(99)).commitNow();
        // commitNow above attaches the fragment synchronously, so the list for the unstored id 99
        // can be counted at once without waitFor.
        assertEquals(0, ((ListView) festival.findViewById(R.id.threads_list)).getCount());
    }

    @Test
    public void postBoxWithoutLoginOpensTheProfileWithAToast() throws Exception {
        FestivalActivity festival = openFestival(4);
        // There is no logIn call, so the token the setup cleared leaves the user logged out; the
        // tab is opened so the post box exists.
        threadsTab(festival);
        festival.findViewById(R.id.post_thread_container).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(festival).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context.getString(R.string.needs_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postingAThreadWithAPhotoAddsItOnTheServerAndInTheList() throws Exception {
        logIn(1, "token-ana");
        FestivalActivity festival = openFestival(4);
        ListView list = threadsTab(festival);
        CreateThreadActivity create = postBox(festival);
        // A real 4x4 JPEG is written so the create screen has a readable image file to attach.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        create.findViewById(R.id.create_thread_add_photo).performClick();
        // The picker is never shown: its request Intent is taken from the for-result queue and
        // answered with RESULT_OK and the file's Uri, as a picker would.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        send(create, "Anyone driving from Madrid?");

        JSONArray threads = server(4, "festival_threads");
        // The new thread is taken to be the last element of the server's array.
        JSONObject posted = threads.getJSONObject(threads.length() - 1);
        try {
            assertEquals("Anyone driving from Madrid?", posted.getString("body"));
            assertEquals(1, posted.getLong("user_id"));
            // Festival 4 starts with one thread, so two rows means the new one has reached the
            // list; it is expected as row 0.
            waitFor(() -> list.getAdapter().getCount() == 2);
            View row = row(list, 0);
            assertEquals("Anyone driving from Madrid?", text(row, R.id.thread_body));
            row.findViewById(R.id.thread_image).performClick();
            Intent viewer = shadowOf(festival).getNextStartedActivity();
            assertEquals(FullScreenImageViewer.class.getName(), viewer.getComponent().getClassName());
            // The viewer gets the server's photo_url under the image_url extra.
            assertEquals(posted.getString("photo_url"), viewer.getStringExtra("image_url"));
            // Starting the viewer with the real address checks that it loads without throwing.
            start(FullScreenImageViewer.class, viewer);
            // an empty address shows the placeholder
            viewer.putExtra("image_url", "");
            assertNotNull(((ImageView) start(FullScreenImageViewer.class, viewer).findViewById(R.id.my_image)).getDrawable());
        } finally {
            // Runs even when an assertion fails, so festival 4 keeps its one seeded thread for the
            // other tests that count it.
            JSONUtils.sendRequest("https://www.forum-api.example/festivals/4/threads/" + posted.getLong("id"), "DELETE").getResponseCode();
        }
    }

    @Test
    public void anEmptyPostOfflineOrLoggedOutSendIsRefused() throws Exception {
        // Started directly with festival_id as a long extra, without a festival page, and logged
        // out.
        Intent intent = new Intent(context, CreateThreadActivity.class).putExtra("festival_id", 4L);
        CreateThreadActivity create = start(CreateThreadActivity.class, intent);
        // The checks run in this order: login, then text (whitespace-only counts as empty), then
        // network; each refusal shows up as the latest toast.
        create.findViewById(R.id.create_thread_send).performClick();
        assertEquals(context.getString(R.string.needs_login), ShadowToast.getTextOfLatestToast());
        logIn(1, "token-ana");
        ((EditText) create.findViewById(R.id.create_thread_body)).setText("  ");
        create.findViewById(R.id.create_thread_send).performClick();
        assertEquals(context.getString(R.string.create_thread_empty), ShadowToast.getTextOfLatestToast());
        goOffline();
        ((EditText) create.findViewById(R.id.create_thread_body)).setText("Hello");
        create.findViewById(R.id.create_thread_send).performClick();
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // After all three refusals the screen stays open and festival 4 still has only its seeded
        // thread.
        assertFalse(create.isFinishing());
        assertEquals(1, server(4, "festival_threads").length());
    }

    @Test
    public void deletingMyThreadRemovesItOnTheServerAndInTheList() throws Exception {
        logIn(1, "token-ana");
        FestivalActivity festival = openFestival(4);
        ListView list = threadsTab(festival);
        // Posts through the UI so there is a thread the logged-in user may delete.
        send(postBox(festival), "Lost my jacket");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the new thread; its delete must be confirmed in a dialog before anything is
        // sent.
        row(list, 0).findViewById(R.id.thread_delete).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(context.getString(R.string.thread_delete_success), ShadowToast.getTextOfLatestToast());
        // Only the seeded thread remains, both in the list and on the server.
        assertEquals("Train or bus from Porto?", text(row(list, 0), R.id.thread_body));
        assertEquals(1, server(4, "festival_threads").length());

        // a thread the server no longer has is not reported as deleted
        send(postBox(festival), "Lost my hat");
        waitFor(() -> list.getAdapter().getCount() == 2);
        JSONArray threads = server(4, "festival_threads");
        // The newest thread is deleted by direct request, behind the app's back, so the app's own
        // delete then finds it gone.
        JSONUtils.sendRequest("https://www.forum-api.example/festivals/4/threads/" + threads.getJSONObject(threads.length() - 1).getLong("id"), "DELETE").getResponseCode();
        row(list, 0).findViewById(R.id.thread_delete).performClick();
        confirm();
        // The failure toast comes after background work, so it is waited for rather than asserted
        // at once.
        waitFor(() -> context.getString(R.string.thread_delete_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsArePostedAndMyOwnDeleted() throws Exception {
        logIn(1, "token-ana");
        FestivalActivity festival = openFestival(1);
        ListView list = threadsTab(festival);
        // Row 1 is the thread with two comments; tapping its comments label queues the comments
        // screen's Intent, which is then started.
        row(list, 1).findViewById(R.id.thread_comments_label_container).performClick();
        ThreadCommentsActivity comments = start(ThreadCommentsActivity.class, shadowOf(festival).getNextStartedActivity());
        // Comments are child views of a LinearLayout, not adapter rows, so getChildCount and
        // getChildAt read them directly.
        LinearLayout rows = comments.findViewById(R.id.thread_comments_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("Me! Can't wait for The Night Owls.", text(rows.getChildAt(0), R.id.thread_comment_body));
        // The second comment belongs to another user, so its delete control is hidden.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.thread_comment_delete).getVisibility());

        ((EditText) comments.findViewById(R.id.post_thread_comment_body)).setText("Friday for sure");
        comments.findViewById(R.id.post_thread_comment_send_icon).performClick();
        waitFor(() -> rows.getChildCount() == 3);
        JSONArray server = server(1, "thread_comments");
        JSONObject posted = server.getJSONObject(server.length() - 1);
        View added = rows.getChildAt(2);
        assertEquals("Friday for sure", posted.getString("body"));
        // Each comment view is tagged with its server id as a String; the direct DELETE below
        // builds its address from that tag.
        assertEquals(String.valueOf(posted.getLong("id")), added.getTag());
        // A successful post clears the input box.
        assertEquals("", ((EditText) comments.findViewById(R.id.post_thread_comment_body)).getText().toString());

        added.findViewById(R.id.thread_comment_delete).performClick();
        confirm();
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(context.getString(R.string.thread_comment_delete_success), ShadowToast.getTextOfLatestToast());
        // The server is back to its two seeded comments.
        assertEquals(2, server(1, "thread_comments").length());

        // a comment the server no longer has is not reported as deleted
        ((EditText) comments.findViewById(R.id.post_thread_comment_body)).setText("Saturday then");
        comments.findViewById(R.id.post_thread_comment_send_icon).performClick();
        waitFor(() -> rows.getChildCount() == 3);
        // The thread id comes from the earlier posted comment's festival_thread_id and the comment
        // id from the new view's tag; deleting it directly makes the app's delete find it gone.
        JSONUtils.sendRequest("https://www.forum-api.example/festivals/1/threads/" + posted.getLong("festival_thread_id")
                + "/comments/" + rows.getChildAt(2).getTag(), "DELETE").getResponseCode();
        rows.getChildAt(2).findViewById(R.id.thread_comment_delete).performClick();
        confirm();
        waitFor(() -> context.getString(R.string.thread_comment_delete_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete leaves the comment's view in place, so three rows remain.
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void commentBoxChecksLoginTextAndNetwork() throws Exception {
        threadsTab(openFestival(4));
        // Thread 3 is opened directly by Intent while logged out.
        Intent intent = new Intent(context, ThreadCommentsActivity.class).putExtra("thread_id", 3L);
        ThreadCommentsActivity comments = start(ThreadCommentsActivity.class, intent);
        // Logged out, the text box is disabled and a tap on its container sends the user to the
        // profile screen with a toast.
        assertFalse(comments.findViewById(R.id.post_thread_comment_body).isEnabled());
        comments.findViewById(R.id.post_thread_comment_container).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context.getString(R.string.needs_login), ShadowToast.getTextOfLatestToast());

        logIn(1, "token-ana");
        // A new instance is started after logIn so it is built with the user logged in.
        comments = start(ThreadCommentsActivity.class, intent);
        comments.findViewById(R.id.post_thread_comment_send_icon).performClick();
        // With the box empty the send is refused before the network is checked.
        assertEquals(context.getString(R.string.thread_comment_empty), ShadowToast.getTextOfLatestToast());
        goOffline();
        ((EditText) comments.findViewById(R.id.post_thread_comment_body)).setText("Bus");
        comments.findViewById(R.id.post_thread_comment_send_icon).performClick();
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Neither refused send started another screen.
        assertNull(shadowOf(comments).getNextStartedActivity());
    }
}
