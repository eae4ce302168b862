/*
 * Realm model for one scheduled performance of a festival band on a given day and stage.
 * addOrUpdatePerformance upserts a performance from JSON inside the caller's write transaction. It
 * then resolves each of its three foreign keys against the stored FestivalBand, Day and Stage
 * rows, setting the forward link and adding the performance to that row's performances list.
 * isFuturePerformance uses the linked Day to decide whether the performance is still to come.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_PerformanceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class Performance extends RealmObject implements com_dradavio_library_Realm_PerformanceRealmProxyInterface {

    @PrimaryKey
    private Long id;
    /**
     * Raw foreign keys from the JSON; the festivalBand, day and stage links below are resolved
     * from them only when addOrUpdatePerformance runs.
     */
    private Long festival_band_id;
    private Long day_id;
    /**
     * Copied from the JSON but not used by the checks here; isFuturePerformance looks only at the
     * linked day's date.
     */
    private Date time;
    private Long stage_id;

    public FestivalBand festivalBand;
    public Day day;
    public Stage stage;

    public Performance() {
        // managed proxies need their realm context injected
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

    public Long getFestival_band_id() {
        return realmGet$festival_band_id();
    }

    public void setFestival_band_id(Long festival_band_id) {
        realmSet$festival_band_id(festival_band_id);
    }

    public Long getDay_id() {
        return realmGet$day_id();
    }

    public void setDay_id(Long day_id) {
        realmSet$day_id(day_id);
    }

    public Date getTime() {
        return realmGet$time();
    }

    public void setTime(Date time) {
        realmSet$time( time );
    }

    public Long getStage_id() {
        return realmGet$stage_id();
    }

    public void setStage_id(Long stage_id) {
        realmSet$stage_id( stage_id);
    }

    /**
     * day is the only link with a public getter; festivalBand and stage are read through the
     * public fields or realmGet$.
     */
    public Day getDay() {
        return realmGet$day();
    }

    /**
     * Must run inside a write transaction. Each of the three lookups queries its stored id
     * directly; when no row matches, that link and list are left as they were and the remaining
     * lookups still run.
     */
    public static void addOrUpdatePerformance(JSONObject performanceJSON, Realm realm) {

        Performance performance = realm.createOrUpdateObjectFromJson(Performance.class, performanceJSON);

        FestivalBand festivalBand = realm.where(FestivalBand.class).equalTo("id", performance.getFestival_band_id()).findFirst();

        if(festivalBand != null) {

            performance.realmSet$festivalBand(festivalBand);

            // The list is reached through the link just set, and RealmList allows duplicates, so
            // this check stops a re-imported performance from appearing twice in the band's list.
            if(!performance.realmGet$festivalBand().realmGet$performances().contains(performance))
            {
              performance.realmGet$festivalBand().realmGet$performances().add(performance);
            }
        }

        // Independent of the band lookup, so a performance whose band is not stored yet can still
        // be attached to its day and stage.
        Day day = realm.where(Day.class).equalTo("id", performance.getDay_id()).findFirst();

        if(day != null) {

            performance.realmSet$day(day);

            if(!performance.realmGet$day().realmGet$performances().contains(performance))
            {
                performance.realmGet$day().realmGet$performances().add(performance);
            }
        }

        Stage stage = realm.where(Stage.class).equalTo("id", performance.getStage_id()).findFirst();

        if(stage != null) {

            performance.realmSet$stage(stage);

            if(!performance.realmGet$stage().realmGet$performances().contains(performance))
            {
                performance.realmGet$stage().realmGet$performances().add(performance);
            }
        }

    }

    /**
     * Requires the day link to be set. The current time is compared with the day's date plus one
     * calendar day.
     */
    public boolean isFuturePerformance() {
        Day day = this.realmGet$day();
        Date dayDate = day.getDate();

        // a performance counts as upcoming until one day after its day's date
        Calendar dayStart = Calendar.getInstance(); // creates calendar
        dayStart.setTime(dayDate);
        // Calendar.add with DATE rolls the month and year as needed, so a day on the last of a
        // month moves to the first of the next.
        dayStart.add(Calendar.DATE, 1);
        // If the day's date is midnight on day D, the limit is midnight on D+1: at 23:30 on D this
        // returns true, and at 00:00:01 on D+1 it falls through to false.
        if(dayStart.getTime().after(new Date())) {
            return true;
        }


        return false;
    }

    /**
     * These bodies back unmanaged instances; Realm's generated proxy overrides each of them for
     * managed objects.
     */
    @Override
    public Day realmGet$day() {
        return day;
    }

    @Override
    public Long realmGet$day_id() {
        return day_id;
    }

    @Override
    public FestivalBand realmGet$festivalBand() {
        return festivalBand;
    }

    @Override
    public Long realmGet$festival_band_id() {
        return festival_band_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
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
    public Date realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$day(Day value) {
        this.day = value;
    }

    @Override
    public void realmSet$day_id(Long value) {
        this.day_id = value;
    }

    @Override
    public void realmSet$festivalBand(FestivalBand value) {
        this.festivalBand = value;
    }

    @Override
    public void realmSet$festival_band_id(Long value) {
        this.festival_band_id = value;
    }

    @Override
    public void realmSet$id(Long value) {
        this.id = value;
    }

    @Override
    public void realmSet$stage(Stage value) {
        this.stage = value;
    }

    @Override
    public void realmSet$stage_id(Long value) {
        this.stage_id = value;
    }

    @Override
    public void realmSet$time(Date value) {
        this.time = value;
    }
}
