/*
 * Builds lookup tables of controller handler methods once, when Spring hands it the application
 * context. It scans each bean annotated with @Controller, and every declared method becomes one
 * mapping. The mapping carries the class category, the method name and access type, and every
 * combination of class and method request paths. Each mapping goes into three maps, keyed by
 * Method, by each URI, and by category then name, which the public getters only read. A later
 * entry with an existing key replaces the earlier one.
 */
package com.cyridex.cfood.core.web;

import com.cyridex.cfood.core.web.annotation.RequestAccessType;
import com.cyridex.cfood.core.web.annotation.RequestAccessorType;
import com.cyridex.cfood.core.web.annotation.RequestCategory;
import com.cyridex.cfood.core.web.annotation.RequestName;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * scanned all of annotated controllers and their methods and extracted properties and mapping them to their methods.
 */
public class RequestMappingDetector implements ApplicationContextAware {
	
	private Map<Method, ConfiguredRequestMapping> handlerMethodMappings = new HashMap<Method, ConfiguredRequestMapping>();
	/**
	 * If two handlers produce the same URI, the one scanned later wins.
	 */
	private Map<String, ConfiguredRequestMapping> uriMappings = new HashMap<String, ConfiguredRequestMapping>();
	private Map<String, Map<String, ConfiguredRequestMapping>> categoryAndNameMappings = new HashMap<String, Map<String,ConfiguredRequestMapping>>();

	private RequestMappingDetector()	{}
	
	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		// The tables stay empty until Spring calls this during context setup.
		createRequestMappings(context, Controller.class);
	}	

	private void createRequestMappings(ApplicationContext context, Class<? extends Annotation> annoType) {
		for (Object bean : context.getBeansWithAnnotation(annoType).values()) {
			Class<?> classType = bean.getClass();
			
			String category = getRequestCategory(classType);			
			List<String> urisOfClass = getRequestUris(classType);
			// A class without @RequestMapping contributes one empty prefix, so its method paths
			// come through unprefixed. Without it the loop below would produce no URIs.
			if (urisOfClass.isEmpty())
				urisOfClass.add("");
			
			// Every declared method is registered, including methods without @RequestMapping,
			// which get an empty URI list. Inherited methods are not scanned.
			for (Method method : classType.getDeclaredMethods())  {
				List<String> uris = new ArrayList<>();
				for (String uriOfMethod : getRequestUris(method))	{
					for (String uriOfClass : urisOfClass)	{
						// Joining can create a double slash, which this collapses. Class "/" (kept
						// as "/") plus method "/items" gives "//items", which becomes "/items".
						// Class "/api" plus an empty method path (normalized to "/") gives
						// "/api/".
						uris.add((uriOfClass + uriOfMethod).replaceAll("/{2,}", "/"));
					}
				}
				
				ConfiguredRequestMapping mapping = new ConfiguredRequestMappingImpl(method, category, getRequestName(method), getRequestAccessType(method), uris);
				addToHandlerMethodRequestMappings(mapping);
				addToUriRequestMappings(mapping);
				addToCategoryAndNameRequestMappings(mapping);
			}
		}
	}
	
	private String getRequestCategory(Class<?> classType)	{
		RequestCategory anno = classType.getAnnotation(RequestCategory.class);
		String category = null;
		
		if (anno != null)	{
			category = anno.value();
		}
		
		return category;
	}

	private String getRequestName(Method method)	{
		String name = null;
		
		RequestName anno = method.getAnnotation(RequestName.class);
		if (anno != null)	{
			name = anno.value();
		}
		
		return name;
	}

	private RequestAccessType getRequestAccessType(Method method)	{
		RequestAccessType accessType = null;
		
		RequestAccessorType anno = method.getAnnotation(RequestAccessorType.class);
		if (anno != null)	{
			accessType = anno.value();
		} else {
			// A missing annotation is treated like the annotation's own default.
			accessType = RequestAccessType.READ;
		}
		
		return accessType;
	}
	
	/**
	 * For example, "api//items/" becomes "api/items" and then "/api/items", while "" or "/"
	 * becomes "/". A null annotation yields an empty list.
	 */
	private List<String> getRequestUris(RequestMapping anno)	{		
		List<String> uris = new ArrayList<String>();

		if (anno != null)	{
			for (String uri : anno.value()) {
				// remove continuously "/"
				// remove last "/" in uri
				uri = uri.replaceAll("/{2,}", "/").replaceAll("/$", "");
				// add first "/" in uri
				if (!uri.startsWith("/"))
					uri = "/" + uri;
				
				uris.add(uri);
			}
		}
		
		return uris;
	}
	
	private List<String> getRequestUris(Class<?> classType)	{
		return getRequestUris(classType.getAnnotation(RequestMapping.class));
	}
	
	private List<String> getRequestUris(Method method)	{
		return getRequestUris(method.getAnnotation(RequestMapping.class));
	}

	private void addToHandlerMethodRequestMappings(ConfiguredRequestMapping mapping)	{
		// The key is the reflective Method, so lookups need the same declared method.
		handlerMethodMappings.put(mapping.getHandlerMethod(), mapping);
	}
	
	private void addToUriRequestMappings(ConfiguredRequestMapping mapping)	{
		for (String uri : mapping.getUris())
			uriMappings.put(uri, mapping);
	}	

	private void addToCategoryAndNameRequestMappings(ConfiguredRequestMapping mapping)	{
		String category = mapping.getCategory();
		
		Map<String, ConfiguredRequestMapping> nameMappings = categoryAndNameMappings.get(category);
		if (nameMappings == null)	{
			nameMappings = new HashMap<String, ConfiguredRequestMapping>();
			categoryAndNameMappings.put(category, nameMappings);
		}
		// A null name is a valid key, so unnamed handlers in one category share it and only the
		// last one scanned remains.
		nameMappings.put(mapping.getName(), mapping);
	}

	public ConfiguredRequestMapping getRequestMapping(Method method)	{
		return handlerMethodMappings.get(method);
	}

	/**
	 * Matches the normalized path exactly; no pattern matching is done. Returns null when nothing
	 * matches.
	 */
	public ConfiguredRequestMapping getRequestMapping(String uri)	{
		return uriMappings.get(uri);
	}

	/**
	 * Returns null if either the category or the name is unknown.
	 */
	public ConfiguredRequestMapping getRequestMappings(String category, String name)	{
		Map<String, ConfiguredRequestMapping> nameMappings = categoryAndNameMappings.get(category);
		if (nameMappings != null)
			return nameMappings.get(name);
		else
			return null;
	}
	
	private class ConfiguredRequestMappingImpl implements ConfiguredRequestMapping	{
		private static final long serialVersionUID = -8756240813732942365L;
		
		private Method handlerMethod;
		private String category;
		private String name;
		private RequestAccessType accessType;
		private List<String> uris;
		
		public ConfiguredRequestMappingImpl(Method handlerMethod, String category, String name, RequestAccessType accessType, List<String> uris)	{
			this.handlerMethod = handlerMethod;
			this.category = category;
			this.name = name;
			this.accessType = accessType;
			this.uris = uris;
		}		
		
		@Override
		public Method getHandlerMethod() {
			return handlerMethod;
		}

		@Override
		public String getCategory() {
			return this.category;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public RequestAccessType getAccessType() {
			return this.accessType;
		}

		@Override
		public List<String> getUris() {
			// Returns a copy, so callers cannot change the list the URI table was built from.
			return new ArrayList<String>(uris);
		}
	}
}
