/*
 * Upgrades the on-device Realm schema one version at a time, using the editable schema that
 * DynamicRealm exposes. Each if-block handles exactly one starting version and then increments
 * oldVersion, so the blocks run in order within one call. For example, a database at version 4
 * runs the blocks for 4 through 12 and ends at 13, and one at version 0 runs every block.
 * newVersion is only logged and never stops the chain, and each block looks up classes by name, so
 * those classes must already be in the schema when the block runs.
 */
package com.dradavio.library.Realm;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Implements {@link io.realm.RealmMigration} to manage migrations of Realm database from one version to another
 */
public class RealmMigrations implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Logging only; neither value changes which steps run.
        Log.e("MY_LOGS", "Realm schema old version: "+String.valueOf(oldVersion));
        Log.e("MY_LOGS", "Realm schema new version: "+String.valueOf(newVersion));

        if (oldVersion == 0) {
            // UserFestival links to Festival, so Festival must already be in the schema at version
            // 0; schema.get returns the existing class to use as the link target.
            schema.create("UserFestival")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("user_id", Long.class)
                    .addField("festival_id", Long.class)
                    .addRealmObjectField("festival", schema.get("Festival"));

            // Incrementing here is what lets the next block run in the same call.
            oldVersion++;
        }

        // An empty step that only raises the version to 2, so the steps below follow.
        if (oldVersion == 1) {

            oldVersion++;
        }

        if (oldVersion == 2) {
            // LineupTheme and StageEvent are created before the Stage changes below because Stage
            // links to both; in the other order, schema.get would look up a class not yet in the
            // schema.
            schema.create("LineupTheme")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("festival_id", Long.class)
                    .addField("color_hex", String.class)
                    .addField("popularity", Integer.class)
                    .addRealmObjectField("festival", schema.get("Festival"))
                    .addRealmListField("stages", schema.get("Stage"));

            schema.create("StageEvent")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("photo_url", String.class)
                    .addField("opening_time", Date.class)
                    .addField("closing_time", Date.class)
                    .addField("long_description", String.class)
                    .addField("stage_id", Long.class)
                    .addField("day_id", Long.class)
                    .addRealmObjectField("day", schema.get("Day"))
                    .addRealmObjectField("stage", schema.get("Stage"));

            // Stage gets a single stageEvent link here; the step for version 7 later swaps it for
            // a list.
            schema.get("Stage")
                    .addField("lineup_theme_id", Long.class)
                    .addRealmObjectField("lineupTheme", schema.get("LineupTheme"))
                    .addField("short_description", String.class)
                    .addField("latitude", Float.class)
                    .addField("longitude", Float.class)
                    .addRealmObjectField("stageEvent", schema.get("StageEvent"));

            schema.get("Festival")
                    .addField("hero_image_url", String.class);

            oldVersion++;
        }

        if (oldVersion == 3) {
            // FestivalDescription must exist before Festival's descriptions list can point to it.
            schema.create("FestivalDescription")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("festival_id", Long.class)
                    .addField("language_id", Long.class)
                    .addField("description", String.class)
                    .addRealmObjectField("festival", schema.get("Festival"));

            schema.get("Festival")
                    .addField("facebook_url", String.class)
                    .addRealmListField("descriptions", schema.get("FestivalDescription"));

            oldVersion++;
        }

        if (oldVersion == 4) {
            schema.get("Festival")
                    .addField("instagram_hashtag", String.class)
                    .addField("twitter_username", String.class);

            oldVersion++;
        }

        if (oldVersion == 5) {
            // Removing the field drops its stored values from every Day row.
            schema.get("Day")
                    .removeField("days");

            oldVersion++;
        }

        if (oldVersion == 6) {
            // Renaming keeps the stored values, unlike removing the field and adding a new one.
            schema.get("FestivalBand")
                    .renameField("photo", "photo_url");

            oldVersion++;
        }

        if (oldVersion == 7) {
            // The single stageEvent link is dropped with its values, and the new stageEvents list
            // starts empty on each Stage; no step copies the old links over.
            schema.get("Stage")
                    .removeField("stageEvent")
                    .addRealmListField("stageEvents", schema.get("StageEvent"));

            oldVersion++;
        }

        if (oldVersion == 8) {
            schema.get("StageEvent")
                    .addField("name", String.class);

            oldVersion++;
        }

        if (oldVersion == 9) {
            // Post is created before Festival.posts is added, for the same ordering reason as in
            // step 2.
            schema.create("Post")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("body", String.class)
                    .addField("main_image_url", String.class)
                    .addField("festival_id", Long.class)
                    .addRealmObjectField("festival", schema.get("Festival"));

            schema.get("Festival")
                .addRealmListField("posts", schema.get("Post"));

            oldVersion++;
        }

        if (oldVersion == 10) {
            schema.get("Post")
                    .addField("intro", String.class);

            oldVersion++;
        }

        if (oldVersion == 11) {
            // Needs a Language class already in the schema; this step creates none.
            schema.get("FestivalDescription")
                    .addRealmObjectField("language", schema.get("Language"));

            oldVersion++;
        }

        // Changes nothing in the schema; it only moves the counter from 12 to 13.
        if (oldVersion == 12) {

            oldVersion++;
        }

    }



}
