/*
 * Extends Spring's locale-change interceptor. After the request locale is resolved, it copies that
 * locale into LocaleRepository, and it clears the copy once the request completes.
 */
package com.cyridex.cfood.core.web.interceptor;

import com.cyridex.cfood.core.locale.LocaleRepository;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;
import org.springframework.web.servlet.support.RequestContextUtils;

public class LocaleChangeInterceptorEx extends LocaleChangeInterceptor {
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws ServletException {
		// The parent may switch the locale from a request parameter. Its return value is ignored,
		// so the request always proceeds.
		super.preHandle(request, response, handler);

		// Setup global LocaleRepository
		LocaleRepository.setLocale(RequestContextUtils.getLocale(request));

		return true;
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
		// Remove global LocaleRepository
		LocaleRepository.removeLocale();
	}
}
