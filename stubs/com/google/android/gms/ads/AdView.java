// Stand-in for the unavailable ads SDK: draws a grey "Ad" placeholder and reports a load
// on the main looper. No network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    /**
     * The ad unit ID is ignored, and loadAd never checks it or the ad size, whereas the real
     * AdView throws when either is unset before loadAd.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize size) {
        adSize = size;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The listener is read when this runs, so one set after loadAd still gets the call.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {}

    public void resume() {}

    /**
     * Destroy only stops a pending load callback from firing; nothing else is released.
     */
    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        if (adSize == null) {
            setMeasuredDimension(0, 0);
        } else if (adSize.width == -1) {
            int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                    ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(width, resolveSize(Math.round(50 * dp), heightSpec));
        } else {
            setMeasuredDimension(resolveSize(Math.round(adSize.width * dp), widthSpec),
                    resolveSize(Math.round(adSize.height * dp), heightSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.DKGRAY);
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText("Ad", getWidth() / 2f, y, paint);
    }
}
