/*
 * Brings the local Realm database in line with a JSON payload fetched from a URL: each known
 * top-level array is upserted into its model class, then listed deletions are applied.
 * parseRealmJSON runs each section in its own synchronous transaction in a fixed order, from users
 * and countries through performances, content and ratings, and handles deleted_elements last.
 * Sections either bulk-import with createOrUpdateAllFromJson or pass each object, with the open
 * Realm, to a static helper on the model class. Each section catches its own exceptions, so later
 * sections still run.
 */
package com.dradavio.library;

import android.util.Log;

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
import com.dradavio.library.Realm.User;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.Realm.UserPerformanceRating;
import com.dradavio.library.Realm.Video;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealmJSONUtils {

    /**
     * Returns false only when an exception escapes the per-section handlers, for example from the
     * fetch; true means the payload was read, even if some sections failed and were only logged.
     */
    public static Boolean parseRealmJSON(String url) {
        // The instance is closed on both the success and the exception path.
        final Realm realm = Realm.getDefaultInstance();

        try {
            Log.e("MY_LOGS", "Paring Realm JSON from URL: " + url);
            // The fetch returns the parsed object directly on the calling thread, and the default
            // Realm instance is confined to that thread, so every transaction below also runs
            // there.
            final JSONObject json = JSONUtils.getJSONObjectFromURL(url);
            Log.e("MY_LOGS", "JSON:" + json.toString());

            //Users
            if (json.has("users")) {
                // executeTransaction commits when execute returns normally and cancels when it
                // throws; since every section catches inside execute, rows written before a
                // failure in that section are still committed.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            // getJSONArray throws if the value isn't an array, which lands in the
                            // catch below and leaves this section without writes.
                            JSONArray array = json.getJSONArray("users");
                            // Bulk import matches rows by the class's primary key, updating
                            // existing rows and inserting new ones, so sending the same user twice
                            // doesn't duplicate it.
                            realm.createOrUpdateAllFromJson(User.class, array);
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(array.length()) + " Users");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Countries
            if (json.has("countries")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("countries");
                            // Countries are committed in their own transaction before festivals
                            // and bands are processed.
                            realm.createOrUpdateAllFromJson(Country.class, array);
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(array.length()) + " Countries");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Festival Editions
            if (json.has("festival_editions")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("festival_editions");
                            // Editions are committed before festivals, days and performances, so
                            // helpers in those later sections can already query them.
                            realm.createOrUpdateAllFromJson(FestivalEdition.class, array);
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(array.length()) + " FestivalEditions");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Festivals
            if (json.has("festivals")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {

                            JSONArray array = json.getJSONArray("festivals");
                            int arrayLength = array.length();
                            for (int i = 0; i < arrayLength; i++) {
                                // getJSONObject throws on an element that isn't an object, which
                                // ends the loop for the rest of the array while festivals before
                                // it stay written.
                                JSONObject object = array.getJSONObject(i);
                                Festival.addOrUpdateFestival(object, realm);
                            }
                            // Reached only when every festival was handed over without an
                            // exception.
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(arrayLength) + " Festivals");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Bands
            if (json.has("bands")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("bands");
                            // Bands are committed before the festival_bands section runs.
                            realm.createOrUpdateAllFromJson(Band.class, array);
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(array.length()) + " Bands");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Festival Bands
            if (json.has("festival_bands")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("festival_bands");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each festival-band object goes to its own helper, which writes
                                // through this transaction's Realm.
                                FestivalBand.addOrUpdateFestivalBand(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(array.length()) + " FestivalBands");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Days
            if (json.has("days")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("days");
                            int arrayLength = array.length();
                            for (int i = 0; i < arrayLength; i++) {
                                JSONObject object = array.getJSONObject(i);
                                // These are the Day rows that DateUtils.getDaysStrAbr later
                                // filters by festival and edition; they are committed before
                                // stages and performances run.
                                Day.addOrUpdateDay(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(arrayLength) + " Days");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            //Stages
            if (json.has("stages")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("stages");
                            int arrayLength = array.length();
                            for (int i = 0; i < arrayLength; i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Stages are handled one object at a time, after days and before
                                // performances.
                                Stage.addOrUpdateStage(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(arrayLength) + " Stages");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Performances
            if (json.has("performances")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("performances");
                            int arrayLength = array.length();
                            for (int i = 0; i < arrayLength; i++) {
                                JSONObject object = array.getJSONObject(i);

                                // Performances come after days and stages, each through its own
                                // helper inside this transaction.
                                Performance.addOrUpdatePerformance(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(arrayLength) + " Performances");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Languages
            if (json.has("languages")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("languages");
                            // Languages are stored by bulk import.
                            realm.createOrUpdateAllFromJson(Language.class, array);
                            int arrayLength = array.length();
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(arrayLength) + " Languages");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Festival Descriptions
            if (json.has("festival_descriptions")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("festival_descriptions");
                            // Bulk import stores the descriptions, and then each description is
                            // also handed to its own helper, which links it.
                            realm.createOrUpdateAllFromJson(FestivalDescription.class, array);
                            int arrayLength = array.length();
                            // If a helper call fails part-way, the rows bulk-imported above stay
                            // committed, since the exception is caught inside this transaction.
                            for (int i = 0; i < arrayLength; i++) {
                                JSONObject object = array.getJSONObject(i);
                                FestivalDescription.addOrUpdateFestivalDescription(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + String.valueOf(arrayLength) + " Festival Descriptions");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Band Biographies
            if (json.has("band_biographies")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("band_biographies");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Biographies are written after bands, one object per helper call;
                                // this section writes no count to the log.
                                BandBiography.addOrUpdateBandBiography(object, realm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Videos
            if (json.has("videos")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("videos");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Videos are written one object per helper call, after
                                // biographies.
                                Video.addOrUpdateVideo(object, realm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Posts
            if (json.has("posts")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("posts");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Posts are written one object per helper call.
                                Post.addOrUpdatePost(object, realm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Festival Artist Names
            if (json.has("festival_artist_names")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("festival_artist_names");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Artist names are written one object per helper call.
                                FestivalArtistName.addOrUpdateFestivalArtistName(object, realm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //User Artist Followings
            if (json.has("artist_followings")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("artist_followings");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Followings can later be removed by deleteEntries under the table
                                // name "UserArtistFollowing".
                                UserArtistFollowing.addOrUpdateUserArtistFollowing(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + array.length() + " followings.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Performance ratings
            if (json.has("performance_ratings")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("performance_ratings");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Ratings have no case in deleteEntries, so deleted_elements can't
                                // remove them.
                                UserPerformanceRating.addOrUpdateUserPerformanceRatings(object, realm);
                            }
                            Log.e("MY_LOGS", "Inserted " + array.length() + " Ratings.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            //Deleted elements
            if (json.has("deleted_elements")) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            JSONArray array = json.getJSONArray("deleted_elements");
                            // Deletions run after every upsert section has committed, so a record
                            // both sent and listed as deleted in one payload ends up removed.
                            deleteEntries(array, realm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        } catch (Exception e) {
            // Reached when the fetch or anything outside the section handlers throws; the instance
            // is closed here because the close below is skipped.
            Log.e("MY_LOGS", "Exception e: ", e);
            e.printStackTrace();
            realm.close();
            return false;
        }

        // Releases this thread's reference to the default instance once every section has run.
        realm.close();
        return true;
    }

    /**
     * Removes the records named in deleted_elements, each entry giving a "table_name" and an
     * "element_id" matched against that model's "id" field. deleteFromRealm needs a write
     * transaction, which parseRealmJSON provides.
     */
    private static void deleteEntries(JSONArray array, Realm realm) {
        try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Only the fourteen table names below are handled; any other, such as "User",
                // "FestivalArtistName" or "UserPerformanceRating", falls to default and is
                // skipped.
                switch (object.getString("table_name")) {
                    case "FestivalEdition":
                        // findFirst returns null when no record has that id, so a missing record
                        // is skipped instead of failing.
                        FestivalEdition festivalEdition = realm.where(FestivalEdition.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (festivalEdition != null) festivalEdition.deleteFromRealm();
                        break;
                    case "Country":
                        Country country = realm.where(Country.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (country != null) country.deleteFromRealm();
                        break;
                    case "Festival":
                        Festival festival = realm.where(Festival.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (festival != null) festival.deleteFromRealm();
                        break;
                    case "Band":
                        // For example {"table_name": "Band", "element_id": 42} removes the Band
                        // whose id is 42, if it exists.
                        Band band = realm.where(Band.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (band != null) band.deleteFromRealm();
                        break;
                    case "BandBiography":
                        BandBiography bandBiography = realm.where(BandBiography.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (bandBiography != null) bandBiography.deleteFromRealm();
                        break;
                    case "Video":
                        Video video = realm.where(Video.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (video != null) video.deleteFromRealm();
                        break;
                    case "FestivalBand":
                        FestivalBand festivalBand = realm.where(FestivalBand.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (festivalBand != null) festivalBand.deleteFromRealm();
                        break;
                    case "Performance":
                        Performance performance = realm.where(Performance.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (performance != null) performance.deleteFromRealm();
                        break;
                    case "Stage":
                        Stage stage = realm.where(Stage.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (stage != null) stage.deleteFromRealm();
                        break;
                    case "Language":
                        Language language = realm.where(Language.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (language != null) language.deleteFromRealm();
                        break;
                    case "FestivalDescription":
                        FestivalDescription festivalDescription = realm.where(FestivalDescription.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (festivalDescription != null) festivalDescription.deleteFromRealm();
                        break;
                    case "Day":
                        Day day = realm.where(Day.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (day != null) day.deleteFromRealm();
                        break;
                    case "Post":
                        Post post = realm.where(Post.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (post != null) post.deleteFromRealm();
                        break;
                    case "UserArtistFollowing":
                        UserArtistFollowing userArtistFollowing = realm.where(UserArtistFollowing.class).equalTo("id", object.getLong("element_id")).findFirst();
                        if (userArtistFollowing != null) userArtistFollowing.deleteFromRealm();
                        break;
                    default:
                        break;
                }
            }


            // Counts every received entry, matched or not, and is reached only when the whole
            // array was processed without an exception.
            Log.e("MY_LOGS", "Deleted " + String.valueOf(array.length()) + " entries");
        } catch (Exception e) {
            // A missing "table_name" or "element_id", or an element that isn't an object, stops
            // the loop here; deletions already made stay in the committed transaction.
            e.printStackTrace();
        }
    }
}
