/*
 * Runtime method annotation that sets a handler's access type. Omitting the value, or the whole
 * annotation, gives READ in the detector.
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
public @interface RequestAccessorType	{
	RequestAccessType value() default RequestAccessType.READ;
}
