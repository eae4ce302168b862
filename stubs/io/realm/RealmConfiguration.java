// Stand-in for Realm Java's io.realm.RealmConfiguration (+ Builder). A configuration names the
// in-memory store by the path Realm would give its file ("default.realm" in the app's files
// directory). The store starts empty at the configured schema version, so the migration, kept
// here, never has an older schema to run on.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(String path, long schemaVersion, RealmMigration migration) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {

        private final File directory;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is accepted here; real Realm throws IllegalArgumentException.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm").getPath(), schemaVersion, migration);
        }
    }
}
