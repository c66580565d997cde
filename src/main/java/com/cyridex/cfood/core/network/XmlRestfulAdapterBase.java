/*
 * RESTful adapter that exchanges XML through a single JAXB root-element converter, replacing the
 * template's defaults.
 */
package com.cyridex.cfood.core.network;

import org.springframework.http.converter.xml.Jaxb2RootElementHttpMessageConverter;

public class XmlRestfulAdapterBase extends RestfulAdapterBase {

    public XmlRestfulAdapterBase() {
        this.setMessageConverters(new Jaxb2RootElementHttpMessageConverter());
    }
}
