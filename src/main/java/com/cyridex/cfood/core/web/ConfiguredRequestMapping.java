/*
 * Read-only view of one controller method's mapping: its handler, category, name, access type and
 * full request paths.
 */
package com.cyridex.cfood.core.web;

import com.cyridex.cfood.core.web.annotation.RequestAccessType;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;

/**
 * all of properties of annotated controllers's methods.
 */
public interface ConfiguredRequestMapping extends Serializable {
	Method getHandlerMethod();
	String getCategory();
	String getName();
	RequestAccessType getAccessType();
	List<String> getUris();
}
