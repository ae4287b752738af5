// Stand-in for the obfuscated kotlin.jvm.internal.Intrinsics: hands on to kotlin-stdlib.
package c.d.b;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    private k() {}

    // Parameter null check
    public static void b(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    // Expression null check
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
