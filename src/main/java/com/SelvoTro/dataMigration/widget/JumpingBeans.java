/*
 * Adds a cycling run of dots after a TextView's text by reposting a Runnable on that view every
 * FRAME_MS. RUNNING maps each label to its animation, and build and setJumpingDots stop the
 * label's earlier animation first, so each label has at most one running. stopJumping cancels the
 * posts and puts back the plain text only if the label still shows what the animation last wrote.
 */
package com.SelvoTro.dataMigration.widget;

import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Animated "..." after a label's text, to show that work goes on.
 */
public class JumpingBeans {

    /**
     * frame indexes this array, and index 0 adds no dots. The cycle wraps: at frame 3, (3 + 1) % 4
     * gives 0 and the base text returns.
     */
    private static final String[] DOTS = {"", ".", "..", "..."};
    private static final long FRAME_MS = 400;
    private static final Map<TextView, JumpingBeans> RUNNING = new WeakHashMap<TextView, JumpingBeans>();

    private final TextView textView;
    private final String baseText;
    private int frame = 0;
    /**
     * Each tick reposts itself, so it runs until stopJumping removes it. frame starts at 0, so the
     * first update shows one dot.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame = (frame + 1) % DOTS.length;
            textView.setText(baseText + DOTS[frame]);
            textView.postDelayed(this, FRAME_MS);
        }
    };

    private JumpingBeans(TextView textView, String baseText) {
        this.textView = textView;
        this.baseText = baseText;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /** Sets the label's text and lets dots jump after it. */
    public static JumpingBeans setJumpingDots(TextView textView, String text) {
        stop(textView);
        textView.setText(text);
        return with(textView).appendJumpingDots().build();
    }

    /** Stops the dots and leaves the text without them; a label set since then stays. */
    public void stopJumping() {
        textView.removeCallbacks(tick);
        // The entry is removed only if it still points to this instance, so stopping an older
        // animation does not unregister a newer one on the same label.
        if (RUNNING.get(textView) == this) {
            RUNNING.remove(textView);
        }
        // For example, with base "Copying" at frame 2 the label shows "Copying.." and is reset; if
        // other code has set "Done", that text stays.
        if (String.valueOf(textView.getText()).equals(baseText + DOTS[frame])) {
            textView.setText(baseText);
        }
    }

    private static void stop(TextView textView) {
        JumpingBeans running = RUNNING.get(textView);
        if (running != null) {
            running.stopJumping();
        }
    }

    public static class Builder {
        private final TextView textView;
        private boolean dots = false;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        /** false stops the dots running on this label. */
        public Builder setIsWave(boolean wave) {
            if (!wave) {
                stop(textView);
            }
            return this;
        }

        public JumpingBeans build() {
            stop(textView);
            // The base is the label's text at build time, so that text must be set first;
            // setJumpingDots does this.
            JumpingBeans beans = new JumpingBeans(textView, String.valueOf(textView.getText()));
            // Without appendJumpingDots the instance never ticks and is not registered, but any
            // earlier animation on the label has still been stopped.
            if (dots) {
                RUNNING.put(textView, beans);
                textView.postDelayed(beans.tick, FRAME_MS);
            }
            return beans;
        }
    }
}
