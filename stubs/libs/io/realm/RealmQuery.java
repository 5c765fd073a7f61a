/*
 * Stand-in for Realm: io.realm.RealmQuery, with the conditions the project uses (equalTo on a
 * String field) and findAll/findFirst. It filters copies of the rows of the stand-in Realm, or of
 * the RealmResults it was started from.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> source;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    /**
     * A null source means all rows of the class in the realm.
     */
    RealmQuery(Realm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        if (!Realm.hasField(clazz, fieldName)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> rows = (source != null) ? source : realm.readRows(clazz);
        List<E> matches = new ArrayList<>();
        for (E row : rows) {
            if (matches(row)) {
                matches.add(row);
            }
        }
        return new RealmResults<>(realm, clazz, matches);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(E row) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object fieldValue = Realm.fieldValue(row, fieldNames.get(i));
            Object value = values.get(i);
            if (fieldValue == null ? value != null : !fieldValue.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
