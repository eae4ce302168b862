package io.realm;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.FestivalBand;

/**
 * Declares Realm accessor pairs for a Video: a String youtube_id and title, plus links to both a
 * Band and a FestivalBand with their Long ids.
 */
public interface com_dradavio_library_Realm_VideoRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$band_id();
    public void realmSet$band_id(Long value);
    public Long realmGet$festival_band_id();
    public void realmSet$festival_band_id(Long value);
    public String realmGet$youtube_id();
    public void realmSet$youtube_id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * band and festivalBand are independent links, so a video can point to either, both or
     * neither, and nothing here checks that they agree.
     */
    public Band realmGet$band();
    public void realmSet$band(Band value);
    public FestivalBand realmGet$festivalBand();
    public void realmSet$festivalBand(FestivalBand value);
}
