package com.seldavex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * An ImageView that is also a drawing canvas. One finger draws a stroke in the shared colour and
 * size; two fingers pinch and drag to zoom and move this view and the one linked by
 * setCopiedImage together; a double tap puts the zoom back. Strokes are kept in unzoomed
 * coordinates, so they follow the zoom.
 */
public class TouchImageViewNew extends AppCompatImageView {

    private static int paintColor = Color.BLACK;
    /**
     * Brush size in dp.
     */
    private static float brushSize = 5;

    /**
     * True once something was drawn; the screens also set it themselves.
     */
    public boolean ifDraw = false;
    private boolean erase = false;
    private final ArrayList<Paint> paints = new ArrayList<>();
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<Paint> undonePaints = new ArrayList<>();
    private final ArrayList<Path> undoneStrokes = new ArrayList<>();
    private Path currentStroke;
    private final Matrix zoom = new Matrix();
    private final Matrix savedZoom = new Matrix();
    private final PointF startMid = new PointF();
    private float startSpacing;
    private TouchImageViewNew copiedImage;
    private final GestureDetector doubleTapDetector;

    public TouchImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                performDoubleTap();
                return true;
            }
        });
    }

    public static void setPaintColor(int color) {
        paintColor = color;
    }

    public static void setBrushSize(float size) {
        brushSize = size;
    }

    /**
     * Links this view with the other one, so that a zoom on either applies to both.
     */
    public void setCopiedImage(TouchImageViewNew other) {
        copiedImage = other;
    }

    public void onErase(boolean isErase) {
        erase = isErase;
    }

    public void onUndo() {
        move(strokes, paints, undoneStrokes, undonePaints);
    }

    public void onRedo() {
        move(undoneStrokes, undonePaints, strokes, paints);
    }

    private void move(ArrayList<Path> fromStrokes, ArrayList<Paint> fromPaints,
                      ArrayList<Path> toStrokes, ArrayList<Paint> toPaints) {
        if (!fromStrokes.isEmpty()) {
            toStrokes.add(fromStrokes.remove(fromStrokes.size() - 1));
            toPaints.add(fromPaints.remove(fromPaints.size() - 1));
            invalidate();
        }
    }

    public void startNew() {
        strokes.clear();
        paints.clear();
        undoneStrokes.clear();
        undonePaints.clear();
        invalidate();
    }

    /**
     * Does what a double tap does: puts the zoom of both linked views back to fit.
     */
    public void performDoubleTap() {
        setZoom(new Matrix());
    }

    private void setZoom(Matrix matrix) {
        zoom.set(matrix);
        invalidate();
        if (copiedImage != null) {
            copiedImage.zoom.set(matrix);
            copiedImage.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        // The strokes get a layer of their own, so the eraser clears strokes and not the picture.
        int layer = canvas.saveLayer(null, null);
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), paints.get(i));
        }
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        doubleTapDetector.onTouchEvent(event);
        Matrix inverse = new Matrix();
        zoom.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Path();
                currentStroke.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch: the first finger's stroke is dropped.
                if (currentStroke != null && strokes.contains(currentStroke)) {
                    strokes.remove(strokes.size() - 1);
                    paints.remove(paints.size() - 1);
                }
                currentStroke = null;
                savedZoom.set(zoom);
                startSpacing = spacing(event);
                midPoint(startMid, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && startSpacing > 0) {
                    PointF mid = new PointF();
                    midPoint(mid, event);
                    float scale = spacing(event) / startSpacing;
                    Matrix matrix = new Matrix(savedZoom);
                    matrix.postScale(scale, scale, startMid.x, startMid.y);
                    matrix.postTranslate(mid.x - startMid.x, mid.y - startMid.y);
                    setZoom(matrix);
                } else if (currentStroke != null) {
                    if (!strokes.contains(currentStroke)) {
                        strokes.add(currentStroke);
                        paints.add(newPaint());
                        undoneStrokes.clear();
                        undonePaints.clear();
                    }
                    currentStroke.lineTo(point[0], point[1]);
                    ifDraw = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                currentStroke = null;
                break;
        }
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize,
                getResources().getDisplayMetrics()));
        if (erase) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
