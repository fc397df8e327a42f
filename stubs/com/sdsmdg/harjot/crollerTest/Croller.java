// Stand-in for the unavailable dial library: a plain horizontal slider (1..50, starts at 5)
// with its label drawn above.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {
    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private static final int MIN = 1;
    private static final int MAX = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int progress = 5;
    private String label = "";
    private onProgressChangedListener listener;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        // Only View reads the XML attributes; the real Croller also reads its own styleable
        // attributes for range, colours and label.
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * dp);
        paint.setStrokeWidth(4 * dp);
    }

    public void setOnProgressChangedListener(onProgressChangedListener progressListener) {
        listener = progressListener;
    }

    public void setLabel(String text) {
        label = text == null ? "" : text;
        invalidate();
    }

    // The track is inset by the knob radius (10dp) so the knob stays inside the view.
    private float left() {
        return getPaddingLeft() + 10 * dp;
    }

    private float span() {
        return Math.max(1f, getWidth() - getPaddingRight() - 10 * dp - left());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(200 * dp) : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(Math.round(64 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f;
        paint.setColor(Color.GRAY);
        canvas.drawLine(left(), y, left() + span(), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(left() + span() * (progress - MIN) / (MAX - MIN), y, 10 * dp, paint);
        canvas.drawText(label, getWidth() / 2f, getHeight() * 0.35f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = Math.min(1f, Math.max(0f, (event.getX() - left()) / span()));
            // Progress follows x along a straight track (halfway gives 1 + round(24.5) = 26),
            // where the real Croller uses the angle around a round knob.
            int newProgress = MIN + Math.round(fraction * (MAX - MIN));
            if (newProgress != progress) {
                progress = newProgress;
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
                invalidate();
            }
        }
        return true;
    }
}
