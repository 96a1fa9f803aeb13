/*
 * Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils: sets each @ViewInject field of an
 * Activity (its class and superclasses) to the view found under the field's id, after
 * setContentView. A missing view or a field of another type is logged and left as it was.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null)
					continue;
				View view = activity.findViewById(inject.value());
				if (view == null || !field.getType().isInstance(view)) {
					Log.w("ViewUtils", "no view of type " + field.getType().getSimpleName() + " for " + c.getSimpleName() + "." + field.getName());
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					Log.w("ViewUtils", e);
				}
			}
		}
	}
}
