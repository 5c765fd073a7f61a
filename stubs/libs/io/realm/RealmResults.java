/*
 * Stand-in for Realm: io.realm.RealmResults, a read-only list of row copies taken when the query
 * ran (the served one is a live view). where() narrows it further; deleteAllFromRealm removes its
 * rows from the realm inside a write transaction.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, rows);
    }

    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        realm.deleteRows(clazz, rows);
        return true;
    }
}
