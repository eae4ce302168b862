// Stand-in for Realm Java's io.realm.RealmList: a to-many field of a model. Made with new it is a
// plain list; a stored object's lists are given their Realm and element class, so where() and
// sort() can run on them.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    Realm realm;
    Class<E> clazz;

    public RealmList() {
    }

    RealmList(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, () -> new ArrayList<>(this));
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, clazz, () -> RealmQuery.sorted(this, fieldName, sortOrder));
    }

    public E first() {
        return get(0);
    }
}
