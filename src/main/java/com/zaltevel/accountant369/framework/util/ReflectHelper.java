/*
 * Finds methods and fields by name through reflection, walking from a class up its superclass
 * chain and making each found member accessible. Every public call turns lookup and invocation
 * failures into null or false. Callers therefore cannot tell a missing member from a method that
 * returned null.
 */
package com.zaltevel.accountant369.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用: 方法 (含父类的公有方法)、声明的方法与字段、静态方法与字段。失败时返回 null。
 */
public class ReflectHelper {

	private static final String TAG = "ReflectHelper";

	private static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
		// getDeclaredMethod sees the private members of one class only, so each superclass is
		// tried in turn. The first class declaring a matching signature wins, and null types means
		// no parameters.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types == null ? new Class[0] : types);
				m.setAccessible(true);
				return m;
			} catch (Throwable e) {
				// 查父类
			}
		}
		return null;
	}

	private static Field findField(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (Throwable e) {
				// 查父类
			}
		}
		return null;
	}

	private static Object invoke(Method m, Object target, Object[] args) {
		if (m == null) {
			return null;
		}
		try {
			// A static method ignores target, which is why callStaticMethod passes null; null args
			// becomes an empty array for no-argument calls.
			return m.invoke(target, args == null ? new Object[0] : args);
		} catch (Throwable e) {
			LogUtil.warn(TAG, "invoke " + m.getName() + " fail: " + e);
			return null;
		}
	}

	public static boolean methodSupported(Object obj, String name, Class<?>[] types) {
		return obj != null && findMethod(obj.getClass(), name, types) != null;
	}

	public static Object callMethod(Object obj, String name, Class<?>[] types, Object[] args) {
		return obj == null ? null : invoke(findMethod(obj.getClass(), name, types), obj, args);
	}

	/** 调用 className 类声明的方法 (可为私有) */
	public static Object callDeclaredMethod(Object obj, String className, String name, Class<?>[] types,
			Object[] args) {
		try {
			// The search starts at the named class rather than obj's class. This reaches that
			// class's method even when a subclass declares one with the same signature; an obj of
			// the wrong type makes invoke fail and return null.
			return invoke(findMethod(Class.forName(className), name, types), obj, args);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object callStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
		try {
			return invoke(findMethod(Class.forName(className), name, types), null, args);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object getDeclaredFieldValue(Object obj, String name) {
		if (obj == null) {
			return null;
		}
		try {
			Field f = findField(obj.getClass(), name);
			return f == null ? null : f.get(obj);
		} catch (Throwable e) {
			return null;
		}
	}

	/** 取 className 类声明的字段值 */
	public static Object getDeclaredFieldValue(Object obj, String className, String name) {
		try {
			Field f = findField(Class.forName(className), name);
			return f == null ? null : f.get(obj);
		} catch (Throwable e) {
			return null;
		}
	}

	public static boolean setDeclaredFieldValue(Object obj, String name, Object value) {
		if (obj == null) {
			return false;
		}
		try {
			Field f = findField(obj.getClass(), name);
			if (f == null) {
				return false;
			}
			// A value of the wrong type makes f.set throw, which is reported as false.
			f.set(obj, value);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public static Object getStaticFieldValue(String className, String name) {
		try {
			Field f = findField(Class.forName(className), name);
			return f == null ? null : f.get(null);
		} catch (Throwable e) {
			return null;
		}
	}
}
