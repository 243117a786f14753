/*
 * Converts a count, given as an int or as a string, into a rating from 0 to 5 in half steps, and
 * maps Kotlin classes to Java classes with primitives boxed. Both string parsers defer to
 * ratingFromCount but differ on bad input. parseRating falls back to 3, while parseRatingClamped
 * clamps the count into 0–500 and returns 0 for unparseable text.
 */
package app.util;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public class RatingUtils {

    /**
     * Each band of 50 adds 0.5, with the upper bound inclusive: 50 gives 0.5, 51 gives 1, 120
     * gives 1.5 and 500 gives 5. Zero gives 0, while negatives and counts over 500 fall to the
     * else branch and give 3.
     */
    public static float ratingFromCount(int count) {
        float rating;

        if (count == 0) {
            rating = 0;
        } else if (count > 0 && count <= 50){
            rating = 0.5F;
        } else if (count > 50 && count <= 100){
            rating = 1;
        } else if (count > 100 && count <= 150){
            rating = 1.5F;
        } else if (count > 150 && count <= 200){
            rating = 2;
        } else if (count > 200 && count <= 250){
            rating = 2.5F;
        } else if (count > 250 && count <= 300){
            rating = 3;
        } else if (count > 300 && count <= 350){
            rating = 3.5F;
        } else if (count > 350 && count <= 400){
            rating = 4;
        } else if (count > 400 && count <= 450){
            rating = 4.5F;
        } else if (count > 450 && count <= 500){
            rating = 5;
        } else {
            rating = 3;
        }
        return rating;
    }

    public static float parseRating(String count) {
        int countToParse;
        float rating;

        try {
            if ((count != null) && count.length()>0) {
                countToParse = Integer.parseInt(count);
                rating = ratingFromCount(countToParse);
            } else {
                rating = 3;
            }
        } catch (NumberFormatException e) {
            rating = 3;
        }

        return rating;
    }

    public static float parseRatingClamped(String count) {
        int countToParse;

        try {
            // parseInt throws NumberFormatException for null and empty strings too, so those give
            // 0 here. After clamping, "-7" rates 0 and "900" rates 5, instead of the 3 that
            // ratingFromCount gives out of range.
            countToParse = Integer.parseInt(count);
            if (countToParse<0) {
                countToParse = 0;
            } if (countToParse>500) {
                countToParse = 500;
            }
            return ratingFromCount(countToParse);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Maps a primitive class to its boxed class
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final <T> Class<T> javaObjectType(KClass<T> $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$javaObjectType");
        // The cast assumes the KClass is backed by a Java class; a non-primitive class is returned
        // unchanged.
        Class type = ((ClassBasedDeclarationContainer) $receiver).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }


}
