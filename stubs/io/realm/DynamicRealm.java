// Stand-in for Realm Java's io.realm.DynamicRealm: what a RealmMigration is handed, here only its
// schema.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
