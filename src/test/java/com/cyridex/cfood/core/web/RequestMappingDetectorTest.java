/*
 * Checks that RequestMappingDetector, registered as a bean with two controllers and set up when
 * the context refreshes, indexes each @RequestMapping handler method three ways: by the method, by
 * each of its URIs, and by its @RequestCategory plus @RequestName. URIs must join the class and
 * method paths with single slashes, start with a slash and end without one. The access type
 * defaults to READ unless @RequestAccessorType says otherwise. Unknown URIs and names give null.
 */
package com.cyridex.cfood.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cyridex.cfood.core.web.annotation.RequestAccessType;
import com.cyridex.cfood.core.web.annotation.RequestAccessorType;
import com.cyridex.cfood.core.web.annotation.RequestCategory;
import com.cyridex.cfood.core.web.annotation.RequestName;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

public class RequestMappingDetectorTest {

	@Controller
	@RequestCategory("member")
	@RequestMapping("api")
	public static class MemberController {
		/**
		 * With class path api, users// is expected to become /api/users, losing the doubled and
		 * trailing slashes.
		 */
		@RequestMapping("users//")
		@RequestName("list")
		public String list() {
			return "list";
		}

		/**
		 * Both paths, one with leading and trailing slashes, map to one ConfiguredRequestMapping,
		 * kept in declaration order.
		 */
		@RequestMapping({ "/users/save/", "users/new" })
		@RequestName("save")
		@RequestAccessorType(RequestAccessType.WRITE)
		public String save() {
			return "save";
		}
	}

	@Controller
	@RequestMapping("/")
	public static class RootController {
		@RequestMapping("/home")
		public String home() {
			return "home";
		}
	}

	@Test
	public void findsMappingsByMethodUriAndCategoryAndName() throws Exception {
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBeanDefinition("detector", new RootBeanDefinition(RequestMappingDetector.class));
		context.registerBeanDefinition("member", new RootBeanDefinition(MemberController.class));
		context.registerBeanDefinition("root", new RootBeanDefinition(RootController.class));
		context.refresh();
		RequestMappingDetector detector = context.getBean(RequestMappingDetector.class);

		Method list = MemberController.class.getMethod("list");
		ConfiguredRequestMapping listMapping = detector.getRequestMapping(list);
		assertEquals(Arrays.asList("/api/users"), listMapping.getUris());
		assertEquals(RequestAccessType.READ, listMapping.getAccessType());
		// The URI lookup must return the very object the method lookup returned.
		assertSame(listMapping, detector.getRequestMapping("/api/users"));

		ConfiguredRequestMapping saveMapping = detector.getRequestMappings("member", "save");
		assertEquals(MemberController.class.getMethod("save"), saveMapping.getHandlerMethod());
		assertEquals(RequestAccessType.WRITE, saveMapping.getAccessType());
		assertEquals(Arrays.asList("/api/users/save", "/api/users/new"), saveMapping.getUris());
		assertSame(saveMapping, detector.getRequestMapping("/api/users/new"));

		// a root class mapping adds no second slash
		assertEquals(Arrays.asList("/home"), detector.getRequestMapping("/home").getUris());

		assertNull(detector.getRequestMapping("/api/unknown"));
		assertNull(detector.getRequestMappings("member", "unknown"));
		context.close();
	}
}
