/*
 * Fills one list row per festival from a RealmList the caller supplies. Each row shows the id,
 * name, abbreviated dates, city and country, a rounded logo loaded by Picasso, and up to five band
 * names from the festival's chosen edition, most popular first. Rows are recycled through a
 * ViewHolder kept in the view tag. Each row's edition id comes from Utils.checkForFestivalEdition,
 * the same helper the festival filter uses.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.library.DateUtils;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalBand;
import com.torvalin.Utils.Utils;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

public class FestivalsListAdapter extends BaseAdapter
{
    private Activity activity;
    private RealmList<Festival> festivals;

    /**
     * Each adapter keeps the inflater of its own activity.
     */
    private LayoutInflater inflater = null;

    private Realm realm;

    /**
     * The list is stored by reference, not copied. getCount and getView read it directly on each
     * call.
     */
    public FestivalsListAdapter(Activity activity, Realm realm, RealmList festivals)
    {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.festivals = festivals;

        this.realm = realm;
    }

    public int getCount()
    {
        return this.festivals.size();
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            final Festival festival = festivals.get(position);
            final long festivalEditionId = Utils.checkForFestivalEdition(festival);

            // Only a new row is inflated and has its child views looked up. A recycled row reuses
            // the holder already stored in its tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.festivals_list_item, null);

                ViewHolder holder = new ViewHolder();

                holder.festivalId = (TextView) convertView.findViewById(R.id.festival_id);
                holder.fullName = (TextView) convertView.findViewById(R.id.name);
                holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.city = (TextView) convertView.findViewById(R.id.city);
                holder.highlights = (TextView) convertView.findViewById(R.id.highlights);

                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.festivalId.setText(String.valueOf(festival.getId()));

            holder.fullName.setText(festival.getName());

            // Dates are formatted for the chosen edition, not for the festival as a whole.
            String dateStr = DateUtils.getDaysStrAbr(festival, festivalEditionId);
            holder.date.setText(dateStr);

            // Each festival must have a country here. Only SQLiteException is caught below.
            String cityCountryLabel = festival.getCity() + ", " + festival.realmGet$country().getName();
            holder.city.setText(cityCountryLabel);

            // Cancel any load still aimed at this recycled ImageView, so an image requested for an
            // earlier row cannot land on this one.
            Picasso.with(activity).cancelRequest(holder.cover);
            // A null or empty logo URL shows the placeholder without making a network request.
            if ((festival.getLogo_url() != null) && (!festival.getLogo_url().equals("")))
            {
                Picasso.with(activity).load(festival.getLogo_url())
                        .placeholder(R.drawable.placeholder)
                        .transform(new Utils.RoundedTransformation(10,0))
                        .into(holder.cover);
            }
            else
            {
                Drawable placeHolder = activity.getResources().getDrawable(R.drawable.placeholder);
                holder.cover.setImageDrawable(placeHolder);
            }

            // Only lineup rows of the chosen edition are used, sorted by the linked band's
            // popularity, highest first.
            RealmResults<FestivalBand> festivalBands
                    = festival.realmGet$festivalBands().where().equalTo("festival_edition_id", festivalEditionId).findAll().sort("band.popularity", Sort.DESCENDING);

            if(festivalBands.size() > 0)
            {
                // Show at most the five most popular bands
                StringBuilder highlights = new StringBuilder(festivalBands.get(0).getName());
                // The loop bound is min(size, 5). With 8 bands it runs i = 1..4 after the first
                // name, giving five names. With 3 bands it gives three.
                for (int i = 1; i < (festivalBands.size() > 5 ? 5 : festivalBands.size()); ++i)
                {
                    highlights.append(", ").append(festivalBands.get(i).getName());
                }

                holder.highlights.setText(highlights.toString());
            }
            else
            {
                // This text also appears when other editions have lineups but the chosen one has
                // none. It is a literal, not a string resource.
                holder.highlights.setText("No Lineup Yet");
            }
        }
        catch (SQLiteException e)
        {
            // On an SQLite error the stack trace is printed and convertView is returned as it
            // stands.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the child views of one row in the row's tag, so findViewById runs once per inflated
     * row.
     */
    static class ViewHolder
    {
        TextView festivalId;
        TextView fullName;
        ImageView cover;
        TextView date;
        TextView city;
        TextView highlights;
    }
}
