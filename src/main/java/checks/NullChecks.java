package checks;

/**
 * Null checks of the Kotlin-compiled code (the kotlin.jvm.internal.Intrinsics checks): a
 * failed check throws NullPointerException naming the parameter or expression.
 */
public final class NullChecks {

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Checks a value the caller requires, such as a constructor argument. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /** Checks a non-null parameter. */
    public static void checkParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        checkParameter(value, paramName);
    }

    /** Checks the result of a platform call that must not be null. */
    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkValueNotNull(Object value, String expression) {
        checkValue(value, expression);
    }

    private NullChecks() {
    }
}
