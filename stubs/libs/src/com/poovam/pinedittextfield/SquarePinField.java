/*
 * Stand-in for the com.poovam.pinedittextfield library (pin-edittext-field), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * A PinField drawn as one square box per digit: the entered digits (dots for a password input
 * type) stand centred in their boxes, and the box of the next digit is drawn thicker while the
 * field has focus.
 */
public class SquarePinField extends PinField {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public SquarePinField(Context context) {
        super(context);
        init();
    }

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquarePinField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setCursorVisible(false);
        setLongClickable(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // digits are only added or removed at the end
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length()))
            setSelection(text.length());
        else
            super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // tall enough for a square box of about twice the text size
        int wanted = (int) (getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getMeasuredHeight() < wanted) {
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(wanted, MeasureSpec.getSize(heightMeasureSpec)) : wanted;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int fields = getNumberOfFields();
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(height, (width - gap * (fields - 1)) / fields);
        if (side <= 0)
            return;
        float left = getScrollX() + getPaddingLeft() + (width - (side * fields + gap * (fields - 1))) / 2f;
        float top = getScrollY() + getPaddingTop() + (height - side) / 2f;

        CharSequence text = getText();
        int length = text == null ? 0 : Math.min(text.length(), fields);
        boolean hidden = isPassword();
        int color = getCurrentTextColor();
        // The boxes always take the text colour and an 8 dp gap here, while the library's own
        // SquarePinField draws them in the colours set by its fieldColor and highlightColor
        // attributes.
        boxPaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextSize(getTextSize());
        float baseline = top + side / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;

        for (int i = 0; i < fields; i++) {
            float x = left + i * (side + gap);
            boolean next = isFocused() && i == Math.min(length, fields - 1);
            boxPaint.setStrokeWidth((next ? 2.5f : 1f) * density);
            float inset = boxPaint.getStrokeWidth() / 2f;
            box.set(x + inset, top + inset, x + side - inset, top + side - inset);
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < length) {
                if (hidden)
                    canvas.drawCircle(x + side / 2f, top + side / 2f, getTextSize() / 4f, textPaint);
                else
                    canvas.drawText(String.valueOf(text.charAt(i)), x + side / 2f, baseline, textPaint);
            }
        }
    }

    private boolean isPassword() {
        int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
        int type = getInputType() & InputType.TYPE_MASK_CLASS;
        return getTransformationMethod() instanceof PasswordTransformationMethod
                || (type == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || (type == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD));
    }
}
