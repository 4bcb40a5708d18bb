/*
 * Wraps text in a SpannableString with one span over [start, end): an absolute text size, in dip
 * or pixels as the flag says, or a foreground colour. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
 * at either edge outside the span, and start and end must lie within the text.
 */
package com.bralafen.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text with a size or colour span over [start, end).
 */
public class SpannableStringUtil {

    /**
     * With dip true, a size of 14 means 14dp; with dip false it means 14 raw pixels.
     */
    public static CharSequence sizeSpan(String text, int start, int end, int size, boolean dip) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static CharSequence colorSpan(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
