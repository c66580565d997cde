/*
 * Unchecked exception that carries a result code beside the usual message and cause, so a caller
 * can read getCode() after catching it. Each constructor sets the code, which may be null.
 */
package com.cyridex.cfood.core;

/**
 * Unchecked base of the library's exceptions; carries a result code for the caller.
 */
public class CfoodException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Only the constructors assign it, and no setter exists.
     */
    private String code;

    public CfoodException(String code) {
        this.code = code;
    }

    public CfoodException(String code, String message) {
        super(message);
        this.code = code;
    }

    public CfoodException(String code, Throwable e) {
        super(e);
        this.code = code;
    }

    public CfoodException(String code, String message, Throwable e) {
        super(message, e);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
