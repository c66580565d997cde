/*
 * Sends everything written to System.err to the configured logger at ERROR level once bind is
 * called.
 */
package com.cyridex.cfood.core.logging.binder;

import org.apache.logging.log4j.Level;

public class StderrStreamBinder extends AbstractOutputStreamBinder {

    public StderrStreamBinder() {
        setLevel(Level.ERROR);
    }

    @Override
    public void bind() {
        System.setErr(getPrintStream());
    }
}
