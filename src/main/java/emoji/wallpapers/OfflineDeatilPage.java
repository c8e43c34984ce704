/*
 * Shows the saved wallpaper images as a full-screen swipeable pager, starting at the page the
 * caller asked for, and lets the user save the visible image to the gallery or delete it. onCreate
 * reads the path list, start position and total count from the intent extras and builds a
 * ViewPagerAdapter over that list. It also installs a scroll listener that keeps myPosition,
 * strPath, fileName and the "n of total" header in step with the pager. The download and delete
 * buttons read strPath and fileName, so they act on whatever page the listener last recorded.
 * Deleting, the system back key and an empty list all reopen the Offline list screen and close
 * this one.
 */
package emoji.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OfflineDeatilPage extends Activity {

    TouchImageView imgpager;
    ViewPager viewpager;
    /**
     * strPath follows the page being shown, while strPath1 keeps the path passed in. Position and
     * ArraySize stay as the strings from the extras: Position is parsed and ArraySize is only
     * printed.
     */
    String strPath, fileName, Position, ArraySize, strPath1, myTheme;
    Button btnDelete, btnDownload, btnBack;
    TextView txtHeader;
    RelativeLayout relHeader;

    ArrayList<String> filePaths = new ArrayList<String>();
    File[] listFile;
    ViewPagerAdapter pageradapter;
    List<ImageView> images;
    View itemview;
    /**
     * currentPosition is written by the adapter each time it builds a page, so it holds the last
     * page built. With the pager's preloading, that can be a neighbour of the visible page.
     * myPosition is the page shown in the header.
     */
    int currentPosition, myPosition;
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The header colour comes from the private preferences file. A missing "Color" entry gives
        // null, and the layout's own background stays. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        myTheme = prefs.getString("Color", null);

        setContentView(R.layout.activity_offline_deatil_page);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        if (myTheme != null) {

            relHeader.setBackgroundColor(Color.parseColor(myTheme));
        }

        //Creating custom Font

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setTypeface(type);

        Bundle extras = getIntent().getExtras();

        strPath = extras.getString("Path");
        strPath1 = extras.getString("Path");
        Position = extras.getString("Position");
        ArraySize = extras.getString("Arraysize");
        // This replaces the field list. The adapter and the scroll listener both read filePaths, so
        // they see these paths.
        filePaths = (ArrayList<String>) extras.getSerializable("key");

        Log.e("value of f", "" + filePaths);
        Log.e("value", strPath  + Position + ArraySize + filePaths.size());

        // With no paths there is nothing to page through, so the list screen is opened with no
        // transition animation, and this screen closes before its pager asks for a page.
        if (filePaths.size() == 0) {
            startActivity(new Intent(OfflineDeatilPage.this, Offline.class));
            overridePendingTransition(0, 0);
            finish();
            return;

        }


        // A missing or non-numeric Position throws NumberFormatException, which is only printed.
        // myPosition then keeps 0 on a fresh instance, so the pager opens on the first page.
        try {
            myPosition = Integer.parseInt(Position);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        // The header is one-based: Position "2" with Arraysize "5" reads "3 of 5".
        txtHeader.setText((myPosition + 1) + " of " + ArraySize);

        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDownload = (Button) findViewById(R.id.btnDownload);
        btnBack = (Button) findViewById(R.id.btnBack);
        images = new ArrayList<>();

        for (int i = 0; i < DEFAULT_OFFSCREEN_PAGES; i++) {
            TouchImageView touchImageView = new TouchImageView(this);
            touchImageView.setMaxZoom(8f);
            touchImageView.setImageBitmap(BitmapFactory.decodeFile(strPath));
            images.add(touchImageView);
        }

        // The adapter holds the same list object as filePaths, so its page count and page images
        // both come from the extras list.
        pageradapter = new ViewPagerAdapter(this, filePaths);
        viewpager = (ViewPager) findViewById(R.id.pager);
        viewpager.setAdapter(pageradapter);
        // This jumps to the start page chosen by the caller. It follows setAdapter because the
        // pager has no pages to move to before that.
        viewpager.setCurrentItem(myPosition);


        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // This fires repeatedly while dragging, and pos is the leftmost visible page. The
            // header, strPath and fileName follow it, so the buttons act on that page.
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

                myPosition = pos;

                txtHeader.setText((myPosition + 1) + " of " + ArraySize);

                strPath = filePaths.get(myPosition);
                Log.e("string path", "" + strPath);
                // fileName is the text after the last slash, so "/x/Wallpaper/a.jpg" gives
                // "a.jpg". A path without a slash is kept whole, because lastIndexOf returns -1
                // and the substring starts at 0.
                fileName = strPath.substring(strPath.lastIndexOf("/")
                        + 1);


            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The file is decoded into a hidden, unattached ImageView and read back from its
                // BitmapDrawable to get the Bitmap handed to the gallery.
                ImageView iv = new ImageView(OfflineDeatilPage.this);
                iv.setVisibility(View.GONE);
                iv.setImageBitmap(BitmapFactory.decodeFile(strPath));
                Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                // The title carries a random number below 10000, for example "Image-4821.jpg".
                String imagename = "Image-" + new Random().nextInt(10000) + ".jpg";
                // insertImage returns null when the gallery refuses the picture.
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, imagename, "");

                Toast.makeText(OfflineDeatilPage.this, saved != null
                        ? "Image is saved in your photo gallery successfully."
                        : "Image could not be saved in your photo gallery.", Toast.LENGTH_LONG).show();

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The path is rebuilt from the Wallpaper folder and the file name, so only files
                // in that folder are deleted. The list screen is then reopened to show the change,
                // and this screen, which shows the deleted file, closes.
                File file = new File(Environment.getExternalStorageDirectory() + "/Wallpaper/" + fileName);
                Log.e("file", "" + file);
                if (file.exists()) file.delete();
                Intent intent = new Intent(OfflineDeatilPage.this, Offline.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The on-screen back button only closes this screen, returning to whatever lies
                // beneath it in the task, unlike the system back key handled below.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key reopens the list screen so it shows the current folder contents,
        // then closes this one.
        Intent intent = new Intent(OfflineDeatilPage.this, Offline.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }


    /**
     * Appends the absolute path of every entry in the Wallpaper folder to filePaths. Nothing is added when
     * the folder is not a directory.
     */
    public void getFromSdcard() {
        // The folder lies under the external storage root, the same Wallpaper folder the delete
        // button removes files from.
        File file = new File(Environment.getExternalStorageDirectory(),
                "Wallpaper");
        if (file.isDirectory()) {
            listFile = file.listFiles();

            for (int i = 0; i < listFile.length; i++) {
                // add all file path into List
                filePaths.add(listFile[i].getAbsolutePath());

            }
        }
    }

    public class getOnlineImage extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }

    /**
     * Builds one page per path. Each page is a view_pager_cell layout whose TouchImageView shows
     * the decoded file, and the page view itself is the key the pager tracks.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        Context context;
        private ArrayList<String> item_data1;
        private LayoutInflater inflater = null;

        public ViewPagerAdapter(OfflineDeatilPage offlineDeatilPage,
                                ArrayList<String> filePaths) {

            this.context = offlineDeatilPage;
            this.item_data1 = filePaths;
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return item_data1.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view works because instantiateItem returned that view as the page key.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.view_pager_cell, container,
                    false);
            currentPosition = position;
            // imgpager likewise ends up holding the view of the most recently built page, not
            // necessarily the visible one.
            imgpager = (TouchImageView) vi.findViewById(R.id.imgpager);

            // The image is decoded from the activity's filePaths each time a page is built. A file
            // that cannot be decoded gives a null bitmap and an empty page.
            Bitmap bitmap = BitmapFactory.decodeFile(filePaths.get(position));
            imgpager.setImageBitmap(bitmap);

            imgpager.setMaxZoom(8f);
            container.addView(vi);
            return vi;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so a view matches only the exact object
            // instantiateItem returned.
            return view == object;
        }

    }


}
