/*
 * Base for Spring validators that run a type's own checks only when the caller's validation groups
 * match the groups listed on a class-level annotation. supports filters by type and by annotation.
 * validate collects the Class hints as groups and reads the accepted groups from the annotation
 * through getAcceptableGroup. It then decides acceptance and calls _validate. Matching expands
 * @GroupSequence classes recursively.
 */
package com.cyridex.cfood.core.validator;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.GroupSequence;

import org.springframework.validation.Errors;
import org.springframework.validation.SmartValidator;

public abstract class GroupsSupportedTypeValidator<T, A extends Annotation> implements SmartValidator {

	@Override
	public boolean supports(Class<?> clazz) {
		return getSupportedClass().isAssignableFrom(clazz) && clazz.isAnnotationPresent(getSupportedAnnotation());
	}

	@Override
	public void validate(Object target, Errors errors) {
		// Passing no hints means no groups, so this path validates only when the annotation lists
		// no groups.
		validate(target, errors, new Object[] {});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void validate(Object target, Errors errors, Object... validationHints) {
		// target must not be null, because getClass is called on it before anything else.
		Class<?> clazz = target.getClass();
		if (supports(clazz)) {
			List<Class<?>> clazzGroup = new ArrayList<Class<?>>();
			for (Object hint : validationHints) {
				// Hints that are not Class objects are ignored.
				if (hint instanceof Class) {
					clazzGroup.add((Class<?>) hint);
				}
			}

			A anno = target.getClass().getAnnotation(getSupportedAnnotation());
			Set<Class<?>> acceptableGroup = new HashSet<Class<?>>();
			for (Class<?> acceptable : getAcceptableGroup(anno)) {
				acceptableGroup.add(acceptable);
			}

			boolean acceptable = false;
			// With no requested groups, validation runs only if the annotation lists none. With
			// groups requested but none listed, it never runs.
			if (clazzGroup.isEmpty()) {
				acceptable = acceptableGroup.isEmpty();
			} else if (acceptableGroup.isEmpty()) {
				acceptable = false;
			} else {
				// For example, take hint S annotated @GroupSequence({A, B}) with accepted groups
				// {B}. S is not accepted, so it is expanded. A fails and has no sequence, then B
				// matches, so the result is true.
				acceptable = this.isAcceptable(clazzGroup, acceptableGroup, new HashSet<Class<?>>());
			}

			if (acceptable) {
				// The cast holds because supports already checked that getSupportedClass is
				// assignable from the target's class.
				_validate((T) target, errors);
			}
		}
	}

	private boolean isAcceptable(List<Class<?>> clazzGroup, Set<Class<?>> acceptableGroup, Set<Class<?>> scanedGroup) {
		for (Class<?> clazz : clazzGroup) {
			if (isAcceptable(clazz, acceptableGroup, scanedGroup)) {
				return true;
			}
		}
		return false;
	}

	private boolean isAcceptable(Class<?> clazz, Set<Class<?>> acceptableGroup, Set<Class<?>> scanedGroup) {
		if (scanedGroup.contains(clazz)) {
			// 검사 한 적이 있다면 acceptableGroup에 포함되어 있다 하더라도 scanedGroup을 통해 들어온 것 이므로, 무한 루프를 방지하기
			// 위해 false 반환
			return false;
		}

		if (acceptableGroup.contains(clazz)) {
			// acceptableGroup에 포함되어 있다면 검사 할 필요 없이 true 반환
			return true;
		}

		// The class is marked before it is expanded, so a sequence that reaches itself stops. The
		// set is shared across branches, and any class seen before has already failed the match.
		scanedGroup.add(clazz);

		GroupSequence anno = clazz.getAnnotation(GroupSequence.class);
		if (anno != null) {
			List<Class<?>> clazzGroup = new ArrayList<Class<?>>();
			for (Class<?> seqClazz : anno.value()) {
				clazzGroup.add(seqClazz);
			}

			return isAcceptable(clazzGroup, acceptableGroup, scanedGroup);
		} else {
			return false;
		}
	}

	/**
	 * annotation 으로부터 검사 대상이 되는 그룹들을 반환하는 함수
	 */
	protected abstract Class<?>[] getAcceptableGroup(A anno);

	/**
	 * 검사 대상이 되는 클래스 타입
	 */
	protected abstract Class<T> getSupportedClass();

	/**
	 * 검사 대상 클래스에 존재해야 하는 annotation 타입
	 */
	protected abstract Class<A> getSupportedAnnotation();

	/**
	 * Runs the concrete checks. It is reached only after the type, annotation and group tests
	 * pass.
	 */
	protected abstract void _validate(T obj, Errors errors);

}
