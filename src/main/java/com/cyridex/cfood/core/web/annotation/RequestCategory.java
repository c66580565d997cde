/*
 * Runtime class annotation that names a controller's category. An empty value is a real key, while
 * an unannotated class maps to null.
 */
package com.cyridex.cfood.core.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface RequestCategory	{
	String value() default "";
}
