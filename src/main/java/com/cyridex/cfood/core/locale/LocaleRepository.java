package com.cyridex.cfood.core.locale;

import java.util.Locale;

/**
 * Holds the locale of the request being handled on the current thread, for code that has no
 * request at hand.
 */
public class LocaleRepository {

	private static final ThreadLocal<Locale> locale = new ThreadLocal<Locale>();

	public static void setLocale(Locale value) {
		locale.set(value);
	}

	public static Locale getLocale() {
		return locale.get();
	}

	public static void removeLocale() {
		locale.remove();
	}
}
