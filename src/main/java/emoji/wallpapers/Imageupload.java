/*
 * Shows a picture passed in as encoded bytes, lets the user add a caption, drag it and pinch to
 * resize it, then saves or shares a snapshot of the screen layout. The text button reveals the
 * edit box and OK button, and OK copies the typed text into the caption view and hides both again.
 * Save and share each capture the drawing cache of the main layout, so the caption is baked in at
 * its current place and size. One ScaleGestureDetector is fed touches from dispatchTouchEvent,
 * onTouchEvent and the caption's listener, and its listener rescales the caption text.
 */
package emoji.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class Imageupload extends Activity {
    ImageView img_full;
    Button btn_text, btn_share, btn_send;
    TextView txt_edt;
    EditText edt_text;
    RelativeLayout main;
    Button btn_ok;
    Bitmap bitmap, bitmap1;
    LinearLayout ll;
    Uri bmpUri;
    ScaleGestureDetector scaleGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageupload);

        main = (RelativeLayout) findViewById(R.id.main);

        // The launching intent must carry the "BitmapImage" extra, and the whole array is decoded
        // as one image.
        byte[] byteArray = getIntent().getByteArrayExtra("BitmapImage");
        Bitmap bp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        img_full = (ImageView) findViewById(R.id.img_full);
        img_full.setImageBitmap(bp);
        edt_text = (EditText) findViewById(R.id.edt_text);
        txt_edt = (TextView) findViewById(R.id.txt_edt);
        // The edit box stays hidden until the text button is pressed.
        edt_text.setVisibility(View.GONE);

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // btn_ok is assigned further down in onCreate, which finishes before any click can
                // run, so it is set by now.
                edt_text.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.VISIBLE);
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Hidden until the text button shows it together with the edit box.
        btn_ok.setVisibility(View.GONE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The caption view, not the edit box, is what lies over the image and ends up in
                // the captured layout.
                txt_edt.setText(edt_text.getText().toString());
                edt_text.setVisibility(View.GONE);
                btn_ok.setVisibility(View.GONE);
            }
        });

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_share = (Button) findViewById(R.id.btn_share);
        ll = (LinearLayout) findViewById(R.id.ll);

        btn_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cache is switched on only for this capture and switched off straight after.
                main.setDrawingCacheEnabled(true);
                Bitmap bp = Bitmap.createBitmap(main.getDrawingCache());
                main.setDrawingCacheEnabled(false);


                Random rand = new Random();
                // nextInt(10000) gives 0 to 9999, so a name such as "Image-42.jpg" can repeat
                // between saves.
                int imgno = rand.nextInt(10000);
                String imgName = "Image-" + imgno + ".jpg";

                // insertImage returns null when the gallery refuses the picture.
                String saved = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        bp,
                        imgName,
                        "");


                Toast.makeText(Imageupload.this, saved != null ? "Saved" : "Not saved", Toast.LENGTH_LONG).show();

            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                main.setDrawingCacheEnabled(true);
                bitmap1 = Bitmap.createBitmap(main.getDrawingCache());
                main.setDrawingCacheEnabled(false);

                // Cleared first so a URI from an earlier share is never sent again.
                bmpUri = null;
                // App-specific pictures folder, named share_image_<millis>.png. Other apps read it
                // through the app's FileProvider.
                File file = new File(Imageupload.this.getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                // The stream is closed even when writing fails; on IOException the method shows a
                // toast and returns, so no share intent goes out.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so Android ignores the quality value of 90.
                    bitmap1.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    // The authority string must match the FileProvider declared for the app, or no
                    // URI is produced.
                    bmpUri = FileProvider.getUriForFile(Imageupload.this, "emoji.wallpapers.fileprovider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Imageupload.this, "Not shared", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");


                share.setType("image/*");

                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // Lets the receiving app open the content URI without holding storage permission
                // itself.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.APPLICATION_TITLE));
                share.putExtra(Intent.EXTRA_TEXT, "");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(share, "Share Link!"));

            }
        });
        // Created after the listeners are set; the touch listener reads it only when a touch
        // arrives, by which time it exists.
        scaleGestureDetector = new ScaleGestureDetector(Imageupload.this, new simpleOnScaleGestureListener());
        txt_edt.setOnTouchListener(new View.OnTouchListener() {
                                       @Override
                                       public boolean onTouch(View view, MotionEvent motionEvent) {

                                           // drag the caption so it stays centred under the finger;
                                           // raw coordinates are on screen, x and y in the parent
                                           if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                                               int[] origin = new int[2];
                                               ((View) view.getParent()).getLocationOnScreen(origin);
                                               // Example: parent at screen x 100, finger at raw x
                                               // 400, view width 200 gives x = 400 - 100 - 100 =
                                               // 200, putting the view's centre at 300 in the
                                               // parent, under the finger.
                                               view.setX(motionEvent.getRawX() - origin[0] - (view.getWidth() / 2.0F));
                                               view.setY(motionEvent.getRawY() - origin[1] - (view.getHeight() / 2.0F));
                                           }


                                           // The detector's answer decides whether the caption
                                           // reports the touch as consumed.
                                           if (scaleGestureDetector.onTouchEvent(motionEvent)) {
                                               return true;
                                           }
                                           return false;
                                       }
                                   }
        );
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch in the window reaches the detector before normal dispatch, so a pinch
        // anywhere on screen resizes the caption.
        scaleGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Resizes the caption text by the pinch's scale factor.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // getTextSize is in pixels, so the new size is set with COMPLEX_UNIT_PX to avoid a
            // second density scaling; e.g. 48 px times 1.1 gives 52.8 px.
            float textSizeStart = txt_edt.getTextSize();
            Log.d("TextSizeStart", String.valueOf(textSizeStart));
            float factor = detector.getScaleFactor();
            Log.d("Factor", String.valueOf(factor));
            float textSize = textSizeStart * factor;
            Log.d("TextSize", String.valueOf(textSize));
            txt_edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            Log.d("TextSizeEnd", String.valueOf(txt_edt.getTextSize()));

            // Returning true tells the detector the event was handled, so each factor is measured
            // from the last event and multiplying the current size does not compound.
            return true;
        }
    }
}
