/*
 * Binds a user's performance ratings, held as Realm results, to list rows that show the band's
 * image, name and festival, the performance date and the rating. getView reads the rating at a
 * position, follows it to its performance and festival band, and fills either a recycled row or a
 * newly inflated one. Each row's child views are cached in a ViewHolder kept as the row's tag.
 * Every field is set on each bind, with empty text for missing values, because a row is reused for
 * other positions.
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
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

public class PerformanceRatingsAdapter extends BaseAdapter {

    private Realm realm;

    private Activity activity;

    /**
     * Each adapter keeps the inflater of its own activity.
     */
    private LayoutInflater inflater = null;

    private RealmResults<UserPerformanceRating> performanceRatings;

    public PerformanceRatingsAdapter(Activity activity,
                                     Realm realm,
                                     RealmResults<UserPerformanceRating> performanceRatings) {

        this.activity = activity;

        // Fetched once here so getView does not look up the service for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.performanceRatings = performanceRatings;

        this.realm = realm;
    }

    /**
     * RealmResults update automatically, so the count is the number of ratings at the moment of
     * the call.
     */
    public int getCount() {
        return performanceRatings.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        UserPerformanceRating performanceRating = performanceRatings.get(position);
        Performance performance = performanceRating.performance;
        FestivalBand festivalBand = performance.festivalBand;

        ViewHolder holder = null;

        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // child views are looked up once and stored in the tag; otherwise the cached holder is
        // read back from the tag.
        if (convertView == null) {

            row = inflater.inflate(R.layout.user_performance_rating, null);

            holder = new ViewHolder();
            holder.user_performance_rating_artist_image = (ImageView) row.findViewById(R.id.user_performance_rating_artist_image);
            holder.user_performance_rating_artist_name = (TextView) row.findViewById(R.id.user_performance_rating_artist_name);
            holder.user_performance_rating_date = (TextView) row.findViewById(R.id.user_performance_rating_date);
            holder.user_performance_rating_festival_name = (TextView) row.findViewById(R.id.user_performance_rating_festival_name);
            holder.user_performance_rating_rating = (TextView) row.findViewById(R.id.user_performance_rating_rating);
            holder.user_performance_rating_rated_icon = (ImageView) row.findViewById(R.id.user_performance_rating_rated_icon);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancels any image load still pending on this view from the row's previous item; without
        // this, that load could finish later and replace the placeholder or image set below.
        Picasso.with(activity)
                .cancelRequest(holder.user_performance_rating_artist_image);

        String festivalbandImageUrl = FestivalBand.getFestivalBandImageUrl(festivalBand);
        // A null or empty URL shows the placeholder directly instead of starting a load.
        if (festivalbandImageUrl == null || festivalbandImageUrl.isEmpty()) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.placeholder);
            holder.user_performance_rating_artist_image.setImageDrawable(drawable);
        } else {
            Picasso.with(activity)
                    .load(festivalbandImageUrl)
                    .placeholder(R.drawable.placeholder)
                    .transform(new Utils.RoundedTransformation(10, 0))
                    .into(holder.user_performance_rating_artist_image);
        }

        // The date text is emptied when the performance has no day, so a recycled row does not keep
        // its old date.
        if(performance.day != null) {
            Day day = performance.day;
            Calendar cal = Calendar.getInstance();
            cal.setTime(day.getDate());
            String dayStr = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so January reaches getMonthName as 0; a date on the
            // 7th becomes "7", a space, the month name, a space and the year.
            String monthStr = DateUtils.getMonthName(cal.get(Calendar.MONTH));
            String yearStr = String.valueOf(cal.get(Calendar.YEAR));
            String formattedDate = dayStr + " " + monthStr + " " + yearStr;

            holder.user_performance_rating_date.setText(formattedDate);
        } else {
            holder.user_performance_rating_date.setText("");
        }

        holder.user_performance_rating_artist_name.setText(festivalBand.getName());

        // As with the date, a null rating empties the text.
        if(performanceRating.getRating() != null) {
            holder.user_performance_rating_rating.setText(String.valueOf(performanceRating.getRating()));
        } else {
            holder.user_performance_rating_rating.setText("");
        }

        // The rated icon is tinted on every bind, whatever the rating's value.
        Utils.paintDrawable(activity, R.color.f_pink, holder.user_performance_rating_rated_icon);

        holder.user_performance_rating_festival_name.setText(festivalBand.festival.getName());

        return row;
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView user_performance_rating_artist_image;
        TextView user_performance_rating_artist_name;
        TextView user_performance_rating_date;
        TextView user_performance_rating_festival_name;
        TextView user_performance_rating_rating;
        ImageView user_performance_rating_rated_icon;
    }
}
