/*
 * Annotation holding two strings, c and j, both empty by default, kept in class files but not at
 * runtime.
 */
package cn.evvidor.kaibo.jni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface JNIMethods {
    String c() default "";

    String j() default "";
}
