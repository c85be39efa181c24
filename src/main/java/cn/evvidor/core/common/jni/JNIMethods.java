/*
 * Annotation with two optional string elements, recorded in class files, not runtime-visible.
 */
package cn.evvidor.core.common.jni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface JNIMethods {
  String c() default "";

  String j() default "";
}
