package in.raltevik.payment.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that turns into a spinning progress ring while work runs. startAnimation() hides the
 * text and spins the ring; revertAnimation() gives back the button as it was;
 * doneLoadingAnimation(color, bitmap) ends the spin on a filled circle of color showing bitmap
 * (the success or error icon). saveInitialState() records the look that revertAnimation restores;
 * startAnimation records it too when nothing was saved yet.
 */
public class CircularProgressButton extends AppCompatButton {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_DONE = 2;
    private static final long SPIN_PERIOD_MS = 1000L;

    private int state = STATE_IDLE;
    private boolean saved;
    private CharSequence savedText;
    private Drawable savedBackground;
    private boolean savedEnabled;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final RectF iconBounds = new RectF();
    private Bitmap doneBitmap;

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /** Records the current text, background and enabled state for revertAnimation. */
    public void saveInitialState() {
        savedText = getText();
        savedBackground = getBackground();
        savedEnabled = isEnabled();
        saved = true;
    }

    /** Shows the spinning ring instead of the text and stops taking clicks. */
    public void startAnimation() {
        if (!saved) {
            saveInitialState();
        }
        state = STATE_PROGRESS;
        doneBitmap = null;
        ringPaint.setColor(getCurrentTextColor());
        setText(null);
        setEnabled(false);
        invalidate();
    }

    /** Ends the spin and restores what saveInitialState recorded. */
    public void revertAnimation() {
        state = STATE_IDLE;
        doneBitmap = null;
        if (saved) {
            setText(savedText);
            setBackground(savedBackground);
            setEnabled(savedEnabled);
        }
        invalidate();
    }

    /** Ends the spin on a circle filled with fillColor with bitmap drawn in its centre. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        if (!saved) {
            saveInitialState();
        }
        state = STATE_DONE;
        doneBitmap = bitmap;
        fillPaint.setColor(fillColor);
        setText(null);
        setEnabled(false);
        setBackground(new GradientDrawable());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        if (state == STATE_PROGRESS) {
            float start = 360f * (SystemClock.uptimeMillis() % SPIN_PERIOD_MS) / SPIN_PERIOD_MS;
            ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(ringBounds, start, 270f, false, ringPaint);
            postInvalidateOnAnimation();
        } else if (state == STATE_DONE) {
            canvas.drawCircle(cx, cy, radius, fillPaint);
            if (doneBitmap != null) {
                // The icon is scaled down to fit inside the circle when it is larger.
                float half = Math.min(radius * 0.6f, Math.max(doneBitmap.getWidth(), doneBitmap.getHeight()) / 2f);
                iconBounds.set(cx - half, cy - half, cx + half, cy + half);
                canvas.drawBitmap(doneBitmap, null, iconBounds, null);
            }
        }
    }
}
