package emoji.wallpapers;

import android.graphics.Bitmap;

/**
 * A bitmap sticker, held at the size it is shown at, and whether it has the focus.
 */
public class Sticker {
    private final Bitmap bitmap;
    private boolean focusable;

    public Sticker(Bitmap bitmap, int width, int height) {
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }
}
