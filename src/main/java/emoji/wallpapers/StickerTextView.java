/*
 * Turns the base sticker view into a text sticker. getMainView lazily builds one white, centred,
 * single-line AutoResizeTextView that fills its frame, and the text and colour setters and getText
 * work on it only after it exists. Alongside the text, the view keeps a list of bitmap stickers.
 * setWaterMark appends one, and setFocusSticker makes it the only focusable entry and moves it to
 * the end, with focusStickerPosition holding its index.
 */
package emoji.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerTextView extends StickerView {
    private AutoResizeTextView tv_main;

    private List<Sticker> stickers = new ArrayList<Sticker>();

    /**
     * Index of the focused entry in stickers: -1 until the first watermark, and after that always
     * the last index.
     */
    private int focusStickerPosition;


    public StickerTextView(Context context) {
        super(context);
        focusStickerPosition = -1;
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusStickerPosition = -1;
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        focusStickerPosition = -1;
    }

    @Override
    public View getMainView() {
        // The view is built once and cached, so each later call from the base class gets the same
        // instance and its text survives.
        if (tv_main != null) {
            return tv_main;
        }
        tv_main = new AutoResizeTextView(getContext());
        tv_main.setTextColor(Color.WHITE);
        tv_main.setGravity(Gravity.CENTER);
        // setTextSize with one argument takes scaled pixels, so this asks for 400 sp.
        tv_main.setTextSize(400);
        tv_main.setShadowLayer(0, 0, 0, Color.BLACK);
        tv_main.setMaxLines(1);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        tv_main.setLayoutParams(lp);

        // The flip control, when the base class provides one, is hidden for text stickers.
        if (getImageViewFlip() != null) {
            getImageViewFlip().setVisibility(GONE);
        }

        return tv_main;
    }

    public void sethidden(boolean val) {
        setControlItemsHidden(val);
    }

    public void setText(String text) {
        // Before getMainView has run there is no text view, so this and setTextColor do nothing
        // and getText returns null.
        if (tv_main != null) {
            tv_main.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (tv_main != null) {
            tv_main.setTextColor(color);
        }
    }

    // Focuses the sticker at newPosition and moves it to the end of the list
    private void setFocusSticker(int newPosition) {
        // removePosition starts at the last index, so a newPosition outside the list leaves the
        // order alone while every sticker loses focus. For example, with three stickers and
        // newPosition 0, entry 0 is made focusable, removed and re-added, giving order 1, 2, 0 and
        // focusStickerPosition 2.
        int removePosition = stickers.size() - 1;
        for (int i = 0; i < stickers.size(); i++) {


            if (i == newPosition) {
                stickers.get(i).setFocusable(true);
                removePosition = i;


            } else {
                stickers.get(i).setFocusable(false);


            }
        }


        // The only caller adds a sticker first, so the list is never empty here.
        Sticker sticker = stickers.remove(removePosition);
        stickers.add(sticker);

        focusStickerPosition = stickers.size() - 1;


    }

    public void setTextColor() {
    }

    public String getText() {
        if (tv_main != null) {
            return tv_main.getText().toString();
        }
        return null;
    }

    public void setWaterMark(Bitmap bitmap, Bitmap drawablePaste) {

        Point displaySize = Utils.getDisplayWidthPixels(getContext());
        // Both sides of the sticker use displaySize.x, so it is square.
        Sticker sticker = new Sticker(bitmap, displaySize.x, displaySize.x);
        stickers.add(sticker);
        focusStickerPosition = stickers.size() - 1;
        setFocusSticker(focusStickerPosition);


        // postInvalidate queues a redraw and may be called from any thread.
        postInvalidate();
    }

    /**
     * Divides by the scaled density: 30 px at a scaledDensity of 2.0 gives 15 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }
}
