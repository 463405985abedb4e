/*
 * Marks a controller class or method, read at run time, as needing a logged-in user; mobile picks
 * the phone login page.
 */
package com.mitevex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要登录的 Controller 或方法; mobile 为 true 时跳转手机登录页
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface LoginRequired {

	boolean value() default true;

	boolean mobile() default false;
}
