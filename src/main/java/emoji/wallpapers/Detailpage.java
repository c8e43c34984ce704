/*
 * Shows a full-screen pager over an image list that another screen left in a static field, and
 * lets the user save, download, share, set as wallpaper or like the image shown. onCreate reads
 * the theme colour and register id from shared preferences, picks the list named by the Activity
 * extra, and wires up the pager and buttons. Each page change stores the item's id in STRINGID and
 * loads its URL into the offscreen imageView2, from which every button takes its bitmap. Server
 * calls run in AsyncTasks whose private methods send GET requests carrying STRINGID and the
 * register id; getImageLikeOrNot then tints the favorite icon on the UI thread.
 */
package emoji.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared between the UI thread and the AsyncTask background threads: STRINGID and
 * StatusImageLikeorNot are written on one and read on the other.
 */
public class Detailpage extends Activity {
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult, so both places must use this constant.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    String STRINGID;
    /**
     * Holds the server's like status for STRINGID: "True", "False", or null while a fetch is
     * pending or after it failed.
     */
    String StatusImageLikeorNot;
    TouchImageView imgpager;
    ImageView btnDownload;
    ImageView btnFavorite;
    TextView txtHeader;
    Button btnBack;
    Button btnShare;
    Button btnWallpaper;
    ColorFilter cf;
    RelativeLayout relHeader;
    RelativeLayout relScreen;
    String myTheme;
    Uri bmpUri;
    Bitmap bmp;
    /**
     * Points at the static list of whichever screen opened this one; the pager and onPageScrolled
     * index into it.
     */
    ArrayList<ImageGeterSeter> arrImageList1;
    /**
     * Static and shared by every instance; getImageviewMe clears it and getMostImageShare appends
     * to it from background threads.
     */
    public static ArrayList<ImageGeterSeter> arrImageList;
    String photoUrl;
    Button buttonGallery;
    String Activity;
    int myPosition;
    /**
     * Starts true, so the two fetches in onCreate run for the intent's Id.
     */
    Boolean check = true;
    ImageView imageView2;
    /**
     * Written both by onPageScrolled and by the adapter's instantiateItem, so it holds whichever
     * of them ran last.
     */
    int currentPosition;
    List<ImageView> images;
    String isFav;
    Typeface tf;
    /**
     * strRegisterId comes from the "RegisterId" preference; when that is absent it is null and
     * goes into every request URL as the text "null".
     */
    String strId, strRegisterId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; it has to be set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // A null theme means no colour was chosen; every tint below then falls back to "#ec1562".
        myTheme = prefs.getString("Color", null);
        strRegisterId = prefs.getString("RegisterId", null);
        Log.d("myRegisterIdDetail", strRegisterId + "");

        setContentView(R.layout.activity_detailpage);
        
