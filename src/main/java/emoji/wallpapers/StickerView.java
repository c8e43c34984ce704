package emoji.wallpapers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker: the subclass's main view inside a border, with a flip control at the top left and a
 * resize handle at the bottom right. Dragging the sticker moves it; dragging the handle resizes it.
 */
public abstract class StickerView extends FrameLayout {
    private View border;
    private ImageView imageViewFlip;
    private ImageView imageViewScale;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public abstract View getMainView();

    private void init() {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        border = new View(getContext());
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(size / 8, Color.WHITE);
        border.setBackground(frame);
        imageViewFlip = new ImageView(getContext());
        imageViewFlip.setBackgroundColor(Color.rgb(30, 136, 229));
        imageViewScale = new ImageView(getContext());
        imageViewScale.setBackgroundColor(Color.rgb(255, 193, 7));

        // The controls exist before the subclass is asked for its main view, which may hide one.
        final View mainView = getMainView();
        addView(mainView);
        addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageViewFlip, new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        addView(imageViewScale, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));

        imageViewFlip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.setScaleX(-mainView.getScaleX());
            }
        });
        imageViewScale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The sticker grows or shrinks by the handle's mean movement, never below the
                    // size of its controls.
                    int change = (int) ((event.getRawX() - lastX + event.getRawY() - lastY) / 2);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    int min = 3 * imageViewScale.getWidth();
                    params.width = Math.max(min, getWidth() + change);
                    params.height = Math.max(min, getHeight() + change);
                    setLayoutParams(params);
                    onScaling(change > 0);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    public ImageView getImageViewFlip() {
        return imageViewFlip;
    }

    /**
     * Hides or shows the border and the resize handle. The flip control keeps the visibility that
     * the subclass gave it.
     */
    protected void setControlItemsHidden(boolean hidden) {
        border.setVisibility(hidden ? INVISIBLE : VISIBLE);
        imageViewScale.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    /**
     * Called on each step of a resize by the handle.
     */
    protected void onScaling(boolean scaleUp) {
    }
}
