package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

/**
 * Лейбл группы на конкретном фестивале на каком-либо языке
 */
public class FestivalArtistName extends RealmObject {
    @PrimaryKey
    private Long id;                    //идентификатор лейбла группы на конкретном фестивале на каком-либо языке

    private Long festival_band_id;      //идентификатор группы на конкретном фестивале, к которой относится лейбл

    private Long language_id;           //идентификатор выбранного языка, на котором написан лейбл

    private String name;                //лейбл артиста, написанный на выбранном языке

    public Language language;

    public FestivalBand festivalBand;


    public FestivalArtistName() {
        super();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public static void addOrUpdateFestivalArtistName(JSONObject jsonObject,  Realm realm) {
        // Upserts by primary key from the JSON, so repeated imports of the same record update it
        // instead of duplicating it. Must run inside a Realm write transaction.
        FestivalArtistName festivalArtistName = realm.createOrUpdateObjectFromJson(FestivalArtistName.class, jsonObject);

        // If the band record is not stored yet, the link stays unset and is not retried later;
        // import bands before their names.
        FestivalBand band = realm.where(FestivalBand.class).equalTo("id", festivalArtistName.getFestival_band_id()).findFirst();
        if (band!=null) {
            festivalArtistName.festivalBand = band;
            // The contains check keeps the band's names list free of duplicates when the same
            // record is imported again.
            if (!festivalArtistName.festivalBand.names.contains(festivalArtistName)) {
                festivalArtistName.festivalBand.names.add(festivalArtistName);
            }
        }
    }


}
