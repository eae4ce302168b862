/*
 * Realm model for a festival's lineup theme, with a name, color hex text and a popularity value,
 * stored under its primary key id. addOrUpdateLineupTheme upserts one theme from JSON inside the
 * caller's write transaction and points it at its Festival when that Festival is already stored.
 * It sets only the forward link and adds nothing to any list on the Festival.
 */
package com.dradavio.library.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_LineupThemeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

public class LineupTheme extends RealmObject implements com_dradavio_library_Realm_LineupThemeRealmProxyInterface {

    @PrimaryKey
    private Long id;
    private String name;
    /**
     * Raw foreign key from the JSON; the festival link is derived from it only during import, and
     * nothing here derives it again if this value changes later.
     */
    private Long festival_id;
    /**
     * Kept as received; nothing here parses or checks the color text.
     */
    private String color_hex;
    private Integer popularity;
    public Festival festival;

    /**
     * Not filled by this class; it is read or replaced only through the proxy accessors.
     */
    public RealmList<Stage> stages;

    public LineupTheme() {
        // managed proxies need their realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * color_hex and festival_id have getters but no public setters, so they change only through a
     * JSON import or the realmSet$ methods.
     */
    public String getColor_hex() {
        return realmGet$color_hex();
    }

    public Long getFestival_id() {
        return realmGet$festival_id();
    }

    public Integer getPopularity() {
        return realmGet$popularity();
    }

    public void setPopularity(Integer popularity) {
        realmSet$popularity(popularity);
    }

    /**
     * Must run inside a write transaction, since createOrUpdateObjectFromJson writes; a theme
     * whose id is already stored is updated in place rather than duplicated.
     */
    public static void addOrUpdateLineupTheme(JSONObject lineupThemeJSON, Realm realm) {

        LineupTheme lineupTheme = realm.createOrUpdateObjectFromJson(LineupTheme.class, lineupThemeJSON);

        // With festival_id 3 and no Festival 3 stored yet, the festival link is left unset, so
        // festivals have to be imported before their themes to get linked.
        if(lineupTheme.getFestival_id() != null) {
            Festival festival = realm.where(Festival.class).equalTo("id", lineupTheme.getFestival_id()).findFirst();
            if(festival != null) {
                lineupTheme.realmSet$festival(festival);
            }
        }
    }

    @Override
    public String realmGet$color_hex() {
        return color_hex;
    }

    @Override
    public Festival realmGet$festival() {
        return festival;
    }

    @Override
    public Long realmGet$festival_id() {
        return festival_id;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Integer realmGet$popularity() {
        return popularity;
    }

    @Override
    public RealmList realmGet$stages() {
        return stages;
    }

    @Override
    public void realmSet$color_hex(String value) {
        this.color_hex = value;
    }

    @Override
    public void realmSet$festival(Festival value) {
        this.festival = value;
    }

    @Override
    public void realmSet$festival_id(Long value) {
        this.festival_id = value;
    }

    @Override
    public void realmSet$id(Long value) {
        this.id = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$popularity(Integer value) {
        this.popularity = value;
    }

    @Override
    public void realmSet$stages(RealmList value) {
        this.stages = value;
    }
}
