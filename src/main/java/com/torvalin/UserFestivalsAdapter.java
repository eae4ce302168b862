/*
 * Fills a list with one row per followed festival: logo, name, a city and country line, and a
 * delete control. Rows are reused through a view holder kept in each view's tag, so every bind
 * overwrites all the fields it sets. Tapping delete checks for a network connection, then for a
 * logged-in user, before sending a DELETE for that festival; otherwise a toast explains what is
 * missing.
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
import android.widget.Toast;

import com.dradavio.library.Realm.Country;
import com.dradavio.library.Realm.Festival;
import com.torvalin.Utils.FacebookUtils;
import com.torvalin.Utils.UserFestivalsUtils;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.List;

public class UserFestivalsAdapter extends BaseAdapter {
    private Activity activity;
    private Realm realm;
    /**
     * Each adapter keeps the inflater of its own activity.
     */
    private LayoutInflater inflater=null;
    private List<Festival> festivals;

    public UserFestivalsAdapter(Activity a, Realm realm, List<Festival> festivals) {
        activity = a;
        this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.festivals = festivals;
        this.realm = realm;
    }

    public int getCount() {
        return this.festivals.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the Festival; callers index their own list, as
        // UserFestivalsActivity does.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Festival festival = this.festivals.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            // Only new rows are inflated and have their subviews looked up; a recycled row reuses
            // the holder stored in its tag.
            convertView = inflater.inflate(R.layout.user_festival, null);
            holder = new ViewHolder();
            holder.user_festival_image = (ImageView) convertView.findViewById(R.id.user_festival_image);
            holder.user_festival_name = (TextView) convertView.findViewById(R.id.user_festival_name);
            holder.user_festival_country = (TextView) convertView.findViewById(R.id.user_festival_country);
            holder.user_festival_delete = (TextView) convertView.findViewById(R.id.user_festival_delete);
            // Store holder on the view for later retrieval
            convertView.setTag(holder);
        } else {
            // View recycled use the viewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset festival logo placeholder
        Picasso.with(activity).cancelRequest(holder.user_festival_image);
        // The request cancelled just above could belong to the festival this view showed earlier.
        // The logo is loaded only for a non-null, non-empty URL, with the placeholder shown while
        // it loads; otherwise the placeholder is set directly so an old logo does not remain.
        if(festival.getLogo_url() != null && !festival.getLogo_url().equals("")) {
            Picasso.with(activity).load(festival.getLogo_url())
                    .placeholder(R.drawable.placeholder)
                    .transform(new Utils.RoundedTransformation(10, 0))
                    .into(holder.user_festival_image);
        } else {
            Drawable placeholder = activity.getResources().getDrawable(R.drawable.placeholder);
            holder.user_festival_image.setImageDrawable(placeholder);
        }

        holder.user_festival_name.setText(festival.getName());

        // A new listener is set on every bind, so a recycled row deletes the festival it now
        // shows; that festival is captured through the final local.
        holder.user_festival_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(activity)) {
                    if (FacebookUtils.getLoggedUser(activity, realm)!=null) {
                        // The adapter's own list is not changed here, so the row stays until the
                        // list is rebuilt.
                        UserFestivalsUtils.sendFavorite(activity, "DELETE", festival.getId());
                    }
                    else {
                        Toast.makeText(activity, activity.getString(R.string.no_log_in), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Queried on every bind. For example, city Ghent with a country named Belgium gives
        // "Ghent, Belgium".
        Country country = realm.where(Country.class).equalTo("id", festival.getCountry_id()).findFirst();
        String address = festival.getCity() + ", " + country.getName();
        holder.user_festival_country.setText(address);

        return convertView;
    }

    /**
     * Caches the four subviews of a row so findViewById runs only once per inflated view.
     */
    static class ViewHolder {
        ImageView user_festival_image;
        TextView user_festival_name;
        TextView user_festival_country;
        TextView user_festival_delete;
    }
}
