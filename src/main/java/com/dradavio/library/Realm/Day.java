/*
 * Realm record of one festival day with its date, opening and closing times, and list of
 * performances. It is tied by raw ids to a festival and a festival edition. addOrUpdateDay upserts
 * a day from JSON and resolves those ids into links. Festival.getCurrentEditionId later walks the
 * festival's days and reads each day's edition link.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.json.JSONObject;

public class Day extends RealmObject {
    @PrimaryKey
    private Long id;
    private Long festival_id;
    private Date date;
    private Date opening_time;
    private Date closing_time;
    private Long festival_edition_id;

    public Festival festival;
    public FestivalEdition festivalEdition;
    public RealmList<Performance> performances;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFestival_id() {
        return festival_id;
    }

    public void setFestival_id(Long festival_id) {
        this.festival_id = festival_id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getOpening_time() {
        return opening_time;
    }

    public void setOpening_time(Date opening_time) {
        this.opening_time = opening_time;
    }

    public Date getClosing_time() {
        return closing_time;
    }

    public void setClosing_time(Date closing_time) {
        this.closing_time = closing_time;
    }

    public Long getFestival_edition_id() {
        return festival_edition_id;
    }

    public void setFestival_edition_id(Long festival_edition_id) {
        this.festival_edition_id = festival_edition_id;
    }

    /**
     * Must run inside an open write transaction, since it creates the day and edits the festival's
     * list. Because the day is upserted by id, repeated calls update one record. Days are appended
     * to festival.days in call order, and getCurrentEditionId relies on that order.
     */
    public static void addOrUpdateDay(JSONObject data, Realm realm) {
        Day day = realm.createOrUpdateObjectFromJson(Day.class, data);

        Festival targetFestival = realm.where(Festival.class).equalTo("id", day.getFestival_id()).findFirst();
        if (targetFestival != null) {
            // set the relational reference to Festival from the days Festival id field
            day.festival = targetFestival;

            // Guards against appending the same day twice when it is imported again.
            if (!day.festival.days.contains(day)) {
                day.festival.days.add(day);
            }
        }

        // The edition link is one-way: nothing is added to a list on the edition. If no edition
        // with this id exists yet, the link stays as it was, and getCurrentEditionId will later
        // dereference it for this day.
        FestivalEdition targetFestivalEdition = realm.where(FestivalEdition.class).equalTo("id", day.getFestival_edition_id()).findFirst();
        if (targetFestivalEdition != null) {
            // set the relational reference to FestivalEdition from the days FestivalEdition id field
            day.festivalEdition = targetFestivalEdition;
        }
    }

    /**
     * Returns the performances field directly, giving the same list as reading the public field.
     */
    public RealmList<Performance> realmGet$performances() {
        return performances;
    }
}
