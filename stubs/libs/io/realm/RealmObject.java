/*
 * Stand-in for Realm: io.realm.RealmObject, the base class of the project's Realm rows. The rows
 * stay plain Java objects; the stand-in Realm copies their fields in and out.
 */
package io.realm;

/**
 * Empty here; Realm's RealmObject has isValid, isManaged and deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {

    public RealmObject() {
    }
}
