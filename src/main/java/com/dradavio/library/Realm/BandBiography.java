/*
 * Realm record of a band biography text, tied by raw ids to a band, a festival-band entry and a
 * language. addOrUpdateBandBiography upserts the record from JSON, then turns the band and
 * festival-band ids into object links. It also appends the biography to each parent's
 * bandBiographies list so the link can be followed from both sides. The language id is stored but
 * not resolved into the language link here.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class BandBiography extends RealmObject {
    @PrimaryKey
    private Long id;
    private Long band_id;
    private Long festival_band_id;
    private Long language_id;
    private String biography;
    public Band band;
    public FestivalBand festivalBand;
    public Language language;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBand_id() {
        return band_id;
    }

    public void setBand_id(Long band_id) {
        this.band_id = band_id;
    }

    public Long getFestival_band_id() {
        return festival_band_id;
    }

    public void setFestival_band_id(Long festival_band_id) {
        this.festival_band_id = festival_band_id;
    }

    public Long getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(Long language_id) {
        this.language_id = language_id;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    /**
     * Creates objects and edits lists, so it must run inside an open write transaction on realm.
     * createOrUpdateObjectFromJson matches on the primary key id, so a second call with the same
     * id updates the same record. Each parent is looked up on its own; if no row matches an id,
     * that link and that parent list are left untouched.
     */
    public static void addOrUpdateBandBiography(JSONObject data, Realm realm) {
        BandBiography bandBiography = realm.createOrUpdateObjectFromJson(BandBiography.class, data);

        FestivalBand festivalBand = realm.where(FestivalBand.class).equalTo("id", bandBiography.getFestival_band_id()).findFirst();
        if (festivalBand != null) {
            // set the relational reference to FestivalBand from the biography's FestivalBand id field
            bandBiography.festivalBand = festivalBand;

            // The contains check keeps repeated calls with the same biography id from adding it to
            // the parent list more than once. The same guard is used for the band list below.
            if (!bandBiography.festivalBand.bandBiographies.contains(bandBiography)) {
                bandBiography.festivalBand.bandBiographies.add(bandBiography);
            }
        }
        Band band = realm.where(Band.class).equalTo("id", bandBiography.getBand_id()).findFirst();
        if (band != null) {
            // set the relational reference to Band from the biography's Band id field
            bandBiography.band = band;

            if (!bandBiography.band.bandBiographies.contains(bandBiography)) {
                bandBiography.band.bandBiographies.add(bandBiography);
            }
        }
    }
}
