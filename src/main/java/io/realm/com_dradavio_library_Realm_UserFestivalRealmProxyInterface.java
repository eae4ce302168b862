package io.realm;

import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.User;

import java.util.Date;

/**
 * Declares Realm accessor pairs for a UserFestival, joining one User to one Festival. It holds
 * both links, their Long ids and a creation Date; each id is set apart from its link.
 */
public interface com_dradavio_library_Realm_UserFestivalRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$user_id();
    public void realmSet$user_id(Long value);
    public Long realmGet$festival_id();
    public void realmSet$festival_id(Long value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public User realmGet$user();
    public void realmSet$user(User value);
    public Festival realmGet$festival();
    public void realmSet$festival(Festival value);
}
