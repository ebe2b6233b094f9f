// Stand-in for MultiSlider (io.apptik.widget:multislider), which the registry here does not serve: a slider
// with two thumbs on a range [min, max] (0..100 unless set). A thumb's value stays within the range and at
// least stepsThumbsApart (0 unless set) away from its neighbours; each change of a value (set in code or
// dragged) is reported to the OnThumbValueChangeListener. It draws a plain track with round thumbs.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            setThumbValue(this, value);
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int min = 0;
    private int max = 100;
    private int stepsThumbsApart;
    private OnThumbValueChangeListener listener;
    private Thumb dragged;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr go only to View, so layout attributes for range, thumb count or
     * drawables are not read here, unlike the library, which styles the slider from them.
     */
    public MultiSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF9E9E9E);
        trackPaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(0xFF3F51B5);
        Thumb first = new Thumb();
        Thumb last = new Thumb();
        first.value = min;
        last.value = max;
        thumbs.add(first);
        thumbs.add(last);
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        clampAll();
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        clampAll();
    }

    public void setStepsThumbsApart(int stepsThumbsApart) {
        this.stepsThumbsApart = Math.max(0, stepsThumbsApart);
        clampAll();
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    private void clampAll() {
        for (Thumb thumb : thumbs) {
            setThumbValue(thumb, thumb.value);
        }
        invalidate();
    }

    private void setThumbValue(Thumb thumb, int value) {
        int index = thumbs.indexOf(thumb);
        int low = index > 0 ? thumbs.get(index - 1).value + stepsThumbsApart : min;
        int high = index < thumbs.size() - 1 ? thumbs.get(index + 1).value - stepsThumbsApart : max;
        int clamped = Math.max(low, Math.min(high, Math.max(min, Math.min(max, value))));
        if (clamped == thumb.value) {
            return;
        }
        thumb.value = clamped;
        invalidate();
        if (listener != null) {
            listener.onValueChanged(this, thumb, index, clamped);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackLength() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(int value) {
        return max == min ? trackStart() : trackStart() + trackLength() * (value - min) / (max - min);
    }

    private int valueAt(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - trackStart()) / trackLength()));
        return min + Math.round(fraction * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackStart(), y, trackStart() + trackLength(), y, trackPaint);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, thumbRadius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                float nearest = Float.MAX_VALUE;
                for (Thumb thumb : thumbs) {
                    float distance = Math.abs(xOf(thumb.value) - event.getX());
                    // Of two thumbs at one place, the one on the side of the touch is taken, so they
                    // can be pulled apart.
                    if (distance < nearest || (distance == nearest && event.getX() > xOf(thumb.value))) {
                        nearest = distance;
                        dragged = thumb;
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                setThumbValue(dragged, valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    setThumbValue(dragged, valueAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
