/*
 * List adapter that draws one row per user performance rating. Each row shows the rater's name and
 * photo, the festival name, the performance date, the rating date, the numeric rating and an
 * expandable review. Rows are recycled: the ViewHolder stored as the row's tag caches its child
 * views. The adapter reads the rating list and follows Realm links on every bind, so the Realm
 * behind them must stay open while the list is shown.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.torvalin.Utils.Utils;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

public class ArtistRatingsAdapter extends BaseAdapter {
    private Activity activity;
    private List<UserPerformanceRating> ratings;
    /**
     * The inflater is static, so all instances share it, and each new adapter overwrites it with
     * one from its own activity.
     */
    private static LayoutInflater inflater=null;
    private Realm realm;

    public ArtistRatingsAdapter(Activity a, List<UserPerformanceRating> ratings, Realm realm) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ratings = ratings;
        this.realm = realm;
    }

    public int getCount() {
        return ratings.size();
    }

    /**
     * getItem returns the position itself, not the rating. Callers needing the rating must index
     * the list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views once per inflated row, so binding a recycled row does no
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView userPhotoView;
        TextView userNameView;
        TextView festivalNameView;
        TextView performanceDateView;
        TextView ratingDateView;
        TextView ratingView;
        ImageView ratingIconView;
        ExpandableTextView reviewView;

    }

    /**
     * A new row is inflated only when there is no view to recycle. Every field is then set on both
     * new and recycled rows, so nothing from a previous rating is left showing.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        final UserPerformanceRating rating = ratings.get(position);

        if(convertView==null) {

            // Inflating with a null parent means the root's layout params from the XML are not
            // applied against the list.
            view = inflater.inflate(R.layout.artist_rating, null);
            holder = new ViewHolder();

            holder.userPhotoView = (ImageView)view.findViewById(R.id.artist_rating_user_photo);
            holder.userNameView = (TextView)view.findViewById(R.id.artist_rating_user_name);
            holder.festivalNameView = (TextView)view.findViewById(R.id.artist_rating_festival_name);
            holder.performanceDateView = (TextView)view.findViewById(R.id.artist_rating_performance_date);
            holder.ratingDateView = (TextView)view.findViewById(R.id.artist_rating_creation_date);
            holder.ratingView = (TextView)view.findViewById(R.id.artist_rating_rating);
            holder.ratingIconView = (ImageView)view.findViewById(R.id.artist_rating_rating_icon);
            holder.reviewView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // Each field is read through the Realm links from the rating to its performance, festival
        // band and festival.
        FestivalBand festivalBand = rating.performance.festivalBand;
        holder.festivalNameView.setText(festivalBand.festival.getName());
        holder.performanceDateView.setText(DateUtils.getPerformanceDateTime(rating.performance));
        holder.ratingDateView.setText(rating.getCreationDateString());
        holder.ratingView.setText(String.valueOf(rating.getRating()));
        // The rating icon is tinted pink on every bind, including new rows.
        Utils.paintDrawable(activity, R.color.f_pink, holder.ratingIconView);


        User user = rating.user;
        holder.userNameView.setText(user.getName());
        // Cancelling first stops a slow download started for the row's previous user from landing
        // in this recycled image view.
        Picasso.with(activity).cancelRequest(holder.userPhotoView);
        if (user.getLarge_photo_url() != null) {
            // The placeholder is shown while loading and kept if the load fails.
            Picasso.with(activity)
                    .load(user.getLarge_photo_url())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.userPhotoView);
        } else {
            // With no photo URL, the placeholder is set directly, replacing any photo left from
            // the row's previous use.
            Drawable d = activity.getResources().getDrawable(R.drawable.placeholder);
            holder.userPhotoView.setImageDrawable(d);
        }

        // When the review is null the text is emptied, so a recycled row does not show the review
        // of the rating it displayed before.
        if (rating.getReview() != null) {
            holder.reviewView.setText(rating.getReview());
        } else {
            holder.reviewView.setText("");
        }

       return view;
    }


}
