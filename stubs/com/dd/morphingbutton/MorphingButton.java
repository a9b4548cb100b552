/*
 * Stand-in for the morphing button library (com.github.dmytrodanylyk is not served): a button that
 * morphs to a size, corner radius, colour (pressed colour too) and label, or to a flat progress bar
 * that fills with the share done; touches can be blocked.
 */
package com.dd.morphingbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

public class MorphingButton extends Button {
    private boolean touchBlocked;
    private boolean progressMode;
    private int progress;
    private int cornerRadius;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The background colour and corner radius switch at once here and only the size is animated;
     * the library's morph animates colour, radius and stroke along with the size.
     */
    public void morph(Params params) {
        progressMode = false;
        setText(params.text);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(params.colorPressed, params.cornerRadius));
        background.addState(new int[]{}, shape(params.color, params.cornerRadius));
        setBackground(background);
        resize(params.width, params.height, params.duration);
    }

    public void morphToProgress(int color, int progressColor, int radius, int width, int height, int duration) {
        progressMode = true;
        progress = 0;
        cornerRadius = radius;
        progressPaint.setColor(progressColor);
        setText(null);
        setBackground(shape(color, radius));
        resize(width, height, duration);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void blockTouch() {
        touchBlocked = true;
    }

    public void unblockTouch() {
        touchBlocked = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchBlocked || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressMode && progress > 0) {
            canvas.drawRoundRect(new RectF(0, 0, getWidth() * progress / 100f, getHeight()), cornerRadius, cornerRadius, progressPaint);
        }
    }

    private static GradientDrawable shape(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private void resize(int width, int height, int duration) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        int fromWidth = getWidth(), fromHeight = getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            params.width = (int) (fromWidth + (width - fromWidth) * f);
            params.height = (int) (fromHeight + (height - fromHeight) * f);
            setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * These params take no animation listener, icon or stroke, which the library's Params accept,
     * so a caller gets no callback when a morph ends.
     */
    public static class Params {
        private int duration, cornerRadius, width, height, color, colorPressed;
        private String text;

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }
    }
}
