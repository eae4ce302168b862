/*
 * Realm record of a country keyed by id. Its festivals list is filled by
 * Festival.addOrUpdateFestival whenever a festival's country id matches this id.
 */
package com.dradavio.library.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Country extends RealmObject {
    @PrimaryKey
    private Long id;
    private String name;

    public RealmList<Festival> festivals;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
