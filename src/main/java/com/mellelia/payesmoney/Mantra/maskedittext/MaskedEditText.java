/*
 * Rewrites its own text after every edit. afterTextChanged keeps only the digits and lays them
 * into the mask, adding a dash wherever the mask has one. A flag stops the resulting replace from
 * running the formatting a second time.
 */
package com.mellelia.payesmoney.Mantra.maskedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that keeps the digits it is given in the mask ####-####-#### while typing.
 */
public class MaskedEditText extends AppCompatEditText {
    private static final String MASK = "####-####-####";

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only digits and dashes can be typed, and any typed dash is dropped again by the
        // reformatting.
        setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789-"));
        addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires afterTextChanged again; while formatting is set, that
                // nested call returns at once.
                if (formatting) {
                    return;
                }
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder masked = new StringBuilder();
                int next = 0;
                // Stops as soon as the digits run out, so no trailing dash is added and digits
                // past the twelfth are dropped: "12345" becomes "1234-5".
                for (int i = 0; i < MASK.length() && next < digits.length(); i++) {
                    masked.append(MASK.charAt(i) == '#' ? digits.charAt(next++) : MASK.charAt(i));
                }
                // Replacing only when the text changed avoids an edit, and another callback, on
                // every keystroke that is already in shape.
                if (!masked.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }
}
