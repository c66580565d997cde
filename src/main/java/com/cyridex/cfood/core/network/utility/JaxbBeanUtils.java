/*
 * Converts beans to and from string-keyed maps through one shared Jackson ObjectMapper. Its static
 * initializer makes the mapper read JAXB annotations, so JAXB names and exclusions decide the map
 * keys.
 */
package com.cyridex.cfood.core.network.utility;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.util.Map;

public class JaxbBeanUtils {
	private static ObjectMapper mapper = new ObjectMapper();
	
	static {
		mapper.setAnnotationIntrospector(new JaxbAnnotationIntrospector());
	}
	
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> convert(Object obj) {
        return mapper.convertValue(obj, Map.class);
    }

    public static <T> T convert(Map<String, ?> map, Class<T> classType) {
        return mapper.convertValue(map, classType);
    }

}
