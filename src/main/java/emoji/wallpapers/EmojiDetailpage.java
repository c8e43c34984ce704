/*
 * Shows the backgrounds of one category in a swipeable, zoomable pager and lets the user like,
 * save, share or set the current one as wallpaper. onCreate reads the saved theme colour and
 * register id, asks for storage write permission, wires the buttons and starts getCategoryImage,
 * whose worker fills arrCategoryList from the server and whose onPostExecute builds the pager. The
 * pager listener keeps pospage, photoUrl, imageView2 and STRINGID pointing at the visible
 * background. The button handlers take their bitmap from imageView2, and the like, view and share
 * requests send STRINGID together with strRegisterId. Every network helper runs on an AsyncTask
 * worker, builds a GET URL from the COMMON_URL string resource, joins the reply into one string
 * and parses it as JSON, printing or dropping any failure instead of throwing it.
 */
package emoji.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
 * Several fields are written on AsyncTask worker threads and read on the UI thread:
 * arrCategoryList, StatusImageLikeorNot and arrImageList are filled or changed in doInBackground,
 * and the UI reads them in onPostExecute or in click handlers.
 */
public class EmojiDetailpage extends Activity {
    ImageView btnFavorite, btnDownload;
    Button btnBack,btnWallpaper,btnShare, btnUseBackground;

