package app.util2;

import android.graphics.Color;

/**
 * A class containing utility methods related to color manipulation
 */
public final class ColorMath {
    public static final int      NONE       = 0;
    /**
     * Constant Value: 3 (0x00000003)
     */
    private static final int     COUNT_RGB  = 3;
    private static final int     MAX_ALPHA  = 255;
    private static final int     MIN_ALPHA  = 0;
    private static final int     ALPHA_SHIFT= 24;

    /**
     * Per-thread scratch array, so luminance allocates only once per thread and concurrent callers
     * never share it.
     */
    private static final ThreadLocal<double[]> xyzCache   = new ThreadLocal<>();

    /**
     * Return the relative luminance of {@code color}, the Y component of its CIE XYZ
     * representation divided by 100. The alpha component is ignored.
     * @param color the packed color (AARRGGBB or RRGGBB)
     * @return the luminance, a value between 0 (black) and 1 (white).
     */
    public static double luminance(int color) {
        double[] xyz = xyzCache.get();
        if (xyz == null) {
            xyz = new double[COUNT_RGB];
            xyzCache.set(xyz);
        }
        // Only red, green and blue are read, so alpha has no effect on the result.
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        if (xyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        // sRGB linearisation: values below 0.04045 are linear, the rest follow the 2.4 power
        // curve. 255 maps to 1.0.
        double sr = r / 255.0;
        sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
        double sg = g / 255.0;
        sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
        double sb = b / 255.0;
        sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);

        xyz[0] = 100 * (sr * 0.4124 + sg * 0.3576 + sb * 0.1805);
        // Only this Y row feeds the result. Example: white gives 0.2126 + 0.7152 + 0.0722 = 1.0.
        // Pure red gives 0.2126.
        xyz[1] = 100 * (sr * 0.2126 + sg * 0.7152 + sb * 0.0722);
        xyz[2] = 100 * (sr * 0.0193 + sg * 0.1192 + sb * 0.9505);
        return xyz[1] / 100;
    }

    /**
     * Composite 2 colors.
     * @param foreground foreground color
     * @param background background color
     * @return composited color.
     */
    public static int compositeColors(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        // Alpha is "over" compositing: an opaque background gives 255. Two alphas of 128 give 255
        // - 127*127/255 = 192 with integer division.
        int a = 0xFF - ((0xFF - fgAlpha) * (0xFF - bgAlpha) / 0xFF);

        int r = compositeChannel(Color.red(foreground), fgAlpha,
                Color.red(background), bgAlpha, a);
        int g = compositeChannel(Color.green(foreground), fgAlpha,
                Color.green(background), bgAlpha, a);
        int b = compositeChannel(Color.blue(foreground), fgAlpha,
                Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    /**
     * Convert RGB components to HSL (hue-saturation-lightness) components.
     * <ul>
     * <li>outHsl[0] is Hue [0 .. 360)</li>
     * <li>outHsl[1] is Saturation [0...1]</li>
     * <li>outHsl[2] is Lightness [0...1]</li>
     * </ul>
     *
     * @param red    red component value [0..255]
     * @param green  green component value [0..255]
     * @param blue   blue component value [0..255]
     * @param outHsl 3-element array which holds the resulting HSL components
     */
    public static void colorToHsl(int red, int green, int blue, float[] outHsl) {
        final float rf = red / 255f;
        final float gf = green / 255f;
        final float bf = blue / 255f;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h, s;
        float l = (max + min) / 2f;

        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }

            // The denominator is zero only when l is 0 or 1. Then max equals min, so this branch
            // is never reached.
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        // Clamping absorbs float rounding at the range ends.
        outHsl[0] = clampFloat(h, 0f, 360f);
        outHsl[1] = clampFloat(s, 0f, 1f);
        outHsl[2] = clampFloat(l, 0f, 1f);
    }

    /**
     * Contrast is (lighter + 0.05) / (darker + 0.05), which always lies between 1 and 21. White on
     * black gives 1.05 / 0.05 = 21. Argument order does not change the result.
     */
    public static double contrastRatio(int foreground, int background) {
        // First we need to check for opaque background
        if (Color.alpha(background) != MAX_ALPHA) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(background));
        }
        // A translucent foreground is judged by the colour it shows over this background.
        if (Color.alpha(foreground) < MAX_ALPHA) {
            // Foreground is translucent, composite the foreground over the background
            foreground = ColorMath.compositeColors(foreground, background);
        }
        double l1 = ColorMath.luminance(foreground) + 0.05;
        double l2 = ColorMath.luminance(background) + 0.05;

        // Now return the lighter luminance divided by the darker luminance
        return Math.max(l1, l2) / Math.min(l1, l2);
    }

    /**
     * Calculate the minimum alpha value needed to ensure the foreground color meets the given
     * minimum contrast ratio requirement.
     *
     * <p>If even the fully opaque foreground does not meet the minimum contrast ratio then this
     * method returns -1.
     *
     * @return the alpha component {@code [0..255]} for the foreground color, -1 if the alpha
     *     could not be calculated.
     */
    public static int minContrastAlpha(final int foreground,
                                       final int background, float minContrastRatio) {
        // First we need to check for opaque background
        if (Color.alpha(background) != MAX_ALPHA) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(background));
        }

        // Since we don't need to blend, convert the foreground color to opaque
        final int testForeground = ColorMath.withAlpha(foreground, MAX_ALPHA);

        // Only after the opaque colour passes is maxAlpha = 255 a known passing value for the
        // search.
        if (contrastRatio(testForeground, background) < minContrastRatio) {
            // Fully opaque foreground does not meet minimum contrast requirement, abort
            return -1;
        }

        // Binary search to find a value with the minimum value which provides contrast
        int numIterations = 0;
        // Invariant: minAlpha is treated as failing and maxAlpha as passing. The loop stops when
        // they are adjacent, so maxAlpha is the lowest passing alpha found, never below 1. Halving
        // 255 takes 8 steps, within the 11-iteration cap.
        int minAlpha = MIN_ALPHA;
        int maxAlpha = MAX_ALPHA;
        while (numIterations <= 10 && // Make sure we don't do too many iterations
                (maxAlpha - minAlpha) > 1) {
            int testAlpha = (minAlpha + maxAlpha) / 2;
            if (contrastRatio(ColorMath.withAlpha(testForeground, testAlpha),
                    background) < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }
            numIterations++;
        }
        return maxAlpha;
    }

    private static int compositeChannel(int fg, int fgAlpha, int bg, int bgAlpha, int a) {
        // An alpha of 0 means fully transparent and returns 0 without dividing by zero. Example:
        // red 255 at alpha 128 over opaque black gives 255*255*128 / (255*255) = 128.
        return a == 0 ? 0 : (0xFF * fg * fgAlpha + bg * bgAlpha * (0xFF - fgAlpha)) / (a * 0xFF);
    }

    private static float clampFloat(float value, float low, float high) {
        if (value < low) {
            return low;
        } else {
            return value > high? high:value;
        }
    }

    /**
     * Set the alpha component of {@code color} to be {@code alpha}.
     */
    public static int withAlpha(int color, int alpha) {
        // Out-of-range alphas would corrupt the colour bits, so they throw. Example: 0xFF336699
        // with alpha 0x80 becomes 0x80336699.
        if (alpha < MIN_ALPHA || alpha > MAX_ALPHA) {
            throw new IllegalArgumentException("alpha must be between " + MIN_ALPHA + " and " + MAX_ALPHA + '.');
        }
        return (color & 0x00FFFFFF) | (alpha << ALPHA_SHIFT);
    }

}
