package runtime.lang.checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin runtime's null and initialisation checks, under the names the Java callers use.
 */
public final class Checks {
    private Checks() {}

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
