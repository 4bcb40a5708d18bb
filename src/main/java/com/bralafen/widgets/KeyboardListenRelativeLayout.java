/*
 * Reports keyboard state from how the layout's bottom edge changes between layout passes. The
 * first pass records the bottom as the tallest seen and reports KEYBOARD_UNKNOWN. Later passes
 * report KEYBOARD_SHOWN whenever the bottom is above that maximum, and KEYBOARD_HIDDEN when it
 * returns to it after a shown state.
 */
package com.bralafen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final byte KEYBOARD_SHOWN = -3;
    public static final byte KEYBOARD_HIDDEN = -2;
    public static final byte KEYBOARD_UNKNOWN = -1;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean init = false;
    private int maxHeight;
    private boolean shown = false;
    private OnKeyboardStateChangedListener keyboardListener;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!init) {
            init = true;
            // Example: a first bottom of 1800 sets maxHeight to 1800; a later bottom of 1000
            // reports SHOWN, and returning to 1800 reports HIDDEN.
            maxHeight = b;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KEYBOARD_UNKNOWN);
            }
        } else {
            // The maximum only grows, so a taller later layout becomes the new reference.
            maxHeight = maxHeight < b ? b : maxHeight;
        }

        // This fires on every pass below the maximum, not only the first.
        if (init && maxHeight > b) {
            shown = true;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KEYBOARD_SHOWN);
            }
        }

        if (init && shown && maxHeight == b) {
            shown = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KEYBOARD_HIDDEN);
            }
        }
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.keyboardListener = listener;
    }

    public interface OnKeyboardStateChangedListener {

        /**
         * State: {@link KeyboardListenRelativeLayout#KEYBOARD_UNKNOWN},
         * {@link KeyboardListenRelativeLayout#KEYBOARD_HIDDEN},
         * {@link KeyboardListenRelativeLayout#KEYBOARD_SHOWN}.
         */
        public void onKeyboardStateChanged(int state);
    }
}
