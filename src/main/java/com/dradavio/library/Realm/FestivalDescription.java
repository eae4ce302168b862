/*
 * Stores a festival description in one language as a Realm record. Importing links it to its
 * Festival, adding it to that festival's descriptions list only once, and to its Language when
 * those ids are set and found. getLocalizedDescription opens the default Realm to choose one
 * description text for a festival and closes it before returning.
 */
package com.dradavio.library.Realm;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Описание фестиваля на каком-либо языке
 */
public class FestivalDescription extends RealmObject {

    @PrimaryKey
    private Long id;
    private Long festival_id;
    private Long language_id;
    private String description;

    public Festival festival;
    public Language language;

    public FestivalDescription() {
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

    public Long getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(Long language_id) {
        this.language_id = language_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static void addOrUpdateFestivalDescription(JSONObject jsonObject,  Realm realm) {
        FestivalDescription festivalDescription = realm.createOrUpdateObjectFromJson(FestivalDescription.class, jsonObject);

        // A null festival_id skips the lookup entirely, leaving the record unlinked rather than
        // querying for a null id.
        if (festivalDescription.getFestival_id() != null) {
            Festival festival = realm.where(Festival.class).equalTo("id", festivalDescription.getFestival_id()).findFirst();
            if (festival != null) {
                festivalDescription.festival = festival;
                if (!festivalDescription.festival.descriptions.contains(festivalDescription)) {
                    festivalDescription.festival.descriptions.add(festivalDescription);
                }
            }
        }

        if (festivalDescription.getLanguage_id() != null) {
            Language language = realm.where(Language.class).equalTo("id", festivalDescription.getLanguage_id()).findFirst();
            if (language != null) {
                // One-way link; no list on Language is updated here.
                festivalDescription.language = language;
            }
        }
    }

    /**
     * Returns null if the festival is missing or has no descriptions. The device-language entry
     * wins, then the entry with language_id 0, then the first in the list. With entries for
     * language 0 and the device language, the first choice sets the language 0 text and the later
     * match overwrites it.
     */
    public static String getLocalizedDescription(long festivalId) {
        String description = null;

        Realm realm = Realm.getDefaultInstance();

        Festival festival = realm.where(Festival.class).equalTo("id", festivalId).findFirst();
        if (festival != null) {
            // This default is chosen before the locale lookup, so it stays only when the device
            // language has no Language record or no matching description.
            FestivalDescription festivalDescription = festival.descriptions.where().equalTo("language_id", 0).findFirst();
            if (festivalDescription != null) {
                description = festivalDescription.getDescription();
            } else if (festival.descriptions.size() > 0) {
                description = festival.descriptions.get(0).getDescription();
            }

            String locale = Locale.getDefault().getDisplayLanguage();
            String localeName = locale.substring(0, 1).toUpperCase() + locale.substring(1);
            Log.e("MY_LOGS", "locale.getDisplayLanguage: " + localeName);
            Language language = realm.where(Language.class).equalTo("name", localeName).findFirst();
            if (language != null) {
                festivalDescription = festival.descriptions.where().equalTo("language_id", language.getId()).findFirst();
                if (festivalDescription != null) {
                    description = festivalDescription.getDescription();
                }
            }
        }

        // The result is a String read before this point, so closing the Realm here does not affect
        // the returned value.
        realm.close();

        return description;
    }


}
