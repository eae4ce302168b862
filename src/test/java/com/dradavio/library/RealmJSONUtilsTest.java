/*
 * Tests RealmJSONUtils.parseRealmJSON and FestivalThread.getFestivalThreadsFromJson against the
 * server that BackendServer.start brings up. One band-page download must store the band with its
 * rating, lineup entries, followers, a localized bio, a festival's country and a user's
 * performance rating, each reached through object links. A later festival download must add no
 * performance with id 1 and must leave exactly three languages. The forum test loads two
 * festivals' threads into one Realm and expects only the requested festival's two back.
 */
package com.dradavio.library;


import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.FestivalThread;
import com.dradavio.library.Realm.Language;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.User;

import backend.BackendServer;
import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealmJSONUtilsTest {

    // the band page's download, over HTTPS from the backend stand-in, fills and links Realm
    @Test
    public void bandPageFillsRealm() {
        BackendServer.start();

        assertTrue(RealmJSONUtils.parseRealmJSON("https://www.gig-finder.example/bands/1.json"));

        Realm realm = Realm.getDefaultInstance();
        Band band = realm.where(Band.class).equalTo("id", 1L).findFirst();
        assertEquals("The Night Owls", band.getName());
        // The delta allows for float rounding of the average rating.
        assertEquals(4.0f, band.getAverage_rating(), 0.001f);
        assertEquals(4, band.festivalBands.size());
        assertEquals("Ana García", band.getFollowers().get(0).getName());
        FestivalBand festivalBand = realm.where(FestivalBand.class).equalTo("id", 121L).findFirst();
        // Walks from lineup entry 121 through its festival to the country, so the import must link
        // all three.
        assertEquals("Spain", festivalBand.festival.realmGet$country().getName());
        assertEquals("A night-time indie band from Bristol.", festivalBand.getLocalizedBio().getBiography());
        User rater = realm.where(User.class).equalTo("id", 2L).findFirst();
        // Reached from the user's first rating to its performance, checking the
        // rating-to-performance link for performance 641.
        assertEquals(641L, (long) rater.performanceRatings.first().performance.getId());
        // languages stay languages, and a festival's descriptions are stored as descriptions
        assertTrue(RealmJSONUtils.parseRealmJSON("https://www.event-guide.example/festivals/4.json"));
        assertNull(realm.where(Performance.class).equalTo("id", 1L).findFirst());
        assertEquals(3, realm.where(Language.class).findAll().size());
        realm.close();
    }

    // the forum download gives the threads of the festival asked for
    @Test
    public void threadsOfOneFestival() {
        BackendServer.start();
        Realm realm = Realm.getDefaultInstance();
        // Festival 4's threads are loaded first, so the second call has to leave them out of its
        // result even though they share the Realm.
        FestivalThread.getFestivalThreadsFromJson(realm, 4L, "https://www.forum-api.example/festivals/4/threads.json");

        RealmResults<FestivalThread> threads = FestivalThread.getFestivalThreadsFromJson(realm, 1L, "https://www.forum-api.example/festivals/1/threads.json");
        assertEquals(2, threads.size());
        for (FestivalThread thread : threads) {
            assertEquals(1L, (long) thread.getFestival_id());
        }
        realm.close();
    }
}
