/*
 * Thrown when a response reports a status code outside the configured success codes; it carries
 * that code and the response message.
 */
package com.cyridex.cfood.core.network;

public class FailResultException extends LinkException {

    private static final long serialVersionUID = -8557336522315730392L;

    public FailResultException(String code) {
        super(code);
    }
    
    public FailResultException(String code, String message) {
        super(code, message);
    }
}
