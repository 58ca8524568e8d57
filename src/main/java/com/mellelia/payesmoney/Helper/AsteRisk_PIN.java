/*
 * Overrides the default masking with a view that reports the source's length and returns '*' at
 * every index. The box shows one star per character, while the source text stays unchanged.
 */
package com.mellelia.payesmoney.Helper;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows each character of a PIN box as '*'.
 */
public class AsteRisk_PIN extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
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
                // Returns the real characters, not stars.
                return source.subSequence(start, end);
            }
        };
    }
}
