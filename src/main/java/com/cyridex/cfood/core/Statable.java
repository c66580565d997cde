package com.cyridex.cfood.core;

/**
 * A response that reports its result code and message; response beans implement it.
 */
public interface Statable {

    String getCode();

    String getMessage();
}
