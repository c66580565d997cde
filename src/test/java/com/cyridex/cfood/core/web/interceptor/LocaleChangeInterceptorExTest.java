/*
 * Checks that the locale interceptor puts the request's resolved locale into LocaleRepository
 * while a handler runs and leaves it empty afterwards. A stub controller echoes the repository's
 * locale, and the test compares that echo with the expected locale before checking the repository
 * outside the request.
 */
package com.cyridex.cfood.core.web.interceptor;

import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.cyridex.cfood.core.locale.LocaleRepository;

import java.util.Locale;

import org.junit.Test;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

public class LocaleChangeInterceptorExTest {

	@Controller
	public static class LocaleController {
		@RequestMapping("/locale")
		@ResponseBody
		public String locale() {
			// String.valueOf turns a missing locale into "null", so an empty repository shows up
			// as a failed body match.
			return String.valueOf(LocaleRepository.getLocale());
		}
	}

	@Test
	public void requestLocaleIsInTheRepositoryOnlyDuringTheRequest() throws Exception {
		SessionLocaleResolver resolver = new SessionLocaleResolver();
		// A request without the locale parameter should resolve to this default, giving "en".
		resolver.setDefaultLocale(Locale.ENGLISH);
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new LocaleController())
				.addInterceptors(new LocaleChangeInterceptorEx()).setLocaleResolver(resolver).build();

		mvc.perform(get("/locale").param("locale", "ko")).andExpect(content().string("ko"));
		// Outside the request the repository must be empty again.
		assertNull(LocaleRepository.getLocale());
		// Without the parameter, the resolver's English default is expected.
		mvc.perform(get("/locale")).andExpect(content().string("en"));
		assertNull(LocaleRepository.getLocale());
	}
}
