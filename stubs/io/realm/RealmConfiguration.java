/*
 * Stand-in for Realm (in-memory, no native core): RealmConfiguration and its Builder. It names the in-memory store
 * (file "default.realm" in the files directory of the Context given to Realm.init, so each application instance,
 * e.g. each Robolectric test, gets its own store) and carries the schema version and migration.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(String path, long schemaVersion, RealmMigration migration) {
        this.path = path;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public static class Builder {
        private final File directory;
        private final String fileName = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
            Context context = Realm.applicationContext;
            // Without a context from Realm.init, the path falls back to the bare file name;
            // Realm's Builder throws IllegalStateException instead.
            this.directory = context != null ? context.getFilesDir() : null;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            String path = directory != null ? new File(directory, fileName).getAbsolutePath() : fileName;
            return new RealmConfiguration(path, schemaVersion, migration);
        }
    }
}
