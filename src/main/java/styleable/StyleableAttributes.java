/*
 * Holds one fixed public array of integer attribute identifiers, listed in the order shown.
 */
package styleable;

public final class StyleableAttributes {
    public static final int[] attributeIds = {
        16843071,
        16843072,
        2130968711,
        2130968712,
        2130968713,
        2130968715,
        2130968716,
        2130968717,
        2130968877,
        2130968878,
        2130968880,
        2130968881,
        2130968883
    };
}
