/*
 * Stores one band's appearance at a festival as a Realm record. addOrUpdateFestivalBand upserts it
 * from JSON and then links it to the Festival, Band and FestivalEdition found by its id fields, so
 * those records must already exist for the links to be set; missing ones are silently skipped. The
 * remaining helpers read those links: the first performance or the festival's last date decides
 * whether the appearance is upcoming, the band's photo backs up the record's own photo, and
 * localized names and biographies are chosen by matching the device's display language against
 * Language names.
 */
package com.dradavio.library.Realm;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Запись о выступлении какой-либо группы на конкретном фестивале
 */
public class FestivalBand extends RealmObject {

    /**
     * Primary key that createOrUpdateObjectFromJson uses to decide between updating an existing
     * row and inserting a new one.
     */
    @PrimaryKey
    private Long id;                                                    //идентификатор выступления группы на фестивале

    private Long festival_id;                                           //идентификатор фестиваля

    private Long band_id;                                               //идентификатор группы, выступающей на фестивале

    private String name;                                                //название группы

    private String photo_url;                                           //ссылка на фото группы

    /**
     * Used both to attach festivalEdition on import and to filter in getEditionFestivalBands.
     */
    private Long festival_edition_id;

    public Festival festival;

    public Band band;

    public FestivalEdition festivalEdition;

    /**
     * Filled from the other side by FestivalArtistName.addOrUpdateFestivalArtistName and searched
     * by language_id in getLocalizedName.
     */
    public RealmList<FestivalArtistName> names;

    /**
     * isFuturePerformance reads only the first element, so the order of this list decides which
     * performance date counts.
     */
    public RealmList<Performance> performances;

    public RealmList<BandBiography> bandBiographies;

    public RealmList<Video> videos;

    public FestivalBand() {
        super();
    }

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

    public Long getBand_id() {
        return band_id;
    }

