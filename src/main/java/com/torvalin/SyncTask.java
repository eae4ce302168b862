/*
 * Downloads one JSON payload from the URL given as the first task argument on a background thread
 * and writes its sections into the default Realm, one transaction for each section key the payload
 * contains. Before any write, a migration version kept in the "preferences" SharedPreferences is
 * compared with the payload's. If the version changed after a first build, rebuild is set and
 * every write is skipped. A change from the default 1 marks a first build that advances the
 * MainFestivalsActivity spinner. Each section catches its own failures into netException, so later
 * sections still run, and deletions are applied after all upserts.
 */
package com.torvalin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.dradavio.library.JSONUtils;
import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.BandBiography;
import com.dradavio.library.Realm.Country;
import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalArtistName;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.FestivalDescription;
import com.dradavio.library.Realm.FestivalEdition;
import com.dradavio.library.Realm.Language;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.Post;
import com.dradavio.library.Realm.Stage;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.Realm.Video;
import com.torvalin.Utils.Utils;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Boolean result is always null; callers learn the outcome from netException, rebuild,
 * festivalsChanges, countriesChanges and syncTimestamp instead.
 */
public class SyncTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Holds the most recent exception caught anywhere in the sync; each later failure overwrites
     * it, so only the last one survives, and null means none was caught.
     */
    public Exception netException;
    /**
     * Used for SharedPreferences access, the Utils preference helpers and spinner updates, all
     * from the worker thread.
     */
    Activity activity;
    /**
     * Set to the number of entries in the festivals array, not a count of rows that really
     * changed; stays 0 when the section is absent or fails before the assignment.
     */
    public int festivalsChanges;
    /**
     * Same meaning as festivalsChanges but for the countries array; the constructor leaves it at
     * Java's default 0.
     */
    public int countriesChanges;
    /**
     * Becomes true when the payload's migration version differs from a stored version other than
     * 1; while true, no section is written.
     */
    public boolean rebuild;
    /**
     * Checked only once, just before the first section is written; raising it after that point
     * does not stop pending sections.
     */
    public boolean cancel;
    /**
     * The payload's last_downloaded string; stays null when that key is absent, unreadable, or an
     * earlier failure skipped the write phase.
     */
    public String syncTimestamp;
    /**
     * True only when this run stores a migration version over the default 1; it gates the spinner
     * increments inside the sections.
     */
    boolean building;

    public SyncTask(Activity activity) {
        this.activity = activity;
        this.festivalsChanges = 0;
        this.rebuild = false;
        this.cancel = false;
        syncTimestamp = null;
        building = false;
    }

    /**
     * Has effect only if called before doInBackground reaches the write phase.
     */
    void cancel(){
        this.cancel = true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Realm instances are bound to the thread that opens them, so this one is opened on the
        // worker thread and closed at the end of this method on the same thread.
        final Realm realm = Realm.getDefaultInstance();


        // Failures not caught inside a section, such as a missing params[0] or a failed download,
        // land in the outer catch and skip all remaining work.
        try {
            Log.e("MY_LOGS", "SyncTask starting, URL: "  + params[0]);
            JSONObject json = JSONUtils.getJSONObjectFromURL(params[0]);
            Log.e("MY_LOGS", "JSON:" + json.toString());

            //before all others we look for a possible different migration version
            long oldVersion = this.activity.getSharedPreferences("preferences",
                    Context.MODE_PRIVATE).getLong("migration_version", 1);
            // Versions are checked before any write so that rebuild can veto the whole sync.
            // Example: stored 3, payload "4" gives rebuild true and nothing is written; stored key
            // missing (read as 1), payload "2" stores 2 and sets building; equal values change
            // nothing.
            if(json.has("migration_version")){
                try{
                    // A non-numeric value makes Long.valueOf throw; the error is recorded in
                    // netException, rebuild stays false, and the sync still goes on to write
                    // sections.
                    long migrationVersion = Long.valueOf(json.getString("migration_version"));
                    Log.e("MIGRATION VERSIONS: ", "Local - " + String.valueOf(oldVersion) +
                            " vs Json - " + String.valueOf(migrationVersion));
                    if(migrationVersion != oldVersion){
                        // A stored 1 counts as never built, which covers both a missing key and an
                        // explicitly stored 1.
                        if(oldVersion != 1) {
                            Log.e("MY_LOGS", "Different migration version, rebuilding");
                            SharedPreferences.Editor editor = this.activity.getSharedPreferences("preferences",
                                    Context.MODE_PRIVATE).edit();
                            editor.putLong("migration_version", migrationVersion);
                            // apply writes to disk asynchronously, but the in-memory preferences
                            // already hold the new value for any later read.
                            editor.apply();
                            this.rebuild = true;
                        } else {
                            SharedPreferences.Editor editor = this.activity.getSharedPreferences("preferences",
                                    Context.MODE_PRIVATE).edit();
                            editor.putLong("migration_version", migrationVersion);
                            editor.apply();
                            Log.e("MY_LOGS", "Creating for the First Time");
                            building = true;
                            // The class test is exact, so a subclass of MainFestivalsActivity gets
                            // no spinner calls. A first build adds 2 here and then 1 for each of
                            // eight sections that complete (countries, festivals, bands, festival
                            // bands, days, stages, performances, languages), up to 10 in all.
                            if(activity.getClass() == MainFestivalsActivity.class)
                                ((MainFestivalsActivity)activity).incrementSpinner(2);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                    netException = exc;
                }
            }


            // Each section below runs in its own synchronous transaction. Exceptions are caught
            // inside execute, so execute returns normally and Realm commits whatever that section
            // wrote before the failure rather than rolling it back.
            if(!this.rebuild && !this.cancel) {
                if (json.has("countries")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray countriesJSON = json.getJSONArray("countries");
                                int length = countriesJSON.length();
                                // Counts array entries whether or not they are new or differ from
                                // stored rows.
                                countriesChanges = length;
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Countries");
                                // The whole array is upserted in a single call, matched by
                                // Country's primary key.
                                realm.createOrUpdateAllFromJson(Country.class, countriesJSON);
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity)activity).incrementSpinner(1);
                                // "false" is the sentinel string meaning no main country was ever
                                // stored.
                                String userCountryPref = activity.getSharedPreferences("preferences",
                                        Context.MODE_PRIVATE).getString("main_country", "false");
                                String countryOption = Utils.getPreference(activity, "country_option");


                                //If no country option is set yet, take it from the stored main country when it is among the synced countries
                                if(!userCountryPref.equals("false") && countryOption == null){

                                    // Names must match exactly. The first match is written, and
                                    // return leaves execute, which still commits the countries
                                    // inserted above. Example: main_country "Spain" and an entry
                                    // named "Spain" set country_option to "Spain"; with no match,
                                    // country_option stays unset.
                                    for (int i = 0; i < countriesJSON.length(); i++) {
                                        String countryName = countriesJSON.getJSONObject(i).getString("name");
                                        if (userCountryPref.equals(countryName)) {
                                            Utils.changePreferences(activity, "country_option", countryName);
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                // Editions are upserted in one bulk call and give no spinner progress.
                if (json.has("festival_editions")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray editionsJSON = json.getJSONArray("festival_editions");
                                realm.createOrUpdateAllFromJson(FestivalEdition.class, editionsJSON);
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(editionsJSON.length()) + " FestivalEditions");
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }


                // Sections run in a fixed order: countries, editions, festivals, bands, festival
                // bands, days, stages, performances, languages, descriptions, biographies, videos,
                // posts, artist names, then deletions.
                if (json.has("festivals")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray festivalsJSON = json.getJSONArray("festivals");
                                int length = festivalsJSON.length();
                                for (int i = 0; i < length; i++) {
                                    // Each festival goes through Festival.addOrUpdateFestival one
                                    // by one. A failure on entry i keeps entries 0 to i-1
                                    // committed and skips both festivalsChanges and the spinner
                                    // step.
                                    Festival.addOrUpdateFestival(festivalsJSON.getJSONObject(i), realm);
                                }
                                festivalsChanges = length;
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Festivals");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity)activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }


                if (json.has("bands")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray bandsJSON = json.getJSONArray("bands");
                                // Bulk upsert like countries; a failure here skips the spinner
                                // step, so a first build may finish with the spinner short of its
                                // total.
                                realm.createOrUpdateAllFromJson(Band.class, bandsJSON);
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(bandsJSON.length()) + " Bands");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity)activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("festival_bands")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray festivalBandsJSON = json.getJSONArray("festival_bands");
                                int length = festivalBandsJSON.length();
                                for (int i = 0; i < length; i++) {
                                    // Same per-entry pattern as festivals; the spinner step is
                                    // reached only if every entry succeeds.
                                    FestivalBand.addOrUpdateFestivalBand(festivalBandsJSON.getJSONObject(i), realm);
                                }
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " FestivalBands");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity) activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("days")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray daysJSON = json.getJSONArray("days");
                                int length = daysJSON.length();
                                for (int i = 0; i < length; i++) {
                                    // Days, stages and performances all use per-entry helpers with
                                    // the same partial-commit behaviour on failure.
                                    Day.addOrUpdateDay(daysJSON.getJSONObject(i), realm);
                                }
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Days");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity) activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }


                if (json.has("stages")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray stagesJSON = json.getJSONArray("stages");
                                int length = stagesJSON.length();
                                for (int i = 0; i < length; i++) {
                                    Stage.addOrUpdateStage(stagesJSON.getJSONObject(i), realm);
                                }
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Stages");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity) activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("performances")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray performancesJSON = json.getJSONArray("performances");
                                int length = performancesJSON.length();
                                for (int i = 0; i < length; i++) {
                                    Performance.addOrUpdatePerformance(performancesJSON.getJSONObject(i), realm);
                                }
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Performances");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity) activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("languages")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray languagesJSON = json.getJSONArray("languages");

                                // Languages are the last section that advances the spinner during
                                // a first build.
                                realm.createOrUpdateAllFromJson(Language.class, languagesJSON);
                                int length = languagesJSON.length();
                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Languages");
                                if(building && activity.getClass() == MainFestivalsActivity.class) ((MainFestivalsActivity) activity).incrementSpinner(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("festival_descriptions")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                    // Descriptions log their count but advance no spinner.
                                    JSONArray descriptionsJSON = json.getJSONArray("festival_descriptions");

                                    realm.createOrUpdateAllFromJson(FestivalDescription.class, descriptionsJSON);
                                    int length = descriptionsJSON.length();
                                    for (int i = 0; i < length; i++) {
                                        FestivalDescription.addOrUpdateFestivalDescription(descriptionsJSON.getJSONObject(i), realm);
                                    }

                                Log.e("MY_LOGS", "Inserted " + String.valueOf(length) + " Festival Descriptions");
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("band_biographies")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray biographiesJSON = json.getJSONArray("band_biographies");
                                // This and the next three sections (videos, posts, artist names)
                                // log nothing and give no spinner progress; the loop re-reads the
                                // array length on each pass.
                                for (int i = 0; i < biographiesJSON.length(); i++) {
                                    BandBiography.addOrUpdateBandBiography(biographiesJSON.getJSONObject(i), realm);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("videos")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray videosJSON = json.getJSONArray("videos");
                                for (int i = 0; i < videosJSON.length(); i++) {
                                    Video.addOrUpdateVideo(videosJSON.getJSONObject(i), realm);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("posts")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray postsJSON = json.getJSONArray("posts");
                                for (int i = 0; i < postsJSON.length(); i++) {
                                    Post.addOrUpdatePost(postsJSON.getJSONObject(i), realm);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                if (json.has("festival_artist_names")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {

                                JSONArray festivalArtistNamesJSON = json.getJSONArray("festival_artist_names");
                                for (int i = 0; i < festivalArtistNamesJSON.length(); i++) {
                                    FestivalArtistName.addOrUpdateFestivalArtistName(festivalArtistNamesJSON.getJSONObject(i), realm);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                // Deletions run after every upsert section, so a row that appears both in an array
                // above and in deleted_elements ends up deleted.
                if (json.has("deleted_elements")) {
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONArray deleteElementsJSON = json.getJSONArray("deleted_elements");
                                // deleteEntries catches its own exceptions, so this catch only
                                // sees a failure reading the array itself.
                                SyncTask.this.deleteEntries(deleteElementsJSON, realm);
                            } catch (Exception e) {
                                e.printStackTrace();
                                netException = e;
                            }
                        }
                    });
                }

                // Read outside any transaction and only stored in the field; nothing in this
                // method persists it.
                if (json.has("last_downloaded")) {
                    try {
                        syncTimestamp = json.getString("last_downloaded");

                    } catch (Exception e) {
                        e.printStackTrace();
                        netException = e;
                    }
                }
            }
        } catch (Exception exception){
            exception.printStackTrace();
            this.netException = exception;
        }
        // Reached after normal completion and after any caught exception, so the worker-thread
        // Realm is released in both cases.
        realm.close();
        return null;
    }

    /**
     * Removes one stored row per entry, each entry giving a table_name and a numeric element_id
     * matched against the id field. It runs inside the caller's transaction, which is what allows
     * deleteFromRealm here.
     */
    private void deleteEntries(JSONArray deleteElementsJSON, Realm realm){
        final int length = deleteElementsJSON.length();
        try {
            // An exception on entry i ends the loop; deletions from earlier entries stay in the
            // caller's transaction and are committed. The error is printed but netException is not
            // set.
            for (int i = 0; i < length; i++) {
                JSONObject dataObj = deleteElementsJSON.getJSONObject(i);

                // Unknown table names match no case and are skipped; a missing element_id key
                // throws and ends the loop.
                switch (dataObj.getString("table_name")) {
                    case "Band": {
                        Band band = realm.where(Band.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        // A null lookup means the row is already gone or was never stored, so the
                        // entry is ignored.
                        if(band != null) band.deleteFromRealm();
                        break;
                    }
                    case "Festival": {
                        Festival festival = realm.where(Festival.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(festival != null) festival.deleteFromRealm();
                        break;
                    }
                    case "Day": {
                        Day day = realm.where(Day.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(day != null) day.deleteFromRealm();
                        break;
                    }
                    case "Stage": {
                        Stage stage = realm.where(Stage.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(stage != null) stage.deleteFromRealm();
                        break;
                    }
                    case "Performance": {
                        Performance performance = realm.where(Performance.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(performance != null) performance.deleteFromRealm();
                        break;
                    }
                    case "BandBiography": {
                        BandBiography band_biography = realm.where(BandBiography.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(band_biography != null) band_biography.deleteFromRealm();
                        break;
                    }
                    case "Country": {
                        Country country = realm.where(Country.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(country != null) country.deleteFromRealm();
                        break;
                    }
                    case "FestivalDescription":{
                        FestivalDescription festivalDescription = realm.where(FestivalDescription.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(festivalDescription != null) festivalDescription.deleteFromRealm();
                        break;
                    }
                    case "FestivalEdition": {
                        FestivalEdition festivalEdition = realm.where(FestivalEdition.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(festivalEdition != null) festivalEdition.deleteFromRealm();
                        break;
                    }
                    case "FestivalBand": {
                        FestivalBand festivalBand = realm.where(FestivalBand.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(festivalBand != null) festivalBand.deleteFromRealm();
                        break;
                    }
                    case "Language": {
                        Language language = realm.where(Language.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(language != null) language.deleteFromRealm();
                        break;
                    }
                    case "Video": {
                        Video video = realm.where(Video.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(video != null) video.deleteFromRealm();
                        break;
                    }
                    case "Post": {
                        Post post = realm.where(Post.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(post != null) post.deleteFromRealm();
                        break;
                    }
                    // UserArtistFollowing rows are never upserted by this task, only deleted here.
                    case "UserArtistFollowing":{
                        UserArtistFollowing userArtistFollowing   = realm.where(UserArtistFollowing.class).equalTo("id", dataObj.getLong("element_id")).findFirst();
                        if(userArtistFollowing  != null) userArtistFollowing .deleteFromRealm();
                        break;
                    }

                }
            }
            // Logs the array length, which also counts skipped and not-found entries. Example: one
            // Band entry for id 7 plus one entry with an unknown table name logs "Deleted 2
            // entries", though at most one row was removed.
            Log.e("MY_LOGS", "Deleted " + String.valueOf(length) + " entries");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
