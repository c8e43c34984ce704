/*
 * Robolectric tests of the emoji path: launcher, category grid, EmojiDetailpage pager, Emojipack
 * sticker editor, then Imageupload. The network goes through StubRule, and its server's likes,
 * views and shares maps are seeded before a screen opens and read after it acts. openCategory,
 * openEmojipack and next chain these screens for the tests, each waiting on the main thread for
 * asynchronous loads with StubRule.waitUntil. Native graphics give real pixels and text
 * measurements, which the snapshot, resize and text-fit checks rely on.
 */
package emoji.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiFlowTest {
    @Rule
    public StubRule stub = new StubRule();

    /** From the launcher to the backgrounds of the category at position, the first one loaded. */
    static EmojiDetailpage openCategory(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnEmoji).performClick();
        // The category screen is built from the very intent the launcher's button started.
        CategoryDeatilpage categories = Robolectric.buildActivity(CategoryDeatilpage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = categories.findViewById(R.id.grid);
        // Waits for the background load to deliver both stub categories.
        StubRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // Positions 0 and 1 carry the ids "1" and "2".
        assertEquals("" + (position + 1), intent.getStringExtra("Id"));
        EmojiDetailpage page = Robolectric.buildActivity(EmojiDetailpage.class, intent).setup().get();
        // imageView2 is set and loaded only asynchronously, so the page is returned only once its
        // picture has a 64-pixel-wide bitmap.
        StubRule.waitUntil(() -> page.imageView2 != null
                && ((BitmapDrawable) page.imageView2.getDrawable()).getBitmap().getWidth() == 64);
        return page;
    }

    @Test
    public void heartAndViewFollowShownBackground() {
        // Seeding a like for 101 makes the heart open in the liked pink.
        stub.server.likes.put("101", Set.of("null"));
        EmojiDetailpage page = openCategory(0);
        ImageView heart = page.findViewById(R.id.btnFavourite);
        StubRule.waitUntil(() -> WallpaperPagerTest.heartColour(heart) == Color.parseColor("#ec1562")
                && stub.server.views.containsKey("101"));
        ViewPager pager = page.findViewById(R.id.pager);
        // After the swipe to the second background, 102 gets its view and the heart turns white,
        // because 102 has no seeded like.
        pager.setCurrentItem(1, true);
        // Robolectric draws no frames: the swipe's scroll is moved on as frames would, meanwhile.
        StubRule.waitUntil(() -> {
            pager.computeScroll();
            return stub.server.views.containsKey("102") && WallpaperPagerTest.heartColour(heart) == Color.WHITE;
        });
        // Leaving 101 does not count a second view for it.
        assertEquals(1, (int) stub.server.views.get("101"));
    }

    @Test
    public void unknownCategoryOpensWithNoPages() {
        // Id 9 matches no stub category.
        EmojiDetailpage page = Robolectric.buildActivity(EmojiDetailpage.class, new Intent()
                .putExtra("Id", "9").putExtra("Activity", "CategoryDeatilpage")).setup().get();
        ViewPager pager = page.findViewById(R.id.pager);
        StubRule.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(stub.server.views.isEmpty());
        // With older intents cleared, a null afterwards shows that none of the buttons started
        // anything on an empty pager.
        shadowOf(page).clearNextStartedActivities();
        for (int button : new int[] {R.id.usebackgr, R.id.button, R.id.btnWallpaper, R.id.btnDownload, R.id.btnShare}) {
            page.findViewById(button).performClick();
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void failedSavesAreNotReportedAsDone() throws Exception {
        // Reuses the pager tests' check of save failures on a category page.
        WallpaperPagerTest.saveFailuresAreReported(openCategory(0));
    }

    /** Emojipack on the blue background, with the background shown. */
    static Emojipack openEmojipack() {
        // Position 1 is the category whose first background is blue.png.
        EmojiDetailpage page = openCategory(1);
        page.findViewById(R.id.usebackgr).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertTrue(intent.getStringExtra("imageurl").endsWith("/photos/blue.png"));
        Emojipack pack = Robolectric.buildActivity(Emojipack.class, intent).setup().get();
        ImageView background = pack.findViewById(R.id.imgBackground);
        StubRule.waitUntil(() -> ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() == 64);
        return pack;
    }

    /**
     * Next starts Imageupload with the PNG bytes, and this builds that screen from the same
     * intent.
     */
    static Imageupload next(Emojipack pack) {
        pack.findViewById(R.id.btnNext).performClick();
        return Robolectric.buildActivity(Imageupload.class, shadowOf(pack).getNextStartedActivity()).setup().get();
    }

    @Test
    public void categoryOpensPagerOverItsBackgrounds() {
        EmojiDetailpage page = openCategory(1);
        assertEquals("1 of 3", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());
        // "1 of 3" and id 104 show that the category opens on the first of its three backgrounds.
        assertEquals("104", page.STRINGID);
        page.findViewById(R.id.btnFavourite).performClick();
        StubRule.waitUntil(() -> stub.server.likes.containsKey("104"));
        page.findViewById(R.id.btnShare).performClick();
        StubRule.waitUntil(() -> stub.server.shares.containsKey("104"));
    }

    @Test
    public void pickedEmojiOnBackgroundReachesImageupload() {
        Emojipack pack = openEmojipack();
        LinearLayout bar = pack.findViewById(R.id.emojiBar);
        // Child 1 is the second emoji, so the check proves a tap replaces the initial first emoji.
        Button second = (Button) bar.getChildAt(1);
        second.performClick();
        assertEquals(second.getText().toString(), pack.sticker.getText());

        Imageupload upload = next(pack);
        Bitmap picture = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.img_full)).getDrawable()).getBitmap();
        View frame = pack.findViewById(R.id.frame);
        assertEquals(frame.getWidth(), picture.getWidth());
        // The blue background fills the corner, where the sticker's controls are hidden.
        assertEquals(Color.rgb(30, 90, 220), picture.getPixel(2, 2));
        // The last child is the resize handle, shown again after the snapshot.
        assertEquals(View.VISIBLE, pack.sticker.getChildAt(pack.sticker.getChildCount() - 1).getVisibility());
    }

    @Test
    public void hiddenStickerShowsNoControls() {
        Emojipack pack = openEmojipack();
        ViewGroup sticker = pack.sticker;
        // StickerTextView keeps its flip control GONE.
        assertEquals(View.GONE, pack.sticker.getImageViewFlip().getVisibility());
        pack.sticker.sethidden(true);
        // Child 0 is the main text view, so only the controls are checked.
        for (int i = 1; i < sticker.getChildCount(); i++) {
            assertNotEquals(View.VISIBLE, sticker.getChildAt(i).getVisibility());
        }
        pack.sticker.sethidden(false);
        assertEquals(View.VISIBLE, sticker.getChildAt(sticker.getChildCount() - 1).getVisibility());
    }

    @Test
    public void stickerMovesByDragAndResizesByHandle() {
        Emojipack pack = openEmojipack();
        StickerTextView sticker = pack.sticker;
        float x = sticker.getX();
        int width = sticker.getWidth();
        // Raw coordinates equal x and y here, so a drag from 50 to 80 moves the sticker by 30.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 50, 0));
        assertEquals(x + 30, sticker.getX(), 0.5f);

        View handle = sticker.getChildAt(sticker.getChildCount() - 1);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Handle moves of 40 and 40 average to (40+40)/2 = 40, well above the minimum, so the
        // width grows by 40.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 140, 140, 0));
        // The new layout params take effect only after the looper runs the layout pass.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(width + 40, sticker.getWidth());
    }

    @Test
    public void stickerTextShrinksToFitItsBox() {
        Emojipack pack = openEmojipack();
        TextView text = (TextView) pack.sticker.getMainView();
        pack.sticker.setText("😀");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float one = text.getTextSize();
        // One emoji already gets a size below 400 scaled pixels and fits the width.
        assertTrue(one < 400 * pack.getResources().getDisplayMetrics().scaledDensity);
        assertTrue(text.getPaint().measureText("😀") <= text.getWidth());
        pack.sticker.setText("😀😀😀😀");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Four emojis need more width, so fit() settles on a smaller size than for one.
        assertTrue(text.getTextSize() < one);
        assertTrue(text.getPaint().measureText("😀😀😀😀") <= text.getWidth());
    }

    @Test
    public void waterMarkKeepsNewestStickerLastAndFocused() throws Exception {
        StickerTextView sticker = new StickerTextView(Robolectric.setupActivity(Emojipack.class));
        Bitmap one = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap two = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        sticker.setWaterMark(one, null);
        sticker.setWaterMark(two, null);
        // The sticker list and focus index are private, so they are read by reflection.
        List<?> stickers = (List<?>) field(sticker, "stickers");
        assertEquals(2, stickers.size());
        assertEquals(false, field(stickers.get(0), "focusable"));
        assertEquals(true, field(stickers.get(1), "focusable"));
        // The second watermark is the newest; it alone is focused and is the focus position.
        assertEquals(1, field(sticker, "focusStickerPosition"));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses.
     */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void captionIsTypedAndShown() {
        Imageupload upload = next(openEmojipack());
        EditText edit = upload.findViewById(R.id.edt_text);
        // The caption field starts hidden, and OK copies its text to txt_edt and hides it again.
        assertEquals(View.GONE, edit.getVisibility());
        upload.findViewById(R.id.btn_text).performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText("Hello");
        upload.findViewById(R.id.btn_ok).performClick();
        assertEquals("Hello", ((TextView) upload.findViewById(R.id.txt_edt)).getText().toString());
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void sendSavesSnapshotToMediaStore() {
        Imageupload upload = next(openEmojipack());
        upload.findViewById(R.id.btn_send).performClick();
        // The first save inserts into the external images collection of MediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(upload.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // After refuseGallery, the same button must report "Not saved".
        StubRule.refuseGallery();
        upload.findViewById(R.id.btn_send).performClick();
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesSnapshotAndOpensChooser() throws Exception {
        Imageupload upload = next(openEmojipack());
        upload.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is a content URI and must carry read permission, or a receiving app
        // could not open it.
        assertEquals("content", file.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared file decodes to the width of the screen's main layout.
        assertEquals(upload.findViewById(R.id.main).getWidth(),
                BitmapFactory.decodeStream(upload.getContentResolver().openInputStream(file)).getWidth());
    }
}
