/*
 * Runtime-retained marker for classes and methods that carries a ThreadMode value, defaulting to
 * ThreadMode.DEFAULT, so it can be read by reflection.
 */
package com.vivo.vreader.common.net.ok;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注，设置调用者回调所在线程
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ThreadModeBinding {
    ThreadMode threadMode() default ThreadMode.DEFAULT;
}
