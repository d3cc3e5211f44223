/*
 * Fills annotated View fields by reflection. inject walks the target's class and each superclass
 * up to Object and looks each ViewInject id up under root. It assigns the result to the field,
 * null when no view has that id. When click is set and the target is a click listener, it
 * registers the target on the found view.
 */
package com.garvafen.lnrbapp.utils;

import android.view.View;

import com.garvafen.lnrbapp.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 按ViewInject注解查找View并赋给字段，click为true时把点击事件交给target
 */
public class ViewInjector {
    public static void inject(Object target, View root) {
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (inject.click() && view != null && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
