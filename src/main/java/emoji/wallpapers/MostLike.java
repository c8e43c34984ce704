package emoji.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The wallpapers from the server, most liked first.
 */
public class MostLike extends Activity {
    /**
     * Read by Detailpage when it is opened with the Activity extra "MostLike".
     */
    public static ArrayList<ImageGeterSeter> arrImageList = new ArrayList<ImageGeterSeter>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.nav).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtTitle)).setText("Most liked");
        MainActivity.showGrid(this, arrImageList, "getmostlike.php", Detailpage.class);
    }
}
