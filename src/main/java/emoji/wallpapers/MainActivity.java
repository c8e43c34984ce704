package emoji.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start: the grid of all wallpapers from the server, and the ways to the most liked
 * wallpapers, the emoji backgrounds and the saved wallpapers.
 */
public class MainActivity extends Activity {
    /**
     * Read by Detailpage when it is opened with the Activity extra "MainActivity".
     */
    public static ArrayList<ImageGeterSeter> arrImageList = new ArrayList<ImageGeterSeter>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnMostLike).setOnClickListener(opens(MostLike.class));
        findViewById(R.id.btnEmoji).setOnClickListener(opens(CategoryDeatilpage.class));
        findViewById(R.id.btnOffline).setOnClickListener(opens(Offline.class));
        showGrid(this, arrImageList, "getwallpapers.php", Detailpage.class);
    }

    private View.OnClickListener opens(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
    }

    /**
     * Loads the photos of COMMON_URL/apicontrollers/api into list, shows them in the screen's grid
     * and opens target on a tap, with the extras the pagers read. Activity names the screen, whose
     * static list the pager then pages through.
     */
    static void showGrid(final Activity screen, final ArrayList<ImageGeterSeter> list, final String api,
                         final Class<?> target) {
        final GridView grid = (GridView) screen.findViewById(R.id.grid);
        new AsyncTask<Void, Void, ArrayList<ImageGeterSeter>>() {
            @Override
            protected ArrayList<ImageGeterSeter> doInBackground(Void... voids) {
                return getPhotoList(screen.getString(R.string.COMMON_URL) + "/apicontrollers/" + api);
            }

            @Override
            protected void onPostExecute(ArrayList<ImageGeterSeter> result) {
                list.clear();
                list.addAll(result);
                grid.setAdapter(new ImageGridAdapter(screen, list));
            }
        }.execute();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(screen, target);
                intent.putExtra("Id", list.get(position).getId());
                // A category opens on its first background.
                intent.putExtra("Position", "" + (target == Detailpage.class ? position : 0));
                intent.putExtra("ArraySize", "" + list.size());
                intent.putExtra("Activity", screen.getClass().getSimpleName());
                screen.startActivity(intent);
            }
        });
    }

    /**
     * Reads {"List_Photo":[{"id":...,"photo":...}]} from url. A failure gives the photos read
     * before it, possibly none.
     */
    static ArrayList<ImageGeterSeter> getPhotoList(String url) {
        ArrayList<ImageGeterSeter> photos = new ArrayList<ImageGeterSeter>();
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line = reader.readLine();
            String Data = "";
            while (line != null) {
                Data = Data + line;
                line = reader.readLine();
            }
            reader.close();
            JSONArray photoArray = new JSONObject(Data).getJSONArray("List_Photo");
            for (int i = 0; i < photoArray.length(); i++) {
                JSONObject photo = photoArray.getJSONObject(i);
                ImageGeterSeter item = new ImageGeterSeter();
                item.setId(photo.getString("id"));
                item.setPhoto(photo.getString("photo"));
                photos.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photos;
    }
}
