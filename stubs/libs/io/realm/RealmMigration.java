/*
 * Stand-in for Realm: io.realm.RealmMigration as MyApplication.MyMigration implements it. The
 * stand-in Realm keeps rows in memory only, so it never runs a migration.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
