/*
 * Sizes the text to the largest size, at or below the one last set, at which it fits the padded
 * box on one line. Each text change, size change or setTextSize call reruns fit(), which measures
 * with a copy of the paint. Starting from maxTextSize, fit() steps down by 5% until both the width
 * and the line height fit, then applies that size.
 */
package emoji.wallpapers;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size is the largest, up to the size asked for, at which its text fits its
 * box on one line.
 */
public class AutoResizeTextView extends TextView {
    /**
     * The size asked for, in pixels. fit() shrinks only the shown size, never this one.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize() is in pixels, so the cap no longer depends on the unit passed in.
        maxTextSize = getTextSize();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    private void fit() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout, the width and height are 0, so the text keeps its size until
        // onSizeChanged runs.
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        // The copy is measured so that trial sizes never change the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // If text measured 500 px wide at size 100 and the box were 400 px, and width grew in
        // proportion to size, five steps (100·0.95⁵ ≈ 77.4) would stop the loop. The loop also
        // stops once the size is 1 or less.
        while (size > 1 && (paint.measureText(text) > width || paint.getFontSpacing() > height)) {
            size = size * 0.95f;
            paint.setTextSize(size);
        }
        // This calls super so that maxTextSize is not overwritten with the shrunk size and fit()
        // is not run again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
