/*
 * Runtime-visible class annotation carrying one receive-side layout id.
 */
package cn.evvidor.tv.im.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ReceiveLayoutRes {

    // Defaults to 0 when omitted.
    int layoutId() default 0;
}
