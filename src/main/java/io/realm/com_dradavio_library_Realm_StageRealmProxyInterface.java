package io.realm;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.FestivalEdition;
import com.dradavio.library.Realm.LineupTheme;
import com.dradavio.library.Realm.Performance;
import com.dradavio.library.Realm.StageEvent;

/**
 * Declares Realm accessor pairs for a Stage, which links to a Festival, a LineupTheme and a
 * FestivalEdition and holds StageEvent and Performance lists. Each link has a matching Long id
 * field with its own setter.
 */
public interface com_dradavio_library_Realm_StageRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$festival_id();
    public void realmSet$festival_id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Integer realmGet$popularity();
    public void realmSet$popularity(Integer value);
    /**
     * longitude is declared before latitude here, the reverse of Festival, and both are Float,
     * giving about 7 significant digits.
     */
    public Float realmGet$longitude();
    public void realmSet$longitude(Float value);
    public Float realmGet$latitude();
    public void realmSet$latitude(Float value);
    /**
     * festival_edition_id and lineup_theme_id stand apart from the festivalEdition and lineupTheme
     * links; a caller that changes a link must also set the id if the two are to agree.
     */
    public Long realmGet$festival_edition_id();
    public void realmSet$festival_edition_id(Long value);
    public String realmGet$short_description();
    public void realmSet$short_description(String value);
    public Long realmGet$lineup_theme_id();
    public void realmSet$lineup_theme_id(Long value);
    public RealmList<StageEvent> realmGet$stageEvents();
    public void realmSet$stageEvents(RealmList<StageEvent> value);
    public Festival realmGet$festival();
    public void realmSet$festival(Festival value);
    public LineupTheme realmGet$lineupTheme();
    public void realmSet$lineupTheme(LineupTheme value);
    public FestivalEdition realmGet$festivalEdition();
    public void realmSet$festivalEdition(FestivalEdition value);
    public RealmList<Performance> realmGet$performances();
    public void realmSet$performances(RealmList<Performance> value);
}
