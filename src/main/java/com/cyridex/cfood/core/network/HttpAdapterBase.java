/*
 * Base for HTTP adapters. The constructor wires a pooled connection manager into an HttpClient and
 * wraps that client in a Spring request factory, so subclasses share one configured pool.
 * Responses and failures are then checked against configured success codes and turned into
 * LinkException codes through an optional translation table.
 */
package com.cyridex.cfood.core.network;

import com.cyridex.cfood.core.Statable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;

public class HttpAdapterBase {

    private PoolingClientConnectionManager clientConnectionManager;
    private HttpClient httpClient;
    private HttpComponentsClientHttpRequestFactory requestFactory;
    private Set<String> successCodes;
    private Properties codeProps;
    
    public HttpAdapterBase() {
        this.clientConnectionManager = new PoolingClientConnectionManager();
        this.httpClient = new DefaultHttpClient(clientConnectionManager);
        // Timeout setters below change this factory, which subclasses pass to their RestTemplate.
        this.requestFactory = new HttpComponentsClientHttpRequestFactory(httpClient);
        this.successCodes = null;
        this.codeProps = null;
    }
    
    protected HttpComponentsClientHttpRequestFactory getHttpRequestFactory() {
        return requestFactory;
    }
    
    protected HttpClient getHttpClient() {
        return httpClient;
    }

    public void setConnectTimeout(int connectTimeout) {
        requestFactory.setConnectTimeout(connectTimeout);
    }

    public void setReadTimeout(int readTimeout) {
        requestFactory.setReadTimeout(readTimeout);
    }

    public void setMaxConnection(int maxConnection) {
        // One value sets both limits: for example 20 allows at most 20 connections in total and at
        // most 20 to any single route.
        clientConnectionManager.setDefaultMaxPerRoute(maxConnection);
        clientConnectionManager.setMaxTotal(maxConnection);
    }

    public void setSuccessCode(String successCode) {
        setSuccessCodes(successCode);
    }

    /**
     * Duplicate codes collapse in the set; once set, handleResponse checks every response against
     * it.
     */
    public void setSuccessCodes(String... successCodes) {
        Set<String> successCodeSet = new HashSet<String>();
        for (String successCode: successCodes) {
            successCodeSet.add(successCode);
        }
        this.successCodes = successCodeSet;
    }

    public void setCodeTranslation(Properties codeProps) {
        this.codeProps = codeProps;
    }

    protected <T extends Statable> T handleResponse(T statable) {
        String code = statable.getCode();
        // With no success codes configured every response passes; otherwise a code outside the
        // set, null included unless null was added, raises a FailResultException carrying the
        // response message.
        if (successCodes != null && !successCodes.contains(code)) {
            throw new FailResultException(code, statable.getMessage());
        }
        return statable;
    }

    /**
     * Never returns normally, since every path throws; the generic return type lets callers use it
     * in a return statement.
     */
    protected <T extends Statable> T handleException(Throwable e) {
        // Spring wraps I/O failures in ResourceAccessException, so its cause is used so the
        // network exception types below can match.
        if (e instanceof ResourceAccessException && e.getCause() != null) {
            e = e.getCause();
        }
        // Without a translation table a LinkException, including a FailResultException, is
        // rethrown as is, and anything else is wrapped with a null code.
        if (codeProps == null) {
            if (e instanceof LinkException) {
                throw (LinkException) e;
            }
            throw new LinkException(null, e);
        }

        String code = null;
        // A failed result code is itself used as the lookup key; other failures use fixed keys by
        // exception type, checked in this order.
        if (e instanceof FailResultException) {
            code = codeProps.getProperty(((FailResultException) e).getCode());
        } else if (e instanceof UnknownHostException) {
            code = codeProps.getProperty("${exception.unknownHost}");
        } else if (e instanceof ConnectException) {
            code = codeProps.getProperty("${exception.connect}");
        } else if (e instanceof ConnectTimeoutException) {
            code = codeProps.getProperty("${exception.connectTimeout}");
        } else if (e instanceof SocketTimeoutException) {
            code = codeProps.getProperty("${exception.readTimeout}");
        } else if (e instanceof HttpClientErrorException) {
            code = codeProps.getProperty("${exception.status}");
        }
        // An unmatched type or a missing key falls back to the default key, and if that is also
        // absent the code stays null. Example: with only the connect key mapped to E102, a
        // ConnectException wrapped by Spring is unwrapped and thrown as LinkException with code
        // E102.
        if (code == null) {
            code = codeProps.getProperty("${exception.default}");
        }
        throw new LinkException(code, e);
    }
}
