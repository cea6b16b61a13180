/*
 * Shows an MPIN field's text as a view of equal length in which each character reads '*'. The view
 * holds the source text and reads its length on every call, so the mask follows the field's text
 * as it changes.
 */
package com.mibetix.jobcard.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks every character of an MPIN box with '*' at once, without briefly showing the digit typed.
 */
public class TextToPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    private static class MaskedCharSequence implements CharSequence {
        private final CharSequence source;

        MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-ranges are wrapped again, so a slice taken for layout or drawing also stays
            // masked.
            return new MaskedCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Builds one '*' per source character, so the string form has the same length as the
            // text and none of its digits.
            StringBuilder masked = new StringBuilder(source.length());
            for (int i = 0; i < source.length(); i++) {
                masked.append('*');
            }
            return masked.toString();
        }
    }
}
