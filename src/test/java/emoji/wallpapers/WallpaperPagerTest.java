package emoji.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPagerTest {
    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void listOpensPagerOnTappedPhoto() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = main.findViewById(R.id.grid);
        StubRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("103", intent.getStringExtra("Id"));
        Detailpage page = Robolectric.buildActivity(Detailpage.class, intent).setup().get();
        StubRule.waitUntil(() -> stub.server.views.containsKey("103"));
        assertEquals("3 of 6", ((TextView) page.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
    }
}
