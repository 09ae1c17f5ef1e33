/*
 * Starts FilesActivity under Robolectric and checks its first screen: the upper-cased finished
 * title, a fragment in the container and an adapter on its list. A second test puts a
 * BlankFragment with argument 1 in the container and expects its null_page view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.mivaro.videodownloader.five.activity.FilesActivity;
import com.mivaro.videodownloader.ultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesActivityTest {

    @Test
    public void startsWithFinishedTitleAndList() {
        FilesActivity activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
        assertEquals("FINISHED", activity.toolbar.getTitle().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        ListView list = activity.findViewById(R.id.list_view);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void blankFragmentShowsItsPage() {
        FilesActivity activity = Robolectric.buildActivity(FilesActivity.class).setup().get();
        // commitNow performs the replacement at once rather than queueing it.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BlankFragment.newInstance(1)).commitNow();
        // Runs work posted to the main looper before the page's view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.null_page));
    }
}
