/*
 * Stand-in for Realm: io.realm.annotations.Required. Kept at run time: the stand-in Realm refuses
 * to store a row whose @Required field is null.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
