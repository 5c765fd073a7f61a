/*
 * Stand-in for Realm: io.realm.RealmModel, the marker interface of every class the stand-in Realm
 * stores. The served Realm needs an Android-only native library, so it can't run here.
 */
package io.realm;

public interface RealmModel {
}
