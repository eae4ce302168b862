// Stand-in for Realm Java's io.realm.FieldAttribute, as RealmObjectSchema.addField takes it.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
