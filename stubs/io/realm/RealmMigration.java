// Stand-in for Realm Java's io.realm.RealmMigration, given to RealmConfiguration.Builder.migration.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
