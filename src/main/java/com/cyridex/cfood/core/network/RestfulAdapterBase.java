/*
 * Adds a Spring RestTemplate built on the inherited request factory, so requests go through the
 * shared pooled client and pick up the configured timeouts. Subclasses choose the message
 * converters that set the wire format.
 */
package com.cyridex.cfood.core.network;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestfulAdapterBase extends HttpAdapterBase {

    private RestTemplate restTemplate;

    public RestfulAdapterBase() {
        // Uses the same factory instance that the inherited timeout setters change, so setting
        // timeouts after construction still affects this template.
        this.restTemplate = new RestTemplate(getHttpRequestFactory());
    }

    protected RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Replaces the template's whole converter list with exactly the given converters; calling it
     * with none leaves the template without converters.
     */
    protected void setMessageConverters(HttpMessageConverter<?>... messageConverterArg) {
        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
        for (HttpMessageConverter<?> messageConverter: messageConverterArg) {
            messageConverters.add(messageConverter);
        }
        this.restTemplate.setMessageConverters(messageConverters);
    }
}
