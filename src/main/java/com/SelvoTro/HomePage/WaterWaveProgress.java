/*
 * Draws a circular gauge whose lower part is filled with a sine-shaped water surface.
 * setWaveLevelRatio sets how high the water stands and setWaveTranslateRatio shifts the wave
 * sideways. Both setters only store the value and call invalidate, so onDraw rebuilds the whole
 * shape from these two fields on every frame. The fill is clipped to the circle, and the outline
 * is drawn on top of it afterwards.
 */
package com.SelvoTro.HomePage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round storage gauge: the disk's used share drawn as water in a circle, with a wave on its
 * surface that the home page's animator moves through "waveTranslateRatio".
 */
public class WaterWaveProgress extends View {

    // 水位 0-1
    private float waveLevelRatio = 0f;
    // 波浪平移 0-1
    private float waveTranslateRatio = 0f;

    /**
     * The paints and paths are created once and reused by every onDraw, so a running animation
     * allocates nothing per frame; both paths are reset before each use.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();

    public WaterWaveProgress(Context context) {
        super(context);
        init();
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4);
        circlePaint.setColor(Color.rgb(0x3F, 0x9B, 0xE8));
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.argb(0xB0, 0x3F, 0x9B, 0xE8));
    }

    public float getWaveLevelRatio() {
        return waveLevelRatio;
    }

    public void setWaveLevelRatio(float waveLevelRatio) {
        // The level is clamped, so 1.3 becomes 1 and -0.2 becomes 0; the water surface therefore
        // stays between the bottom and the top of the circle.
        this.waveLevelRatio = Math.max(0f, Math.min(1f, waveLevelRatio));
        invalidate();
    }

    public float getWaveTranslateRatio() {
        return waveTranslateRatio;
    }

    public void setWaveTranslateRatio(float waveTranslateRatio) {
        // This value is not clamped. The wave's period equals length, so ratio 1 draws the same
        // picture as 0 and a 0..1 animation can loop without a visible jump.
        this.waveTranslateRatio = waveTranslateRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Before layout the view has no size, and radius would come out negative.
        if (w == 0 || h == 0) {
            return;
        }
        // The radius is 2 px inside half the smaller side. Half of the 4 px stroke lies outside
        // the circle, so this margin keeps the outline from being cut by the view's edge.
        float radius = Math.min(w, h) / 2f - 2;
        float cx = w / 2f;
        float cy = h / 2f;

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Ratio 0 puts the water line at the circle's bottom and 1 at its top. For example, with h
        // 200 and radius 98, ratio 0.25 gives 100 + 98 - 49 = 149.
        float level = cy + radius - 2 * radius * waveLevelRatio;
        float amplitude = radius / 12f;
        float length = 2 * radius;
        float shift = waveTranslateRatio * length;
        wavePath.reset();
        // The path starts one wavelength left of the circle and at the view's bottom, and ends one
        // wavelength right of it, so the filled shape still covers the whole circle after
        // shifting. Points are sampled every 4 px.
        wavePath.moveTo(cx - radius - length, h);
        for (float x = cx - radius - length; x <= cx + radius + length; x += 4) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * (x + shift) / length);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + radius + length, h);
        wavePath.close();
        // At level 0 the wave's crests would still rise by amplitude above the circle's bottom and
        // show a sliver of water, so nothing is filled then.
        if (waveLevelRatio > 0) {
            canvas.drawPath(wavePath, wavePaint);
        }
        // The clip is removed before the outline is drawn, so the stroke is not cut in half by the
        // circle clip.
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, circlePaint);
    }
}
