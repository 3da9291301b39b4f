/*
 * Runtime class annotation whose dbName() BaseDao uses as tableName when the annotation is
 * present.
 */
package com.vivo.android.base.base.databases;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DbTable {
    String dbName() default "";
}
