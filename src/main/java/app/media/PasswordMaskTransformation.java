package app.media;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a PIN field as a mask character at once, without the brief reveal of
 * the last typed character that the framework's password transformation does.
 */
public class PasswordMaskTransformation extends PasswordTransformationMethod {

    private static final char MASK = '\u25cf';

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedText(source);
    }

    /** A live view of the source text in which every character reads as the mask. */
    private static final class MaskedText implements CharSequence {
        private final CharSequence source;

        MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return MASK;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new MaskedText(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] chars = new char[length()];
            java.util.Arrays.fill(chars, MASK);
            return new String(chars);
        }
    }
}
