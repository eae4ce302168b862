/*
 * Maps the FestivalBand model onto a Realm table row: every property read or write goes through a
 * ProxyState holding the owning Realm and the Row, using column keys from a FestivalBandColumnInfo
 * resolved against the schema. Objects reach the database by several static paths: JSON objects or
 * streams, copyOrUpdate/copy/update for copying an object graph with an identity cache, and
 * insert/insertOrUpdate for bulk writes that return row indexes instead of proxies. Linked
 * Festival, Band and FestivalEdition objects and the four lists are handled by calling the
 * matching proxy classes with the same cache, so shared or cyclic references land on one row.
 * createDetachedCopy goes the other way and builds unmanaged copies down to a depth limit. A proxy
 * must have its context injected before any accessor runs, and every setter behaves differently
 * while the object is still under construction.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.BandBiography;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalArtistName;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.FestivalEdition;
import com.dradavio.library.Realm.Performance;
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
 * Extends the model so a managed instance can be used anywhere a FestivalBand is expected; each
 * accessor override reads or writes the underlying row instead of Java fields, and the interface
 * gives the static helpers one type to call accessors through, whether the object is managed or
 * not.
 */
public class com_dradavio_library_Realm_FestivalBandRealmProxy extends FestivalBand
        implements RealmObjectProxy, com_dradavio_library_Realm_FestivalBandRealmProxyInterface {

    /**
     * Holds the column keys for the 13 FestivalBand properties, one long per property, looked up
     * by name in the schema so that no accessor depends on a fixed column position.
     */
    static final class FestivalBandColumnInfo extends ColumnInfo {
        long idIndex;
        long festival_idIndex;
        long band_idIndex;
        long nameIndex;
        long photo_urlIndex;
        long festival_edition_idIndex;
        long festivalIndex;
        long bandIndex;
        long festivalEditionIndex;
        long namesIndex;
        long performancesIndex;
        long bandBiographiesIndex;
        long videosIndex;

        /**
         * super(13) sizes the base for exactly the 13 columns registered below; a new property
         * needs both a higher count and its own addColumnDetails line. Each call passes the Java
         * field name and the internal column name, identical for every column here, and returns
         * the key stored in the matching field.
         */
        FestivalBandColumnInfo(OsSchemaInfo schemaInfo) {
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FestivalBand");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.festival_idIndex = addColumnDetails("festival_id", "festival_id", objectSchemaInfo);
            this.band_idIndex = addColumnDetails("band_id", "band_id", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.photo_urlIndex = addColumnDetails("photo_url", "photo_url", objectSchemaInfo);
            this.festival_edition_idIndex = addColumnDetails("festival_edition_id", "festival_edition_id", objectSchemaInfo);
            this.festivalIndex = addColumnDetails("festival", "festival", objectSchemaInfo);
            this.bandIndex = addColumnDetails("band", "band", objectSchemaInfo);
            this.festivalEditionIndex = addColumnDetails("festivalEdition", "festivalEdition", objectSchemaInfo);
            this.namesIndex = addColumnDetails("names", "names", objectSchemaInfo);
            this.performancesIndex = addColumnDetails("performances", "performances", objectSchemaInfo);
            this.bandBiographiesIndex = addColumnDetails("bandBiographies", "bandBiographies", objectSchemaInfo);
            this.videosIndex = addColumnDetails("videos", "videos", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base records the mutable flag, then copy(src, this) carries
         * every column key across so the new instance addresses the same columns as src.
         */
        FestivalBandColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance rather than this, so a holder that changes its copy cannot alter
         * the column keys seen by another holder.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FestivalBandColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to FestivalBandColumnInfo, so passing any other ColumnInfo
         * subtype throws ClassCastException. All 13 fields must be assigned here; a field left out
         * would keep whatever the destination held before.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FestivalBandColumnInfo src = (FestivalBandColumnInfo) rawSrc;
            final FestivalBandColumnInfo dst = (FestivalBandColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.festival_idIndex = src.festival_idIndex;
            dst.band_idIndex = src.band_idIndex;
            dst.nameIndex = src.nameIndex;
            dst.photo_urlIndex = src.photo_urlIndex;
            dst.festival_edition_idIndex = src.festival_edition_idIndex;
            dst.festivalIndex = src.festivalIndex;
            dst.bandIndex = src.bandIndex;
            dst.festivalEditionIndex = src.festivalEditionIndex;
            dst.namesIndex = src.namesIndex;
            dst.performancesIndex = src.performancesIndex;
            dst.bandBiographiesIndex = src.bandBiographiesIndex;
            dst.videosIndex = src.videosIndex;
        }
    }

    /**
     * Built once when the class is initialised and handed out by getExpectedObjectSchemaInfo, so
     * every caller sees the same description of the FestivalBand table.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The Builder takes the class name, 13 persisted properties and 0 computed ones. In
        // addPersistedProperty the three flags are primary key, indexed and required: id is the
        // indexed primary key and is nullable, and every other scalar column is a plain nullable
        // value. Link properties name their target class, with OBJECT for a single row and LIST
        // for many rows.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FestivalBand", 13, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, false);
        builder.addPersistedProperty("festival_id", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("band_id", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("photo_url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("festival_edition_id", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedLinkProperty("festival", RealmFieldType.OBJECT, "Festival");
        builder.addPersistedLinkProperty("band", RealmFieldType.OBJECT, "Band");
        builder.addPersistedLinkProperty("festivalEdition", RealmFieldType.OBJECT, "FestivalEdition");
        builder.addPersistedLinkProperty("names", RealmFieldType.LIST, "FestivalArtistName");
        builder.addPersistedLinkProperty("performances", RealmFieldType.LIST, "Performance");
        builder.addPersistedLinkProperty("bandBiographies", RealmFieldType.LIST, "BandBiography");
        builder.addPersistedLinkProperty("videos", RealmFieldType.LIST, "Video");
        return builder.build();
    }

    /**
     * Assigned by realm$injectObjectContext from the thread's object context, not by the
     * constructor; it must be set before any accessor runs because every one of them reads column
     * keys from it.
     */
    private FestivalBandColumnInfo columnInfo;
    /**
     * Holds the Realm, the Row and the construction flags; null until realm$injectObjectContext
     * runs, and every accessor goes through it.
     */
    private ProxyState<FestivalBand> proxyState;
    /**
     * Cached wrappers over the row's four list columns, created the first time the matching getter
     * runs so later calls return the same RealmList instance; null until then.
     */
    private RealmList<FestivalArtistName> namesRealmList;
    private RealmList<Performance> performancesRealmList;
    private RealmList<BandBiography> bandBiographiesRealmList;
    private RealmList<Video> videosRealmList;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have run for
     * this instance; the callers in this class place the Realm, row and column info in
     * BaseRealm.objectContext just before calling new and clear it in a finally block. After
     * setConstructionFinished the setters stop treating writes as construction-time defaults.
     */
    com_dradavio_library_Realm_FestivalBandRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so the state and column info set by the first call are
        // never replaced by a later, possibly cleared, context.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context filled by objectContext.set; the cast assumes it was filled
        // with FestivalBand's column info, as each call in this class does.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (FestivalBandColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<FestivalBand>(this);
        // Copies the Realm, row, default-value flag and excluded field names out of the context;
        // the flag and the excluded names are consulted only while the object is under
        // construction.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Long realmGet$id() {
        // The Realm is checked before the row is touched. Integer columns are tested with isNull
        // first because getLong returns a primitive that cannot express absence, so a null cell
        // comes back as a null Long and a stored 0 as 0L.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.idIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * During construction the call is dropped, since the row already received its key when it was
     * created by createObjectInternal or createRowWithPrimaryKey. Once construction has finished,
     * any call, even one repeating the current value, throws RealmException after the Realm check;
     * copy and update in this class never call this setter on a managed target for that reason.
     */
    public void realmSet$id(Long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The primary key cannot be changed once the object exists.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public Long realmGet$festival_id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.festival_idIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.festival_idIndex);
    }

    /**
     * Works in two phases. While under construction the write is skipped unless the context
     * accepts default values, and otherwise goes directly to the Table with the trailing true
     * marking it as a default write. Proxies built over an existing row in
     * createOrUpdateUsingJsonObject and copyOrUpdate pass false for accepting defaults, so
     * construction-time writes cannot overwrite stored data.
     */
    public void realmSet$festival_id(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Writes through the Table with the row index instead of through the Row, because only
            // the Table setters take the default-write flag.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.festival_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.festival_idIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction the Realm is checked first; a null value clears the cell rather than
        // storing 0.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.festival_idIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.festival_idIndex, value);
        }
    }

    /**
     * Same null-first read as the id getter: a null cell yields null, any stored number is boxed
     * as a Long.
     */
    @SuppressWarnings("cast")
    public Long realmGet$band_id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.band_idIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.band_idIndex);
    }

    /**
     * Nullable integer column with the same two-phase rule as festival_id: construction-time
     * writes depend on getAcceptDefaultValue$realm, later writes go through the Row after the
     * Realm check, and null becomes setNull.
     */
    public void realmSet$band_id(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.band_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.band_idIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Reached only after construction; setters called by copy, update and the JSON loaders all
        // take this path because their target proxy is already constructed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.band_idIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.band_idIndex, value);
        }
    }

    /**
     * No isNull test is needed for a string column, since getString can itself return null; the
     * value is returned as read.
     */
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Nullable string column: null maps to setNull, and any other value, including an empty
     * string, is stored as given with no trimming or conversion.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time writes here are skipped entirely when defaults are rejected, so a
            // proxy for an existing row keeps its stored name.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Reads photo_url exactly as stored; the proxy performs no validation or parsing of the
     * string.
     */
    @SuppressWarnings("cast")
    public String realmGet$photo_url() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.photo_urlIndex);
    }

    /**
     * Same nullable string handling as the name setter: null clears the column, anything else is
     * written as given, and construction-time writes depend on the default-value flag.
     */
    public void realmSet$photo_url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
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

    /**
     * Same null-first read as the other integer getters, so callers must handle a null Long.
     */
    @SuppressWarnings("cast")
    public Long realmGet$festival_edition_id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.festival_edition_idIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.festival_edition_idIndex);
    }

    /**
     * Nullable integer column; the stored number is independent of the festivalEdition link
     * column, and setting one does not change the other.
     */
    public void realmSet$festival_edition_id(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.festival_edition_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.festival_edition_idIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.festival_edition_idIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.festival_edition_idIndex, value);
        }
    }

    /**
     * A null link returns null; otherwise getLink yields the target row index and the Realm is
     * asked for a Festival on that row with no excluded fields. This getter keeps no cache of its
     * own, unlike the list getters.
     */
    @SuppressWarnings("cast")
    public Festival realmGet$festival() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.festivalIndex)) {
            return null;
        }
        return (Festival) proxyState.getRealm$realm().get(Festival.class, proxyState.getRow$realm().getLink(columnInfo.festivalIndex), false, Collections.<String>emptyList());
    }

    /**
     * While under construction the write is skipped unless defaults are accepted, and also when
     * "festival" is among the excluded names, which createOrUpdateUsingJsonObject fills for each
     * link key present in the JSON so a default object is not copied into the Realm only to be
     * replaced. An unmanaged value is copied into the Realm first, because only a managed object
     * has a row index to link to.
     */
    public void realmSet$festival(Festival value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("festival")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.festivalIndex);
            } else {
                // checkValidObject runs before the value is cast to RealmObjectProxy to read the
                // target row index, which the link stores.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.festivalIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // After construction no copy is made, so the value is expected to be a managed object that
        // checkValidObject accepts; null removes the link.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.festivalIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.festivalIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same null-link check and lookup as the festival getter, here for the Band table.
     */
    @SuppressWarnings("cast")
    public Band realmGet$band() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.bandIndex)) {
            return null;
        }
        return (Band) proxyState.getRealm$realm().get(Band.class, proxyState.getRow$realm().getLink(columnInfo.bandIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same construction rules as the festival setter with the excluded name "band"; the stored
     * link is the target's row index, so linking two FestivalBand rows to one Band makes them
     * share that row.
     */
    public void realmSet$band(Band value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("band")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.bandIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.bandIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // The post-construction path links by the value's row index after checkValidObject; null
        // clears the link column.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.bandIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.bandIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns null for an empty link, otherwise a FestivalEdition looked up by the linked row
     * index.
     */
    @SuppressWarnings("cast")
    public FestivalEdition realmGet$festivalEdition() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.festivalEditionIndex)) {
            return null;
        }
        return (FestivalEdition) proxyState.getRealm$realm().get(FestivalEdition.class, proxyState.getRow$realm().getLink(columnInfo.festivalEditionIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as the other to-one setters with the excluded name "festivalEdition": unmanaged
     * values are copied into the Realm during construction, and skipped when that name is excluded
     * or defaults are rejected.
     */
    public void realmSet$festivalEdition(FestivalEdition value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("festivalEdition")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.festivalEditionIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.festivalEditionIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.festivalEditionIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.festivalEditionIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Builds the RealmList once over the row's OsList for the names column and caches it in
     * namesRealmList, so repeated calls and the loops in the JSON loaders all operate on the same
     * wrapper.
     */
    public RealmList<FestivalArtistName> realmGet$names() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (namesRealmList != null) {
            return namesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.namesIndex);
            namesRealmList = new RealmList<FestivalArtistName>(FestivalArtistName.class, osList, proxyState.getRealm$realm());
            return namesRealmList;
        }
    }

    /**
     * While under construction an unmanaged list is rebuilt into a new RealmList in which
     * unmanaged elements are copied into the Realm and managed or null ones are kept. Unlike the
     * link setters this branch has no return, so it falls through into the write below; a null
     * value or the excluded name "names" ends the call early only when defaults are rejected or
     * the name is excluded.
     */
    public void realmSet$names(RealmList<FestivalArtistName> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("names")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<FestivalArtistName> original = value;
                value = new RealmList<FestivalArtistName>();
                for (FestivalArtistName item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        // From here construction and post-construction calls share one write path against the
        // row's list column.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.namesIndex);
        // With equal sizes each position is overwritten with setRow: a stored list of 3 and a new
        // list of 3 give three setRow calls and no removal. With different sizes, or a null value,
        // removeAll runs first and each element is appended, so a list of 5 replaced by one of 2
        // ends with exactly 2 entries and null just empties it.
        if (value != null && value.size() == osList.size()) {
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                // Each element must pass checkValidObject before its row index is read through the
                // RealmObjectProxy cast.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Cached wrapper over the performances list column, built on first request and then reused for
     * this proxy.
     */
    public RealmList<Performance> realmGet$performances() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (performancesRealmList != null) {
            return performancesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.performancesIndex);
            performancesRealmList = new RealmList<Performance>(Performance.class, osList, proxyState.getRealm$realm());
            return performancesRealmList;
        }
    }

    /**
     * Same construction handling as realmSet$names with the excluded name "performances"; an
     * unmanaged list is copied element by element before the shared write path.
     */
    public void realmSet$performances(RealmList<Performance> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("performances")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Performance> original = value;
                value = new RealmList<Performance>();
                for (Performance item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.performancesIndex);
        // Equal sizes keep the list length and replace entries in place; any other size, or null,
        // clears the column and appends. For example 2 stored and 4 new gives removeAll then four
        // addRow calls.
        if (value != null && value.size() == osList.size()) {
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Built on first call from the row's bandBiographies column and cached in
     * bandBiographiesRealmList afterwards.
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
     * Same rules as the other list setters with the excluded name "bandBiographies";
     * construction-time writes are skipped when defaults are rejected.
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
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.bandBiographiesIndex);
        // Size decides between overwriting positions and rebuilding; a null value takes the
        // rebuild branch and stops right after removeAll, leaving the list empty.
        if (value != null && value.size() == osList.size()) {
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Cached RealmList over the videos column; the Realm is still checked on every call, even when
     * the cached wrapper is returned.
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
     * Same construction rules with the excluded name "videos"; unmanaged Video elements are copied
     * into the Realm one by one, keeping their order.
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
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.videosIndex);
        // Overwrite in place on equal sizes, else removeAll and append; every element is validated
        // with checkValidObject before its row index is read.
        if (value != null && value.size() == osList.size()) {
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Returns the shared instance built at class initialisation, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new FestivalBandColumnInfo on each call; the keys come from the schema passed in,
     * so different schemas can yield different keys.
     */
    public static FestivalBandColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FestivalBandColumnInfo(schemaInfo);
    }

    /**
     * The table name used throughout this class; it matches the name given to the Builder and to
     * getObjectSchemaInfo.
     */
    public static String getSimpleClassName() {
        return "FestivalBand";
    }

    /**
     * Exposes the same name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "FestivalBand";
    }

    /**
     * With update on, first looks for a row whose id matches the JSON id and, if found, builds a
     * proxy over it that rejects default values. Otherwise a new object is created through
     * createObjectInternal, which requires an "id" key (its value may be null) or an
     * IllegalArgumentException is thrown. Then every key present in the JSON is applied through
     * the setters; keys absent from the JSON leave the row unchanged.
     */
    @SuppressWarnings("cast")
    public static FestivalBand createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 7 equals the number of link and list properties, the only names ever added to
        // this list.
        final List<String> excludeFields = new ArrayList<String>(7);
        FestivalBand obj = null;
        if (update) {
            Table table = realm.getTable(FestivalBand.class);
            long pkColumnIndex = ((FestivalBandColumnInfo) realm.getSchema().getColumnInfo(FestivalBand.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so with
            // update on and no "id" key the lookup targets a row whose primary key is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is set only around the constructor and cleared in finally, so a
                // failing constructor does not leave a stale row in this thread's context.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(FestivalBand.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_dradavio_library_Realm_FestivalBandRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is off or no row matched. Link and list keys present in the JSON are
        // excluded from default handling during creation, because the code below writes them
        // explicitly.
        if (obj == null) {
            if (json.has("festival")) {
                excludeFields.add("festival");
            }
            if (json.has("band")) {
                excludeFields.add("band");
            }
            if (json.has("festivalEdition")) {
                excludeFields.add("festivalEdition");
            }
            if (json.has("names")) {
                excludeFields.add("names");
            }
            if (json.has("performances")) {
                excludeFields.add("performances");
            }
            if (json.has("bandBiographies")) {
                excludeFields.add("bandBiographies");
            }
            if (json.has("videos")) {
                excludeFields.add("videos");
            }
            // The presence of "id" is required even though its value may be null; json.getLong
            // converts the value and throws JSONException if it is not a number.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // The third argument true lets the new object accept default values for fields
                    // that are not excluded, so fields missing from the JSON get the model's
                    // defaults.
                    obj = (io.realm.com_dradavio_library_Realm_FestivalBandRealmProxy) realm.createObjectInternal(FestivalBand.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_dradavio_library_Realm_FestivalBandRealmProxy) realm.createObjectInternal(FestivalBand.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }

        // From here obj is a constructed managed proxy in both branches, so each setter writes
        // straight to the row.
        final com_dradavio_library_Realm_FestivalBandRealmProxyInterface objProxy = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) obj;
        if (json.has("festival_id")) {
            if (json.isNull("festival_id")) {
                objProxy.realmSet$festival_id(null);
            } else {
                // getLong converts the JSON value; a value that cannot be read as a number throws
                // JSONException, and the fields applied before it stay written.
                objProxy.realmSet$festival_id((long) json.getLong("festival_id"));
            }
        }
        if (json.has("band_id")) {
            if (json.isNull("band_id")) {
                objProxy.realmSet$band_id(null);
            } else {
                objProxy.realmSet$band_id((long) json.getLong("band_id"));
            }
        }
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
        if (json.has("festival_edition_id")) {
            if (json.isNull("festival_edition_id")) {
                objProxy.realmSet$festival_edition_id(null);
            } else {
                objProxy.realmSet$festival_edition_id((long) json.getLong("festival_edition_id"));
            }
        }
        // A nested object is created or updated by the Festival proxy with the same update flag
        // and then linked; a JSON null removes the link, and a missing key leaves it as it was.
        if (json.has("festival")) {
            if (json.isNull("festival")) {
                objProxy.realmSet$festival(null);
            } else {
                Festival festivalObj = com_dradavio_library_Realm_FestivalRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("festival"), update);
                objProxy.realmSet$festival(festivalObj);
            }
        }
        // Same nested handling as festival, delegating to the Band proxy; the linked Band is
        // created or updated under the same update flag before the link is set.
        if (json.has("band")) {
            if (json.isNull("band")) {
                objProxy.realmSet$band(null);
            } else {
                Band bandObj = com_dradavio_library_Realm_BandRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("band"), update);
                objProxy.realmSet$band(bandObj);
            }
        }
        // Same nested handling for festivalEdition, delegating to the FestivalEdition proxy.
        if (json.has("festivalEdition")) {
            if (json.isNull("festivalEdition")) {
                objProxy.realmSet$festivalEdition(null);
            } else {
                FestivalEdition festivalEditionObj = com_dradavio_library_Realm_FestivalEditionRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("festivalEdition"), update);
                objProxy.realmSet$festivalEdition(festivalEditionObj);
            }
        }
        // A JSON array replaces the list content: the list is cleared, then each element is
        // created or updated and appended in array order, so an array of 3 always leaves exactly 3
        // entries. A JSON null empties the list through realmSet$names(null).
        if (json.has("names")) {
            if (json.isNull("names")) {
                objProxy.realmSet$names(null);
            } else {
                objProxy.realmGet$names().clear();
                JSONArray array = json.getJSONArray("names");
                for (int i = 0; i < array.length(); i++) {
                    FestivalArtistName item = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    // Each iteration calls realmGet$names, which returns the cached wrapper, so
                    // all elements go to one list.
                    objProxy.realmGet$names().add(item);
                }
            }
        }
        // Same clear-and-append replacement for performances, with elements built by the
        // Performance proxy.
        if (json.has("performances")) {
            if (json.isNull("performances")) {
                objProxy.realmSet$performances(null);
            } else {
                objProxy.realmGet$performances().clear();
                JSONArray array = json.getJSONArray("performances");
                for (int i = 0; i < array.length(); i++) {
                    Performance item = com_dradavio_library_Realm_PerformanceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$performances().add(item);
                }
            }
        }
        // Same replacement for bandBiographies; an empty JSON array leaves an empty list after the
        // clear.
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
        // Same replacement for videos; a JSON null clears the list, and a missing key leaves it
        // unchanged.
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
        // Returns the managed proxy, whether it was found by id or newly created.
        return obj;
    }

    /**
     * Reads into an unmanaged FestivalBand and copies it into the Realm only at the end, so nested
     * objects are attached to the unmanaged instance and carried along by copyToRealm. There is no
     * update mode. The "id" key must appear (null is allowed), but this is only checked after the
     * whole object has been read, so a missing key still consumes the object before
     * IllegalArgumentException is thrown.
     */
    @TargetApi(11)
    public static FestivalBand createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final FestivalBand obj = new FestivalBand();
        final com_dradavio_library_Realm_FestivalBandRealmProxyInterface objProxy = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Peeking first lets a JSON null be consumed with skipValue and stored as null,
                // since nextLong cannot read a null token.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // Set for both a number and null: only the presence of the key is required.
                jsonHasPrimaryKey = true;
            } else if (name.equals("festival_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$festival_id((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$festival_id(null);
                }
            } else if (name.equals("band_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$band_id((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$band_id(null);
                }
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
            } else if (name.equals("festival_edition_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$festival_edition_id((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$festival_edition_id(null);
                }
            } else if (name.equals("festival")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$festival(null);
                } else {
                    // The nested call consumes the whole nested object, leaving the reader at the
                    // next name of this object.
                    Festival festivalObj = com_dradavio_library_Realm_FestivalRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$festival(festivalObj);
                }
            } else if (name.equals("band")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$band(null);
                } else {
                    Band bandObj = com_dradavio_library_Realm_BandRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$band(bandObj);
                }
            } else if (name.equals("festivalEdition")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$festivalEdition(null);
                } else {
                    FestivalEdition festivalEditionObj = com_dradavio_library_Realm_FestivalEditionRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$festivalEdition(festivalEditionObj);
                }
            } else if (name.equals("names")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$names(null);
                } else {
                    // A new unmanaged RealmList is installed first so that realmGet$names has a
                    // list to append to; elements are then read until the array ends.
                    objProxy.realmSet$names(new RealmList<FestivalArtistName>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        FestivalArtistName item = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$names().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("performances")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$performances(null);
                } else {
                    objProxy.realmSet$performances(new RealmList<Performance>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Performance item = com_dradavio_library_Realm_PerformanceRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$performances().add(item);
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
            } else {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included, so extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject so the reader is left positioned past this object even when the
        // call fails.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The assembled unmanaged object is copied into the Realm and the managed result returned.
        return realm.copyToRealm(obj);
    }

    /**
     * A managed object whose Realm has the same path is returned unchanged; one owned by a Realm
     * on another thread is rejected. Otherwise the identity cache is consulted so an object met
     * twice in one graph maps to one row, and with update on a row with the same id is reused and
     * overwritten via update(), else copy() creates a new one.
     */
    public static FestivalBand copyOrUpdate(Realm realm, FestivalBand object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Managed objects from a Realm with a different path fall through and are copied like
            // unmanaged ones.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // The context is fetched here for the update branch, which builds a proxy over an existing
        // row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FestivalBand) cachedRealmObject;
        }
        FestivalBand realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(FestivalBand.class);
            long pkColumnIndex = ((FestivalBandColumnInfo) realm.getSchema().getColumnInfo(FestivalBand.class)).idIndex;
            long rowIndex = Table.NO_MATCH;

            // The source is read through the interface, so this works for unmanaged objects and
            // for proxies from another Realm alike.
            Number value = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, value.longValue());
            }
            // No row with that id: fall back to copy(), which still receives the caller's update
            // flag for nested objects.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // false rejects default values, so building the proxy cannot overwrite the
                    // stored row before update() writes the source values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(FestivalBand.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_dradavio_library_Realm_FestivalBandRealmProxy();
                    // Cached before update() runs so links leading back to this object during the
                    // recursive update resolve to the same row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update() overwrites the existing row; copy() inserts a new one with the source's id.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with the source's id, registers it in the cache before touching links so
     * cycles back to this object stop there, then copies scalars, links and lists.
     */
    public static FestivalBand copy(Realm realm, FestivalBand newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FestivalBand) cachedRealmObject;
        }

        // Passing false rejects defaults, so the model's own defaults never reach the row; each
        // value is then copied from the source.
        FestivalBand realmObject = realm.createObjectInternal(FestivalBand.class, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        com_dradavio_library_Realm_FestivalBandRealmProxyInterface realmObjectSource = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) newObject;
        com_dradavio_library_Realm_FestivalBandRealmProxyInterface realmObjectCopy = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) realmObject;

        // id is not set here because it was passed to createObjectInternal, and the proxy's id
        // setter throws after construction.
        realmObjectCopy.realmSet$festival_id(realmObjectSource.realmGet$festival_id());
        realmObjectCopy.realmSet$band_id(realmObjectSource.realmGet$band_id());
        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$photo_url(realmObjectSource.realmGet$photo_url());
        realmObjectCopy.realmSet$festival_edition_id(realmObjectSource.realmGet$festival_edition_id());

        // For each to-one link: null clears it, an entry already in the cache is reused, otherwise
        // the linked object is copied or updated with the same flag and cache.
        Festival festivalObj = realmObjectSource.realmGet$festival();
        if (festivalObj == null) {
            realmObjectCopy.realmSet$festival(null);
        } else {
            Festival cachefestival = (Festival) cache.get(festivalObj);
            if (cachefestival != null) {
                realmObjectCopy.realmSet$festival(cachefestival);
            } else {
                realmObjectCopy.realmSet$festival(com_dradavio_library_Realm_FestivalRealmProxy.copyOrUpdate(realm, festivalObj, update, cache));
            }
        }

        // Same three-way handling for band; a Band shared by two FestivalBand objects in one call
        // is copied once and linked twice through the cache.
        Band bandObj = realmObjectSource.realmGet$band();
        if (bandObj == null) {
            realmObjectCopy.realmSet$band(null);
        } else {
            Band cacheband = (Band) cache.get(bandObj);
            if (cacheband != null) {
                realmObjectCopy.realmSet$band(cacheband);
            } else {
                realmObjectCopy.realmSet$band(com_dradavio_library_Realm_BandRealmProxy.copyOrUpdate(realm, bandObj, update, cache));
            }
        }

        // Same handling for festivalEdition.
        FestivalEdition festivalEditionObj = realmObjectSource.realmGet$festivalEdition();
        if (festivalEditionObj == null) {
            realmObjectCopy.realmSet$festivalEdition(null);
        } else {
            FestivalEdition cachefestivalEdition = (FestivalEdition) cache.get(festivalEditionObj);
            if (cachefestivalEdition != null) {
                realmObjectCopy.realmSet$festivalEdition(cachefestivalEdition);
            } else {
                realmObjectCopy.realmSet$festivalEdition(com_dradavio_library_Realm_FestivalEditionRealmProxy.copyOrUpdate(realm, festivalEditionObj, update, cache));
            }
        }

        // The target list is cleared, then filled in source order, reusing cached copies; a null
        // source list leaves the target list untouched.
        RealmList<FestivalArtistName> namesList = realmObjectSource.realmGet$names();
        if (namesList != null) {
            RealmList<FestivalArtistName> namesRealmList = realmObjectCopy.realmGet$names();
            namesRealmList.clear();
            for (int i = 0; i < namesList.size(); i++) {
                FestivalArtistName namesItem = namesList.get(i);
                FestivalArtistName cachenames = (FestivalArtistName) cache.get(namesItem);
                if (cachenames != null) {
                    namesRealmList.add(cachenames);
                } else {
                    namesRealmList.add(com_dradavio_library_Realm_FestivalArtistNameRealmProxy.copyOrUpdate(realm, namesItem, update, cache));
                }
            }
        }

        // Same cleared-then-appended copy for performances, each element through the cache or the
        // Performance proxy.
        RealmList<Performance> performancesList = realmObjectSource.realmGet$performances();
        if (performancesList != null) {
            RealmList<Performance> performancesRealmList = realmObjectCopy.realmGet$performances();
            performancesRealmList.clear();
            for (int i = 0; i < performancesList.size(); i++) {
                Performance performancesItem = performancesList.get(i);
                Performance cacheperformances = (Performance) cache.get(performancesItem);
                if (cacheperformances != null) {
                    performancesRealmList.add(cacheperformances);
                } else {
                    performancesRealmList.add(com_dradavio_library_Realm_PerformanceRealmProxy.copyOrUpdate(realm, performancesItem, update, cache));
                }
            }
        }

        // Same list copy for bandBiographies.
        RealmList<BandBiography> bandBiographiesList = realmObjectSource.realmGet$bandBiographies();
        if (bandBiographiesList != null) {
            RealmList<BandBiography> bandBiographiesRealmList = realmObjectCopy.realmGet$bandBiographies();
            bandBiographiesRealmList.clear();
            for (int i = 0; i < bandBiographiesList.size(); i++) {
                BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                BandBiography cachebandBiographies = (BandBiography) cache.get(bandBiographiesItem);
                if (cachebandBiographies != null) {
                    bandBiographiesRealmList.add(cachebandBiographies);
                } else {
                    bandBiographiesRealmList.add(com_dradavio_library_Realm_BandBiographyRealmProxy.copyOrUpdate(realm, bandBiographiesItem, update, cache));
                }
            }
        }

        // Same list copy for videos.
        RealmList<Video> videosList = realmObjectSource.realmGet$videos();
        if (videosList != null) {
            RealmList<Video> videosRealmList = realmObjectCopy.realmGet$videos();
            videosRealmList.clear();
            for (int i = 0; i < videosList.size(); i++) {
                Video videosItem = videosList.get(i);
                Video cachevideos = (Video) cache.get(videosItem);
                if (cachevideos != null) {
                    videosRealmList.add(cachevideos);
                } else {
                    videosRealmList.add(com_dradavio_library_Realm_VideoRealmProxy.copyOrUpdate(realm, videosItem, update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Writes one object without creating any proxy and returns its row index. A managed object
     * from a Realm with the same path returns its existing index and nothing is written. An
     * existing row with the same id makes throwDuplicatePrimaryKeyException throw, so insert never
     * overwrites a row.
     */
    public static long insert(Realm realm, FestivalBand object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FestivalBand.class);
        // The native table pointer lets the static Table setters write by column key and row index
        // directly.
        long tableNativePtr = table.getNativePtr();
        FestivalBandColumnInfo columnInfo = (FestivalBandColumnInfo) realm.getSchema().getColumnInfo(FestivalBand.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            // A null id is searched as a null primary key, so at most one row with a null id can
            // be inserted.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before links are followed so a cycle back to this object reuses rowIndex instead
        // of inserting it again.
        cache.put(object, rowIndex);
        // Only non-null values are written; the row was just created, so a null field leaves that
        // column as the new row holds it.
        Long realmGet$festival_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_id();
        if (realmGet$festival_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.festival_idIndex, rowIndex, realmGet$festival_id, false);
        }
        Long realmGet$band_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$band_id();
        if (realmGet$band_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.band_idIndex, rowIndex, realmGet$band_id, false);
        }
        String realmGet$name = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$photo_url = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$photo_url();
        if (realmGet$photo_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
        }
        Long realmGet$festival_edition_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_edition_id();
        if (realmGet$festival_edition_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.festival_edition_idIndex, rowIndex, realmGet$festival_edition_id, false);
        }

        // The linked object's row index is taken from the cache when it was written earlier in
        // this call chain, otherwise from a recursive insert, which can itself throw on a
        // duplicate id.
        Festival festivalObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festival();
        if (festivalObj != null) {
            Long cachefestival = cache.get(festivalObj);
            if (cachefestival == null) {
                cachefestival = com_dradavio_library_Realm_FestivalRealmProxy.insert(realm, festivalObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.festivalIndex, rowIndex, cachefestival, false);
        }

        // Same link handling for band: cached index or recursive insert.
        Band bandObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$band();
        if (bandObj != null) {
            Long cacheband = cache.get(bandObj);
            if (cacheband == null) {
                cacheband = com_dradavio_library_Realm_BandRealmProxy.insert(realm, bandObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bandIndex, rowIndex, cacheband, false);
        }

        // Same link handling for festivalEdition.
        FestivalEdition festivalEditionObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festivalEdition();
        if (festivalEditionObj != null) {
            Long cachefestivalEdition = cache.get(festivalEditionObj);
            if (cachefestivalEdition == null) {
                cachefestivalEdition = com_dradavio_library_Realm_FestivalEditionRealmProxy.insert(realm, festivalEditionObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.festivalEditionIndex, rowIndex, cachefestivalEdition, false);
        }

        // Elements are appended in order; the row was just created, so its list column needs no
        // removal first.
        RealmList<FestivalArtistName> namesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$names();
        if (namesList != null) {
            OsList namesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.namesIndex);
            for (FestivalArtistName namesItem : namesList) {
                Long cacheItemIndexnames = cache.get(namesItem);
                if (cacheItemIndexnames == null) {
                    cacheItemIndexnames = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.insert(realm, namesItem, cache);
                }
                namesOsList.addRow(cacheItemIndexnames);
            }
        }

        // Same append of cached or newly inserted row indexes for performances.
        RealmList<Performance> performancesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$performances();
        if (performancesList != null) {
            OsList performancesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.performancesIndex);
            for (Performance performancesItem : performancesList) {
                Long cacheItemIndexperformances = cache.get(performancesItem);
                if (cacheItemIndexperformances == null) {
                    cacheItemIndexperformances = com_dradavio_library_Realm_PerformanceRealmProxy.insert(realm, performancesItem, cache);
                }
                performancesOsList.addRow(cacheItemIndexperformances);
            }
        }

        // Same append for bandBiographies.
        RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$bandBiographies();
        if (bandBiographiesList != null) {
            OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
            for (BandBiography bandBiographiesItem : bandBiographiesList) {
                Long cacheItemIndexbandBiographies = cache.get(bandBiographiesItem);
                if (cacheItemIndexbandBiographies == null) {
                    cacheItemIndexbandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insert(realm, bandBiographiesItem, cache);
                }
                bandBiographiesOsList.addRow(cacheItemIndexbandBiographies);
            }
        }

        // Same append for videos; the returned rowIndex is what other proxies store when they link
        // to this object.
        RealmList<Video> videosList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$videos();
        if (videosList != null) {
            OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
            for (Video videosItem : videosList) {
                Long cacheItemIndexvideos = cache.get(videosItem);
                if (cacheItemIndexvideos == null) {
                    cacheItemIndexvideos = com_dradavio_library_Realm_VideoRealmProxy.insert(realm, videosItem, cache);
                }
                videosOsList.addRow(cacheItemIndexvideos);
            }
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insert steps to each element, sharing one table pointer and one
     * column info. Objects already in the cache are skipped entirely, and managed objects from a
     * Realm with the same path are recorded with their own row index without writing anything.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(FestivalBand.class);
        long tableNativePtr = table.getNativePtr();
        FestivalBandColumnInfo columnInfo = (FestivalBandColumnInfo) realm.getSchema().getColumnInfo(FestivalBand.class);
        long pkColumnIndex = columnInfo.idIndex;
        FestivalBand object = null;
        while (objects.hasNext()) {
            // Every element must be a FestivalBand; any other type throws ClassCastException at
            // this cast.
            object = (FestivalBand) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
                } else {
                    // A duplicate id throws part way through the iterator, with earlier objects
                    // already written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Long realmGet$festival_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_id();
                if (realmGet$festival_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.festival_idIndex, rowIndex, realmGet$festival_id, false);
                }
                Long realmGet$band_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$band_id();
                if (realmGet$band_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.band_idIndex, rowIndex, realmGet$band_id, false);
                }
                String realmGet$name = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$photo_url = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$photo_url();
                if (realmGet$photo_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
                }
                Long realmGet$festival_edition_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_edition_id();
                if (realmGet$festival_edition_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.festival_edition_idIndex, rowIndex, realmGet$festival_edition_id, false);
                }

                Festival festivalObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festival();
                if (festivalObj != null) {
                    Long cachefestival = cache.get(festivalObj);
                    if (cachefestival == null) {
                        cachefestival = com_dradavio_library_Realm_FestivalRealmProxy.insert(realm, festivalObj, cache);
                    }
                    // Links here are set through the Table wrapper with the same column, row and
                    // target arguments.
                    table.setLink(columnInfo.festivalIndex, rowIndex, cachefestival, false);
                }

                Band bandObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$band();
                if (bandObj != null) {
                    Long cacheband = cache.get(bandObj);
                    if (cacheband == null) {
                        cacheband = com_dradavio_library_Realm_BandRealmProxy.insert(realm, bandObj, cache);
                    }
                    table.setLink(columnInfo.bandIndex, rowIndex, cacheband, false);
                }

                FestivalEdition festivalEditionObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festivalEdition();
                if (festivalEditionObj != null) {
                    Long cachefestivalEdition = cache.get(festivalEditionObj);
                    if (cachefestivalEdition == null) {
                        cachefestivalEdition = com_dradavio_library_Realm_FestivalEditionRealmProxy.insert(realm, festivalEditionObj, cache);
                    }
                    table.setLink(columnInfo.festivalEditionIndex, rowIndex, cachefestivalEdition, false);
                }

                // As in the single insert, lists of a new row are filled by appending only.
                RealmList<FestivalArtistName> namesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$names();
                if (namesList != null) {
                    OsList namesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.namesIndex);
                    for (FestivalArtistName namesItem : namesList) {
                        Long cacheItemIndexnames = cache.get(namesItem);
                        if (cacheItemIndexnames == null) {
                            cacheItemIndexnames = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.insert(realm, namesItem, cache);
                        }
                        namesOsList.addRow(cacheItemIndexnames);
                    }
                }

                RealmList<Performance> performancesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$performances();
                if (performancesList != null) {
                    OsList performancesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.performancesIndex);
                    for (Performance performancesItem : performancesList) {
                        Long cacheItemIndexperformances = cache.get(performancesItem);
                        if (cacheItemIndexperformances == null) {
                            cacheItemIndexperformances = com_dradavio_library_Realm_PerformanceRealmProxy.insert(realm, performancesItem, cache);
                        }
                        performancesOsList.addRow(cacheItemIndexperformances);
                    }
                }

                RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$bandBiographies();
                if (bandBiographiesList != null) {
                    OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
                    for (BandBiography bandBiographiesItem : bandBiographiesList) {
                        Long cacheItemIndexbandBiographies = cache.get(bandBiographiesItem);
                        if (cacheItemIndexbandBiographies == null) {
                            cacheItemIndexbandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insert(realm, bandBiographiesItem, cache);
                        }
                        bandBiographiesOsList.addRow(cacheItemIndexbandBiographies);
                    }
                }

                RealmList<Video> videosList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$videos();
                if (videosList != null) {
                    OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
                    for (Video videosItem : videosList) {
                        Long cacheItemIndexvideos = cache.get(videosItem);
                        if (cacheItemIndexvideos == null) {
                            cacheItemIndexvideos = com_dradavio_library_Realm_VideoRealmProxy.insert(realm, videosItem, cache);
                        }
                        videosOsList.addRow(cacheItemIndexvideos);
                    }
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused instead of rejected, so every
     * column is written, including nulls, and missing links are removed; the row ends up matching
     * the object rather than keeping older values.
     */
    public static long insertOrUpdate(Realm realm, FestivalBand object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FestivalBand.class);
        long tableNativePtr = table.getNativePtr();
        FestivalBandColumnInfo columnInfo = (FestivalBandColumnInfo) realm.getSchema().getColumnInfo(FestivalBand.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
        }
        // Creates a row only when no row has this id; otherwise the found row is overwritten
        // below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        Long realmGet$festival_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_id();
        if (realmGet$festival_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.festival_idIndex, rowIndex, realmGet$festival_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.festival_idIndex, rowIndex, false);
        }
        Long realmGet$band_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$band_id();
        if (realmGet$band_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.band_idIndex, rowIndex, realmGet$band_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.band_idIndex, rowIndex, false);
        }
        String realmGet$name = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$photo_url = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$photo_url();
        if (realmGet$photo_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, false);
        }
        Long realmGet$festival_edition_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_edition_id();
        if (realmGet$festival_edition_id != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.festival_edition_idIndex, rowIndex, realmGet$festival_edition_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.festival_edition_idIndex, rowIndex, false);
        }

        Festival festivalObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festival();
        if (festivalObj != null) {
            Long cachefestival = cache.get(festivalObj);
            if (cachefestival == null) {
                // Linked objects are themselves inserted or updated, so their existing rows are
                // refreshed rather than rejected.
                cachefestival = com_dradavio_library_Realm_FestivalRealmProxy.insertOrUpdate(realm, festivalObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.festivalIndex, rowIndex, cachefestival, false);
        } else {
            // Removing the link matters for a reused row, which may still point at an old target.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.festivalIndex, rowIndex);
        }

        Band bandObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$band();
        if (bandObj != null) {
            Long cacheband = cache.get(bandObj);
            if (cacheband == null) {
                cacheband = com_dradavio_library_Realm_BandRealmProxy.insertOrUpdate(realm, bandObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bandIndex, rowIndex, cacheband, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.bandIndex, rowIndex);
        }

        FestivalEdition festivalEditionObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festivalEdition();
        if (festivalEditionObj != null) {
            Long cachefestivalEdition = cache.get(festivalEditionObj);
            if (cachefestivalEdition == null) {
                cachefestivalEdition = com_dradavio_library_Realm_FestivalEditionRealmProxy.insertOrUpdate(realm, festivalEditionObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.festivalEditionIndex, rowIndex, cachefestivalEdition, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.festivalEditionIndex, rowIndex);
        }

        // The OsList is opened first so its current size can be compared: equal sizes overwrite
        // each position with setRow, different sizes or a null source list use removeAll and
        // re-append. For example 4 stored and 4 given gives four setRow calls, while a null list
        // just empties the column.
        OsList namesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.namesIndex);
        RealmList<FestivalArtistName> namesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$names();
        if (namesList != null && namesList.size() == namesOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = namesList.size();
            for (int i = 0; i < objects; i++) {
                FestivalArtistName namesItem = namesList.get(i);
                Long cacheItemIndexnames = cache.get(namesItem);
                if (cacheItemIndexnames == null) {
                    cacheItemIndexnames = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.insertOrUpdate(realm, namesItem, cache);
                }
                namesOsList.setRow(i, cacheItemIndexnames);
            }
        } else {
            namesOsList.removeAll();
            if (namesList != null) {
                for (FestivalArtistName namesItem : namesList) {
                    Long cacheItemIndexnames = cache.get(namesItem);
                    if (cacheItemIndexnames == null) {
                        cacheItemIndexnames = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.insertOrUpdate(realm, namesItem, cache);
                    }
                    namesOsList.addRow(cacheItemIndexnames);
                }
            }
        }

        // Same size-based overwrite or rebuild for performances.
        OsList performancesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.performancesIndex);
        RealmList<Performance> performancesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$performances();
        if (performancesList != null && performancesList.size() == performancesOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = performancesList.size();
            for (int i = 0; i < objects; i++) {
                Performance performancesItem = performancesList.get(i);
                Long cacheItemIndexperformances = cache.get(performancesItem);
                if (cacheItemIndexperformances == null) {
                    cacheItemIndexperformances = com_dradavio_library_Realm_PerformanceRealmProxy.insertOrUpdate(realm, performancesItem, cache);
                }
                performancesOsList.setRow(i, cacheItemIndexperformances);
            }
        } else {
            performancesOsList.removeAll();
            if (performancesList != null) {
                for (Performance performancesItem : performancesList) {
                    Long cacheItemIndexperformances = cache.get(performancesItem);
                    if (cacheItemIndexperformances == null) {
                        cacheItemIndexperformances = com_dradavio_library_Realm_PerformanceRealmProxy.insertOrUpdate(realm, performancesItem, cache);
                    }
                    performancesOsList.addRow(cacheItemIndexperformances);
                }
            }
        }

        // Same size-based overwrite or rebuild for bandBiographies.
        OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
        RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$bandBiographies();
        if (bandBiographiesList != null && bandBiographiesList.size() == bandBiographiesOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = bandBiographiesList.size();
            for (int i = 0; i < objects; i++) {
                BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                Long cacheItemIndexbandBiographies = cache.get(bandBiographiesItem);
                if (cacheItemIndexbandBiographies == null) {
                    cacheItemIndexbandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                }
                bandBiographiesOsList.setRow(i, cacheItemIndexbandBiographies);
            }
        } else {
            bandBiographiesOsList.removeAll();
            if (bandBiographiesList != null) {
                for (BandBiography bandBiographiesItem : bandBiographiesList) {
                    Long cacheItemIndexbandBiographies = cache.get(bandBiographiesItem);
                    if (cacheItemIndexbandBiographies == null) {
                        cacheItemIndexbandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                    }
                    bandBiographiesOsList.addRow(cacheItemIndexbandBiographies);
                }
            }
        }

        // Same size-based overwrite or rebuild for videos.
        OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
        RealmList<Video> videosList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$videos();
        if (videosList != null && videosList.size() == videosOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = videosList.size();
            for (int i = 0; i < objects; i++) {
                Video videosItem = videosList.get(i);
                Long cacheItemIndexvideos = cache.get(videosItem);
                if (cacheItemIndexvideos == null) {
                    cacheItemIndexvideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                }
                videosOsList.setRow(i, cacheItemIndexvideos);
            }
        } else {
            videosOsList.removeAll();
            if (videosList != null) {
                for (Video videosItem : videosList) {
                    Long cacheItemIndexvideos = cache.get(videosItem);
                    if (cacheItemIndexvideos == null) {
                        cacheItemIndexvideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                    }
                    videosOsList.addRow(cacheItemIndexvideos);
                }
            }
        }
        // Returns the reused or newly created row index.
        return rowIndex;
    }

    /**
     * Applies the single insertOrUpdate steps to each element with a shared table pointer and
     * column info; objects already in the cache are skipped, and managed objects from a Realm with
     * the same path are only recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(FestivalBand.class);
        long tableNativePtr = table.getNativePtr();
        FestivalBandColumnInfo columnInfo = (FestivalBandColumnInfo) realm.getSchema().getColumnInfo(FestivalBand.class);
        long pkColumnIndex = columnInfo.idIndex;
        FestivalBand object = null;
        while (objects.hasNext()) {
            object = (FestivalBand) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                    && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
                }
                // No duplicate check: a matching id means the row is reused and every column below
                // is rewritten.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                Long realmGet$festival_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_id();
                if (realmGet$festival_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.festival_idIndex, rowIndex, realmGet$festival_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.festival_idIndex, rowIndex, false);
                }
                Long realmGet$band_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$band_id();
                if (realmGet$band_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.band_idIndex, rowIndex, realmGet$band_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.band_idIndex, rowIndex, false);
                }
                String realmGet$name = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$photo_url = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$photo_url();
                if (realmGet$photo_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, realmGet$photo_url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.photo_urlIndex, rowIndex, false);
                }
                Long realmGet$festival_edition_id = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface)object).realmGet$festival_edition_id();
                if (realmGet$festival_edition_id != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.festival_edition_idIndex, rowIndex, realmGet$festival_edition_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.festival_edition_idIndex, rowIndex, false);
                }

                Festival festivalObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festival();
                if (festivalObj != null) {
                    Long cachefestival = cache.get(festivalObj);
                    if (cachefestival == null) {
                        cachefestival = com_dradavio_library_Realm_FestivalRealmProxy.insertOrUpdate(realm, festivalObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.festivalIndex, rowIndex, cachefestival, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.festivalIndex, rowIndex);
                }

                Band bandObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$band();
                if (bandObj != null) {
                    Long cacheband = cache.get(bandObj);
                    if (cacheband == null) {
                        cacheband = com_dradavio_library_Realm_BandRealmProxy.insertOrUpdate(realm, bandObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.bandIndex, rowIndex, cacheband, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.bandIndex, rowIndex);
                }

                FestivalEdition festivalEditionObj = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$festivalEdition();
                if (festivalEditionObj != null) {
                    Long cachefestivalEdition = cache.get(festivalEditionObj);
                    if (cachefestivalEdition == null) {
                        cachefestivalEdition = com_dradavio_library_Realm_FestivalEditionRealmProxy.insertOrUpdate(realm, festivalEditionObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.festivalEditionIndex, rowIndex, cachefestivalEdition, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.festivalEditionIndex, rowIndex);
                }

                // Lists use the same equal-size overwrite or rebuild rule as the single-object
                // version.
                OsList namesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.namesIndex);
                RealmList<FestivalArtistName> namesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$names();
                if (namesList != null && namesList.size() == namesOsList.size()) {
                    // For lists of equal lengths, set each element directly.
                    int objectsize = namesList.size();
                    for (int i = 0; i < objectsize; i++) {
                        FestivalArtistName namesItem = namesList.get(i);
                        Long cacheItemIndexnames = cache.get(namesItem);
                        if (cacheItemIndexnames == null) {
                            cacheItemIndexnames = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.insertOrUpdate(realm, namesItem, cache);
                        }
                        namesOsList.setRow(i, cacheItemIndexnames);
                    }
                } else {
                    namesOsList.removeAll();
                    if (namesList != null) {
                        for (FestivalArtistName namesItem : namesList) {
                            Long cacheItemIndexnames = cache.get(namesItem);
                            if (cacheItemIndexnames == null) {
                                cacheItemIndexnames = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.insertOrUpdate(realm, namesItem, cache);
                            }
                            namesOsList.addRow(cacheItemIndexnames);
                        }
                    }
                }

                OsList performancesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.performancesIndex);
                RealmList<Performance> performancesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$performances();
                if (performancesList != null && performancesList.size() == performancesOsList.size()) {
                    // For lists of equal lengths, set each element directly.
                    int objectsize = performancesList.size();
                    for (int i = 0; i < objectsize; i++) {
                        Performance performancesItem = performancesList.get(i);
                        Long cacheItemIndexperformances = cache.get(performancesItem);
                        if (cacheItemIndexperformances == null) {
                            cacheItemIndexperformances = com_dradavio_library_Realm_PerformanceRealmProxy.insertOrUpdate(realm, performancesItem, cache);
                        }
                        performancesOsList.setRow(i, cacheItemIndexperformances);
                    }
                } else {
                    performancesOsList.removeAll();
                    if (performancesList != null) {
                        for (Performance performancesItem : performancesList) {
                            Long cacheItemIndexperformances = cache.get(performancesItem);
                            if (cacheItemIndexperformances == null) {
                                cacheItemIndexperformances = com_dradavio_library_Realm_PerformanceRealmProxy.insertOrUpdate(realm, performancesItem, cache);
                            }
                            performancesOsList.addRow(cacheItemIndexperformances);
                        }
                    }
                }

                OsList bandBiographiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.bandBiographiesIndex);
                RealmList<BandBiography> bandBiographiesList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$bandBiographies();
                if (bandBiographiesList != null && bandBiographiesList.size() == bandBiographiesOsList.size()) {
                    // For lists of equal lengths, set each element directly.
                    int objectsize = bandBiographiesList.size();
                    for (int i = 0; i < objectsize; i++) {
                        BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                        Long cacheItemIndexbandBiographies = cache.get(bandBiographiesItem);
                        if (cacheItemIndexbandBiographies == null) {
                            cacheItemIndexbandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                        }
                        bandBiographiesOsList.setRow(i, cacheItemIndexbandBiographies);
                    }
                } else {
                    bandBiographiesOsList.removeAll();
                    if (bandBiographiesList != null) {
                        for (BandBiography bandBiographiesItem : bandBiographiesList) {
                            Long cacheItemIndexbandBiographies = cache.get(bandBiographiesItem);
                            if (cacheItemIndexbandBiographies == null) {
                                cacheItemIndexbandBiographies = com_dradavio_library_Realm_BandBiographyRealmProxy.insertOrUpdate(realm, bandBiographiesItem, cache);
                            }
                            bandBiographiesOsList.addRow(cacheItemIndexbandBiographies);
                        }
                    }
                }

                OsList videosOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.videosIndex);
                RealmList<Video> videosList = ((com_dradavio_library_Realm_FestivalBandRealmProxyInterface) object).realmGet$videos();
                if (videosList != null && videosList.size() == videosOsList.size()) {
                    // For lists of equal lengths, set each element directly.
                    int objectsize = videosList.size();
                    for (int i = 0; i < objectsize; i++) {
                        Video videosItem = videosList.get(i);
                        Long cacheItemIndexvideos = cache.get(videosItem);
                        if (cacheItemIndexvideos == null) {
                            cacheItemIndexvideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                        }
                        videosOsList.setRow(i, cacheItemIndexvideos);
                    }
                } else {
                    videosOsList.removeAll();
                    if (videosList != null) {
                        for (Video videosItem : videosList) {
                            Long cacheItemIndexvideos = cache.get(videosItem);
                            if (cacheItemIndexvideos == null) {
                                cacheItemIndexvideos = com_dradavio_library_Realm_VideoRealmProxy.insertOrUpdate(realm, videosItem, cache);
                            }
                            videosOsList.addRow(cacheItemIndexvideos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth. With maxDepth 1, the object at depth 0 gets its
     * scalars, links copied at depth 1 and lists of depth-1 elements; those depth-1 copies get
     * scalars, null links (depth 2 exceeds 1) and null lists. The cache, keyed by the managed
     * object, remembers the shallowest depth at which each object was copied.
     */
    public static FestivalBand createDetachedCopy(FestivalBand realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null input, null is returned, which is how links beyond
        // maxDepth end up null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FestivalBand unmanagedObject;
        if (cachedObject == null) {
            // Registered in the cache before any field is copied, so a cycle back to this object
            // returns this instance instead of recursing forever.
            unmanagedObject = new FestivalBand();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (FestivalBand)cachedObject.object;
            }
            // The object is now reached at a shallower depth than before, so the same unmanaged
            // instance is refilled; fields cut off at the deeper visit, such as lists nulled at
            // maxDepth, are copied now that more depth remains.
            unmanagedObject = (FestivalBand)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_dradavio_library_Realm_FestivalBandRealmProxyInterface unmanagedCopy = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) unmanagedObject;
        com_dradavio_library_Realm_FestivalBandRealmProxyInterface realmSource = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) realmObject;
        // All six scalar columns, including the primary key, are copied, since the detached object
        // stands on its own.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$festival_id(realmSource.realmGet$festival_id());
        unmanagedCopy.realmSet$band_id(realmSource.realmGet$band_id());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$photo_url(realmSource.realmGet$photo_url());
        unmanagedCopy.realmSet$festival_edition_id(realmSource.realmGet$festival_edition_id());

        // Deep copy of festival
        unmanagedCopy.realmSet$festival(com_dradavio_library_Realm_FestivalRealmProxy.createDetachedCopy(realmSource.realmGet$festival(), currentDepth + 1, maxDepth, cache));

        // Deep copy of band
        unmanagedCopy.realmSet$band(com_dradavio_library_Realm_BandRealmProxy.createDetachedCopy(realmSource.realmGet$band(), currentDepth + 1, maxDepth, cache));

        // Deep copy of festivalEdition
        unmanagedCopy.realmSet$festivalEdition(com_dradavio_library_Realm_FestivalEditionRealmProxy.createDetachedCopy(realmSource.realmGet$festivalEdition(), currentDepth + 1, maxDepth, cache));

        // Deep copy of names
        if (currentDepth == maxDepth) {
            // At maxDepth lists become null rather than empty; with maxDepth 0 the copy has its
            // scalars, null links and null lists.
            unmanagedCopy.realmSet$names(null);
        } else {
            RealmList<FestivalArtistName> managednamesList = realmSource.realmGet$names();
            RealmList<FestivalArtistName> unmanagednamesList = new RealmList<FestivalArtistName>();
            // The new list is attached before it is filled, and each element is copied at
            // currentDepth + 1 through the same cache.
            unmanagedCopy.realmSet$names(unmanagednamesList);
            int nextDepth = currentDepth + 1;
            int size = managednamesList.size();
            for (int i = 0; i < size; i++) {
                FestivalArtistName item = com_dradavio_library_Realm_FestivalArtistNameRealmProxy.createDetachedCopy(managednamesList.get(i), nextDepth, maxDepth, cache);
                unmanagednamesList.add(item);
            }
        }

        // Deep copy of performances
        if (currentDepth == maxDepth) {
            // Same depth rule for performances: null at maxDepth, otherwise an element-by-element
            // detached copy.
            unmanagedCopy.realmSet$performances(null);
        } else {
            RealmList<Performance> managedperformancesList = realmSource.realmGet$performances();
            RealmList<Performance> unmanagedperformancesList = new RealmList<Performance>();
            unmanagedCopy.realmSet$performances(unmanagedperformancesList);
            int nextDepth = currentDepth + 1;
            int size = managedperformancesList.size();
            for (int i = 0; i < size; i++) {
                Performance item = com_dradavio_library_Realm_PerformanceRealmProxy.createDetachedCopy(managedperformancesList.get(i), nextDepth, maxDepth, cache);
                unmanagedperformancesList.add(item);
            }
        }

        // Deep copy of bandBiographies
        if (currentDepth == maxDepth) {
            // Same depth rule for bandBiographies.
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
            // Same depth rule for videos.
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
        // May return an instance already present in the cache, refilled at the shallower depth.
        return unmanagedObject;
    }

    /**
     * Overwrites the target's columns with the source's values, leaving the target's id as it is.
     * Links reuse a cached managed copy or go through copyOrUpdate with update true, so nested
     * objects whose ids already exist are updated rather than duplicated.
     */
    static FestivalBand update(Realm realm, FestivalBand realmObject, FestivalBand newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_dradavio_library_Realm_FestivalBandRealmProxyInterface realmObjectTarget = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) realmObject;
        com_dradavio_library_Realm_FestivalBandRealmProxyInterface realmObjectSource = (com_dradavio_library_Realm_FestivalBandRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$festival_id(realmObjectSource.realmGet$festival_id());
        realmObjectTarget.realmSet$band_id(realmObjectSource.realmGet$band_id());
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$photo_url(realmObjectSource.realmGet$photo_url());
        realmObjectTarget.realmSet$festival_edition_id(realmObjectSource.realmGet$festival_edition_id());

        // null removes the festival link, so updating with an object that has no festival drops
        // the existing link.
        Festival festivalObj = realmObjectSource.realmGet$festival();
        if (festivalObj == null) {
            realmObjectTarget.realmSet$festival(null);
        } else {
            Festival cachefestival = (Festival) cache.get(festivalObj);
            if (cachefestival != null) {
                realmObjectTarget.realmSet$festival(cachefestival);
            } else {
                realmObjectTarget.realmSet$festival(com_dradavio_library_Realm_FestivalRealmProxy.copyOrUpdate(realm, festivalObj, true, cache));
            }
        }

        // Same handling for band, always with update true.
        Band bandObj = realmObjectSource.realmGet$band();
        if (bandObj == null) {
            realmObjectTarget.realmSet$band(null);
        } else {
            Band cacheband = (Band) cache.get(bandObj);
            if (cacheband != null) {
                realmObjectTarget.realmSet$band(cacheband);
            } else {
                realmObjectTarget.realmSet$band(com_dradavio_library_Realm_BandRealmProxy.copyOrUpdate(realm, bandObj, true, cache));
            }
        }

        // Same handling for festivalEdition.
        FestivalEdition festivalEditionObj = realmObjectSource.realmGet$festivalEdition();
        if (festivalEditionObj == null) {
            realmObjectTarget.realmSet$festivalEdition(null);
        } else {
            FestivalEdition cachefestivalEdition = (FestivalEdition) cache.get(festivalEditionObj);
            if (cachefestivalEdition != null) {
                realmObjectTarget.realmSet$festivalEdition(cachefestivalEdition);
            } else {
                realmObjectTarget.realmSet$festivalEdition(com_dradavio_library_Realm_FestivalEditionRealmProxy.copyOrUpdate(realm, festivalEditionObj, true, cache));
            }
        }

        RealmList<FestivalArtistName> namesList = realmObjectSource.realmGet$names();
        RealmList<FestivalArtistName> namesRealmList = realmObjectTarget.realmGet$names();
        // Equal sizes replace each position with set; otherwise the list is cleared and refilled.
        // A null source list takes the else branch and only clears, so the target list ends empty.
        if (namesList != null && namesList.size() == namesRealmList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = namesList.size();
            for (int i = 0; i < objects; i++) {
                FestivalArtistName namesItem = namesList.get(i);
                FestivalArtistName cachenames = (FestivalArtistName) cache.get(namesItem);
                if (cachenames != null) {
                    namesRealmList.set(i, cachenames);
                } else {
                    namesRealmList.set(i, com_dradavio_library_Realm_FestivalArtistNameRealmProxy.copyOrUpdate(realm, namesItem, true, cache));
                }
            }
        } else {
            namesRealmList.clear();
            if (namesList != null) {
               for (int i = 0; i < namesList.size(); i++) {
                   FestivalArtistName namesItem = namesList.get(i);
                   FestivalArtistName cachenames = (FestivalArtistName) cache.get(namesItem);
                   if (cachenames != null) {
                       namesRealmList.add(cachenames);
                   } else {
                       namesRealmList.add(com_dradavio_library_Realm_FestivalArtistNameRealmProxy.copyOrUpdate(realm, namesItem, true, cache));
                   }
               }
            }
        }

        // Same size-based replacement for performances.
        RealmList<Performance> performancesList = realmObjectSource.realmGet$performances();
        RealmList<Performance> performancesRealmList = realmObjectTarget.realmGet$performances();
        if (performancesList != null && performancesList.size() == performancesRealmList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = performancesList.size();
            for (int i = 0; i < objects; i++) {
                Performance performancesItem = performancesList.get(i);
                Performance cacheperformances = (Performance) cache.get(performancesItem);
                if (cacheperformances != null) {
                    performancesRealmList.set(i, cacheperformances);
                } else {
                    performancesRealmList.set(i, com_dradavio_library_Realm_PerformanceRealmProxy.copyOrUpdate(realm, performancesItem, true, cache));
                }
            }
        } else {
            performancesRealmList.clear();
            if (performancesList != null) {
               for (int i = 0; i < performancesList.size(); i++) {
                   Performance performancesItem = performancesList.get(i);
                   Performance cacheperformances = (Performance) cache.get(performancesItem);
                   if (cacheperformances != null) {
                       performancesRealmList.add(cacheperformances);
                   } else {
                       performancesRealmList.add(com_dradavio_library_Realm_PerformanceRealmProxy.copyOrUpdate(realm, performancesItem, true, cache));
                   }
               }
            }
        }

        // Same size-based replacement for bandBiographies.
        RealmList<BandBiography> bandBiographiesList = realmObjectSource.realmGet$bandBiographies();
        RealmList<BandBiography> bandBiographiesRealmList = realmObjectTarget.realmGet$bandBiographies();
        if (bandBiographiesList != null && bandBiographiesList.size() == bandBiographiesRealmList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = bandBiographiesList.size();
            for (int i = 0; i < objects; i++) {
                BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                BandBiography cachebandBiographies = (BandBiography) cache.get(bandBiographiesItem);
                if (cachebandBiographies != null) {
                    bandBiographiesRealmList.set(i, cachebandBiographies);
                } else {
                    bandBiographiesRealmList.set(i, com_dradavio_library_Realm_BandBiographyRealmProxy.copyOrUpdate(realm, bandBiographiesItem, true, cache));
                }
            }
        } else {
            bandBiographiesRealmList.clear();
            if (bandBiographiesList != null) {
               for (int i = 0; i < bandBiographiesList.size(); i++) {
                   BandBiography bandBiographiesItem = bandBiographiesList.get(i);
                   BandBiography cachebandBiographies = (BandBiography) cache.get(bandBiographiesItem);
                   if (cachebandBiographies != null) {
                       bandBiographiesRealmList.add(cachebandBiographies);
                   } else {
                       bandBiographiesRealmList.add(com_dradavio_library_Realm_BandBiographyRealmProxy.copyOrUpdate(realm, bandBiographiesItem, true, cache));
                   }
               }
            }
        }

        // Same size-based replacement for videos.
        RealmList<Video> videosList = realmObjectSource.realmGet$videos();
        RealmList<Video> videosRealmList = realmObjectTarget.realmGet$videos();
        if (videosList != null && videosList.size() == videosRealmList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = videosList.size();
            for (int i = 0; i < objects; i++) {
                Video videosItem = videosList.get(i);
                Video cachevideos = (Video) cache.get(videosItem);
                if (cachevideos != null) {
                    videosRealmList.set(i, cachevideos);
                } else {
                    videosRealmList.set(i, com_dradavio_library_Realm_VideoRealmProxy.copyOrUpdate(realm, videosItem, true, cache));
                }
            }
        } else {
            videosRealmList.clear();
            if (videosList != null) {
               for (int i = 0; i < videosList.size(); i++) {
                   Video videosItem = videosList.get(i);
                   Video cachevideos = (Video) cache.get(videosItem);
                   if (cachevideos != null) {
                       videosRealmList.add(cachevideos);
                   } else {
                       videosRealmList.add(com_dradavio_library_Realm_VideoRealmProxy.copyOrUpdate(realm, videosItem, true, cache));
                   }
               }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // Invalid objects are reported before any getter runs, since each getter checks the Realm
        // and would fail on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // With id 5 and a null name the output starts "FestivalBand =
        // proxy[{id:5},{festival_id:null},...". Links print only their type name or null, and
        // lists print only their size, such as "RealmList<Video>[2]", so no linked object is
        // expanded.
        StringBuilder stringBuilder = new StringBuilder("FestivalBand = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{festival_id:");
        stringBuilder.append(realmGet$festival_id() != null ? realmGet$festival_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{band_id:");
        stringBuilder.append(realmGet$band_id() != null ? realmGet$band_id() : "null");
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
        stringBuilder.append("{festival_edition_id:");
        stringBuilder.append(realmGet$festival_edition_id() != null ? realmGet$festival_edition_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{festival:");
        // Each getter is called twice per field, once for the null test and once for the value.
        stringBuilder.append(realmGet$festival() != null ? "Festival" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{band:");
        stringBuilder.append(realmGet$band() != null ? "Band" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{festivalEdition:");
        stringBuilder.append(realmGet$festivalEdition() != null ? "FestivalEdition" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{names:");
        stringBuilder.append("RealmList<FestivalArtistName>[").append(realmGet$names().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{performances:");
        stringBuilder.append("RealmList<Performance>[").append(realmGet$performances().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bandBiographies:");
        stringBuilder.append("RealmList<BandBiography>[").append(realmGet$bandBiographies().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{videos:");
        stringBuilder.append("RealmList<Video>[").append(realmGet$videos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, the table name and the row index in the usual 17/31 scheme. The
     * long index is folded into an int by XORing its high half into its low half, so rowIndex 7
     * contributes 7. Two proxies for the same row give the same hash.
     */
    @Override
    public int hashCode() {
        // Reads proxyState directly, so it needs an injected context.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class, the same Realm path, the same table
     * name and the same row index, so separate proxy instances for one row compare equal. These
     * are the same inputs hashCode uses, keeping the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so only another instance of exactly this proxy class
        // can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        com_dradavio_library_Realm_FestivalBandRealmProxy aFestivalBand = (com_dradavio_library_Realm_FestivalBandRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aFestivalBand.proxyState.getRealm$realm().getPath();
        // Null paths count as equal only when both are null; the table name check below uses the
        // same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFestivalBand.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last, after the cheaper path and table comparisons have ruled out rows in other
        // files or tables.
        if (proxyState.getRow$realm().getIndex() != aFestivalBand.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
