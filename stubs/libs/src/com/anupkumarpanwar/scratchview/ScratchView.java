/*
 * Stand-in for the com.anupkumarpanwar.scratchview library (ScratchView), written for this
 * project from the way its code calls it; not the library's own source.
 */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch card: a grey coat over whatever lies behind the view, rubbed off where the finger
 * moves. After each stroke the listener hears the share of the coat that is gone; once half of
 * it is gone the rest is cleared and the listener is told the card is revealed (once).
 */
public class ScratchView extends View {

    /** Told how far the card is scratched, and when it is revealed. */
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    private static final float REVEAL_AT = 0.5f;
    private static final int SAMPLE_STEP = 8;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Path path = new Path();
    private Bitmap coat;
    private Canvas coatCanvas;
    private IRevealListener revealListener;
    private boolean revealed;
    private float lastX, lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(24 * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener listener) {
        this.revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0)
            return;
        coat = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coatCanvas = new Canvas(coat);
        if (!revealed)
            coatCanvas.drawColor(Color.parseColor("#B0B0B0"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coat != null)
            canvas.drawBitmap(coat, 0, 0, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coatCanvas == null || revealed)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                coatCanvas.drawPath(path, erasePaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                coatCanvas.drawPath(path, erasePaint);
                path.reset();
                checkRevealed();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** The share of the coat that is scratched off, from a grid of sample points. */
    private float scratchedShare() {
        int total = 0;
        int clear = 0;
        for (int y = SAMPLE_STEP / 2; y < coat.getHeight(); y += SAMPLE_STEP) {
            for (int x = SAMPLE_STEP / 2; x < coat.getWidth(); x += SAMPLE_STEP) {
                total++;
                if (Color.alpha(coat.getPixel(x, y)) == 0)
                    clear++;
            }
        }
        return total == 0 ? 0f : (float) clear / total;
    }

    private void checkRevealed() {
        float share = scratchedShare();
        if (revealListener != null)
            revealListener.onRevealPercentChangedListener(this, share);
        if (share >= REVEAL_AT && !revealed) {
            revealed = true;
            coat.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (revealListener != null)
                revealListener.onRevealed(this);
        }
    }
}
