/*
 * Stand-in for Realm: io.realm.annotations.PrimaryKey. Kept at run time: the stand-in Realm finds
 * the key field of a row class by reflection and stores one row per key value.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
