/*
 * Joins str, i2, str2 and i3 into one string. i only sets the builder's starting capacity, so
 * join(8, "a", 1, "b", 2) gives "a1b2".
 */
package app.text;

public final class TextJoiner {
    public static String join(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }
}
