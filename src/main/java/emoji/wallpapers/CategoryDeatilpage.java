package emoji.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The emoji background categories from the server, each shown by its cover photo.
 */
public class CategoryDeatilpage extends Activity {
    /**
     * Read by EmojiDetailpage when it is opened with the Activity extra "CategoryDeatilpage".
     */
    public static ArrayList<ImageGeterSeter> arrImageList = new ArrayList<ImageGeterSeter>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.nav).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtTitle)).setText("Emoji backgrounds");
        MainActivity.showGrid(this, arrImageList, "getcategories.php", EmojiDetailpage.class);
    }
}
