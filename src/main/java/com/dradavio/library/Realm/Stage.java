/*
 * Holds one festival stage as a Realm object: scalar columns, including the foreign ids
 * festival_id, festival_edition_id and lineup_theme_id, plus public link fields for the related
 * objects. Public getters and setters go through the realmGet$/realmSet$ accessors, which read and
 * write the fields directly on an unmanaged instance and are replaced by Realm's proxy subclass on
 * managed ones. addOrUpdateStage upserts a Stage from JSON, then turns each non-null foreign id
 * into a link, adding the stage to the parent's list where the parent keeps one.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_StageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

public class Stage extends RealmObject implements com_dradavio_library_Realm_StageRealmProxyInterface {

    /**
     * After the JSON upsert, addOrUpdateStage sets festival, festivalEdition and lineupTheme from
     * the matching id columns; that method never touches performances or stageEvents.
     */
    public Festival festival;
    public FestivalEdition festivalEdition;
    public RealmList<Performance> performances;
    public LineupTheme lineupTheme;
    public RealmList<StageEvent> stageEvents;

    /**
     * Primary key: createOrUpdateObjectFromJson matches an existing row by this id and updates it
     * instead of inserting a second row.
     */
    @PrimaryKey
    private Long id;
    private Long festival_id;
    private String name;
    private String short_description;
    private Integer popularity;
    private Long lineup_theme_id;
    private Long festival_edition_id;
    private Float latitude;
    private Float longitude;

    /**
     * On a managed proxy instance this injects the object context before any accessor runs; a
     * plain new Stage() is not a proxy and skips the call.
     */
    public Stage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Getters go through realmGet$ rather than the field, so a managed proxy's override reads the
     * stored value.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getFestival_id() {
        return realmGet$festival_id();
    }

    public void setFestival_id(Long festival_id) {
        realmSet$festival_id(festival_id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getShort_description() {
        return realmGet$short_description();
    }

    public void setShort_description(String short_description) {
        realmSet$short_description(short_description);
    }

    public Integer getPopularity() {
        return realmGet$popularity();
    }

    public void setPopularity(Integer popularity) {
        realmSet$popularity(popularity);
    }

    public Long getFestival_edition_id() {
        return realmGet$festival_edition_id();
    }

    public Long getLineup_theme_id() {
        return realmGet$lineup_theme_id();
    }

    public void setLineup_theme_id(Long lineup_theme_id) {
        realmSet$lineup_theme_id(lineup_theme_id);
    }

    public void setFestival_edition_id(Long festival_edition_id) {
        realmSet$festival_edition_id(festival_edition_id);
    }

    public Float getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(Float latitude) {
        realmSet$latitude(latitude);
    }

    public Float getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(Float longitude) {
        realmSet$longitude(longitude);
    }

    /**
     * Creates or updates a {@link Stage} in the Realm Database
     * @param jsonObject {@link JSONObject} containing parameters to set to the {@link Stage}
     * @param realm {@link io.realm.Realm}
     */
    public static void addOrUpdateStage(JSONObject jsonObject, Realm realm) {
        // Upserts by the id in the JSON and returns the managed object, so the links set below are
        // written to the stored row; Realm requires this to run inside a write transaction.
        Stage stage = realm.createOrUpdateObjectFromJson(Stage.class, jsonObject);
        // A null festival_id, or no Festival row with that id, leaves the festival link as it was,
        // so the link can be set on a later call once the parent exists.
        if (stage.getFestival_id() != null) {
            Festival festival = realm.where(Festival.class).equalTo("id", stage.getFestival_id()).findFirst();
            if (festival != null) {
                stage.realmSet$festival(festival);
                // The contains check keeps the festival's stages list free of duplicates: calling
                // this twice with the same JSON adds the stage once.
                if(!stage.realmGet$festival().realmGet$stages().contains(stage)){
                    stage.realmGet$festival().realmGet$stages().add(stage);
                }
            }
        }

        if (stage.getFestival_edition_id() != null) {
            FestivalEdition festivalEdition = realm.where(FestivalEdition.class).equalTo("id", stage.getFestival_edition_id()).findFirst();
            if (festivalEdition != null) {
                // The edition link is one-way; no list on FestivalEdition is updated.
                stage.realmSet$festivalEdition(festivalEdition);
            }
        }

        if (stage.getLineup_theme_id() != null) {
            LineupTheme theme = realm.where(LineupTheme.class).equalTo("id", stage.getLineup_theme_id()).findFirst();
            if (theme != null) {
                stage.realmSet$lineupTheme(theme);
                // Same duplicate guard as for the festival, here on the theme's stages list.
                if(!theme.realmGet$stages().contains(stage)){
                    theme.realmGet$stages().add(stage);
                }
            }
        }
    }

    /**
     * The realmGet$/realmSet$ pairs from here down only read and write the backing fields; on a
     * managed object the proxy's versions run instead.
     */
    @Override
    public Festival realmGet$festival() {
        return festival;
    }

    @Override
    public FestivalEdition realmGet$festivalEdition() {
        return festivalEdition;
    }

    @Override
    public Long realmGet$festival_edition_id() {
        return festival_edition_id;
    }

    @Override
    public Long realmGet$festival_id() {
        return festival_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Float realmGet$latitude() {
        return latitude;
    }

    @Override
    public LineupTheme realmGet$lineupTheme() {
        return lineupTheme;
    }

    @Override
    public Long realmGet$lineup_theme_id() {
        return lineup_theme_id;
    }

    @Override
    public Float realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$performances() {
        return performances;
    }

    @Override
    public Integer realmGet$popularity() {
        return popularity;
    }

    @Override
    public String realmGet$short_description() {
        return short_description;
    }

    @Override
    public RealmList realmGet$stageEvents() {
        return stageEvents;
    }

    @Override
    public void realmSet$festival(Festival festival) {
        this.festival = festival;
    }

    @Override
    public void realmSet$festivalEdition(FestivalEdition festivalEdition) {
        this.festivalEdition = festivalEdition;
    }

    @Override
    public void realmSet$festival_edition_id(Long festival_edition_id) {
        this.festival_edition_id = festival_edition_id;
    }

    @Override
    public void realmSet$festival_id(Long festival_id) {
        this.festival_id = festival_id;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$latitude(Float latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$lineupTheme(LineupTheme lineupTheme) {
        this.lineupTheme = lineupTheme;
    }

    @Override
    public void realmSet$lineup_theme_id(Long lineup_theme_id) {
        this.lineup_theme_id = lineup_theme_id;
    }

    @Override
    public void realmSet$longitude(Float longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$performances(RealmList performances) {
        this.performances = performances;
    }

    @Override
    public void realmSet$popularity(Integer popularity) {
        this.popularity = popularity;
    }

    @Override
    public void realmSet$short_description(String short_description) {
        this.short_description = short_description;
    }

    @Override
    public void realmSet$stageEvents(RealmList stageEvents) {
        this.stageEvents = stageEvents;
    }

}
