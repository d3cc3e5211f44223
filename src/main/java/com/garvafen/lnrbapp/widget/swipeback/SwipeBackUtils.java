/*
 * Switches an activity between opaque and translucent by reflection on hidden Activity methods.
 * Each method swallows every Throwable, so on a platform without these methods the window stays as
 * it was. convertActivityToTranslucent finds the nested listener type by name and picks the
 * two-argument signature from Lollipop on.
 */
package com.garvafen.lnrbapp.widget.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 通过反射调用Activity隐藏的convertFromTranslucent/convertToTranslucent，
 * 在不透明与透明之间切换界面，右滑时才能看到下面的界面。
 */
public class SwipeBackUtils {

	public static void convertActivityFromTranslucent(Activity activity) {
		try {
			Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
			method.setAccessible(true);
			method.invoke(activity);
		} catch (Throwable t) {
			// 系统没有这个方法时界面保持原样
		}
	}

	public static void convertActivityToTranslucent(Activity activity) {
		try {
			Class<?> listenerClass = null;
			for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
				// If several classes match, the last one wins; if none matches, listenerClass
				// stays null.
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					listenerClass = clazz;
				}
			}
			Method method;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
				method.setAccessible(true);
				// Null listener and null options.
				method.invoke(activity, null, null);
			} else {
				method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
				method.setAccessible(true);
				// Wrapped in an Object array, so the single null is passed as one argument and not
				// read as a null argument array.
				method.invoke(activity, new Object[] { null });
			}
		} catch (Throwable t) {
			// 系统没有这个方法时界面保持原样
		}
	}
}
