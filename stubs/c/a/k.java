// Stand-in for the obfuscated kotlin.collections.CollectionsKt: hands on to kotlin-stdlib.
package c.a;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class k {
    private k() {}

    // arrayListOf(elements)
    @SafeVarargs
    public static <T> ArrayList<T> c(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }
}
