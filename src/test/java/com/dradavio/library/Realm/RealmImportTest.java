/*
 * Checks how downloaded JSON is imported into Realm. Every test starts from a deleted default
 * Realm and imports one festival with its country, edition, band, lineup entry, day and
 * performance. The tests then check how objects are linked by id, what a second partial import
 * keeps or overwrites, how stage events sort, and what deleting a performance removes from its
 * parents' lists. Sections whose rows refer to nothing go in through createOrUpdateAllFromJson,
 * and the rest through each model's addOrUpdate helper, with later sections pointing at ids
 * created by earlier ones.
 */
package com.dradavio.library.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync's import, section by section through the models' helpers, as SyncTask runs it. */
@RunWith(RobolectricTestRunner.class)
public class RealmImportTest {

    private Realm realm;

    @Before
    public void setUp() throws Exception {
        // Deleting the file first keeps each test independent of what an earlier test stored.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        realm = Realm.getDefaultInstance();
        // org.json's lenient parser accepts the unquoted keys and single-quoted strings used in
        // these payloads.
        sync("{countries: [{id: 3, name: 'Spain'}], festival_editions: [{id: 9, year: 2030}],"
                + " festivals: [{id: 1, country_id: 3, name: 'Sonar', city: 'Barcelona', first_date: '2030-06-13'}],"
                + " bands: [{id: 7, name: 'Air', popularity: 80}],"
                + " festival_bands: [{id: 20, festival_id: 1, band_id: 7, festival_edition_id: 9}],"
                + " days: [{id: 30, festival_id: 1, festival_edition_id: 9, date: '2030-06-13'}],"
                + " performances: [{id: 50, festival_band_id: 20, day_id: 30, time: '2030-06-13T22:15:00+02:00'}]}");
    }

    /** One transaction per section, in SyncTask's order. */
    private void sync(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        bulk(json, "countries", Country.class);
        bulk(json, "festival_editions", FestivalEdition.class);
        each(json, "festivals", Festival::addOrUpdateFestival);
        bulk(json, "bands", Band.class);
        each(json, "festival_bands", FestivalBand::addOrUpdateFestivalBand);
        each(json, "days", Day::addOrUpdateDay);
        each(json, "performances", Performance::addOrUpdatePerformance);
    }

    private void bulk(JSONObject json, String section, Class<? extends RealmObject> clazz) {
        // optJSONArray returns null when a key is absent or is not an array, so such a section is
        // skipped and its objects stay as they are.
        JSONArray array = json.optJSONArray(section);
        if (array != null) {
            // Upserts by primary key and writes only the keys each object contains; the second
            // test relies on this to keep band 7's name.
            realm.executeTransaction(r -> r.createOrUpdateAllFromJson(clazz, array));
        }
    }

    private void each(JSONObject json, String section, BiConsumer<JSONObject, Realm> helper) {
        JSONArray array = json.optJSONArray(section);
        if (array != null) {
            realm.executeTransaction(r -> {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is passed to the helper unchanged.
                    helper.accept(array.optJSONObject(i), r);
                }
            });
        }
    }

    @Test
    public void importLinksObjectsByTheirIds() {
        Festival festival = realm.where(Festival.class).equalTo("id", 1L).findFirst();
        Performance performance = realm.where(Performance.class).equalTo("id", 50L).findFirst();
        FestivalBand festivalBand = performance.realmGet$festivalBand();

        assertSame(festival.country, realm.where(Country.class).findFirst());
        assertTrue(festival.country.festivals.contains(festival));
        assertEquals("", festival.getLogo_url());
        assertSame(festival, festivalBand.realmGet$festival());
        assertEquals("Air", festivalBand.realmGet$band().getName());
        assertSame(festivalBand, festivalBand.realmGet$band().festivalBands.get(0));
        assertEquals(Integer.valueOf(2030), festivalBand.realmGet$festivalEdition().getYear());
        assertSame(festival.days.get(0), performance.getDay());
        assertEquals(1, performance.getDay().realmGet$performances().size());
        assertEquals(1, festivalBand.realmGet$performances().size());
        // The time string 2030-06-13T22:15+02:00 is 20:15 UTC, which is 1907612100000 ms after the
        // epoch, so the offset must be applied on import.
        assertEquals(1907612100000L, performance.getTime().getTime());
        // Only day 30 exists, and it belongs to edition 9, so 9 is the expected current edition.
        assertEquals(9L, festival.getCurrentEditionId());
    }

    @Test
    public void secondImportKeepsAbsentKeysAndListEntries() throws Exception {
        // Festival 1 comes back without city or country_id, band 7 with only popularity, and
        // performance 50 with an explicit null time.
        sync("{festivals: [{id: 1, name: 'Sonar 2030', logo_url: 'logo.png'}], bands: [{id: 7, popularity: 90}],"
                + " festival_bands: [{id: 20, festival_id: 1, band_id: 7, festival_edition_id: 9}],"
                + " performances: [{id: 50, festival_band_id: 20, day_id: 30, time: null}]}");

        Festival festival = realm.where(Festival.class).findFirst();
        Band band = realm.where(Band.class).findFirst();
        // Importing id 1 again updates it in place: there is still one festival, and every list
        // size stays at 1, so relinking appends no duplicates.
        assertEquals(1, realm.where(Festival.class).findAll().size());
        assertEquals("Sonar 2030", festival.getName());
        assertEquals("Barcelona", festival.getCity());
        assertEquals("logo.png", festival.getLogo_url());
        assertEquals(1, festival.country.festivals.size());
        assertEquals(1, festival.festivalBands.size());
        assertEquals("Air", band.getName());
        assertEquals(Integer.valueOf(90), band.getPopularity());
        assertEquals(1, band.festivalBands.size());
        assertEquals(1, festival.days.get(0).realmGet$performances().size());
        // An explicit null clears the time, unlike an absent key, which keeps the old value.
        assertNull(realm.where(Performance.class).findFirst().getTime());
    }

    @Test
    public void stageEventsSortByDayThenOpeningTime() throws Exception {
        // Expected order 3, 2, 1: both day-30 events (18:00 for id 3, then 20:00 for id 2) come
        // before the day-31 event, whatever the ids.
        sync("{days: [{id: 31, festival_id: 1, festival_edition_id: 9, date: '2030-06-14'}]}");
        each(new JSONObject("{stage_events: [{id: 1, day_id: 31, opening_time: '2030-06-14T18:00:00Z'},"
                + " {id: 2, day_id: 30, opening_time: '2030-06-13T20:00:00Z'}, {id: 3, day_id: 30, opening_time: '2030-06-13T18:00:00Z'}]}"),
                "stage_events", StageEvent::addOrUpdateStageEvent);

        List<Long> ids = new ArrayList<>();
        for (StageEvent event : StageEvent.sortStageEventsByDate(realm.where(StageEvent.class).findAll())) {
            ids.add(event.getId());
        }
        assertEquals(Arrays.asList(3L, 2L, 1L), ids);
    }

    @Test
    public void deletedElementLeavesItsParentsLists() {
        // Only the performance row is deleted; the assertions expect both parent lists to lose it
        // without any further step.
        realm.executeTransaction(r -> r.where(Performance.class).equalTo("id", 50L).findFirst().deleteFromRealm());

        FestivalBand festivalBand = realm.where(FestivalBand.class).findFirst();
        assertTrue(festivalBand.realmGet$performances().isEmpty());
        assertTrue(realm.where(Day.class).findFirst().realmGet$performances().isEmpty());
        assertTrue(realm.where(Performance.class).findAll().isEmpty());
    }
}
