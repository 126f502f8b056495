package com.obreria.wuji.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
    String column();
    /**
     * Defaults to true, so keys are autoincrement unless declared otherwise.
     */
    boolean autoincrement() default true;
}