        // arrImageList is assigned again below, before any task that uses it is started.
        arrImageList = new ArrayList<ImageGeterSeter>();
        tf = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        relScreen = (RelativeLayout) findViewById(R.id.relScreen);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        if (myTheme != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the
            // stored "Color" value must be a colour string such as "#3d4eb8".
            relHeader.setBackgroundColor(Color.parseColor(myTheme));
        }
        // The request is only shown here; onCreate goes on without waiting, and the answer comes
        // later in onRequestPermissionsResult.
        boolean hasPermission = (ContextCompat.checkSelfPermission(Detailpage.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(Detailpage.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }

        btnFavorite = (ImageView) findViewById(R.id.btnFavourite);
        btnDownload = (ImageView) findViewById(R.id.btnDownload);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnShare = (Button) findViewById(R.id.btnShare);
        buttonGallery = (Button) findViewById(R.id.button);
        btnWallpaper = (Button) findViewById(R.id.btnWallpaper);
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setTypeface(tf);

        btnDownload.setImageResource(R.drawable.offline);
        // Gives the download icon the same tint helper from Util that the favorite icon uses.
        btnDownload.setColorFilter(Util.changeImageColor(btnDownload));

        Intent myIntent = getIntent();
        strId = myIntent.getStringExtra("Id");
        isFav = myIntent.getStringExtra("isFav");
        Activity = myIntent.getStringExtra("Activity");
        String Position = myIntent.getStringExtra("Position");
        String ArraySize = myIntent.getStringExtra("ArraySize");
        // A missing or non-numeric Position extra throws NumberFormatException
        // (Integer.parseInt(null) does too), and myPosition keeps its default 0, so the pager
        // opens at the first page.
        try {
            myPosition = Integer.parseInt(Position);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
       
        arrImageList = new ArrayList<ImageGeterSeter>();
        // The caller must pass an Activity extra equal to one of these three names; the adapter
        // and the page listener need a non-null arrImageList1.
        if (Activity.equals("MainActivity")) {
            arrImageList1 = MainActivity.arrImageList;
        } else if (Activity.equals("CategoryDeatilpage")) {
            arrImageList1 = CategoryDeatilpage.arrImageList;
        } else if (Activity.equals("MostLike")) {
            arrImageList1 = MostLike.arrImageList;
        }

        images = new ArrayList<ImageView>();

        // STRINGID is the image id used by every server call. It starts as the intent's Id and is
        // replaced by the item id whenever a page is selected.
        STRINGID = strId;
        // Both fetches use STRINGID, so it must be set before they are started.
        if(check) {
            new getImageLikeOrNot().execute();
            new getMostViewImage().execute();
        }else{
            check = false;
        }

        btnFavorite.setImageResource(R.drawable.like);
        btnFavorite.setColorFilter(Util.changeImageColor(btnFavorite));
        // The adapter keeps a reference to arrImageList1, not a copy, so it sees the calling
        // screen's list as it stands.
        ViewPagerAdapter adapter = new ViewPagerAdapter(Detailpage.this, arrImageList1);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Opens at the position the caller passed; that page's item should match the intent's Id,
        // since the first like fetch used that Id and not the item's.
        pager.setCurrentItem(myPosition);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The total comes from the ArraySize extra, not from the list: position 0 with
                // ArraySize "20" shows "1 of 20", and a missing extra shows "1 of null".
                txtHeader.setText("" + (position + 1) + " of " + ArraySize);

                // This callback fires many times during a drag, so the URL and the offscreen image
                // are reloaded on each call. It names the previous page until a swipe settles.
                photoUrl = arrImageList1.get(position).getPhoto();
                currentPosition = position;
                // A new ImageView that is never added to the layout; Picasso fills it
                // asynchronously, so until the load ends it holds the placeholder drawable and the
                // buttons read that.
                imageView2 = new ImageView(Detailpage.this);
                Picasso.with(Detailpage.this)
                        .load(photoUrl)
                        .placeholder(R.drawable.defalt_img)
                        .into(imageView2);
            }

            @Override
            public void onPageSelected(int position) {
                // onPageScrolled names the previous page until a swipe settles, so the id is set here.
                STRINGID = arrImageList1.get(position).getId();
                check = false;
                // getImageLike first sets StatusImageLikeorNot to null, so a favorite tap made
                // while this fetch is pending sends a like.
                new getImageLikeOrNot().execute();
                new getMostViewImage().execute();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        buttonGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cast needs imageView2, which only onPageScrolled assigns, to hold a
                // BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                Random generator = new Random();
                // nextInt(10000) gives 0..9999, so the title is for example "Image-42.jpg".
                int n = generator.nextInt(10000);
                String image_name = "Image-" + n + ".jpg";
                // insertImage returns null when the gallery refuses the picture.
                String savedImage = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                        image_name, "");
                Toast.makeText(Detailpage.this, savedImage != null
                        ? "Image is saved in your photo gallery successfully."
                        : "Image could not be saved in your photo gallery.", Toast.LENGTH_LONG)
                        .show();
            }
        });
        btnWallpaper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                // setBitmap replaces the system wallpaper with the full bitmap and runs here on
                // the UI thread.
                WallpaperManager wpm = WallpaperManager.getInstance(Detailpage.this);
                try {
                    wpm.setBitmap(bitmap);
                    Toast.makeText(Detailpage.this,
                            "Set wallpaper successfully.", Toast.LENGTH_LONG)
                            .show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Detailpage.this, "Wallpaper could not be set.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnFavorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null status (not fetched yet, or the fetch failed) or "False" tints the icon
                // and sends a like, after which the status is "True". "True" does nothing, so a like
                // cannot be taken back from here.
                if (StatusImageLikeorNot != null) {
                    if (!StatusImageLikeorNot.equals("True")) {
                        if (StatusImageLikeorNot.equals("False")) {
                            if (myTheme != null) {
                                // SRC_IN keeps the icon's shape and paints it fully in the theme
                                // colour.
                                cf = new PorterDuffColorFilter(Color.parseColor(myTheme), PorterDuff.Mode.SRC_IN);
                                btnFavorite.setColorFilter(cf);
                            } else {
                                // Same fallback colour that getImageLikeOrNot uses when no theme
                                // is stored.
                                cf = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                                btnFavorite.setColorFilter(cf);
                            }
                            StatusImageLikeorNot = "True";
                            // LikeUpdate reads STRINGID when its background work runs, not when it
                            // was started, so a quick swipe in between sends the like for the
                            // newer page.
                            new LikeUpdate().execute();
                        }
                    }
                } else {
                    if (myTheme != null) {
                        cf = new PorterDuffColorFilter(Color.parseColor(myTheme), PorterDuff.Mode.SRC_IN);
                        btnFavorite.setColorFilter(cf);
                    } else {
                        cf = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                        btnFavorite.setColorFilter(cf);
                    }
                    StatusImageLikeorNot = "True";
                    new LikeUpdate().execute();
                }
            }
        });
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to the one that opened it.
                Detailpage.this.finish();
            }
        });
        btnDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bm = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                // The public storage root; writing there needs the WRITE_EXTERNAL_STORAGE
                // permission asked for in onCreate, and without it the write below fails into the
                // catch branch.
                String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString();

                String targetPath = ExternalStorageDirectoryPath + "/" + "Wallpaper";
                File targetDirectory = new File(targetPath);
                // mkdirs returns false when the folder already exists; its result is not checked,
                // and a folder that cannot be made shows up as an exception when the file is
                // written.
                targetDirectory.mkdirs();
                Random generator = new Random();
                // Same 0..9999 range as the gallery save. A name that an earlier download holds is
                // drawn again, so no download is replaced.
                int n = generator.nextInt(10000);
                String fname = "Image-" + n + ".jpg";
                File file = new File(targetDirectory, fname);
                // The loop ends only when a free name turns up, so once all 10000 names are taken
                // it keeps drawing.
                while (file.exists())
                    file = new File(targetDirectory, "Image-" + generator.nextInt(10000) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 is the highest JPEG setting; the stream is then closed once here
                    // and once more by try-with-resources, and the second close has no further
                    // effect.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    Toast.makeText(Detailpage.this,
                            "Image is saved successfully for offline use.", Toast.LENGTH_LONG)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Detailpage.this, "Image could not be saved for offline use.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable mDrawable = imageView2.getDrawable();
                bmp = null;
                // bmp stays null when the drawable is not a BitmapDrawable.
                if (mDrawable instanceof BitmapDrawable) {
                    bmp = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                }
                bmpUri = null;
                // The file goes to the app's own pictures folder, named
                // share_image_<millis>.png. PNG is lossless, so the quality value 90 has no
                // effect. Other apps read it through the app's FileProvider.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "share_image_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(Detailpage.this, "emoji.wallpapers.fileprovider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Detailpage.this, "Image could not be shared.", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Lets the receiving app open the content URI without holding a storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(shareIntent, "Share Link!"));
                // Reported as soon as the chooser opens, whether or not the user finishes sharing.
                new getMostShare().execute();

            }
        });
    }

    /*
     * Saves the shown image into the app's pictures folder
     * and returns the uri of the file.
     */
    public Uri getLocalBitmapUri(ImageView myimage) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView2.getDrawable();
        // The bitmap comes from imageView2, not from the myimage argument.
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
        } else {
            // Returns null for a placeholder or any other non-bitmap drawable, and also after an
            // IOException.
            return null;
        }
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Sends the imageview request for STRINGID off the UI thread; nothing happens on completion.
     */
    public class getMostViewImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getImageviewMe();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Builds one page per list item, each loading its photo URL through Picasso into its own view.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        Context context;
        private LayoutInflater inflater = null;

        private ArrayList<ImageGeterSeter> item_data1;

        public ViewPagerAdapter(Detailpage activity,
                                ArrayList<ImageGeterSeter> arrImageList) {
            context = activity;
            item_data1 = arrImageList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Page count is the list's size at call time; changing the list without calling
            // notifyDataSetChanged breaks the ViewPager's count check.
            return item_data1.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.view_pager_cell, container, false);
            // ViewPager also creates neighbour pages ahead of time, so this is the last page
            // built, not necessarily the one on screen.
            currentPosition = position;
            // The field is overwritten by each page built, so it keeps only the most recent page's
            // view.
            imgpager = (TouchImageView) v.findViewById(R.id.imgpager);

            Picasso.with(Detailpage.this)
                    .load(item_data1.get(position).getPhoto())
                    .placeholder(R.drawable.defalt_img)
                    .into(imgpager);

            // Passes 8 as the largest zoom factor for the page image.
            imgpager.setMaxZoom(8f);
            // Sets logging on Picasso's shared instance again for every page built.
            Picasso.with(context).setLoggingEnabled(true);
            container.addView(v);
            return v;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so identity comparison is enough.
            return view == object;
        }

    }

    /**
     * Fetches the like status on a background thread, then updates the favorite icon on the UI
     * thread.
     */
    public class getImageLikeOrNot extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getImageLike();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null status (failed fetch) leaves the icon as it was, which can be the previous
            // page's tint.
            if (StatusImageLikeorNot != null) {
                if (StatusImageLikeorNot.equals("True")) {
                    if (myTheme != null) {
                        // Each listed theme tints the icon in that same colour, e.g. "#3d4eb8"
                        // gives a #3d4eb8 filter; a theme not in this list leaves the current
                        // filter unchanged.
                        if (myTheme.equals("#f7412c")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#f7412c"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#ec1562")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#9e1cb4")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#9e1cb4"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#6733bb")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#6733bb"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#3d4eb8")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#3d4eb8"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#1294f6")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#1294f6"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#00bcd7")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#00bcd7"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#009788")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#009788"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#48b14c")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#48b14c"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#89c541")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#89c541"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#fec200")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#fec200"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#ff9900")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#ff9900"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#ff5608")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#ff5608"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#7b5548")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#7b5548"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#607d8d")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#607d8d"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#383737")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#383737"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                        else if (myTheme.equals("#000000")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                    } else {
                        cf = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                        btnFavorite.setColorFilter(cf);
                    }
                } else if (StatusImageLikeorNot.equals("False")) {
                    // "False" restores the default like icon and tint, clearing a liked page's
                    // colour after a swipe.
                    btnFavorite.setImageResource(R.drawable.like);
                    btnFavorite.setColorFilter(Util.changeImageColor(btnFavorite));
                }
            }
        }
    }

    /**
     * Reports a share for STRINGID and adds the reply's photos to the static arrImageList.
     */
    public class getMostShare extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getMostImageShare();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Sends the like for STRINGID off the UI thread.
     */
    public class LikeUpdate extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            getLikeUpdate();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    private void getImageviewMe() {
        // The shared static list is cleared before the request is sent, even when the request then
        // fails.
        arrImageList.clear();
        try {
            // Ids are put into the query string as they are, without URL encoding.
            URL url = new URL(getString(R.string.COMMON_URL) + "/" + "apicontrollers/imageview.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            // Lines are joined without separators, which is fine for JSON since newlines are only
            // whitespace there.
            String line = reader.readLine();
            String Data = "";
            while (line != null) {
                Data = Data + line;
                line = reader.readLine();
            }
            reader.close();

            // A body that is not a JSON object throws JSONException, which is only logged.
            JSONObject json = new JSONObject(Data);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
    }

    private void getMostImageShare() {
        try {
            // Same request and body reading as getImageviewMe, aimed at shareimage.php.
            URL url = new URL(getString(R.string.COMMON_URL) + "/" + "apicontrollers/shareimage.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection connection = url.openConnection();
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

            JSONObject json = new JSONObject(Data);
            // Each List_Photo entry becomes one item: {"List_Photo":[{"id":"7","photo":"a.jpg"}]}
            // adds one item with id "7" and photo "a.jpg".
            JSONArray photoArray = json.getJSONArray("List_Photo");
            for (int i = 0; i < photoArray.length(); i++) {
                JSONObject photo = photoArray.getJSONObject(i);
                ImageGeterSeter item = new ImageGeterSeter();
                item.setId(photo.getString("id"));
                item.setPhoto(photo.getString("photo"));
                // Items are added to the end without removing duplicates; if an entry lacks a key,
                // the JSONException stops the loop but items added before it stay.
                arrImageList.add(item);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
    }

    private void getImageLike() {
        // Reset first so a failed request leaves null rather than the previous page's status.
        StatusImageLikeorNot = null;
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/" + "apicontrollers/checklikeimage.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection connection = url.openConnection();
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

            JSONObject json = new JSONObject(Data);
            // Callers compare this value exactly with "True" and "False". It is null when the
            // request fails.
            StatusImageLikeorNot = json.getString("status");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
    }

    private void getLikeUpdate() {
        try {
            // Same request pattern as the other calls, aimed at likeimage.php.
            URL url = new URL(getString(R.string.COMMON_URL) + "/" + "apicontrollers/likeimage.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection connection = url.openConnection();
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
            JSONObject json = new JSONObject(Data);
            // A reply without a GalleryDetail object, or without its id, ends in a logged
            // JSONException; the like request has already reached the server by then.
            JSONObject galleryDetail = json.getJSONObject("GalleryDetail");
            UserGeterSeter item = new UserGeterSeter();
            item.setId(galleryDetail.getString("id"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // An empty result array means the request was cancelled, which is treated the same as
            // a denial; only a toast follows, and the download and gallery buttons stay enabled.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
