/*
 * Field annotation kept at runtime, so it can be read by reflection; id names the view to inject,
 * and click defaults to false.
 */
package com.garvafen.lnrbapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入View，click为true时由所在的Activity或Fragment处理点击事件
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();

    boolean click() default false;
}
