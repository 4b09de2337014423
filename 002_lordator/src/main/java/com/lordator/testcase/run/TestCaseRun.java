package com.lordator.testcase.run;

import com.lordator.testcase.annotations.TestCase;
import com.lordator.utils.system.L;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 按 sortID 顺序执行类中启用的 @TestCase 方法; 参数个数与 args 相同的方法以 args 调用, 其它的跳过。
 */
public class TestCaseRun {

	public static void doRun(Class<?> cls, Object... args) {
		List<Method> list = new ArrayList<Method>();
		for (Method m : cls.getDeclaredMethods()) {
			TestCase tc = m.getAnnotation(TestCase.class);
			if (tc != null && tc.enable()) {
				list.add(m);
			}
		}
		list.sort(Comparator.comparingInt(m -> m.getAnnotation(TestCase.class).sortID()));
		for (Method m : list) {
			if (m.getParameterCount() != args.length) {
				L.info(":=========== TestCase skip " + m.getName() + ", needs " + m.getParameterCount() + " args");
				continue;
			}
			try {
				m.setAccessible(true);
				Object obj = Modifier.isStatic(m.getModifiers()) ? null : cls.getDeclaredConstructor().newInstance();
				long t = System.currentTimeMillis();
				Object r = m.invoke(obj, args);
				L.info(":=========== TestCase " + m.getName() + " = " + r + " (" + (System.currentTimeMillis() - t) + " ms)");
			} catch (Throwable e) {
				L.error(e, ":=========== TestCase " + m.getName() + " failed");
			}
		}
	}
}