    ArrayList<CategoryGeterSeter> arrCategoryList;
    /**
     * Static, so the list outlives this activity instance and other classes can reach it as
     * EmojiDetailpage.arrImageList; onCreate gives it a fresh list, getImageviewMe clears it and
     * getMostImageShare appends the photos the share request returns.
     */
    public static ArrayList<ImageGeterSeter> arrImageList;
    ColorFilter cf;
    ProgressDialog pd;
    String strId, photoUrl;
    ArrayList<ImageGeterSeter> arrImageList1;
    /**
     * STRINGID is the id of the background on screen and is sent as image_id by the like, view and
     * share requests. StatusImageLikeorNot holds the server's like status for it: null before a
     * check answers or after one fails, otherwise the returned string such as "True" or "False".
     * Activity holds the caller name from the extra of the same name.
     */
    String STRINGID, Activity,StatusImageLikeorNot,isFav;
    List<ImageView> images;
    RelativeLayout relScreen, relHeader;
    Typeface tf;
    /**
     * myPosition is the page to open, parsed from the "Position" extra and left at 0 when that
     * extra is missing or not a number. pospage follows the scroll callbacks, while
     * currentPosition is also set by instantiateItem, which the pager calls for neighbouring pages
     * too.
     */
    int myPosition,pospage, currentPosition;
    Button buttonGallery;
    Bitmap bmp;
    Uri bmpUri;
    TextView txtHeader;
    /**
     * Stays null until the pager's first onPageScrolled, which is why each action checks it first;
     * every later scroll callback replaces it with a fresh view.
     */
    ImageView imageView2;
    Boolean check = true;
    TouchImageView imgpager;
    String strRegisterId, myTheme;
    /**
     * Ties the permission prompt sent from onCreate to its answer in onRequestPermissionsResult;
     * both sides must use this same value.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Either value may be null. A null theme leaves the header in its layout colour, and a
        // null register id is sent by the requests as the text "null" in user_id.
        SharedPreferences prefs = this.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        myTheme = prefs.getString("Color", null);
        strRegisterId = prefs.getString("RegisterId", null);
        Log.d("myRegisterIdDetail", "" + strRegisterId);

        setContentView(R.layout.activity_emoji_detailpage);
        btnUseBackground = (Button) findViewById(R.id.usebackgr);


        arrImageList = new ArrayList<>();
        arrCategoryList = new ArrayList<>();
        tf = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
        relScreen = (RelativeLayout) findViewById(R.id.relScreen);
        relHeader = (RelativeLayout) findViewById(R.id.relHeader);

        // Color.parseColor needs a string such as "#ec1562"; a stored value in any other form
        // throws IllegalArgumentException here.
        if (myTheme != null) {
            relHeader.setBackgroundColor(Color.parseColor(myTheme));
        }

        // Asks only when the permission is not already granted. The answer arrives later in
        // onRequestPermissionsResult, and onCreate carries on without waiting, so the buttons are
        // wired either way.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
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

        // Both icons take their first tint from Util.changeImageColor; the heart is tinted again
        // by getImageLikeOrNot once the server answers.
        btnDownload.setImageResource(R.drawable.offline);
        btnDownload.setColorFilter(Util.changeImageColor(btnDownload));

        Intent intent = getIntent();
        // Id is the category id that getCategoryBackgrounds sends as cat_id.
        strId = intent.getStringExtra("Id");
        isFav = intent.getStringExtra("isFav");
        Activity = intent.getStringExtra("Activity");


        // Position arrives as a string, so "3" parses to 3 and getCategoryImage later opens the
        // pager on the fourth background, index 3.
        String position = intent.getStringExtra("Position");
        String arraySize = intent.getStringExtra("ArraySize");
        try {
            myPosition = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        arrImageList = new ArrayList<>();
        // Requires the "Activity" extra, since equals is called on it. A caller name other than
        // the three listed leaves arrImageList1 null.
        if (Activity.equals("MainActivity"))
            arrImageList1 = MainActivity.arrImageList;
        else if (Activity.equals("CategoryDeatilpage"))
            arrImageList1 = CategoryDeatilpage.arrImageList;
        else if (Activity.equals("MostLike"))
            arrImageList1 = MostLike.arrImageList;


        images = new ArrayList<>();




        // The heart starts in the neutral tinted state until the first like check comes back.
        btnFavorite.setImageResource(R.drawable.like);
        btnFavorite.setColorFilter(Util.changeImageColor(btnFavorite));
        // Starts the load; the pager, the first like check and the first view report are all
        // started from its onPostExecute, after arrCategoryList has been filled.
        new getCategoryImage().execute();

        // Passes the URL of the background at pospage to Emojipack as the "imageurl" extra; with
        // pospage 2 the third entry's photo is sent.
        btnUseBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("imageurl", "" + pospage);
                Log.d("imageurl9", "" + pospage);
                Intent intent = new Intent(EmojiDetailpage.this,Emojipack.class);
                // pospage stays 0 until the pager reports a scroll. With no backgrounds loaded
                // there is nothing to use.
                if (arrCategoryList.isEmpty()) return;
                // The "" + prefix turns a null photo into the text "null" rather than a null
                // extra.
                intent.putExtra("imageurl",""+arrCategoryList.get(pospage).getPhoto());
                startActivity(intent);
            }
        });

        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageView2 is created only once the pager reports a scroll, so until then (or
                // with no backgrounds) the tap does nothing. It shows the placeholder until
                // Picasso delivers the photo. This cast needs a BitmapDrawable to be in place at
                // the moment of the tap.
                if (imageView2 == null) return;
                Bitmap bitmap = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                // n runs from 0 to 9999, giving a gallery title like "Image-42.jpg"; the
                // description passed is empty.
                Random rand = new Random();
                int n = rand.nextInt(10000);
                String saveWithName = "Image-" + n + ".jpg";
                String savedImage = MediaStore.Images.Media.insertImage(
                        getContentResolver(),bitmap,saveWithName,"");
                // insertImage returns null when the gallery refuses the picture.
                Toast.makeText(EmojiDetailpage.this, savedImage != null
                        ? "Image is saved in your photo gallery successfully."
                        : "Image could not be saved in your photo gallery.", Toast.LENGTH_LONG).show();
            }
        });


        btnWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the gallery button: with no scroll reported yet there is no photo
                // to apply.
                if (imageView2 == null) return;
                Bitmap bitmap = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(EmojiDetailpage.this);
                try {
                    // This replaces the system wallpaper with the photo currently held by
                    // imageView2. An IOException is logged and reported instead of the success.
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(EmojiDetailpage.this, "Set wallpaper successfully.", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(EmojiDetailpage.this, "Wallpaper could not be set.", Toast.LENGTH_LONG).show();
                }
            }
        });


        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only a null status (check not answered or failed) or "False" tints the heart and
                // sends a like, after which the status is "True". "True" or any other value makes
                // the tap do nothing, so a like cannot be withdrawn here.
                if (StatusImageLikeorNot != null) {
                    if (!StatusImageLikeorNot.equals("True")) {

                        if (StatusImageLikeorNot.equals("False")) {

                            // The like tint uses the saved theme colour when there is one and
                            // #ec1562 otherwise, the same fallback getImageLikeOrNot uses for a
                            // liked image with no theme.
                            if (myTheme != null) {
                                cf = new PorterDuffColorFilter(Color.parseColor(myTheme), PorterDuff.Mode.SRC_IN);
                                btnFavorite.setColorFilter(cf);
                            } else {
                                cf = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                                btnFavorite.setColorFilter(cf);
                            }

                            // Setting the status before the request returns makes a quick second
                            // tap fall into the "True" case and do nothing; LikeUpdate then sends
                            // the STRINGID of the background selected at that moment.
                            StatusImageLikeorNot = "True";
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
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageView2 == null) return;
                Bitmap bitmap = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();


                // Writes to a Wallpaper folder at the root of shared external storage; mkdirs does
                // nothing when the folder already exists, and the write needs the storage
                // permission asked for in onCreate.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/Wallpaper");
                myDir.mkdirs();
                Random generator = new Random();
                // nextInt(10000) gives 0 to 9999, so a name looks like "Image-42.jpg". With only
                // 10000 names, a repeat number can land on an earlier save.
                int n = generator.nextInt(10000);
                String fname = "Image-" + n + ".jpg";
                File file = new File(myDir, fname);
                // A name that an earlier save holds is drawn again, so no older image is replaced.
                while (file.exists())
                    file = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
                // Quality 100 keeps the most detail in the JPEG. Any exception, such as a refused
                // write without the storage permission, ends in the catch and its failure toast.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    Toast.makeText(EmojiDetailpage.this, "Image is saved successfully for offline use.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EmojiDetailpage.this, "Image could not be saved for offline use.", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageView2 == null) return;
                Drawable mDrawable = imageView2.getDrawable();
                bmp = null;

                if (mDrawable instanceof BitmapDrawable) {
                    bmp = ((BitmapDrawable) imageView2.getDrawable()).getBitmap();
                }
                bmpUri = null;
                // The current time in the name gives each share its own file in the app's
                // picture folder, which other apps read through the app's FileProvider.
                File file = new File(EmojiDetailpage.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the encoder ignores the quality value 90.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    // The authority string must match the FileProvider declared for this app, and
                    // the pictures folder must be among the paths that provider exposes, or
                    // getUriForFile throws IllegalArgumentException.
                    bmpUri = FileProvider.getUriForFile(EmojiDetailpage.this, "emoji.wallpapers.fileprovider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(EmojiDetailpage.this, "Image could not be shared.", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Lets the receiving app open the content URI, which it has no access to
                // otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, EmojiDetailpage.this.getString(R.string.APPLICATION_TITLE));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // The chooser returns at once, so getMostShare reports the share for STRINGID
                // whether or not the user goes on to pick a target.
                startActivity(Intent.createChooser(shareIntent, "Share Link!"));
                new getMostShare().execute();
            }
        });


    }


    /**
     * Runs getCategoryBackgrounds off the UI thread behind a progress dialog, then builds the
     * pager from the filled list on the UI thread.
     */
    public class getCategoryImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EmojiDetailpage.this);
            pd.setMessage("Loading...");
            // Neither the back key nor an outside touch closes the dialog, so the screen stays
            // blocked until onPostExecute dismisses it, whether the request succeeded or not.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getCategoryBackgrounds();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            pd.dismiss();
            // The adapter holds the same list object, so its page count is the number of
            // backgrounds the request returned, zero if it failed.
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(EmojiDetailpage.this, arrCategoryList);

            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

            viewPager.setAdapter(viewPagerAdapter);

            // ViewPager clamps the index into the adapter's range, so a Position past the end
            // opens the last page.
            viewPager.setCurrentItem(myPosition);
            // The like check and view report run for the background shown first, and again in
            // onPageSelected for each page chosen. An empty list sends neither.
            if (!arrCategoryList.isEmpty()) {
                // getCurrentItem returns the clamped index, so STRINGID names the background
                // actually shown.
                STRINGID = arrCategoryList.get(viewPager.getCurrentItem()).getId();
                // On current Android versions execute() queues tasks on one shared serial worker,
                // so this like check finishes before the view report below starts.
                new getImageLikeOrNot().execute();
                new getMostViewImage().execute();
            }
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // onPageScrolled names the previous page until a swipe settles, so the id is set here.
                    STRINGID = arrCategoryList.get(position).getId();
                    new getImageLikeOrNot().execute();
                    new getMostViewImage().execute();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page while a drag is in
                    // progress. During a swipe these fields can still name the previous page until
                    // the new one settles; STRINGID is set in onPageSelected instead.
                    pospage = position;
                    // Shows a one-based counter: position 0 of 12 backgrounds reads "1 of 12".
                    txtHeader.setText(position + 1 + " of " + arrCategoryList.size());
                    photoUrl = arrCategoryList.get(position).getPhoto();

                    currentPosition = position;
                    Log.d("pagerpos",""+pospage);
                    // Off-screen view holding the current photo for the save/share/wallpaper actions
                    imageView2 = new ImageView(EmojiDetailpage.this);
                    Picasso.with(EmojiDetailpage.this)
                            .load(photoUrl)
                            .placeholder(R.drawable.defalt_img)
                            .into(imageView2);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    /**
     * Creates one zoomable page per entry of the list it was given; the pager keeps a few pages
     * alive around the current one and removes the rest through destroyItem.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        Context context;
        private ArrayList<CategoryGeterSeter> item_data1;
        private LayoutInflater inflater = null;

        public ViewPagerAdapter(EmojiDetailpage context, ArrayList<CategoryGeterSeter> categoryList) {
            this.context = context;
            this.item_data1 = categoryList;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return item_data1.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myImageLayout = inflater.inflate(R.layout.view_pager_cell, container, false);
            // The pager also builds pages beside the visible one, so after this call
            // currentPosition can name a neighbour rather than the page on screen.
            currentPosition = position;

            imgpager = (TouchImageView) myImageLayout
                    .findViewById(R.id.imgpager);
            Picasso.with(EmojiDetailpage.this)
                    .load(item_data1.get(position).getPhoto())
                    .placeholder(R.drawable.defalt_img)
                    .into(imgpager);
            imgpager.setMaxZoom(8f);

            // The page must be added to the container and returned as the key object, because
            // isViewFromObject matches page and key by identity.
            container.addView(myImageLayout);

            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Runs on the worker thread. It sends strId as cat_id, joins the reply lines into one string,
     * and appends each List_Photo entry's id and photo to arrCategoryList; a reply like
     * {"List_Photo":[{"id":"7","photo":"..."}]} adds one entry with id "7". Entries parsed before
     * a failing one stay in the list, because the exception only ends the loop.
     */
    private void getCategoryBackgrounds() {
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/getbackgroundbyid.php?cat_id="+strId);
            Log.d("hp", "" + url);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            String s = "";
            while (line != null) {
                s += line;
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            // A reply that is not JSON or has no List_Photo array throws JSONException, which
            // leaves the list empty and the pager without pages.
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("List_Photo");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject photo = jsonArray.getJSONObject(i);
                CategoryGeterSeter categoryGeterSeter = new CategoryGeterSeter();
                categoryGeterSeter.setId(photo.getString("id"));
                categoryGeterSeter.setPhoto(photo.getString("photo"));
                arrCategoryList.add(categoryGeterSeter);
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

    //Like images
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
            // Runs on the UI thread after getImageLike has stored the status. "True" tints the
            // heart, "False" restores the neutral icon and tint, and a null status or any other
            // string leaves the heart as it is.
            super.onPostExecute(aVoid);

            if (StatusImageLikeorNot != null) {
                if (StatusImageLikeorNot.equals("True")) {

                    // With no saved theme a liked heart takes #ec1562. A theme value not among
                    // those listed falls through every branch, and the heart keeps its previous
                    // tint.
                    if (myTheme != null) {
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
                        } else if (myTheme.equals("#009788")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#009788"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#48b14c")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#48b14c"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#89c541")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#89c541"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#fec200")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#fec200"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#ff9900")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#ff9900"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#ff5608")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#ff5608"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#7b5548")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#7b5548"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#607d8d")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#607d8d"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#383737")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#383737"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        } else if (myTheme.equals("#000000")) {
                            cf = new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                            btnFavorite.setColorFilter(cf);
                        }
                    } else {
                        cf = new PorterDuffColorFilter(Color.parseColor("#ec1562"), PorterDuff.Mode.SRC_IN);
                        btnFavorite.setColorFilter(cf);
                    }
                } else if (StatusImageLikeorNot.equals("False")) {
                    btnFavorite.setImageResource(R.drawable.like);
                    btnFavorite.setColorFilter(Util.changeImageColor(btnFavorite));


                }
            }


        }
    }

    /**
     * Clearing the status first means a failed request leaves it null, which the heart's click
     * handler treats like "False". On success it stores the "status" string from a reply such as
     * {"status":"True"}.
     */
    private void getImageLike() {
        StatusImageLikeorNot = null;
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/checklikeimage.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            String s = "";
            while (line != null) {
                s += line;
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            JSONObject jsonObject = new JSONObject(s);
            StatusImageLikeorNot = jsonObject.getString("status");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }

    }


    /**
     * Runs getLikeUpdate on the worker and does nothing further on the UI thread.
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

    /**
     * Reports a like of STRINGID by strRegisterId and parses the GalleryDetail object of the
     * reply. A reply without it ends in a printed JSONException, while the heart stays tinted
     * because the local status was already set to "True".
     */
    private void getLikeUpdate() {
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/likeimage.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            String s = "";
            while (line != null) {
                s += line;
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            JSONObject jsonObject = new JSONObject(s);
            JSONObject galleryDetail = jsonObject.getJSONObject("GalleryDetail");

            UserGeterSeter userGeterSeter = new UserGeterSeter();
            userGeterSeter.setId(galleryDetail.getString("id"));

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
        // An empty grantResults array, which Android can deliver when the prompt is interrupted,
        // counts as a refusal and shows the warning. Nothing here asks again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, " +
                            "it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    //Most view
    public class getMostViewImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs getImageviewMe on the worker and does nothing further on the UI thread.
            getImageviewMe();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reports a view of STRINGID by strRegisterId. The reply is parsed as JSON but no value is
     * read from it. Before the request it empties the static arrImageList, which getMostImageShare
     * fills.
     */
    private void getImageviewMe() {
        arrImageList.clear();
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/imageview.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            String s = "";
            while (line != null) {
                s += line;
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            JSONObject jsonObject = new JSONObject(s);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

        }

    }

    //Most share

    public class getMostShare extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs getMostImageShare on the worker and does nothing further on the UI thread.
            getMostImageShare();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Reports a share of STRINGID by strRegisterId and appends every List_Photo entry of the reply
     * to the static arrImageList, after whatever is already there; getImageviewMe, started on each
     * page selection, is what empties the list.
     */
    private void getMostImageShare() {
        try {
            URL url = new URL(getString(R.string.COMMON_URL) + "/apicontrollers/shareimage.php?image_id=" + STRINGID + "&user_id=" + strRegisterId);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = bufferedReader.readLine();
            String s = "";
            while (line != null) {
                s += line;
                line = bufferedReader.readLine();
            }
            bufferedReader.close();
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("List_Photo");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject photo = jsonArray.getJSONObject(i);
                ImageGeterSeter imageGeterSeter = new ImageGeterSeter();
                imageGeterSeter.setId(photo.getString("id"));
                imageGeterSeter.setPhoto(photo.getString("photo"));
                arrImageList.add(imageGeterSeter);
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

}
