/*
 * Realm model for a language, stored under its primary key id with a name and a list of band
 * biographies; nothing here imports or links it.
 */
package com.dradavio.library.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dradavio_library_Realm_LanguageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Language extends RealmObject implements com_dradavio_library_Realm_LanguageRealmProxyInterface {


    @PrimaryKey
    private Long id;
    private String name;

    /**
     * Nothing in this class fills this list, and it has no public getter, so it is reached through
     * the public field or realmGet$bandBiographyList.
     */
    public RealmList<BandBiography> bandBiographyList;

    public Language() {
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
     * Returns the field for unmanaged instances; a managed proxy overrides this to read the stored
     * list.
     */
    @Override
    public RealmList realmGet$bandBiographyList() {
        return bandBiographyList;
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
    public void realmSet$bandBiographyList(RealmList value) {
        this.bandBiographyList = value;
    }

    @Override
    public void realmSet$id(Long value) {
        this.id = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }
}
