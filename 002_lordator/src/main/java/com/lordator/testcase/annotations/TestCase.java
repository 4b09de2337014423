package com.lordator.testcase.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记由 TestCaseRun 执行的方法; enable=false 时跳过, 按 sortID 从小到大执行。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestCase {

	boolean enable() default true;

	int sortID() default 0;
}
