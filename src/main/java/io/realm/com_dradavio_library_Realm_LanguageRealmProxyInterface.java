/*
 * Declares Realm accessor pairs for a Language: a Long id, a String name and a list of
 * BandBiography objects.
 */
package io.realm;

import com.dradavio.library.Realm.BandBiography;

public interface com_dradavio_library_Realm_LanguageRealmProxyInterface {
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public RealmList<BandBiography> realmGet$bandBiographyList();
    public void realmSet$bandBiographyList(RealmList<BandBiography> value);
}
