// Stand-in for Realm Java's io.realm.Sort: the order of RealmResults.sort/RealmList.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