    public void setBand_id(Long band_id) {
        this.band_id = band_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public Long getFestival_edition_id() {
        return festival_edition_id;
    }

    public void setFestival_edition_id(Long festival_edition_id) {
        this.festival_edition_id = festival_edition_id;
    }


    /**
     * Must run inside a Realm write transaction, as createOrUpdateObjectFromJson requires. The
     * contains checks keep re-importing the same JSON from adding the record twice to the
     * festival's or band's festivalBands list.
     */
    public static void addOrUpdateFestivalBand(JSONObject jsonObject,  Realm realm) {
        FestivalBand festivalBand = realm.createOrUpdateObjectFromJson(FestivalBand.class, jsonObject);

        Festival festival = realm.where(Festival.class).equalTo("id", festivalBand.getFestival_id()).findFirst();
        if (festival!=null) {
            festivalBand.festival = festival;
            if (!festivalBand.festival.festivalBands.contains(festivalBand)) {
                festivalBand.festival.festivalBands.add(festivalBand);
            }
        }

        Band band = realm.where(Band.class).equalTo("id", festivalBand.getBand_id()).findFirst();
        if (band!=null) {
            festivalBand.band = band;
            if (!festivalBand.band.festivalBands.contains(festivalBand)) {
                festivalBand.band.festivalBands.add(festivalBand);
            }
        }

        // Unlike festival and band, the edition gets no back-reference list here, so the link is
        // one-way.
        FestivalEdition festivalEdition = realm.where(FestivalEdition.class).equalTo("id", festivalBand.getFestival_edition_id()).findFirst();
        if (festivalEdition!=null) {
            festivalBand.festivalEdition = festivalEdition;
        }
    }


    /**
     * Uses the first performance's day date, or the festival's last date when there are no
     * performances. One day is added, so a record dated 10 June 00:00 still counts as future until
     * 11 June 00:00.
     */
    public boolean isFuturePerformance() {
        Date performanceDate = performances.size() > 0 && performances.get(0) != null
                ? performances.get(0).day.getDate()
                : festival.getLast_date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(performanceDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        return calendar.getTime().after(new Date());
    }


    /**
     * Returns the record's own photo_url, else the linked band's photo_url, else null. An empty
     * string is treated the same as null at both levels.
     */
    public static String getFestivalBandImageUrl(FestivalBand festivalBand) {
        String festivalBandImage = null;

        if (festivalBand.getPhoto_url() != null && !festivalBand.getPhoto_url().equals("")) {
            festivalBandImage = festivalBand.getPhoto_url();
        } else if (festivalBand.band != null && festivalBand.band.getPhoto_url() != null && !festivalBand.band.getPhoto_url().equals("")) {
            festivalBandImage = festivalBand.band.getPhoto_url();
        }

        return festivalBandImage;
    }


    /**
     * Copies the query results into a new unmanaged RealmList, so the sort happens in memory and
     * leaves the results and stored data unchanged.
     */
    public static RealmList<FestivalBand> sortFestivalBandsByPopularity(RealmResults<FestivalBand> festivalBands) {
        RealmList<FestivalBand> sortedFestivalBands = new RealmList<>();
        sortedFestivalBands.addAll(festivalBands.subList(0, festivalBands.size()));

        Collections.sort(sortedFestivalBands, new Comparator<FestivalBand>() {
            // Sorts by descending popularity, and a missing band or null popularity counts as 0.
            // Popularities 5, null and 9 come out ordered 9, 5, then the null one.
            // Collections.sort is stable, so ties keep their query order.
            @Override
            public int compare(FestivalBand festivalBand1, FestivalBand festivalBand2) {
                int popularity1 = festivalBand1.band != null && festivalBand1.band.getPopularity() != null ? festivalBand1.band.getPopularity() : 0;
                int popularity2 = festivalBand2.band != null && festivalBand2.band.getPopularity() != null ? festivalBand2.band.getPopularity() : 0;

                if (popularity1 > popularity2) {
                    return -1;
                } else if (popularity1 < popularity2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return sortedFestivalBands;
    }

    public static RealmResults<FestivalBand> getEditionFestivalBands(final Realm realm,
                                                                     final long festivalId,
                                                                     final long festivalEditionId

    ) {
        // The isNotNull filter drops appearances that have no band id, even when the festival and
        // edition match.
        RealmQuery<FestivalBand> festivalBandsQuery = realm.where(FestivalBand.class)
                .equalTo("festival_id", festivalId)
                .equalTo("festival_edition_id", festivalEditionId)
                .isNotNull("band_id");

        return festivalBandsQuery.findAll();
    }


    /**
     * Falls back to the stored name field. It only opens a Realm when localized labels exist, and
     * it closes that Realm again before returning.
     */
    public String getLocalizedName() {
        String localizedName = getName();

        if (names != null && names.size() > 0) {
            Realm etalonRealm = Realm.getDefaultInstance();

            String locale = Locale.getDefault().getDisplayLanguage();
            // getDisplayLanguage gives the language name in its own language, often lowercase
            // (Russian gives "русский"), so the first letter is upper-cased to match Language.name
            // values such as "Русский".
            String localeName = locale.substring(0, 1).toUpperCase() + locale.substring(1);
            Log.e("MY_LOGS", "locale.getDisplayLanguage: " + localeName);

            Language language = etalonRealm.where(Language.class).equalTo("name", localeName).findFirst();
            if (language != null) {
                // If the device language is known but has no label here, the plain name is kept;
                // the language id 2 fallback below applies only when no Language matches.
                FestivalArtistName festivalArtistName = names.where().equalTo("language_id", language.getId()).findFirst();
                if (festivalArtistName != null) {
                    localizedName = festivalArtistName.getName();
                }
            } else {
                FestivalArtistName festivalArtistName = names.where().equalTo("language_id", 2).findFirst();
                if (festivalArtistName != null) {
                    localizedName = festivalArtistName.getName();
                }
            }

            etalonRealm.close();
        }

        return localizedName;
    }

    /**
     * Returns null only when there are no biographies. Otherwise it tries the device-language
     * biography, then the one with language_id 2, then the first in the list. Unlike
     * getLocalizedName, the language id 2 fallback also applies when the device language exists
     * but has no biography.
     */
    public BandBiography getLocalizedBio() {
        BandBiography bandBio = null;

        if (bandBiographies != null && bandBiographies.size() > 0) {
            Realm etalonRealm = Realm.getDefaultInstance();

            String locale = Locale.getDefault().getDisplayLanguage();
            String localeName = locale.substring(0, 1).toUpperCase() + locale.substring(1);

            Language language = etalonRealm.where(Language.class).equalTo("name", localeName).findFirst();
            if (language != null) {
                // The query runs on this object's own bandBiographies list, so the result is not
                // taken from etalonRealm; that Realm is used only to look up the Language.
                BandBiography biography = bandBiographies.where().equalTo("language_id", language.getId()).findFirst();
                if (biography != null) {
                    bandBio = biography;
                }
            }

            if (bandBio == null) {
                BandBiography biography = bandBiographies.where().equalTo("language_id", 2).findFirst();
                if (biography != null) {
                    bandBio = biography;
                } else {
                    bandBio = bandBiographies.first();
                }
            }

            etalonRealm.close();
        }

        return bandBio;
    }

    public Band realmGet$band() {
        return band;
    }

    public Festival realmGet$festival() {
        return festival;
    }

    public FestivalEdition realmGet$festivalEdition() {
        return festivalEdition;
    }

    public RealmList<Performance> realmGet$performances() {
        return performances;
    }
}
