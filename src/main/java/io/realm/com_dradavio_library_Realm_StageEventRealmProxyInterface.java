package io.realm;

import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Stage;

import java.util.Date;

/**
 * Declares Realm accessor pairs for a StageEvent: text fields and a photo URL, opening and closing
 * times, and links to one Stage and one Day. Every getter can return null.
 */
public interface com_dradavio_library_Realm_StageEventRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$long_description();
    public void realmSet$long_description(String value);
    public String realmGet$photo_url();
    public void realmSet$photo_url(String value);
    /**
     * stage_id and day_id duplicate the stage and day links and can drift apart if only one side
     * is set.
     */
    public Long realmGet$stage_id();
    public void realmSet$stage_id(Long value);
    public Long realmGet$day_id();
    public void realmSet$day_id(Long value);
    /**
     * opening_time and closing_time are set independently, with no check here that opening comes
     * before closing, so a duration computed from them can be negative.
     */
    public Date realmGet$opening_time();
    public void realmSet$opening_time(Date value);
    public Date realmGet$closing_time();
    public void realmSet$closing_time(Date value);
    public Stage realmGet$stage();
    public void realmSet$stage(Stage value);
    public Day realmGet$day();
    public void realmSet$day(Day value);
}
