package emoji.wallpapers;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

public class Util {

    /**
     * The plain (not liked) look of a header icon: white, whatever colour the icon's art has.
     */
    public static ColorFilter changeImageColor(ImageView imageView) {
        return new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
