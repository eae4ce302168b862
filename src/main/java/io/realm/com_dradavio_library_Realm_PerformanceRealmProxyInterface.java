package io.realm;

import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.FestivalBand;
import com.dradavio.library.Realm.Stage;

import java.util.Date;

/**
 * Declares Realm accessor pairs for a Performance, which ties one Stage, one FestivalBand and one
 * Day to a time. Each link sits beside a Long id field of its own, and the accessors set them
 * separately.
 */
public interface com_dradavio_library_Realm_PerformanceRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$stage_id();
    public void realmSet$stage_id(Long value);
    public Long realmGet$festival_band_id();
    public void realmSet$festival_band_id(Long value);
    public Long realmGet$day_id();
    public void realmSet$day_id(Long value);
    /**
     * time is a full Date and day is a separate link, so nothing here makes the date part of time
     * match the linked Day.
     */
    public Date realmGet$time();
    public void realmSet$time(Date value);
    public Stage realmGet$stage();
    public void realmSet$stage(Stage value);
    public FestivalBand realmGet$festivalBand();
    public void realmSet$festivalBand(FestivalBand value);
    public Day realmGet$day();
    public void realmSet$day(Day value);
}
