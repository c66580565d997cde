/*
 * Runtime method annotation that names a handler within its category. Unannotated methods get a
 * null name, and handlers with the same name replace each other.
 */
package com.cyridex.cfood.core.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface RequestName	{
	String value() default "";
}
