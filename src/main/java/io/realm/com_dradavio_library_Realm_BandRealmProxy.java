/*
 * Binds the Band model to a row of a Realm table and moves Band data between plain objects, JSON
 * and that table. An instance gets its ProxyState and column indices from the thread-local object
 * context when injected. Each realmGet$/realmSet$ accessor then reads or writes one column of the
 * bound row, and the four list properties appear as cached RealmList views over link lists. The
 * static methods build the expected schema and the column index map, create or update rows from
 * org.json objects or an Android JsonReader, and copy plain object graphs in through copyOrUpdate,
 * copy and update. They also write graphs directly by row index through insert and insertOrUpdate,
 * and build depth-limited unmanaged copies. Across these static paths a cache map supplied by the
 * caller records objects already handled, so shared or cyclic references are not processed twice.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.BandBiography;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.UserArtistFollowing;
import com.dradavio.library.Realm.Video;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Band that holds no field values of its own: every getter reads the Row it was bound
 * to, so it works only while that Row's Realm passes checkIfValid. The static methods below create
 * instances only between objectContext.set and objectContext.clear, because binding happens
 * through that context rather than through constructor arguments.
 */
@SuppressWarnings("all")
public class com_dradavio_library_Realm_BandRealmProxy extends Band
    implements RealmObjectProxy, com_dradavio_library_Realm_BandRealmProxyInterface {

    /**
     * Holds the column index of each of the ten Band properties, looked up by name in the Band
     * object schema rather than assumed from declaration order. Adding a property needs a new
     * field, a line in the schema constructor and a line in copy(ColumnInfo, ColumnInfo);
     * otherwise a copied instance would keep the Java default of 0 for it and point at the wrong
     * column.
     */
    static final class BandColumnInfo extends ColumnInfo {
        /**
         * One index per Band property: the column position that addColumnDetails returned for that
         * property name.
         */
        long idIndex;
        long nameIndex;
        long photo_urlIndex;
        long popularityIndex;
        long spotify_idIndex;
        long average_ratingIndex;
        long festivalBandsIndex;
        long bandBiographiesIndex;
        long videosIndex;
        long followersIndex;

        BandColumnInfo(OsSchemaInfo schemaInfo) {
            // The 10 passed to super matches the ten addColumnDetails calls below and the ten
            // properties declared in createExpectedObjectSchemaInfo.
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Band");
            // Each call passes the same name twice, once as the Java field name and once as the
            // stored column name, because for Band the two are identical.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.photo_urlIndex = addColumnDetails("photo_url", "photo_url", objectSchemaInfo);
            this.popularityIndex = addColumnDetails("popularity", "popularity", objectSchemaInfo);
            this.spotify_idIndex = addColumnDetails("spotify_id", "spotify_id", objectSchemaInfo);
            this.average_ratingIndex = addColumnDetails("average_rating", "average_rating", objectSchemaInfo);
            this.festivalBandsIndex = addColumnDetails("festivalBands", "festivalBands", objectSchemaInfo);
            this.bandBiographiesIndex = addColumnDetails("bandBiographies", "bandBiographies", objectSchemaInfo);
            this.videosIndex = addColumnDetails("videos", "videos", objectSchemaInfo);
            this.followersIndex = addColumnDetails("followers", "followers", objectSchemaInfo);
        }

        /**
         * Builds a copy of src with the requested mutability; the ten index fields are filled only
         * by the copy(src, this) call here.
         */
        BandColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh BandColumnInfo built through the copy constructor, so it has the same
         * ten indices and the mutability asked for.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BandColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments are cast to BandColumnInfo, so passing any other ColumnInfo subclass
            // throws ClassCastException before anything is copied.
            final BandColumnInfo src = (BandColumnInfo) rawSrc;
            final BandColumnInfo dst = (BandColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.photo_urlIndex = src.photo_urlIndex;
            dst.popularityIndex = src.popularityIndex;
            dst.spotify_idIndex = src.spotify_idIndex;
            dst.average_ratingIndex = src.average_ratingIndex;
            dst.festivalBandsIndex = src.festivalBandsIndex;
            dst.bandBiographiesIndex = src.bandBiographiesIndex;
            dst.videosIndex = src.videosIndex;
            dst.followersIndex = src.followersIndex;
        }
    }

    /**
     * Built once when the class initializes and handed out by getExpectedObjectSchemaInfo, so the
     * schema description is not rebuilt on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext; all accessors take their column indices from it, so it
     * must match the schema of the Realm the row belongs to.
     */
    private BandColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It carries the Realm, the Row, whether defaults
     * are accepted, the excluded field names and whether construction is still under way, and
     * every setter consults these.
     */
    private ProxyState<Band> proxyState;
    /**
     * The four list fields stay null until their getter first runs and then keep the RealmList
     * built over the link column, so repeated getter calls return one shared instance.
     */
    private RealmList<FestivalBand> festivalBandsRealmList;
    private RealmList<BandBiography> bandBiographiesRealmList;
    private RealmList<Video> videosRealmList;
    private RealmList<UserArtistFollowing> followersRealmList;

    /**
     * Ends the construction phase, after which setters write through the normal path instead of
     * treating values as defaults. proxyState has no initializer, so it must already have been set
     * by realm$injectObjectContext when this body runs, or this line throws NullPointerException.
     */
    com_dradavio_library_Realm_BandRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * A second call returns at once, so a proxy stays bound to the first row it received. The
     * values come from BaseRealm.objectContext, which the static methods here fill just before new
     * and clear in a finally block, so the injection has to happen between those two steps on the
     * same thread.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BandColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Band>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // Every getter in this class starts with checkIfValid, so use on a closed Realm or from
        // another thread fails before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        // The id column is nullable, so isNull is tested before getLong and a missing key comes
        // back as null rather than as a number.
        if (proxyState.getRow$realm().isNull(columnInfo.idIndex)) {
            return null;
        }
        return (long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(Long value) {
        // The key is fixed when the row is created with it (see createObjectInternal and
        // createRowWithPrimaryKey below), so a value offered during construction is dropped. Any
        // later assignment throws RealmException, with checkIfValid given the chance to report an
        // unusable Realm first.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field.
            return;
        }

        // This is primary key.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Two paths. During construction the value counts as a default and is written only when the
     * context accepts defaults, through the Table setters with a trailing true marking it as a
     * default; otherwise it is dropped. After construction it goes straight to the Row, with null
     * routed to setNull because the column is nullable. photo_url, popularity, spotify_id and
     * average_rating follow the same scheme.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The Row is read once and its table and index used together, because the Table
            // setters address a cell by column index and row index.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        // checkIfValid guards only the post-construction path; the construction path returns
        // before it.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    public String realmGet$photo_url() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.photo_urlIndex);
    }

    /**
     * Same two-path scheme as realmSet$name, aimed at the photo_url column.
     */
    public void realmSet$photo_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.photo_urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.photo_urlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.photo_urlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.photo_urlIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public Integer realmGet$popularity() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.popularityIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.popularityIndex);
    }

    /**
     * Only the non-null branch unboxes the Integer and widens it to long for setLong; null goes to
     * setNull first, so no unboxing of null happens.
     */
    public void realmSet$popularity(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.popularityIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.popularityIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.popularityIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.popularityIndex, value);
        }
    }

    public String realmGet$spotify_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.spotify_idIndex);
    }

    /**
     * Same two-path scheme as realmSet$name, aimed at the spotify_id column.
     */
    public void realmSet$spotify_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.spotify_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.spotify_idIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.spotify_idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.spotify_idIndex, value);
        }
    }

    public Float realmGet$average_rating() {
        // Read with getFloat after an isNull test, so an empty cell is returned as null instead of
        // a numeric value.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.average_ratingIndex)) {
            return null;
        }
        return (float) proxyState.getRow$realm().getFloat(columnInfo.average_ratingIndex);
    }

    /**
     * As with popularity, the Float is unboxed only on the non-null branch, and null is written
     * with setNull.
     */
    public void realmSet$average_rating(Float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.average_ratingIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(columnInfo.average_ratingIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.average_ratingIndex);
        } else {
            proxyState.getRow$realm().setFloat(columnInfo.average_ratingIndex, value);
        }
    }

    /**
     * Wraps the OsList of the festivalBands link column in a RealmList the first time and then
     * keeps it. Later calls, such as the repeated ones in the JSON loops below, therefore act on
     * the same list backed by the stored links.
     */
    public RealmList<FestivalBand> realmGet$festivalBands() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (festivalBandsRealmList != null) {
            return festivalBandsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.festivalBandsIndex);
            festivalBandsRealmList = new RealmList<FestivalBand>(FestivalBand.class, osList, proxyState.getRealm$realm());
            return festivalBandsRealmList;
        }
    }

    /**
     * During construction the value is dropped unless defaults are accepted and festivalBands is
     * absent from excludeFields. createOrUpdateUsingJsonObject puts it there when the JSON has
     * this key, so the JSON decides the content rather than a default. An accepted list that is
     * not managed is rebuilt before writing: each unmanaged element is copied in with copyToRealm,
     * while null and already-managed elements are kept, and the rebuilt list falls through to the
     * normal write below.
     */
    public void realmSet$festivalBands(RealmList<FestivalBand> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("festivalBands")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<FestivalBand> original = value;
                value = new RealmList<FestivalBand>();
                for (FestivalBand item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // When the new size equals the stored size, the links are overwritten slot by slot with
        // setRow; otherwise all links are removed and the new ones appended. Stored 3 and new 3
        // gives three setRow calls, and stored 3 and new 2 gives removeAll then two addRow calls.
        // A null value counts as size 0: stored 0 does nothing, stored 3 is emptied.
        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.festivalBandsIndex);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                // Each element goes through checkValidObject before its row index is read, because
                // the cast to RealmObjectProxy and getIndex that follow require an element bound
                // to a row.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
           // removeAll runs before the null test, so a null value still empties the stored links
           // before the method returns.
           links.removeAll();
           if (value == null) {
               return;
           }
           objects = value.size();
           for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
           }
       }
    }

    /**
     * Lazily built and cached view over the bandBiographies link column, like
     * realmGet$festivalBands.
     */
    public RealmList<BandBiography> realmGet$bandBiographies() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (bandBiographiesRealmList != null) {
            return bandBiographiesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.bandBiographiesIndex);
            bandBiographiesRealmList = new RealmList<BandBiography>(BandBiography.class, osList, proxyState.getRealm$realm());
            return bandBiographiesRealmList;
        }
    }

    /**
     * Same construction gating, unmanaged-list copying and size-based overwrite as
     * realmSet$festivalBands, applied to the bandBiographies link column and matched against the
     * name bandBiographies in excludeFields.
     */
    public void realmSet$bandBiographies(RealmList<BandBiography> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("bandBiographies")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<BandBiography> original = value;
                value = new RealmList<BandBiography>();
                for (BandBiography item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.bandBiographiesIndex);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
           links.removeAll();
           if (value == null) {
               return;
           }
           objects = value.size();
           for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
           }
       }
    }

    /**
     * Lazily built and cached view over the videos link column; the first call fixes the instance
     * later calls return.
     */
    public RealmList<Video> realmGet$videos() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (videosRealmList != null) {
            return videosRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.videosIndex);
            videosRealmList = new RealmList<Video>(Video.class, osList, proxyState.getRealm$realm());
            return videosRealmList;
        }
    }

    /**
     * Same scheme as realmSet$festivalBands for the videos column. Unmanaged Video elements are
     * copied into the Realm before linking, and a size change between stored and new list leads to
     * removeAll followed by appends.
     */
    public void realmSet$videos(RealmList<Video> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("videos")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Video> original = value;
                value = new RealmList<Video>();
                for (Video item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.videosIndex);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
           links.removeAll();
           if (value == null) {
               return;
           }
           objects = value.size();
           for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
           }
       }
    }

    /**
     * Lazily built and cached view over the followers link column holding UserArtistFollowing
     * rows.
     */
    public RealmList<UserArtistFollowing> realmGet$followers() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (followersRealmList != null) {
            return followersRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.followersIndex);
            followersRealmList = new RealmList<UserArtistFollowing>(UserArtistFollowing.class, osList, proxyState.getRealm$realm());
            return followersRealmList;
        }
    }

    /**
     * Same scheme as realmSet$festivalBands for the followers column. A null value empties the
     * stored links, an equal-size list overwrites them in place, and any other size replaces them
     * wholesale.
     */
    public void realmSet$followers(RealmList<UserArtistFollowing> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("followers")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<UserArtistFollowing> original = value;
                value = new RealmList<UserArtistFollowing>();
                for (UserArtistFollowing item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.followersIndex);
        int objects = (value == null) ? 0 : value.size();
        if (objects == links.size()) {
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
           links.removeAll();
           if (value == null) {
               return;
           }
           objects = value.size();
           for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = (RealmModel) value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
           }
       }
    }

    /**
     * Describes Band as ten persisted properties, in the same order BandColumnInfo looks them up,
     * and the 10 given to the Builder matches those calls. Only id is marked as primary key and
     * indexed, and no property is marked required, which is why every scalar accessor handles
     * null. The four list properties link by class name to the FestivalBand, BandBiography, Video
     * and UserArtistFollowing tables.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Band", 10, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("photo_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("popularity", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("spotify_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("average_rating", RealmFieldType.FLOAT, false, false, false);
        builder.addPersistedLinkProperty("festivalBands", RealmFieldType.LIST, "FestivalBand");
        builder.addPersistedLinkProperty("bandBiographies", RealmFieldType.LIST, "BandBiography");
        builder.addPersistedLinkProperty("videos", RealmFieldType.LIST, "Video");
        builder.addPersistedLinkProperty("followers", RealmFieldType.LIST, "UserArtistFollowing");
        return builder.build();
    }

    /**
     * Returns the instance built at class initialization, so all callers share one schema
     * description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against the schema passed in on each call, so the result
     * reflects that schema's actual layout.
     */
    public static BandColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BandColumnInfo(schemaInfo);
    }

    /**
     * The name Band used here and in ClassNameHelper is the same literal under which
     * BandColumnInfo and createExpectedObjectSchemaInfo look up the object schema; changing one
     * without the others would break the lookups.
     */
    public static String getSimpleClassName() {
        return "Band";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Band";
    }

    /**
     * Finds or creates the managed Band for one JSON object and then copies across only the keys
     * the JSON contains, so absent keys keep their stored or default values. In update mode an
     * existing row with the same id is reused; otherwise a new row is created, which requires an
     * id key. List children are created or updated recursively with the same update flag.
     */
    @SuppressWarnings("cast")
    public static Band createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Lists whose keys appear in the JSON are excluded from default-value handling while the
        // row is created, because the JSON sets them right afterwards. The capacity of 4 covers
        // the four list keys.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("festivalBands")) {
            excludeFields.add("festivalBands");
        }
        if (json.has("bandBiographies")) {
            excludeFields.add("bandBiographies");
        }
        if (json.has("videos")) {
            excludeFields.add("videos");
        }
        if (json.has("followers")) {
            excludeFields.add("followers");
        }
        Band obj = null;
        if (update) {
            Table table = realm.getTable(Band.class);
            BandColumnInfo columnInfo = (BandColumnInfo) realm.getSchema().getColumnInfo(Band.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent, so in update mode a JSON
            // object with no id searches for the row whose id is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The proxy constructor takes its row from the thread-local object context, so the
                // context is set just before new and cleared in finally, leaving no stale row
                // behind if construction throws. The false flag and the empty exclude list mean
                // the setters accept no defaults while binding an existing row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Band.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_dradavio_library_Realm_BandRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. A present but null id creates the row
        // with a null key, while a missing id is rejected, since the key has to be known when the
        // row is created. The true argument lets defaults apply to every field except the excluded
        // lists.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_dradavio_library_Realm_BandRealmProxy) realm.createObjectInternal(Band.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_dradavio_library_Realm_BandRealmProxy) realm.createObjectInternal(Band.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // Scalar keys are applied only when present, and an explicit JSON null clears the column.
        // For example {"id":7,"name":null} on an existing row clears name and leaves photo_url as
        // stored.
        final com_dradavio_library_Realm_BandRealmProxyInterface objProxy = (com_dradavio_library_Realm_BandRealmProxyInterface) obj;
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("photo_url")) {
            if (json.isNull("photo_url")) {
                objProxy.realmSet$photo_url(null);
            } else {
                objProxy.realmSet$photo_url((String) json.getString("photo_url"));
            }
        }
        if (json.has("popularity")) {
            if (json.isNull("popularity")) {
                objProxy.realmSet$popularity(null);
            } else {
                // getInt narrows the JSON number to int, so 12 is stored as 12 and a fractional
                // 12.9 as 12.
                objProxy.realmSet$popularity((int) json.getInt("popularity"));
            }
        }
        if (json.has("spotify_id")) {
            if (json.isNull("spotify_id")) {
                objProxy.realmSet$spotify_id(null);
            } else {
                objProxy.realmSet$spotify_id((String) json.getString("spotify_id"));
            }
        }
        if (json.has("average_rating")) {
            if (json.isNull("average_rating")) {
                objProxy.realmSet$average_rating(null);
            } else {
                // getDouble reads a double and the cast narrows it to float, so 4.5 is stored
                // exactly as 4.5f while 0.1 becomes the nearest float.
                objProxy.realmSet$average_rating((float) json.getDouble("average_rating"));
            }
        }
        // A null list goes through the setter, which empties the stored links. A JSON array first
        // clears the current list and then appends one child per element, each created or updated
        // by the child's own JSON method, so stored order follows array order. An array of two
        // objects on a band with five links leaves exactly those two.
        if (json.has("festivalBands")) {
            if (json.isNull("festivalBands")) {
                objProxy.realmSet$festivalBands(null);
            } else {
                objProxy.realmGet$festivalBands().clear();
                JSONArray array = json.getJSONArray("festivalBands");
                for (int i = 0; i < array.length(); i++) {
                    FestivalBand item = com_dradavio_library_Realm_FestivalBandRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$festivalBands().add(item);
                }
            }
        }
        if (json.has("bandBiographies")) {
            if (json.isNull("bandBiographies")) {
                objProxy.realmSet$bandBiographies(null);
            } else {
                objProxy.realmGet$bandBiographies().clear();
                JSONArray array = json.getJSONArray("bandBiographies");
                for (int i = 0; i < array.length(); i++) {
                    BandBiography item = com_dradavio_library_Realm_BandBiographyRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$bandBiographies().add(item);
                }
            }
        }
        if (json.has("videos")) {
            if (json.isNull("videos")) {
                objProxy.realmSet$videos(null);
            } else {
                objProxy.realmGet$videos().clear();
                JSONArray array = json.getJSONArray("videos");
                for (int i = 0; i < array.length(); i++) {
                    Video item = com_dradavio_library_Realm_VideoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$videos().add(item);
                }
            }
        }
        if (json.has("followers")) {
            if (json.isNull("followers")) {
                objProxy.realmSet$followers(null);
            } else {
                objProxy.realmGet$followers().clear();
                JSONArray array = json.getJSONArray("followers");
                for (int i = 0; i < array.length(); i++) {
                    UserArtistFollowing item = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$followers().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object token by token into a plain Band that is not attached to any Realm,
     * then copies the finished graph in with copyToRealm. This path has no update mode, and the id
     * check can only happen after endObject because keys may come in any order.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Band createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean jsonHasPrimaryKey = false;
        final Band obj = new Band();
        final com_dradavio_library_Realm_BandRealmProxyInterface objProxy = (com_dradavio_library_Realm_BandRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A JSON null token must be consumed with skipValue before the next nextName can
                // be read, after which the setter receives null. jsonHasPrimaryKey is set for a
                // null id too, so {"id":null} passes the check below.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("photo_url")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$photo_url((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$photo_url(null);
                }
            } else if (name.equals("popularity")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt fails on a number that does not fit an int, so stream input cannot
                    // put an out-of-range value into popularity.
                    objProxy.realmSet$popularity((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$popularity(null);
                }
            } else if (name.equals("spotify_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$spotify_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$spotify_id(null);
                }
            } else if (name.equals("average_rating")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble followed by a float cast narrows the value exactly as in the
                    // JSONObject path.
                    objProxy.realmSet$average_rating((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$average_rating(null);
                }
            } else if (name.equals("festivalBands")) {
                // A null token sets the list to null. Otherwise a new empty RealmList is installed
                // first, so the adds below go into a fresh list, and each element is parsed by the
                // child's own stream method until the array ends.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$festivalBands(null);
                } else {
                    objProxy.realmSet$festivalBands(new RealmList<FestivalBand>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        FestivalBand item = com_dradavio_library_Realm_FestivalBandRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$festivalBands().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("bandBiographies")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$bandBiographies(null);
                } else {
                    objProxy.realmSet$bandBiographies(new RealmList<BandBiography>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        BandBiography item = com_dradavio_library_Realm_BandBiographyRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$bandBiographies().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("videos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$videos(null);
                } else {
                    objProxy.realmSet$videos(new RealmList<Video>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Video item = com_dradavio_library_Realm_VideoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$videos().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("followers")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$followers(null);
                } else {
                    objProxy.realmSet$followers(new RealmList<UserArtistFollowing>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        UserArtistFollowing item = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$followers().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped whole, nested objects and arrays included, so extra
                // fields in the input do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Only here does the Band reach the Realm; copyToRealm brings the children collected in
        // its lists along with it.
        return realm.copyToRealm(obj);
    }

    /**
     * Copies a Band graph into this Realm. An object already managed by a Realm at the same path
     * is returned unchanged, and one owned by another thread's Realm is rejected. Otherwise, in
     * update mode, a row with the same id is looked up and overwritten through update if found; if
     * it is not found, or when not updating, copy creates a new row.
     */
    public static Band copyOrUpdate(Realm realm, Band object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same path means the same Realm file, so the object is already in place and
                // nothing is copied. A managed object from another file on the same thread falls
                // through and is copied like a plain one.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts. A hit means this object was
        // already reached earlier in the same walk, for instance a Band referenced twice through
        // children, and the first result is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Band) cachedRealmObject;
        }

        Band realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Band.class);
            long pkColumnIndex = ((BandColumnInfo) realm.getSchema().getColumnInfo(Band.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id();
            // A null id is matched against the row whose key is null, since the key column is
            // nullable.
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
            }
            // No row with this id: the method falls back to copy, which still receives update so
            // that children can be updated.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                // The proxy for the found row goes into the cache before update runs, so a child
                // that leads back to this Band gets this proxy instead of starting a second
                // update.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Band.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_dradavio_library_Realm_BandRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row with the source's id and copies every other property into it. Defaults are
     * turned off for creation, so the setters write only the values copied here. Children go
     * through their own copyOrUpdate with the same update flag and the shared cache.
     */
    public static Band copy(Realm realm, Band newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Band) cachedRealmObject;
        }

        Band realmObject = realm.createObjectInternal(Band.class, ((com_dradavio_library_Realm_BandRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Caching right after creation, before any list is copied, lets a cycle back to this Band
        // resolve to the new row instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        com_dradavio_library_Realm_BandRealmProxyInterface realmObjectSource = (com_dradavio_library_Realm_BandRealmProxyInterface) newObject;
        com_dradavio_library_Realm_BandRealmProxyInterface realmObjectCopy = (com_dradavio_library_Realm_BandRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$photo_url(realmObjectSource.realmGet$photo_url());
        realmObjectCopy.realmSet$popularity(realmObjectSource.realmGet$popularity());
        realmObjectCopy.realmSet$spotify_id(realmObjectSource.realmGet$spotify_id());
        realmObjectCopy.realmSet$average_rating(realmObjectSource.realmGet$average_rating());

        // A null source list leaves the new row's list as created. Otherwise the target is cleared
        // and refilled in source order, using an element's cached copy where one exists.
        RealmList<FestivalBand> festivalBandsList = realmObjectSource.realmGet$festivalBands();
        if (festivalBandsList != null) {
            RealmList<FestivalBand> festivalBandsRealmList = realmObjectCopy.realmGet$festivalBands();
            festivalBandsRealmList.clear();
            for (int i = 0; i < festivalBandsList.size(); i++) {
                FestivalBand festivalBandsItem = festivalBandsList.get(i);
                FestivalBand cacheFestivalBands = (FestivalBand) cache.get(festivalBandsItem);
                if (cacheFestivalBands != null) {
                    festivalBandsRealmList.add(cacheFestivalBands);
                } else {
                    festivalBandsRealmList.add(com_dradavio_library_Realm_FestivalBandRealmProxy.copyOrUpdate(realm, festivalBandsItem, update, cache));
                }
            }
        }

        RealmList<BandBiography> bandBiographiesList = realmObjectSource.realmGet$bandBiographies();
        if (bandBiographiesList != null) {
            RealmList<BandBiography> bandBiographiesRealmList = realmObjectCopy.realmGet$bandBiographies();
            bandBiographiesRealmList.clear();
            for (int i = 0; i < bandBiographiesList.size(); i++) {
                BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                BandBiography cacheBandBiographies = (BandBiography) cache.get(bandBiographiesItem);
                if (cacheBandBiographies != null) {
                    bandBiographiesRealmList.add(cacheBandBiographies);
                } else {
                    bandBiographiesRealmList.add(com_dradavio_library_Realm_BandBiographyRealmProxy.copyOrUpdate(realm, bandBiographiesItem, update, cache));
                }
            }
        }

        RealmList<Video> videosList = realmObjectSource.realmGet$videos();
        if (videosList != null) {
            RealmList<Video> videosRealmList = realmObjectCopy.realmGet$videos();
            videosRealmList.clear();
            for (int i = 0; i < videosList.size(); i++) {
                Video videosItem = videosList.get(i);
                Video cacheVideos = (Video) cache.get(videosItem);
                if (cacheVideos != null) {
                    videosRealmList.add(cacheVideos);
                } else {
                    videosRealmList.add(com_dradavio_library_Realm_VideoRealmProxy.copyOrUpdate(realm, videosItem, update, cache));
                }
            }
        }

        RealmList<UserArtistFollowing> followersList = realmObjectSource.realmGet$followers();
        if (followersList != null) {
            RealmList<UserArtistFollowing> followersRealmList = realmObjectCopy.realmGet$followers();
            followersRealmList.clear();
            for (int i = 0; i < followersList.size(); i++) {
                UserArtistFollowing followersItem = followersList.get(i);
                UserArtistFollowing cacheFollowers = (UserArtistFollowing) cache.get(followersItem);
                if (cacheFollowers != null) {
                    followersRealmList.add(cacheFollowers);
                } else {
                    followersRealmList.add(com_dradavio_library_Realm_UserArtistFollowingRealmProxy.copyOrUpdate(realm, followersItem, update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes an object graph straight into the table through native calls and returns the Band's
     * row index. It never overwrites: an id already present in the table is passed to
     * throwDuplicatePrimaryKeyException instead.
     */
    public static long insert(Realm realm, Band object, Map<RealmModel, Long> cache) {
        // An object already managed in this Realm file already has a row, so its index is returned
        // and nothing is written; this path does not add it to the cache.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Band.class);
        long tableNativePtr = table.getNativePtr();
        BandColumnInfo columnInfo = (BandColumnInfo) realm.getSchema().getColumnInfo(Band.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey sets the key as the row is created, so id needs no separate
            // write below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the lists are written, so a child list that leads back to
        // this object links to this row rather than inserting it again.
        cache.put(object, rowIndex);
        String realmGet$name = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$name();
        // On a fresh row null values are simply not written, so those columns keep whatever the
        // new row holds.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$photo_url = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$photo_url();
        if (realmGet$photo_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
        }
        Integer realmGet$popularity = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$popularity();
        if (realmGet$popularity != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.popularityIndex, rowIndex, realmGet$popularity, false);
        }
        String realmGet$spotify_id = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$spotify_id();
        if (realmGet$spotify_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.spotify_idIndex, rowIndex, realmGet$spotify_id, false);
        }
        Float realmGet$average_rating = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$average_rating();
        if (realmGet$average_rating != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.average_ratingIndex, rowIndex, realmGet$average_rating, false);
        }

        // Each list is appended into an OsList bound to the new row's link column. An element
        // already handled in this walk contributes its cached row index, any other is inserted
        // recursively first, and an element listed twice yields two links to one row.
        RealmList<FestivalBand> festivalBandsList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$festivalBands();
        if (festivalBandsList != null) {
            OsList festivalBandsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.festivalBandsIndex);
            for (FestivalBand festivalBandsItem : festivalBandsList) {
                Long cacheItemIndexFestivalBands = cache.get(festivalBandsItem);
                if (cacheItemIndexFestivalBands == null) {
                    cacheItemIndexFestivalBands = com_dradavio_library_Realm_FestivalBandRealmProxy.insert(realm, festivalBandsItem, cache);
                }
                festivalBandsOsList.addRow(cacheItemIndexFestivalBands);
            }
        }

        RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$bandBiographies();
        if (bandBiographiesList != null) {
            OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
            for (BandBiography bandBiographiesItem : bandBiographiesList) {
                Long cacheItemIndexBandBiographies = cache.get(bandBiographiesItem);
                if (cacheItemIndexBandBiographies == null) {
                    cacheItemIndexBandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insert(realm, bandBiographiesItem, cache);
                }
                bandBiographiesOsList.addRow(cacheItemIndexBandBiographies);
            }
        }

        RealmList<Video> videosList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$videos();
        if (videosList != null) {
            OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
            for (Video videosItem : videosList) {
                Long cacheItemIndexVideos = cache.get(videosItem);
                if (cacheItemIndexVideos == null) {
                    cacheItemIndexVideos = com_dradavio_library_Realm_VideoRealmProxy.insert(realm, videosItem, cache);
                }
                videosOsList.addRow(cacheItemIndexVideos);
            }
        }

        RealmList<UserArtistFollowing> followersList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$followers();
        if (followersList != null) {
            OsList followersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followersIndex);
            for (UserArtistFollowing followersItem : followersList) {
                Long cacheItemIndexFollowers = cache.get(followersItem);
                if (cacheItemIndexFollowers == null) {
                    cacheItemIndexFollowers = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.insert(realm, followersItem, cache);
                }
                followersOsList.addRow(cacheItemIndexFollowers);
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, its native pointer and the column info are resolved once
     * for the whole iterator. Objects already in the cache are skipped, so a Band appearing twice
     * in the input is written once. Objects managed by this Realm are recorded with their existing
     * row index and not written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Band.class);
        long tableNativePtr = table.getNativePtr();
        BandColumnInfo columnInfo = (BandColumnInfo) realm.getSchema().getColumnInfo(Band.class);
        long pkColumnIndex = columnInfo.idIndex;
        while (objects.hasNext()) {
            Band object = (Band) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
                } else {
                    // As in the single-object insert, a matching id does not lead to an update; it
                    // goes to throwDuplicatePrimaryKeyException.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$name = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$photo_url = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$photo_url();
                if (realmGet$photo_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
                }
                Integer realmGet$popularity = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$popularity();
                if (realmGet$popularity != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.popularityIndex, rowIndex, realmGet$popularity, false);
                }
                String realmGet$spotify_id = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$spotify_id();
                if (realmGet$spotify_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.spotify_idIndex, rowIndex, realmGet$spotify_id, false);
                }
                Float realmGet$average_rating = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$average_rating();
                if (realmGet$average_rating != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.average_ratingIndex, rowIndex, realmGet$average_rating, false);
                }

                RealmList<FestivalBand> festivalBandsList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$festivalBands();
                if (festivalBandsList != null) {
                    OsList festivalBandsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.festivalBandsIndex);
                    for (FestivalBand festivalBandsItem : festivalBandsList) {
                        Long cacheItemIndexFestivalBands = cache.get(festivalBandsItem);
                        if (cacheItemIndexFestivalBands == null) {
                            cacheItemIndexFestivalBands = com_dradavio_library_Realm_FestivalBandRealmProxy.insert(realm, festivalBandsItem, cache);
                        }
                        festivalBandsOsList.addRow(cacheItemIndexFestivalBands);
                    }
                }

                RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$bandBiographies();
                if (bandBiographiesList != null) {
                    OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
                    for (BandBiography bandBiographiesItem : bandBiographiesList) {
                        Long cacheItemIndexBandBiographies = cache.get(bandBiographiesItem);
                        if (cacheItemIndexBandBiographies == null) {
                            cacheItemIndexBandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insert(realm, bandBiographiesItem, cache);
                        }
                        bandBiographiesOsList.addRow(cacheItemIndexBandBiographies);
                    }
                }

                RealmList<Video> videosList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$videos();
                if (videosList != null) {
                    OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
                    for (Video videosItem : videosList) {
                        Long cacheItemIndexVideos = cache.get(videosItem);
                        if (cacheItemIndexVideos == null) {
                            cacheItemIndexVideos = com_dradavio_library_Realm_VideoRealmProxy.insert(realm, videosItem, cache);
                        }
                        videosOsList.addRow(cacheItemIndexVideos);
                    }
                }

                RealmList<UserArtistFollowing> followersList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$followers();
                if (followersList != null) {
                    OsList followersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followersIndex);
                    for (UserArtistFollowing followersItem : followersList) {
                        Long cacheItemIndexFollowers = cache.get(followersItem);
                        if (cacheItemIndexFollowers == null) {
                            cacheItemIndexFollowers = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.insert(realm, followersItem, cache);
                        }
                        followersOsList.addRow(cacheItemIndexFollowers);
                    }
                }
            }
        }
    }

    /**
     * Like insert, except that a row with a matching id is reused and overwritten instead of
     * rejected. Because that row may hold old data, every scalar and every list is written, so the
     * row ends up matching the object.
     */
    public static long insertOrUpdate(Realm realm, Band object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Band.class);
        long tableNativePtr = table.getNativePtr();
        BandColumnInfo columnInfo = (BandColumnInfo) realm.getSchema().getColumnInfo(Band.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // A missing row is created with its key; an existing one is reused as found, with no
            // duplicate check.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        String realmGet$name = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            // Null is written explicitly here, unlike in insert, so an old value on a reused row
            // is cleared. A stored name "X" and a null name on the object leave the name null.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$photo_url = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$photo_url();
        if (realmGet$photo_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, false);
        }
        Integer realmGet$popularity = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$popularity();
        if (realmGet$popularity != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.popularityIndex, rowIndex, realmGet$popularity, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.popularityIndex, rowIndex, false);
        }
        String realmGet$spotify_id = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$spotify_id();
        if (realmGet$spotify_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.spotify_idIndex, rowIndex, realmGet$spotify_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.spotify_idIndex, rowIndex, false);
        }
        Float realmGet$average_rating = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$average_rating();
        if (realmGet$average_rating != null) {
            Table.nativeSetFloat(tableNativePtr, columnInfo.average_ratingIndex, rowIndex, realmGet$average_rating, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.average_ratingIndex, rowIndex, false);
        }

        // Equal lengths are overwritten slot by slot with setRow. A length change, or a null list,
        // first empties the stored list, and a null list leaves it empty. Stored 2 and new 2 gives
        // two setRow calls; stored 2 and new 3 gives removeAll then three addRow calls. Elements
        // resolve through the cache or a recursive insertOrUpdate.
        OsList festivalBandsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.festivalBandsIndex);
        RealmList<FestivalBand> festivalBandsList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$festivalBands();
        if (festivalBandsList != null && festivalBandsList.size() == festivalBandsOsList.size()) {
            int objects = festivalBandsList.size();
            for (int i = 0; i < objects; i++) {
                FestivalBand festivalBandsItem = festivalBandsList.get(i);
                Long cacheItemIndexFestivalBands = cache.get(festivalBandsItem);
                if (cacheItemIndexFestivalBands == null) {
                    cacheItemIndexFestivalBands = com_dradavio_library_Realm_FestivalBandRealmProxy.insertOrUpdate(realm, festivalBandsItem, cache);
                }
                festivalBandsOsList.setRow(i, cacheItemIndexFestivalBands);
            }
        } else {
            festivalBandsOsList.removeAll();
            if (festivalBandsList != null) {
                for (FestivalBand festivalBandsItem : festivalBandsList) {
                    Long cacheItemIndexFestivalBands = cache.get(festivalBandsItem);
                    if (cacheItemIndexFestivalBands == null) {
                        cacheItemIndexFestivalBands = com_dradavio_library_Realm_FestivalBandRealmProxy.insertOrUpdate(realm, festivalBandsItem, cache);
                    }
                    festivalBandsOsList.addRow(cacheItemIndexFestivalBands);
                }
            }
        }

        OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
        RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$bandBiographies();
        if (bandBiographiesList != null && bandBiographiesList.size() == bandBiographiesOsList.size()) {
            int objects = bandBiographiesList.size();
            for (int i = 0; i < objects; i++) {
                BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                Long cacheItemIndexBandBiographies = cache.get(bandBiographiesItem);
                if (cacheItemIndexBandBiographies == null) {
                    cacheItemIndexBandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                }
                bandBiographiesOsList.setRow(i, cacheItemIndexBandBiographies);
            }
        } else {
            bandBiographiesOsList.removeAll();
            if (bandBiographiesList != null) {
                for (BandBiography bandBiographiesItem : bandBiographiesList) {
                    Long cacheItemIndexBandBiographies = cache.get(bandBiographiesItem);
                    if (cacheItemIndexBandBiographies == null) {
                        cacheItemIndexBandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                    }
                    bandBiographiesOsList.addRow(cacheItemIndexBandBiographies);
                }
            }
        }

        OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
        RealmList<Video> videosList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$videos();
        if (videosList != null && videosList.size() == videosOsList.size()) {
            int objects = videosList.size();
            for (int i = 0; i < objects; i++) {
                Video videosItem = videosList.get(i);
                Long cacheItemIndexVideos = cache.get(videosItem);
                if (cacheItemIndexVideos == null) {
                    cacheItemIndexVideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                }
                videosOsList.setRow(i, cacheItemIndexVideos);
            }
        } else {
            videosOsList.removeAll();
            if (videosList != null) {
                for (Video videosItem : videosList) {
                    Long cacheItemIndexVideos = cache.get(videosItem);
                    if (cacheItemIndexVideos == null) {
                        cacheItemIndexVideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                    }
                    videosOsList.addRow(cacheItemIndexVideos);
                }
            }
        }

        OsList followersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followersIndex);
        RealmList<UserArtistFollowing> followersList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$followers();
        if (followersList != null && followersList.size() == followersOsList.size()) {
            int objects = followersList.size();
            for (int i = 0; i < objects; i++) {
                UserArtistFollowing followersItem = followersList.get(i);
                Long cacheItemIndexFollowers = cache.get(followersItem);
                if (cacheItemIndexFollowers == null) {
                    cacheItemIndexFollowers = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.insertOrUpdate(realm, followersItem, cache);
                }
                followersOsList.setRow(i, cacheItemIndexFollowers);
            }
        } else {
            followersOsList.removeAll();
            if (followersList != null) {
                for (UserArtistFollowing followersItem : followersList) {
                    Long cacheItemIndexFollowers = cache.get(followersItem);
                    if (cacheItemIndexFollowers == null) {
                        cacheItemIndexFollowers = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.insertOrUpdate(realm, followersItem, cache);
                    }
                    followersOsList.addRow(cacheItemIndexFollowers);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same cache-based skipping as the batch insert. The
     * inner list size is named objectsSize because objects already names the input iterator.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Band.class);
        long tableNativePtr = table.getNativePtr();
        BandColumnInfo columnInfo = (BandColumnInfo) realm.getSchema().getColumnInfo(Band.class);
        long pkColumnIndex = columnInfo.idIndex;
        while (objects.hasNext()) {
            Band object = (Band) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                String realmGet$name = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$photo_url = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$photo_url();
                if (realmGet$photo_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, false);
                }
                Integer realmGet$popularity = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$popularity();
                if (realmGet$popularity != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.popularityIndex, rowIndex, realmGet$popularity, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.popularityIndex, rowIndex, false);
                }
                String realmGet$spotify_id = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$spotify_id();
                if (realmGet$spotify_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.spotify_idIndex, rowIndex, realmGet$spotify_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.spotify_idIndex, rowIndex, false);
                }
                Float realmGet$average_rating = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$average_rating();
                if (realmGet$average_rating != null) {
                    Table.nativeSetFloat(tableNativePtr, columnInfo.average_ratingIndex, rowIndex, realmGet$average_rating, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.average_ratingIndex, rowIndex, false);
                }

                OsList festivalBandsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.festivalBandsIndex);
                RealmList<FestivalBand> festivalBandsList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$festivalBands();
                // Same equal-length overwrite versus removeAll-and-append rule as the
                // single-object insertOrUpdate, applied per object of the batch.
                if (festivalBandsList != null && festivalBandsList.size() == festivalBandsOsList.size()) {
                    int objectsSize = festivalBandsList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        FestivalBand festivalBandsItem = festivalBandsList.get(i);
                        Long cacheItemIndexFestivalBands = cache.get(festivalBandsItem);
                        if (cacheItemIndexFestivalBands == null) {
                            cacheItemIndexFestivalBands = com_dradavio_library_Realm_FestivalBandRealmProxy.insertOrUpdate(realm, festivalBandsItem, cache);
                        }
                        festivalBandsOsList.setRow(i, cacheItemIndexFestivalBands);
                    }
                } else {
                    festivalBandsOsList.removeAll();
                    if (festivalBandsList != null) {
                        for (FestivalBand festivalBandsItem : festivalBandsList) {
                            Long cacheItemIndexFestivalBands = cache.get(festivalBandsItem);
                            if (cacheItemIndexFestivalBands == null) {
                                cacheItemIndexFestivalBands = com_dradavio_library_Realm_FestivalBandRealmProxy.insertOrUpdate(realm, festivalBandsItem, cache);
                            }
                            festivalBandsOsList.addRow(cacheItemIndexFestivalBands);
                        }
                    }
                }

                OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
                RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$bandBiographies();
                if (bandBiographiesList != null && bandBiographiesList.size() == bandBiographiesOsList.size()) {
                    int objectsSize = bandBiographiesList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                        Long cacheItemIndexBandBiographies = cache.get(bandBiographiesItem);
                        if (cacheItemIndexBandBiographies == null) {
                            cacheItemIndexBandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                        }
                        bandBiographiesOsList.setRow(i, cacheItemIndexBandBiographies);
                    }
                } else {
                    bandBiographiesOsList.removeAll();
                    if (bandBiographiesList != null) {
                        for (BandBiography bandBiographiesItem : bandBiographiesList) {
                            Long cacheItemIndexBandBiographies = cache.get(bandBiographiesItem);
                            if (cacheItemIndexBandBiographies == null) {
                                cacheItemIndexBandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                            }
                            bandBiographiesOsList.addRow(cacheItemIndexBandBiographies);
                        }
                    }
                }

                OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
                RealmList<Video> videosList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$videos();
                if (videosList != null && videosList.size() == videosOsList.size()) {
                    int objectsSize = videosList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        Video videosItem = videosList.get(i);
                        Long cacheItemIndexVideos = cache.get(videosItem);
                        if (cacheItemIndexVideos == null) {
                            cacheItemIndexVideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                        }
                        videosOsList.setRow(i, cacheItemIndexVideos);
                    }
                } else {
                    videosOsList.removeAll();
                    if (videosList != null) {
                        for (Video videosItem : videosList) {
                            Long cacheItemIndexVideos = cache.get(videosItem);
                            if (cacheItemIndexVideos == null) {
                                cacheItemIndexVideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                            }
                            videosOsList.addRow(cacheItemIndexVideos);
                        }
                    }
                }

                OsList followersOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.followersIndex);
                RealmList<UserArtistFollowing> followersList = ((com_dradavio_library_Realm_BandRealmProxyInterface) object).realmGet$followers();
                if (followersList != null && followersList.size() == followersOsList.size()) {
                    int objectsSize = followersList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        UserArtistFollowing followersItem = followersList.get(i);
                        Long cacheItemIndexFollowers = cache.get(followersItem);
                        if (cacheItemIndexFollowers == null) {
                            cacheItemIndexFollowers = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.insertOrUpdate(realm, followersItem, cache);
                        }
                        followersOsList.setRow(i, cacheItemIndexFollowers);
                    }
                } else {
                    followersOsList.removeAll();
                    if (followersList != null) {
                        for (UserArtistFollowing followersItem : followersList) {
                            Long cacheItemIndexFollowers = cache.get(followersItem);
                            if (cacheItemIndexFollowers == null) {
                                cacheItemIndexFollowers = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.insertOrUpdate(realm, followersItem, cache);
                            }
                            followersOsList.addRow(cacheItemIndexFollowers);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Band and, through its lists, of objects up to maxDepth
     * link levels away. For each source the cache keeps the copy and the smallest depth at which
     * it was filled, so an object reached along several paths gets one copy, filled to the deepest
     * level any path allows.
     */
    public static Band createDetachedCopy(Band realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null element, the result is null; the list loops below add
        // whatever comes back.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Band unmanagedObject;
        // A first visit creates the copy and caches it with the current depth before any field is
        // filled, so a cycle back to this Band returns this same object.
        if (cachedObject == null) {
            unmanagedObject = new Band();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Band)cachedObject.object;
            }
            unmanagedObject = (Band)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_dradavio_library_Realm_BandRealmProxyInterface unmanagedCopy = (com_dradavio_library_Realm_BandRealmProxyInterface) unmanagedObject;
        com_dradavio_library_Realm_BandRealmProxyInterface realmSource = (com_dradavio_library_Realm_BandRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$photo_url(realmSource.realmGet$photo_url());
        unmanagedCopy.realmSet$popularity(realmSource.realmGet$popularity());
        unmanagedCopy.realmSet$spotify_id(realmSource.realmGet$spotify_id());
        unmanagedCopy.realmSet$average_rating(realmSource.realmGet$average_rating());

        // Deep copy of festivalBands
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$festivalBands(null);
        } else {
            RealmList<FestivalBand> managedfestivalBandsList = realmSource.realmGet$festivalBands();
            // The new list is attached to the copy before it is filled, so a descendant that leads
            // back to this Band gets a cached copy that already holds the list.
            RealmList<FestivalBand> unmanagedfestivalBandsList = new RealmList<FestivalBand>();
            unmanagedCopy.realmSet$festivalBands(unmanagedfestivalBandsList);
            int nextDepth = currentDepth + 1;
            int size = managedfestivalBandsList.size();
            for (int i = 0; i < size; i++) {
                FestivalBand item = com_dradavio_library_Realm_FestivalBandRealmProxy.createDetachedCopy(managedfestivalBandsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfestivalBandsList.add(item);
            }
        }

        // Deep copy of bandBiographies
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$bandBiographies(null);
        } else {
            RealmList<BandBiography> managedbandBiographiesList = realmSource.realmGet$bandBiographies();
            RealmList<BandBiography> unmanagedbandBiographiesList = new RealmList<BandBiography>();
            unmanagedCopy.realmSet$bandBiographies(unmanagedbandBiographiesList);
            int nextDepth = currentDepth + 1;
            int size = managedbandBiographiesList.size();
            for (int i = 0; i < size; i++) {
                BandBiography item = com_dradavio_library_Realm_BandBiographyRealmProxy.createDetachedCopy(managedbandBiographiesList.get(i), nextDepth, maxDepth, cache);
                unmanagedbandBiographiesList.add(item);
            }
        }

        // Deep copy of videos
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$videos(null);
        } else {
            RealmList<Video> managedvideosList = realmSource.realmGet$videos();
            RealmList<Video> unmanagedvideosList = new RealmList<Video>();
            unmanagedCopy.realmSet$videos(unmanagedvideosList);
            int nextDepth = currentDepth + 1;
            int size = managedvideosList.size();
            for (int i = 0; i < size; i++) {
                Video item = com_dradavio_library_Realm_VideoRealmProxy.createDetachedCopy(managedvideosList.get(i), nextDepth, maxDepth, cache);
                unmanagedvideosList.add(item);
            }
        }

        // Deep copy of followers
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$followers(null);
        } else {
            RealmList<UserArtistFollowing> managedfollowersList = realmSource.realmGet$followers();
            RealmList<UserArtistFollowing> unmanagedfollowersList = new RealmList<UserArtistFollowing>();
            unmanagedCopy.realmSet$followers(unmanagedfollowersList);
            int nextDepth = currentDepth + 1;
            int size = managedfollowersList.size();
            for (int i = 0; i < size; i++) {
                UserArtistFollowing item = com_dradavio_library_Realm_UserArtistFollowingRealmProxy.createDetachedCopy(managedfollowersList.get(i), nextDepth, maxDepth, cache);
                unmanagedfollowersList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites a managed Band with the values of newObject, leaving id alone because the row was
     * found by it. Children go through copyOrUpdate with update set to true, so a child whose key
     * already exists is updated rather than duplicated.
     */
    static Band update(Realm realm, Band realmObject, Band newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_dradavio_library_Realm_BandRealmProxyInterface realmObjectTarget = (com_dradavio_library_Realm_BandRealmProxyInterface) realmObject;
        com_dradavio_library_Realm_BandRealmProxyInterface realmObjectSource = (com_dradavio_library_Realm_BandRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$photo_url(realmObjectSource.realmGet$photo_url());
        realmObjectTarget.realmSet$popularity(realmObjectSource.realmGet$popularity());
        realmObjectTarget.realmSet$spotify_id(realmObjectSource.realmGet$spotify_id());
        realmObjectTarget.realmSet$average_rating(realmObjectSource.realmGet$average_rating());
        RealmList<FestivalBand> festivalBandsList = realmObjectSource.realmGet$festivalBands();
        RealmList<FestivalBand> festivalBandsRealmList = realmObjectTarget.realmGet$festivalBands();
        // Equal lengths: slots are replaced in place with set. Otherwise the list is cleared and
        // rebuilt in source order, and a null source list leaves it empty. A target of 4 links and
        // a source of 4 gives four set calls; a source of 1 gives clear plus one add.
        if (festivalBandsList != null && festivalBandsList.size() == festivalBandsRealmList.size()) {
            int objects = festivalBandsList.size();
            for (int i = 0; i < objects; i++) {
                FestivalBand festivalBandsItem = festivalBandsList.get(i);
                FestivalBand cacheFestivalBands = (FestivalBand) cache.get(festivalBandsItem);
                if (cacheFestivalBands != null) {
                    festivalBandsRealmList.set(i, cacheFestivalBands);
                } else {
                    festivalBandsRealmList.set(i, com_dradavio_library_Realm_FestivalBandRealmProxy.copyOrUpdate(realm, festivalBandsItem, true, cache));
                }
            }
        } else {
            festivalBandsRealmList.clear();
            if (festivalBandsList != null) {
                for (int i = 0; i < festivalBandsList.size(); i++) {
                    FestivalBand festivalBandsItem = festivalBandsList.get(i);
                    FestivalBand cacheFestivalBands = (FestivalBand) cache.get(festivalBandsItem);
                    if (cacheFestivalBands != null) {
                        festivalBandsRealmList.add(cacheFestivalBands);
                    } else {
                        festivalBandsRealmList.add(com_dradavio_library_Realm_FestivalBandRealmProxy.copyOrUpdate(realm, festivalBandsItem, true, cache));
                    }
                }
            }
        }

        // Same in-place or clear-and-rebuild rule as festivalBands, resolving each biography
        // through the cache or copyOrUpdate.
        RealmList<BandBiography> bandBiographiesList = realmObjectSource.realmGet$bandBiographies();
        RealmList<BandBiography> bandBiographiesRealmList = realmObjectTarget.realmGet$bandBiographies();
        if (bandBiographiesList != null && bandBiographiesList.size() == bandBiographiesRealmList.size()) {
            int objects = bandBiographiesList.size();
            for (int i = 0; i < objects; i++) {
                BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                BandBiography cacheBandBiographies = (BandBiography) cache.get(bandBiographiesItem);
                if (cacheBandBiographies != null) {
                    bandBiographiesRealmList.set(i, cacheBandBiographies);
                } else {
                    bandBiographiesRealmList.set(i, com_dradavio_library_Realm_BandBiographyRealmProxy.copyOrUpdate(realm, bandBiographiesItem, true, cache));
                }
            }
        } else {
            bandBiographiesRealmList.clear();
            if (bandBiographiesList != null) {
                for (int i = 0; i < bandBiographiesList.size(); i++) {
                    BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                    BandBiography cacheBandBiographies = (BandBiography) cache.get(bandBiographiesItem);
                    if (cacheBandBiographies != null) {
                        bandBiographiesRealmList.add(cacheBandBiographies);
                    } else {
                        bandBiographiesRealmList.add(com_dradavio_library_Realm_BandBiographyRealmProxy.copyOrUpdate(realm, bandBiographiesItem, true, cache));
                    }
                }
            }
        }

        // Same rule for videos; an element already copied in this walk is taken from the cache
        // instead of being copied again.
        RealmList<Video> videosList = realmObjectSource.realmGet$videos();
        RealmList<Video> videosRealmList = realmObjectTarget.realmGet$videos();
        if (videosList != null && videosList.size() == videosRealmList.size()) {
            int objects = videosList.size();
            for (int i = 0; i < objects; i++) {
                Video videosItem = videosList.get(i);
                Video cacheVideos = (Video) cache.get(videosItem);
                if (cacheVideos != null) {
                    videosRealmList.set(i, cacheVideos);
                } else {
                    videosRealmList.set(i, com_dradavio_library_Realm_VideoRealmProxy.copyOrUpdate(realm, videosItem, true, cache));
                }
            }
        } else {
            videosRealmList.clear();
            if (videosList != null) {
                for (int i = 0; i < videosList.size(); i++) {
                    Video videosItem = videosList.get(i);
                    Video cacheVideos = (Video) cache.get(videosItem);
                    if (cacheVideos != null) {
                        videosRealmList.add(cacheVideos);
                    } else {
                        videosRealmList.add(com_dradavio_library_Realm_VideoRealmProxy.copyOrUpdate(realm, videosItem, true, cache));
                    }
                }
            }
        }

        // Same rule for followers, the last list; once it is written the updated managed object is
        // returned.
        RealmList<UserArtistFollowing> followersList = realmObjectSource.realmGet$followers();
        RealmList<UserArtistFollowing> followersRealmList = realmObjectTarget.realmGet$followers();
        if (followersList != null && followersList.size() == followersRealmList.size()) {
            int objects = followersList.size();
            for (int i = 0; i < objects; i++) {
                UserArtistFollowing followersItem = followersList.get(i);
                UserArtistFollowing cacheFollowers = (UserArtistFollowing) cache.get(followersItem);
                if (cacheFollowers != null) {
                    followersRealmList.set(i, cacheFollowers);
                } else {
                    followersRealmList.set(i, com_dradavio_library_Realm_UserArtistFollowingRealmProxy.copyOrUpdate(realm, followersItem, true, cache));
                }
            }
        } else {
            followersRealmList.clear();
            if (followersList != null) {
                for (int i = 0; i < followersList.size(); i++) {
                    UserArtistFollowing followersItem = followersList.get(i);
                    UserArtistFollowing cacheFollowers = (UserArtistFollowing) cache.get(followersItem);
                    if (cacheFollowers != null) {
                        followersRealmList.add(cacheFollowers);
                    } else {
                        followersRealmList.add(com_dradavio_library_Realm_UserArtistFollowingRealmProxy.copyOrUpdate(realm, followersItem, true, cache));
                    }
                }
            }
        }

        return realmObject;
    }

    @Override
    public String toString() {
        // The validity test comes first, so a deleted object or closed Realm prints Invalid object
        // instead of reaching the getters below, each of which checks the Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Lists print only their size. A band with id 7, name A and two videos prints as
        // {id:7},{name:A},... with {videos:RealmList<Video>[2]} among the entries.
        StringBuilder stringBuilder = new StringBuilder("Band = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photo_url:");
        stringBuilder.append(realmGet$photo_url() != null ? realmGet$photo_url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{popularity:");
        stringBuilder.append(realmGet$popularity() != null ? realmGet$popularity() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{spotify_id:");
        stringBuilder.append(realmGet$spotify_id() != null ? realmGet$spotify_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{average_rating:");
        stringBuilder.append(realmGet$average_rating() != null ? realmGet$average_rating() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{festivalBands:");
        stringBuilder.append("RealmList<FestivalBand>[").append(realmGet$festivalBands().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bandBiographies:");
        stringBuilder.append("RealmList<BandBiography>[").append(realmGet$bandBiographies().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{videos:");
        stringBuilder.append("RealmList<Video>[").append(realmGet$videos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followers:");
        stringBuilder.append("RealmList<UserArtistFollowing>[").append(realmGet$followers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_dradavio_library_Realm_BandRealmProxy aBand = (com_dradavio_library_Realm_BandRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBand.proxyState.getRealm$realm().getPath();
        // Paths are compared with nulls handled on both sides, so a null path matches only another
        // null path; table names below are compared the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBand.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aBand.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
