// Stand-in for the obfuscated Kotlin metadata annotation of the Kotlin runtime (kotlin.Metadata).
package c;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface g_2 {
    String a() default "";

    String[] b() default {};
}
