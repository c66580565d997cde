/*
 * RESTful adapter that exchanges JSON. The constructor gives its RestTemplate a single Jackson
 * converter whose mapper takes property names and structure from JAXB annotations.
 */
package com.cyridex.cfood.core.network;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class JsonRestfulAdapterBase extends RestfulAdapterBase {

    public JsonRestfulAdapterBase() {
        ObjectMapper mapper = new ObjectMapper();
        // Replaces Jackson's default introspector, so JAXB annotations, not Jackson ones, drive
        // the mapping.
        mapper.setAnnotationIntrospector(new JaxbAnnotationIntrospector());
        MappingJackson2HttpMessageConverter converter = new MappingJackson2HttpMessageConverter();
        converter.setObjectMapper(mapper);
        // Runs after the superclass constructors, so the RestTemplate already exists; its default
        // converters are replaced by this one.
        this.setMessageConverters(converter);
    }
}
