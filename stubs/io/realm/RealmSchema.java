// Stand-in for Realm Java's io.realm.RealmSchema: the classes of a DynamicRealm by name.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /**
     * Replaces a class of the same name without a word; Realm throws.
     */
    public RealmObjectSchema create(String className) {
        RealmObjectSchema objectSchema = new RealmObjectSchema();
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Null when no class has that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
