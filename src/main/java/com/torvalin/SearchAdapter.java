/*
 * Supplies search rows to a ListView from one of three sources, chosen by the type string.
 * "festivals" and "artists" run a case-insensitive Realm name search, "festivals_server" and
 * "artists_server" use JSON objects returned by the server, and "popular" lists upcoming festivals
 * by popularity. Realm queries run in Runnables passed to the activity's runOnUiThread; the
 * festival and artist searches also write the found count into the header. getCount and getView
 * then read whichever collection the type filled. Each row stores the item id in a hidden
 * TextView, which the click listeners parse.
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

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.Festival;
import com.torvalin.Utils.Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private String type;
    /**
     * Filled only for type "festivals"; artists only for "artists", popularFestivals only for
     * "popular".
     */
    private RealmResults<Festival> festivals;
    private RealmResults<Band> artists;

    private List<Festival> popularFestivals;
    /**
     * Used only by the two "_server" types; it is null for the Realm-backed ones.
     */
    private List<JSONObject> serverResults;


    /**
     * header is not touched for "popular", so the popular list passes null. The "_server" types
     * need a non-null server_results because they read its size here.
     */
    public SearchAdapter(final Activity activity,
                         final TextView header,
                         final String type,
                         final String query,
                         final List<JSONObject> server_results) {

        super();

        this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        this.serverResults = server_results;

        if (type.equals("festivals")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();
                    // Case-insensitive substring match on name, sorted by popularity from lowest
                    // to highest.
                    festivals = realm.where(Festival.class)
                            .contains("name", query, Case.INSENSITIVE)
                            .findAll()
                            .sort("popularity", Sort.ASCENDING);

                    String headerText = String.valueOf(festivals.size()) + " Festivals Found";
                    header.setText(headerText);

                    realm.close();
                }
            });
        }else if (type.equals("artists")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();
                    artists = realm.where(Band.class)
                            .contains("name", query, Case.INSENSITIVE)
                            .findAll();

                    String headerText = String.valueOf(artists.size()) + " Artists Found";
                    header.setText(headerText);

                    realm.close();
                }
            });
        }else if (type.equals("popular")){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();
                    // Keeps festivals whose last_date is now or later, most popular first.
                    popularFestivals = realm
                            .where(Festival.class)
                            .greaterThanOrEqualTo("last_date", new Date())
                            .findAll()
                            .sort("popularity", Sort.DESCENDING);

                    realm.close();
                }
            });
        }else if (type.equals("festivals_server")) {
            String headerText = String.valueOf(server_results.size()) + " Festivals Found";
            header.setText(headerText);
        }else if (type.equals("artists_server")) {
            String headerText = String.valueOf(server_results.size()) + " Artists Found";
            header.setText(headerText);
        }

    }

    @Override
    public int getCount() {
        // Any type not matched here falls through to the popular list, capped at 40 rows: 55
        // upcoming festivals show 40, and 12 show all 12.
        if (type.equals("festivals")) {
            return festivals.size();
        }else if (type.equals("artists")) {
            return artists.size();
        }else if (type.equals("festivals_server")) {
            return serverResults.size();
        }else if (type.equals("artists_server")) {
            return serverResults.size();
        }
        return (popularFestivals.size() < 40 ?  popularFestivals.size() : 40);
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SearchAdapter.ViewHolder holder;

        // A fresh row is inflated only when no recycled view is passed; its holder is stored in
        // the tag so recycled rows skip the findViewById lookups.
        if (view == null) {

            view = inflater.inflate(R.layout.search_item, null);
            holder = new SearchAdapter.ViewHolder();

            holder.cover = (ImageView) view.findViewById(R.id.cover);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.sec_title = (TextView) view.findViewById(R.id.sec_title);
            holder.id = (TextView) view.findViewById(R.id.id);
            holder.country_id = (TextView) view.findViewById(R.id.country_id);

            view.setTag(holder);

        } else {

            holder = (SearchAdapter.ViewHolder) view.getTag();
        }

        // Defaults stay empty when a source lacks a field, such as sec_title for artists.
        String cover_url = "";
        String title = "";
        String sec_title = "";
        String id = "";
        String country_id = "";

        if (type.equals("festivals")) {

            Festival festival = festivals.get(position);

            title = festival.getName();
            sec_title = festival.getCity();
            cover_url = festival.getLogo_url();
            id = String.valueOf(festival.getId());

        }else if (type.equals("artists")) {

            Band band = artists.get(position);

            cover_url = Utils.getBandImageUrl(band);
            id = String.valueOf(band.getId());
            title = band.getName();
            sec_title = "";

        }else if (type.equals("festivals_server")) {

            JSONObject object = serverResults.get(position);
            // The keys are read in order, so values parsed before a missing key are kept. For
            // example, a missing "country_id" keeps city, logo and id but blanks the title.
            try{
                sec_title = object.getString("city");
                cover_url = object.getString("logo_url");
                id = String.valueOf(object.getLong("id"));
                country_id =  String.valueOf(object.getLong("country_id"));
                title = object.getString("name");
            }catch(JSONException ex){
                ThrowableExtension.printStackTrace(ex);
                title = "";
            }

        }else if (type.equals("artists_server")) {

            JSONObject object = serverResults.get(position);
            // If "photo_url" or "id" is missing, id is blanked. A click on that row then parses an
            // empty id.
            try{
                sec_title = "";
                title = object.getString("name");
                cover_url = object.getString("photo_url");
                id = String.valueOf(object.getLong("id"));
            }catch(JSONException ex){
                ThrowableExtension.printStackTrace(ex);
                id = "";
            }

        }else{

            Festival festival = popularFestivals.get(position);

            title = festival.getName();
            sec_title = festival.getCity();
            cover_url = festival.getLogo_url();
            id = String.valueOf(festival.getId());
        }

        holder.title.setText(title);
        holder.sec_title.setText(sec_title);
        holder.id.setText(id);

        // country_id is written only for server festival rows.
        if (type.equals("festivals_server")) {
            holder.country_id.setText(country_id);
        }

        // Cancelling any pending load on the recycled ImageView stops an earlier row's image from
        // arriving in this row.
        Picasso.with(this.activity).cancelRequest(holder.cover);
        // A null or empty URL sets the placeholder directly instead of asking Picasso to load.
        if (cover_url == null || cover_url.equals("")) {

            Drawable placeHolder = activity.getResources().getDrawable(R.drawable.placeholder);
            holder.cover.setImageDrawable(placeHolder);

        }else{
            Picasso.with(this.activity)
                    .load(cover_url)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.cover);
        }

        return view;
    }

    /**
     * Caches the row's child views for reuse through the view tag.
     */
    static class ViewHolder {

        ImageView cover;
        TextView title;
        TextView sec_title;
        TextView id;
        TextView country_id;
    }
}
