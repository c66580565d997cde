/*
 * Checked network failure carrying a code, which may be null, plus an optional message and cause,
 * all passed on to CfoodException.
 */
package com.cyridex.cfood.core.network;

import com.cyridex.cfood.core.CfoodException;

public class LinkException extends CfoodException {

	private static final long serialVersionUID = 1L;

	public LinkException(String code) {
		super(code);
	}

	public LinkException(String code, String message) {
		super(code, message);
	}

	public LinkException(String code, Throwable e) {
		super(code, e);
	}

	public LinkException(String code, String message, Throwable e) {
		super(code, message, e);
	}
}
