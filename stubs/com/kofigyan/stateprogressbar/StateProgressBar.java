// Stand-in for the StateProgressBar widget library: numbered circles in a row, filled up to the
// current state and joined by lines, each with its description under it.
package com.kofigyan.stateprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {
    public enum StateNumber {
        /**
         * This enum stops at FOUR, while the library's StateNumber also has FIVE.
         */
        ONE(1), TWO(2), THREE(3), FOUR(4);

        private final int mValue;

        StateNumber(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private static final int FOREGROUND = Color.parseColor("#4db6ac");
    private static final int BACKGROUND = Color.parseColor("#dbdbdb");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private String[] mDescriptions = new String[0];
    private StateNumber mCurrentState = StateNumber.ONE;
    /** How far the line into the current state is drawn, 0..1 while animating. */
    private float mAnimFraction = 1f;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** One state per description. */
    public void setStateDescriptionData(String[] descriptions) {
        mDescriptions = descriptions;
        requestLayout();
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber state) {
        mCurrentState = state;
        invalidate();
    }

    public StateNumber getCurrentStateNumber() {
        return mCurrentState;
    }

    /** When enabled, the line into the current state grows to it. */
    public void enableAnimationToCurrentState(boolean enable) {
        if (!enable || mCurrentState.getValue() < 2) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mDensity * 64) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stub reads none of the library's spb_ XML attributes and keeps no max state number.
        // The circle count is the larger of the description count and the current state.
        int count = Math.max(mDescriptions.length, mCurrentState.getValue());
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float radius = Math.min(cell / 4, mDensity * 14);
        float cy = getPaddingTop() + radius + mDensity * 2;
        int current = mCurrentState.getValue();
        mPaint.setStrokeWidth(mDensity * 4);
        for (int i = 1; i < count; i++) {
            float x0 = getPaddingLeft() + cell * (i - 0.5f);
            mPaint.setColor(BACKGROUND);
            canvas.drawLine(x0, cy, x0 + cell, cy, mPaint);
            if (i < current) {
                float fraction = i == current - 1 ? mAnimFraction : 1f;
                mPaint.setColor(FOREGROUND);
                canvas.drawLine(x0, cy, x0 + cell * fraction, cy, mPaint);
            }
        }
        for (int i = 1; i <= count; i++) {
            float cx = getPaddingLeft() + cell * (i - 0.5f);
            mPaint.setColor(i <= current ? FOREGROUND : BACKGROUND);
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setTextSize(radius);
            mPaint.setColor(i <= current ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(i), cx, cy + radius / 3, mPaint);
            if (i <= mDescriptions.length) {
                mPaint.setTextSize(mDensity * 12);
                mPaint.setColor(i == current ? FOREGROUND : Color.GRAY);
                canvas.drawText(mDescriptions[i - 1], cx, cy + radius + mDensity * 16, mPaint);
            }
        }
    }
}
