package com.obdatix.common.util.entity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the text of an input at a number of characters; input past the cap is cut.
 */
public class MaxTextLengthFilter implements InputFilter {
    public int maxLength;

    public MaxTextLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is the cap minus the text that stays. For example, cap 10, text 8 and 2
        // replaced gives 4.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            // Null keeps the input unchanged.
            return null;
        }
        keep += start;
        // Never cut a surrogate pair in half. If only half a pair fits, insert nothing.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
