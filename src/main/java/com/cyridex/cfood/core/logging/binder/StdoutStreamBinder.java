/*
 * Sends everything written to System.out to the configured logger at INFO level once bind is
 * called.
 */
package com.cyridex.cfood.core.logging.binder;

import org.apache.logging.log4j.Level;

public class StdoutStreamBinder extends AbstractOutputStreamBinder {

    public StdoutStreamBinder() {
        setLevel(Level.INFO);
    }

    @Override
    public void bind() {
        System.setOut(getPrintStream());
    }
}
