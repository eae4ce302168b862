package io.realm;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.Stage;

/**
 * Declares Realm accessor pairs for a LineupTheme: scalar columns, a festival_id with its Festival
 * link, and a Stage list.
 */
public interface com_dradavio_library_Realm_LineupThemeRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$festival_id();
    public void realmSet$festival_id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$color_hex();
    public void realmSet$color_hex(String value);
    public Integer realmGet$popularity();
    public void realmSet$popularity(Integer value);
    /**
     * Stage holds its own lineupTheme link and lineup_theme_id; putting a stage in this list sets
     * neither.
     */
    public RealmList<Stage> realmGet$stages();
    public void realmSet$stages(RealmList<Stage> value);
    public Festival realmGet$festival();
    public void realmSet$festival(Festival value);
}
