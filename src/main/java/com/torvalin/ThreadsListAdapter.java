package com.torvalin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.User;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.FullScreenImageViewer;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

/**
 * Adapter for a list of festival threads. Each row shows the author's name and photo, the creation
 * time, the body, an optional attached image, a comment count, and a delete button that only the
 * thread's author sees.
 */
public class ThreadsListAdapter extends BaseAdapter {

    /**
     * The inflater is static, so each new adapter replaces it with one from its own context, and
     * getView uses that one to create rows.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    /**
     * getCount and getView read straight from these results on every call, so the adapter keeps no
     * copy of the threads.
     */
    private RealmResults<FestivalThread> threads;

    ThreadsListAdapter(Context context, final RealmResults<FestivalThread> threads) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.threads = threads;
    }

    @Override
    public int getCount() {
        // getView indexes the same results by position, so valid positions run from 0 to size
        // minus 1.
        return threads.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        final FestivalThread thread = threads.get(position);

        // When no recycled view is passed in, the thread layout is inflated and its child views
        // are looked up once and stored in a ViewHolder set as the view's tag; reused views take
        // the holder back from the tag instead.
        if (view == null) {
            view = inflater.inflate(R.layout.thread, null);
            holder = new ViewHolder();

            holder.userName = (TextView) view.findViewById(R.id.thread_user_name);
            holder.userPhoto = (ImageView) view.findViewById(R.id.thread_user_photo);
            holder.timestamp = (TextView) view.findViewById(R.id.thread_timestamp);
            holder.image = (ImageView) view.findViewById(R.id.thread_image);
            holder.body = (TextView) view.findViewById(R.id.thread_body);
            holder.commentsLabel = (TextView) view.findViewById(R.id.thread_comments_label);
            holder.commentsLabelContainer = (RelativeLayout) view.findViewById(R.id.thread_comments_label_container);
            holder.delete = (ImageView) view.findViewById(R.id.thread_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.userName.setText(thread.realmGet$user().getName());
        holder.timestamp.setText(formatThreadDate(thread.getCreated_at()));
        holder.body.setText(thread.getBody());

        // The row may be recycled, so any pending load into this ImageView is cancelled before the
        // new image is bound.
        Picasso.with(context).cancelRequest(holder.image);

        if (thread.getPhoto_url() != null && !thread.getPhoto_url().equals("")) {
            // The row may be recycled from one whose image was hidden
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(thread.getPhoto_url()).
                    placeholder(R.drawable.placeholder).
                    error(R.drawable.placeholder).
                    into(holder.image);

            // The listener captures this row's thread and is set again on each bind, so a recycled
            // row opens its own image URL in the full-screen viewer.
            holder.image.setOnClickListener(v -> {
                Intent i = new Intent(context, FullScreenImageViewer.class);
                i.putExtra("image_url", thread.getPhoto_url());
                context.startActivity(i);
            });
        } else {
            holder.image.setVisibility(View.GONE);
        }

        Picasso.with(context).cancelRequest(holder.userPhoto);

        // A null URL sets the placeholder directly, so a recycled row cannot keep the previous
        // author's photo.
        if (thread.realmGet$user().getLarge_photo_url() != null) {
            Picasso.with(context)
                    .load(thread.realmGet$user().getLarge_photo_url()).
                    placeholder(R.drawable.placeholder).
                    error(R.drawable.placeholder).
                    into(holder.userPhoto);
        } else {
            Drawable photo = context.getResources().getDrawable(R.drawable.placeholder);
            holder.userPhoto.setImageDrawable(photo);
        }

        // With 3 comments the label is "3 " followed by the localized comments word; with none it
        // is empty.
        String commentLabel = thread.realmGet$threadComments().size() > 0 ?
                String.valueOf(thread.realmGet$threadComments().size()) + " " + context.getResources().getString(R.string.thread_comments_label)
                : "";

        holder.commentsLabel.setText(commentLabel);

        // Tapping the comment area opens the comments screen for this row's thread.
        holder.commentsLabelContainer.setOnClickListener(v -> startThreadCommentActivity(thread));

        // The delete button is hidden at the start of every bind, so a row recycled from one of
        // the user's own threads does not keep it visible for someone else's thread.
        holder.delete.setVisibility(View.GONE);

        User loggedUser = FacebookUtils.getLoggedUser(context, thread.getRealm());

        // Only the author of the thread may delete it
        if ( loggedUser != null && loggedUser.getId().equals(thread.getUser_id())) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(v -> {
                AlertDialog.Builder delete = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                delete.setTitle(context.getString(R.string.delete_title));
                delete.setMessage(context.getString(R.string.delete_confirm));
                // Confirming starts the delete task with the thread and its Realm, and declining
                // cancels the dialog.
                delete.setPositiveButton(android.R.string.yes, (dialog, which) -> new ThreadsFragment.DeleteThreadAsyncTask(context, thread.getRealm(), thread).execute());
                delete.setNegativeButton(android.R.string.no, (dialog, which) -> dialog.cancel());

                delete.show();
            });
        }

        return view;
    }

    /**
     * Builds "day month time". Calendar months are zero-based, so for the 7th of March
     * getMonthName receives 2 and the result is "7 " plus that name, a space and the time from
     * DateUtils.
     */
    static String formatThreadDate(Date threadDate) {
        Calendar threadCalendar = Calendar.getInstance();
        threadCalendar.setTime(threadDate);

        String threadMonth = DateUtils.getMonthName(threadCalendar.get(Calendar.MONTH));
        int threadDay = threadCalendar.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(threadDay) + " " + threadMonth + " " + DateUtils.getTime(threadDate);
    }

    /**
     * Only the thread id is passed, under the "thread_id" extra.
     */
    private void startThreadCommentActivity(FestivalThread thread) {
        Intent intent = new Intent(context, ThreadCommentsActivity.class);
        intent.putExtra("thread_id", thread.getId());
        context.startActivity(intent);
    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused on every later
     * bind.
     */
    static class ViewHolder {
        TextView 
                userName,
                body,
                timestamp,
                commentsLabel;
        ImageView
                userPhoto,
                image,
                delete;
        RelativeLayout
                commentsLabelContainer;
    }
}
