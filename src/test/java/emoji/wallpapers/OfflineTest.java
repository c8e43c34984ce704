/*
 * Walks the saved-wallpapers flow under Robolectric with StubRule active. Before each test, two
 * pictures are copied into a Wallpaper folder in external storage. openSecond goes from
 * MainActivity's Saved button to Offline, taps the second grid item and builds OfflineDeatilPage.
 * Robolectric starts no activity itself, so each next screen is built from the intent that
 * shadowOf(...).getNextStartedActivity() recorded. The tests then check the pager's header, the
 * gallery save and its refusal, delete, back and an empty path list.
 */
package emoji.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    @Rule
    public StubRule stub = new StubRule();
    File folder;

    @Before
    public void saveTwoWallpapers() throws Exception {
        // StubRule's before() runs ahead of this @Before method, so this folder lies under the
        // external storage directory it has just set.
        folder = new File(Environment.getExternalStorageDirectory(), "Wallpaper");
        folder.mkdirs();
        // The .jpg names hold PNG bytes. The tests depend on there being exactly two files, which
        // openSecond checks through the adapter count.
        Files.copy(Paths.get("stubs/server/photos/red.png"), new File(folder, "Image-1.jpg").toPath());
        Files.copy(Paths.get("stubs/server/photos/blue.png"), new File(folder, "Image-2.jpg").toPath());
    }

    /** From the launcher's "Saved" button to the pager on the second file. */
    static OfflineDeatilPage openSecond(ArrayList<String> paths) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnOffline).performClick();
        Offline offline = Robolectric.buildActivity(Offline.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = offline.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // With a null view and id 1, this taps position 1, the second item.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(offline).getNextStartedActivity();
        // The paths are copied out so a caller can check the files after the pager has acted on
        // them. Index 1 is whatever file the list put second.
        paths.addAll(offline.filePaths);
        assertEquals(offline.filePaths.get(1), intent.getStringExtra("Path"));
        return Robolectric.buildActivity(OfflineDeatilPage.class, intent).setup().get();
    }

    @Test
    public void listOpensPagerOnTappedFile() {
        OfflineDeatilPage page = openSecond(new ArrayList<String>());
        // Position 1 of two files is shown one-based.
        assertEquals("2 of 2", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());
    }

    @Test
    public void downloadSavesShownFileToMediaStore() {
        OfflineDeatilPage page = openSecond(new ArrayList<String>());
        // The first save goes through Robolectric's default resolver, which records the insert
        // that the next assertion reads.
        page.findViewById(R.id.btnDownload).performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(page.getContentResolver()).getInsertStatements().get(0).getUri());
        // Once the gallery's openFile throws, the same button must report the failure instead.
        StubRule.refuseGallery();
        page.findViewById(R.id.btnDownload).performClick();
        assertEquals("Image could not be saved in your photo gallery.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesShownFileAndReopensList() {
        ArrayList<String> paths = new ArrayList<String>();
        OfflineDeatilPage page = openSecond(paths);
        page.findViewById(R.id.btnDelete).performClick();
        // Only the file on screen is removed; the other one must stay.
        assertFalse(new File(paths.get(1)).exists());
        assertTrue(new File(paths.get(0)).exists());
        // After a delete the page starts Offline again, and the rebuilt list holds one file.
        Intent intent = shadowOf(page).getNextStartedActivity();
        Offline offline = Robolectric.buildActivity(Offline.class, intent).setup().get();
        assertEquals(1, ((GridView) offline.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void backReturnsToList() {
        OfflineDeatilPage page = openSecond(new ArrayList<String>());
        page.onBackPressed();
        assertEquals(Offline.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyListReturnsToList() {
        // Position and Arraysize are passed as strings, and the path list is empty, so the page
        // has nothing to show.
        Intent intent = new Intent().putExtra("Position", "0").putExtra("Arraysize", "0")
                .putExtra("key", new ArrayList<String>());
        OfflineDeatilPage page = Robolectric.buildActivity(OfflineDeatilPage.class, intent).setup().get();
        assertEquals(Offline.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
