/*
 * Runtime-visible class annotation listing MessageContent subclasses, readable through reflection
 * on the annotated type.
 */
package cn.evvidor.tv.im.annotation;

import cn.evvidor.tv.im.notification.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* 消息内容类型，用于消息识别
* */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface MessageContentType {

    // Has no default, so each use must list its classes.
    Class<? extends MessageContent>[] contentClasses();
}
