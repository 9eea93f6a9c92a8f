/*
 * Marks a method at runtime with a click interval, whose default value is 500.
 */
package com.fenlenix.pms.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) public @interface SingleClick {
    long value() default 500;
}
