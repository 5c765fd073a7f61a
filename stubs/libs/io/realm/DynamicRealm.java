/*
 * Stand-in for Realm: io.realm.DynamicRealm, only as the parameter type of RealmMigration.migrate.
 * The project never calls a member of it.
 */
package io.realm;

/**
 * Has no members here; Realm's DynamicRealm offers getSchema, where and createObject.
 */
public class DynamicRealm {

    DynamicRealm() {
    }
}
