package io.realm;

import com.dradavio.library.Realm.Band;
import com.dradavio.library.Realm.User;

import java.util.Date;

/**
 * Declares Realm accessor pairs for a UserArtistFollowing: a User link and a Band link with their
 * Long ids, plus a creation Date.
 */
public interface com_dradavio_library_Realm_UserArtistFollowingRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public Long realmGet$user_id();
    public void realmSet$user_id(Long value);
    public Long realmGet$band_id();
    public void realmSet$band_id(Long value);
    public Date realmGet$created_at();
    public void realmSet$created_at(Date value);
    public User realmGet$user();
    public void realmSet$user(User value);
    /**
     * The link is named artist but is typed Band, and its id field is band_id.
     */
    public Band realmGet$artist();
    public void realmSet$artist(Band value);
}
