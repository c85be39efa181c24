/*
 * Runtime-retained, type-level marker annotation without elements, readable through reflection.
 */
package cn.evvidor.tv.im.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface EnableContextMenu {
}
