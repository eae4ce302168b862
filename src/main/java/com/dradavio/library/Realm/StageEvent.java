/*
 * Stores one event on a stage as a Realm object with opening and closing times, linked to a Stage
 * and a Day through stage_id and day_id. addOrUpdateStageEvent upserts an event from JSON,
 * resolves both ids into links and appends the event to the stage's stageEvents list.
 * sortStageEventsByDate copies query results into a new list ordered by day, then by opening time.
 * Getters and setters go through the realmGet$/realmSet$ accessors, which touch the fields
 * directly on unmanaged instances.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_StageEventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class StageEvent extends RealmObject implements com_dradavio_library_Realm_StageEventRealmProxyInterface {

    public Stage stage;
    public Day day;
    /**
     * Primary key: the JSON upsert updates the row with this id instead of adding another.
     */
    @PrimaryKey
    private Long id;
    private String name;
    private String photo_url;
    private Date opening_time;
    private Date closing_time;
    private String long_description;
    private Long stage_id;
    private Long day_id;

    public StageEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * These camelCase accessors map to the snake_case columns photo_url, opening_time and
     * closing_time.
     */
    public String getPhotoUrl() {
        return realmGet$photo_url();
    }

    public void setPhotoUrl(String url) {
        realmSet$photo_url(url);
    }

    public Date getOpeningTime() {
        return realmGet$opening_time();
    }

    public void setOpeningTime(Date openingTime) {
        realmSet$opening_time(openingTime);
    }

    public Date getClosingTime() {
        return realmGet$closing_time();
    }

    public void setClosingTime(Date closingTime) {
        realmSet$closing_time(closingTime);
    }

    public String getLong_description() {
        return realmGet$long_description();
    }

    public void setLong_description(String long_description) {
        realmSet$long_description(long_description);
    }

    public Long getStage_id() {
        return realmGet$stage_id();
    }

    public void setStage_id(Long stage_id) {
        realmSet$stage_id(stage_id);
    }

    public Long getDay_id() {
        return realmGet$day_id();
    }

    public void setDay_id(Long day_id) {
        realmSet$day_id(day_id);
    }

    /**
     * Creates or updates a {@link StageEvent} in the Realm Database
     * @param jsonObject {@link JSONObject}
     * @param realm {@link Realm}
     */
    public static void addOrUpdateStageEvent(JSONObject jsonObject, Realm realm) {
        // Upserts by the JSON id inside the caller's write transaction and returns the managed row
        // that the links below are written to.
        StageEvent stageEvent = realm.createOrUpdateObjectFromJson(StageEvent.class, jsonObject);

        // The lookup runs on stage_id as stored; only a found Stage is linked, so an unknown id
        // leaves the stage link as it was.
        Stage stage = realm.where(Stage.class).equalTo("id", stageEvent.getStage_id()).findFirst();
        if (stage != null) {
            stageEvent.realmSet$stage(stage);
            // The contains check stops repeated updates of the same event from appending it to the
            // stage's list again.
            if(!stage.realmGet$stageEvents().contains(stageEvent)){
                stage.realmGet$stageEvents().add(stageEvent);
            }
        }

        Day day = realm.where(Day.class).equalTo("id", stageEvent.getDay_id()).findFirst();
        if (day != null) {
            // The day link is one-way; Day gets no list entry here.
            stageEvent.realmSet$day(day);
        }
    }

    /**
     * Returns a new unmanaged RealmList and leaves the query results in their own order; empty
     * results give an empty list.
     */
    public static RealmList<StageEvent> sortStageEventsByDate(RealmResults<StageEvent> stageEvents) {
        RealmList<StageEvent> stageEventsSorted = new RealmList<>();
        // subList(0, size) spans every result, so all events are copied.
        stageEventsSorted.addAll(stageEvents.subList(0, stageEvents.size()));
        // Every event needs a day with a date and an opening time, because the comparator calls
        // before and after on both; a null in either throws a NullPointerException.
        Collections.sort(stageEventsSorted, new Comparator<StageEvent>() {
            @Override
            public int compare(StageEvent s1, StageEvent s2) {

                // Orders by day date first and compares opening times only when the dates are
                // equal. For example, C on day 1 at 22:00, B on day 2 at 18:00 and A on day 2 at
                // 20:00 sort as C, B, A.
                int sComp;

                if (s1.realmGet$day().getDate().before(s2.realmGet$day().getDate())) {
                    //Day of s1 is prior to day of s2 in timeline
                    sComp = -1;
                } else if (s1.realmGet$day().getDate().after(s2.realmGet$day().getDate())) {
                    sComp = 1;
                } else {
                    if (s1.getOpeningTime().before(s2.getOpeningTime())) {
                        //s1 opens before s2
                        sComp = -1;
                    } else {
                        // Equal opening times give 0, and Collections.sort is stable, so such
                        // events keep their query order.
                        sComp = s1.getOpeningTime().after(s2.getOpeningTime()) ? 1 : 0;
                    }
                }

                return sComp;
            }
        });

        return stageEventsSorted;
    }

    /**
     * Plain field accessors; a managed proxy overrides them to read and write the stored row.
     */
    @Override
    public Date realmGet$closing_time() {
        return closing_time;
    }

    @Override
    public Day realmGet$day() {
        return day;
    }

    @Override
    public Long realmGet$day_id() {
        return day_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$long_description() {
        return long_description;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Date realmGet$opening_time() {
        return opening_time;
    }

    @Override
    public String realmGet$photo_url() {
        return photo_url;
    }

    @Override
    public Stage realmGet$stage() {
        return stage;
    }

    @Override
    public Long realmGet$stage_id() {
        return stage_id;
    }

    @Override
    public void realmSet$closing_time(Date closing_time) {
        this.closing_time = closing_time;
    }

    @Override
    public void realmSet$day(Day day) {
        this.day = day;
    }

    @Override
    public void realmSet$day_id(Long day_id) {
        this.day_id = day_id;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$long_description(String long_description) {
        this.long_description = long_description;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$opening_time(Date opening_time) {
        this.opening_time = opening_time;
    }

    @Override
    public void realmSet$photo_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public void realmSet$stage(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void realmSet$stage_id(Long stage_id) {
        this.stage_id = stage_id;
    }
}
