/*
 * A custom view that draws a horizontal track and highlights the part between valueFrom and
 * valueTo, in value units within start..end. setValue orders, clips and stores the pair, and
 * notifies the listener only when the pair changes; setBoundary clips without notifying. toX and
 * toValue convert between values and x positions, through the interpolator when one is set. On
 * touch-down the nearer thumb is picked and then dragged. In single-thumb mode valueFrom stays at
 * start and only valueTo moves.
 */
package cyvatix.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cyvatix.library.view.slider.interpolator.ExponentialInterpolator;

/**
 * A slider over a boundary (0..100 until set) with a selected range valueFrom..valueTo; a single
 * thumb moves valueTo only. The listener hears each change, and the release of a drag.
 */
public class Slider extends View {

    public interface OnValuesChangedListener {
        void onValuesChanged(Slider slider, float valueFrom, float valueTo);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 10dp in pixels. The track is inset by this radius at both ends, so a thumb
     * at either end stays inside the view.
     */
    private final float radius = 10 * getResources().getDisplayMetrics().density;
    private float start = 0f;
    private float end = 100f;
    private float valueFrom = 0f;
    private float valueTo = 100f;
    private boolean singleThumb = true;
    /**
     * Set on each touch-down; it decides which thumb the following moves drag.
     */
    private boolean draggingFrom;
    private ExponentialInterpolator interpolator;
    private OnValuesChangedListener listener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFFBDBDBD);
        track.setStrokeWidth(radius / 3);
        active.setColor(0xFF00A6F4);
        active.setStrokeWidth(radius / 2);
    }

    public void setOnValuesChangedListener(OnValuesChangedListener listener) {
        this.listener = listener;
    }

    public boolean isSingleThumb() {
        return singleThumb;
    }

    public void setSingleThumb(boolean singleThumb) {
        this.singleThumb = singleThumb;
        // Switching to one thumb pins valueFrom to start and notifies if that moved it.
        if (singleThumb) setValue(start, valueTo);
        invalidate();
    }

    public ExponentialInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(ExponentialInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    /** Sets the range the values may take; the values are clipped into it without notice. */
    public void setBoundary(float start, float end) {
        this.start = start;
        this.end = end;
        // In single-thumb mode valueFrom follows the new start wherever it was before.
        valueFrom = singleThumb ? start : clip(valueFrom);
        valueTo = clip(valueTo);
        invalidate();
    }

    public float getValueTo() {
        return valueTo;
    }

    public float getValue() {
        return valueTo;
    }

    public void setValue(float value) {
        setValue(valueFrom, value);
    }

    public void setValue(float from, float to) {
        // from is clipped first and then to is compared with the new from. With boundary 0..100
        // and two thumbs, setValue(80, 30) gives 30..80, and setValue(150, 120) gives 100..100.
        from = singleThumb ? start : clip(Math.min(from, to));
        to = clip(Math.max(from, to));
        // Unchanged pairs, such as drag moves that land on the same values, cause no redraw and no
        // notice.
        if (from == valueFrom && to == valueTo) return;
        valueFrom = from;
        valueTo = to;
        invalidate();
        notifyListener();
    }

    private float clip(float value) {
        return Math.max(start, Math.min(end, value));
    }

    private void notifyListener() {
        if (listener != null) listener.onValuesChanged(this, valueFrom, valueTo);
    }

    private float width() {
        return getWidth() - 2 * radius;
    }

    private float toX(float value) {
        // A boundary with start equal to end maps every value to the left end instead of dividing
        // by zero.
        float fraction = end == start ? 0f : (value - start) / (end - start);
        // Without an interpolator, a width of 420px, radius 10, boundary 0..100 and value 25 give
        // x = 10 + 400 * 0.25 = 110.
        return radius + width() * (interpolator == null ? fraction : interpolator.getInterpolation(fraction));
    }

    private float toValue(float x) {
        // Clamps the touch to the track. A view too narrow for its thumbs maps every touch to
        // start.
        float position = Math.max(0f, Math.min(1f, width() <= 0 ? 0f : (x - radius) / width()));
        // Inverse of toX: in the example above, x 110 gives back 25.
        return start + (end - start) * (interpolator == null ? position : interpolator.getValue(position));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float from = toX(valueFrom);
        float to = toX(valueTo);
        canvas.drawLine(radius, y, getWidth() - radius, y, track);
        canvas.drawLine(from, y, to, y, active);
        // The from thumb is drawn only in two-thumb mode.
        if (!singleThumb) canvas.drawCircle(from, y, radius, active);
        canvas.drawCircle(to, y, radius, active);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider returns false and takes no part in the gesture.
        if (!isEnabled()) return false;
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The from thumb is chosen only when it is strictly nearer, so a touch equally far
                // from both thumbs moves valueTo.
                draggingFrom = !singleThumb && Math.abs(value - valueFrom) < Math.abs(value - valueTo);
                setPressed(true);
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                // Each thumb is held on its own side of the other: dragging from past valueTo
                // stops it at valueTo.
                if (draggingFrom) setValue(Math.min(value, valueTo), valueTo);
                else setValue(valueFrom, Math.max(value, valueFrom));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // Reports again on release even when the values did not change, so the end of a
                // drag is always heard.
                notifyListener();
                return true;
            default:
                return true;
        }
    }
}
