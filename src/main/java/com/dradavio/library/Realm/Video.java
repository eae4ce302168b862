/*
 * Realm-stored video record with a YouTube id, a title, the ids of its band and festival band, and
 * direct links to those two objects. addOrUpdateVideo writes or overwrites the record from JSON,
 * then looks up the band and festival band by the stored ids. When a parent is found, it links
 * both sides: it sets the video's reference and adds the video to that parent's videos list. Realm
 * needs an open write transaction for these writes, and the caller must hold it.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class Video extends RealmObject{


    public Video() {

    }
    /**
     * createOrUpdateObjectFromJson matches an existing record by this key, so the same JSON
     * applied twice updates one row instead of adding another.
     */
    @PrimaryKey
    private Long id;
    private Long band_id;
    private Long festival_band_id;
    private String title;
    private String youtube_id;
    private FestivalBand festivalBand;
    private Band band;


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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static void addOrUpdateVideo(JSONObject jsonObject, Realm realm) {
        Video video = realm.createOrUpdateObjectFromJson(Video.class, jsonObject);
        // link the video to its festival band and band, when those are already stored
        FestivalBand festivalBand = realm.where(FestivalBand.class).equalTo("id", video.getFestival_band_id()).findFirst();
        if (festivalBand != null) {
            video.festivalBand = festivalBand;
            // The contains check keeps the parent list free of duplicates when an already linked
            // video is updated again from new JSON.
            if (!video.festivalBand.videos.contains(video)) {
                video.festivalBand.videos.add(video);
            }
        }
        // The band link follows the same rules as the festival band link, and is independent of
        // it.
        Band band = realm.where(Band.class).equalTo("id", video.getBand_id()).findFirst();
        if (band != null) {
            video.band = band;
            if (!video.band.videos.contains(video)) {
                video.band.videos.add(video);
            }
        }
    }
}
