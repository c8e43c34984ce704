/*
 * Lists the files in the Wallpaper folder on external storage and shows each as a thumbnail.
 * filePaths and the thumbnail list are filled in the same loop, so a grid position indexes both. A
 * tap sends the chosen path, its position, the count and the whole path list to OfflineDeatilPage.
 */
package emoji.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The wallpapers saved for offline use: the files of the Wallpaper folder on external storage.
 * A tap opens them in OfflineDeatilPage.
 */
public class Offline extends Activity {
    /**
     * Absolute paths in listFiles order, which Java does not guarantee to be sorted.
     */
    ArrayList<String> filePaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.nav).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtTitle)).setText("Saved wallpapers");

        ArrayList<ImageGeterSeter> thumbnails = new ArrayList<ImageGeterSeter>();
        // listFiles gives null when the folder is missing or unreadable, and the grid then stays
        // empty.
        File[] listFile = new File(Environment.getExternalStorageDirectory(), "Wallpaper").listFiles();
        if (listFile != null) {
            for (File file : listFile) {
                filePaths.add(file.getAbsolutePath());
                ImageGeterSeter item = new ImageGeterSeter();
                // A file: URI lets the grid's Picasso load from disk the same way it loads server
                // URLs.
                item.setPhoto(Uri.fromFile(file).toString());
                thumbnails.add(item);
            }
        }
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new ImageGridAdapter(this, thumbnails));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Offline.this, OfflineDeatilPage.class);
                intent.putExtra("Path", filePaths.get(position));
                // The position and count travel as strings, like the extras of the other list
                // screens.
                intent.putExtra("Position", "" + position);
                intent.putExtra("Arraysize", "" + filePaths.size());
                // The ArrayList goes as a Serializable extra, so the next screen can page through
                // every saved file.
                intent.putExtra("key", filePaths);
                startActivity(intent);
            }
        });
    }
}
