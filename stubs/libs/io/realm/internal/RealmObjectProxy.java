/*
 * Stand-in for Realm: io.realm.internal.RealmObjectProxy, the interface of the classes Realm's
 * build-time transformer generates. The stand-in generates none, so no object implements it and the
 * project's "instanceof RealmObjectProxy" checks are always false.
 */
package io.realm.internal;

/**
 * Lacks realmGet$proxyState, which Realm's RealmObjectProxy also declares.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
