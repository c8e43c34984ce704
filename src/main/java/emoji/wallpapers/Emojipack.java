/*
 * Shows the background picture with a movable emoji sticker over it, and a bar of buttons, one per
 * emoji in R.array.emojis, that change the sticker's text. Next hides the sticker's controls,
 * takes a copy of the frame's drawing cache, shows the controls again and sends the picture on.
 * Back only finishes this screen.
 */
package emoji.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

/**
 * Puts an emoji, picked by the user, as a sticker on the background from the "imageurl" extra.
 * "Next" hands a snapshot of both to Imageupload as PNG bytes in "BitmapImage".
 */
public class Emojipack extends Activity {
    /**
     * The layout whose drawing becomes the picture, both background and sticker.
     */
    RelativeLayout frame;
    StickerTextView sticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emojipack);
        frame = (RelativeLayout) findViewById(R.id.frame);
        sticker = (StickerTextView) findViewById(R.id.sticker);

        // Picasso loads asynchronously. Until the picture arrives, the placeholder is what a
        // snapshot would contain.
        Picasso.with(this)
                .load(getIntent().getStringExtra("imageurl"))
                .placeholder(R.drawable.defalt_img)
                .into((ImageView) findViewById(R.id.imgBackground));

        String[] emojis = getResources().getStringArray(R.array.emojis);
        // R.array.emojis needs at least one entry, or this index throws.
        sticker.setText(emojis[0]);
        LinearLayout emojiBar = (LinearLayout) findViewById(R.id.emojiBar);
        // Each button's listener captures its own final emoji.
        for (final String emoji : emojis) {
            Button button = new Button(this);
            button.setText(emoji);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sticker.setText(emoji);
                }
            });
            // Width 0 with weight 1 splits the bar equally among all buttons.
            emojiBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker's border and handle stay out of the picture, and come back after it.
                sticker.sethidden(true);
                frame.setDrawingCacheEnabled(true);
                // The copy is needed because turning the cache off destroys the cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(frame.getDrawingCache());
                frame.setDrawingCacheEnabled(false);
                sticker.sethidden(false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Intent intent = new Intent(Emojipack.this, Imageupload.class);
                intent.putExtra("BitmapImage", stream.toByteArray());
                startActivity(intent);
            }
        });
    }
}
