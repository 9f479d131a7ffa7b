/*
 * Stand-in for the com.poovam.pinedittextfield library (pin-edittext-field), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for a PIN of a fixed number of digits. The number of digits is the field's
 * android:maxLength (4 when none is set). Each time the text reaches that length the
 * OnTextCompleteListener gets it; when the listener answers false the field is emptied for
 * another try.
 */
public class PinField extends AppCompatEditText {

    /** Told the whole PIN once every digit is entered. */
    public interface OnTextCompleteListener {
        /**
         * @return true when the PIN was taken, false to empty the field for another try
         */
        boolean onTextComplete(String enteredText);
    }

    private static final int DEFAULT_FIELDS = 4;

    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context) {
        super(context);
    }

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        this.onTextCompleteListener = listener;
    }

    /** The number of digits of the PIN. */
    public int getNumberOfFields() {
        InputFilter[] filters = getFilters();
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    int max = ((InputFilter.LengthFilter) filter).getMax();
                    if (max > 0 && max < 64)
                        return max;
                }
            }
        }
        return DEFAULT_FIELDS;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the first text before the listener field exists.
        if (onTextCompleteListener != null && text != null && lengthAfter > 0
                && text.length() == getNumberOfFields()) {
            if (!onTextCompleteListener.onTextComplete(text.toString()))
                post(() -> setText(""));
        }
    }
}
