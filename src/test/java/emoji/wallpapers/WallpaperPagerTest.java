/*
 * Drives the online pager, Detailpage, against the WallpaperServer that StubRule runs.
 * openFromList starts a list screen (MainActivity or MostLike) and waits for its grid to hold the
 * server's six photos. It then taps one, builds Detailpage from the recorded intent, and waits
 * until the pager shows a 64-pixel-wide bitmap. Server calls return asynchronously, so every check
 * on stub.server's views, likes or shares goes through StubRule.waitUntil. The tests cover the
 * header, view reports, heart tint, gallery, wallpaper, download, share, back and the most-liked
 * order.
 */
package emoji.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPagerTest {
    @Rule
    public StubRule stub = new StubRule();

    /** Opens the launcher, taps the photo at position and waits until the pager holds it. */
    static Detailpage openFromList(Class<? extends android.app.Activity> list, int position) {
        android.app.Activity screen = Robolectric.setupActivity(list);
        GridView grid = screen.findViewById(R.id.grid);
        // The adapter stays null until the list call returns. Six is the server's two categories
        // of three photos.
        StubRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        Detailpage page = Robolectric.buildActivity(Detailpage.class, intent).setup().get();
        // imageView2 is null until the pager's page exists, so it is checked before its drawable
        // is read.
        StubRule.waitUntil(() -> page.imageView2 != null
                && ((BitmapDrawable) page.imageView2.getDrawable()).getBitmap().getWidth() == 64);
        return page;
    }

    static int heartColour(ImageView heart) {
        return ((PorterDuffColorFilter) heart.getColorFilter()).getColor();
    }

    @Test
    public void listOpensPagerOnTappedPhotoAndReportsView() {
        Detailpage page = openFromList(MainActivity.class, 2);
        // Position 2 is photo 103, because the server numbers its photos 101 to 106 in list order.
        StubRule.waitUntil(() -> stub.server.views.containsKey("103"));
        assertEquals("3 of 6", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());
        ViewPager pager = page.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());

        // This is a smooth scroll, which only advances when computeScroll is driven in the loop
        // below.
        pager.setCurrentItem(3, true);
        TextView header = page.findViewById(R.id.txtHeader);
        // Robolectric draws no frames: the swipe's scroll is moved on as frames would, meanwhile.
        StubRule.waitUntil(() -> {
            pager.computeScroll();
            return stub.server.views.containsKey("104") && header.getText().toString().equals("4 of 6");
        });
        // Moving on to 104 must not report 103 a second time.
        assertEquals(1, (int) stub.server.views.get("103"));
    }

    @Test
    public void heartTapLikesShownPhoto() {
        Detailpage page = openFromList(MainActivity.class, 0);
        // Waiting for the like check's "False" first makes sure the white tint read next is the
        // settled one.
        StubRule.waitUntil(() -> "False".equals(page.StatusImageLikeorNot));
        ImageView heart = page.findViewById(R.id.btnFavourite);
        assertEquals(Color.WHITE, heartColour(heart));
        heart.performClick();
        StubRule.waitUntil(() -> stub.server.likes.containsKey("101"));
        // After the like reaches the server, the heart takes the liked tint.
        assertEquals(Color.parseColor("#ec1562"), heartColour(heart));
    }

    @Test
    public void likedPhotoOpensWithTintedHeart() {
        // The like is stored for user "null", the value the check must match for this photo to
        // open as liked.
        stub.server.likes.put("102", Set.of("null"));
        Detailpage page = openFromList(MainActivity.class, 1);
        ImageView heart = page.findViewById(R.id.btnFavourite);
        StubRule.waitUntil(() -> heartColour(heart) == Color.parseColor("#ec1562"));
    }

    @Test
    public void galleryButtonSavesPhotoToMediaStore() {
        Detailpage page = openFromList(MainActivity.class, 0);
        page.findViewById(R.id.button).performClick();
        ShadowContentResolver resolver = shadowOf(page.getContentResolver());
        // One save must give exactly one insert, made into the external images table.
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
    }

    @Test
    public void wallpaperButtonSetsShownPhoto() {
        Detailpage page = openFromList(MainActivity.class, 0);
        page.findViewById(R.id.btnWallpaper).performClick();
        assertEquals(96, shadowOf(WallpaperManager.getInstance(page))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void downloadWritesJpegIntoWallpaperFolder() {
        Detailpage page = openFromList(MainActivity.class, 0);
        page.findViewById(R.id.btnDownload).performClick();
        // The Wallpaper folder is expected to hold exactly one Image-<digits>.jpg, and it must
        // decode to the shown width.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Wallpaper").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Image-\\d+\\.jpg"));
        assertEquals(64, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
    }

    @Test
    public void failedSavesAreNotReportedAsDone() throws Exception {
        saveFailuresAreReported(openFromList(MainActivity.class, 0));
    }

    /** A refused gallery save and a failed download each tell the user so. */
    static void saveFailuresAreReported(android.app.Activity page) throws Exception {
        StubRule.refuseGallery();
        page.findViewById(R.id.button).performClick();
        assertEquals("Image could not be saved in your photo gallery.", ShadowToast.getTextOfLatestToast());
        // A file where the Wallpaper folder belongs makes the download's write fail.
        new File(Environment.getExternalStorageDirectory(), "Wallpaper").createNewFile();
        page.findViewById(R.id.btnDownload).performClick();
        assertEquals("Image could not be saved for offline use.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithPhotoAndReportsShare() throws Exception {
        Detailpage page = openFromList(MainActivity.class, 4);
        page.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is a content URI carrying a read
        // grant. Opening that URI through the resolver must yield the photo.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(64, BitmapFactory.decodeStream(page.getContentResolver().openInputStream(photo)).getWidth());
        // Position 4 is photo 105, whose share the server must record.
        StubRule.waitUntil(() -> stub.server.shares.containsKey("105"));
    }

    @Test
    public void backClosesPager() {
        Detailpage page = openFromList(MainActivity.class, 0);
        page.findViewById(R.id.btnBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void mostLikedListsLikedPhotosFirstAndPagesThem() {
        // The server sorts by like count in descending order with a stable sort. That gives 105
        // (two likes), then 102 (one), then 101 with the other unliked photos in their original
        // order.
        stub.server.likes.put("105", Set.of("a", "b"));
        stub.server.likes.put("102", Set.of("a"));
        Detailpage page = openFromList(MostLike.class, 1);
        assertEquals("105", MostLike.arrImageList.get(0).getId());
        assertEquals("102", MostLike.arrImageList.get(1).getId());
        assertEquals("101", MostLike.arrImageList.get(2).getId());
        // Position 1 in that order opens photo 102.
        assertEquals("102", page.STRINGID);
    }
}
