/*
 * Checks GroupsSupportedTypeValidator through FormValidator, whose _validate always rejects, so
 * the error count shows whether validation ran. The validator must support only types carrying
 * @Checked. It must run only when a requested group, or a group inside a requested @GroupSequence,
 * matches a group named on that annotation.
 */
package com.cyridex.cfood.core.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.validation.GroupSequence;

import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

public class GroupsSupportedTypeValidatorTest {

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Checked {
		Class<?>[] groups() default {};
	}

	public interface Basic {}

	public interface Other {}

	@GroupSequence({ Other.class, Basic.class })
	public interface Ordered {}

	/**
	 * Looping lists itself in its own sequence; the test expects validation to end with no error
	 * rather than expand forever.
	 */
	@GroupSequence({ Looping.class, Other.class })
	public interface Looping {}

	@Checked(groups = Basic.class)
	public static class Form {}

	/** @Checked is not inherited, so this type lacks the annotation. */
	public static class PlainForm extends Form {}

	public static class FormValidator extends GroupsSupportedTypeValidator<Form, Checked> {
		@Override
		protected Class<?>[] getAcceptableGroup(Checked anno) {
			return anno.groups();
		}

		@Override
		protected Class<Form> getSupportedClass() {
			return Form.class;
		}

		@Override
		protected Class<Checked> getSupportedAnnotation() {
			return Checked.class;
		}

		@Override
		protected void _validate(Form obj, Errors errors) {
			errors.reject("checked");
		}
	}

	private final FormValidator validator = new FormValidator();

	private int errorsFor(Object target, Object... groups) {
		Errors errors = new BeanPropertyBindingResult(target, "target");
		validator.validate(target, errors, groups);
		return errors.getErrorCount();
	}

	@Test
	public void validatesOnlyAnnotatedTypesWhenRequestedGroupsMeetTheAnnotations() {
		assertTrue(validator.supports(Form.class));
		assertFalse(validator.supports(PlainForm.class));

		assertEquals(1, errorsFor(new Form(), Basic.class));
		// Ordered is a sequence that contains Basic, so it reaches the annotation's group and
		// validates.
		assertEquals(1, errorsFor(new Form(), Ordered.class));
		assertEquals(0, errorsFor(new Form(), Other.class));
		assertEquals(0, errorsFor(new Form(), Looping.class));
		// With no group requested, nothing is validated.
		assertEquals(0, errorsFor(new Form()));
		// PlainForm has no @Checked, so even Basic triggers nothing.
		assertEquals(0, errorsFor(new PlainForm(), Basic.class));
	}
}
