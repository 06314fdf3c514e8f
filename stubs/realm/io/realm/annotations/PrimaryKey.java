// Stand-in for io.realm.annotations.PrimaryKey (Realm Java): marks the field that identifies a row,
// so insertOrUpdate replaces the stored row with the same key instead of adding another.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
