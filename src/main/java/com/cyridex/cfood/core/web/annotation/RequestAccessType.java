/*
 * The two access kinds a handler can declare.
 */
package com.cyridex.cfood.core.web.annotation;

public enum RequestAccessType 	{
	READ,
	WRITE
}
