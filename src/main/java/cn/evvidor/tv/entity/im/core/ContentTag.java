/*
 * Runtime-retained annotation for types, carrying an integer message type code (default 0) and a
 * PersistFlag that defaults to No_Persist, so both can be read by reflection at run time.
 */
package cn.evvidor.tv.entity.im.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ContentType的注解
 * 封装了如下信息:
 * 1. type: 消息类型
 * 2. flag: 消息持久化标记
 */
@Documented
@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)

public @interface ContentTag{
    int type() default 0;
    PersistFlag flag() default PersistFlag.No_Persist;
}
