/*
 * Drives FinishedFragment inside FilesActivity under Robolectric, using real files in the app's
 * external downloads folder. Each test makes files f0 up to fN-1 with rising modification times
 * and starts the activity. It then acts through menu clicks, row clicks, scroll callbacks or
 * EventBus posts, and idles the main looper so posted work finishes. Rows are read back as names,
 * with AD for placeholders, to check paging, placeholder placement, select mode, deletion and
 * event handling.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.mivaro.videodownloader.five.activity.FilesActivity;
import com.mivaro.videodownloader.five.activity.FunnyAdActivity;
import com.mivaro.videodownloader.ultimate.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinishedFragmentTest {
    /**
     * Menu item ids that the tests click and look up in the toolbar menu.
     */
    private static final int SWEEP = 1, DELETE = 2, SELECT_ALL = 3, AD = 4;
    private ActivityController<FilesActivity> controller;
    private FilesActivity activity;
    private ListView list;

    private File folder() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Makes file fN with N as its age order, so the highest N is the newest. */
    private File makeFile(int n) throws Exception {
        File file = new File(folder(), "f" + n);
        assertTrue(file.createNewFile());
        file.setLastModified(1000000000L + n * 1000L);
        return file;
    }

    private void start(int files) throws Exception {
        for (int n = 0; n < files; n++) {
            makeFile(n);
        }
        controller = Robolectric.buildActivity(FilesActivity.class).setup();
        activity = controller.get();
        // Drains work posted during start-up so the first page is in the adapter before the list
        // is read.
        idle();
        list = activity.findViewById(R.id.list_view);
    }

    /** EventBus outlives a test: the destroyed view unregisters the fragment. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FinishedFragment fragment() {
        return (FinishedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private FileItem item(int position) {
        return (FileItem) list.getAdapter().getItem(position);
    }

    /** The rows as names, "AD" for a placeholder. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(item(i).getType() == 1000 ? "AD" : new File(item(i).getPath()).getName());
        }
        return rows;
    }

    private void click(int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        idle();
    }

    private void scrollToLastRow() {
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // Reports rows 0 to 8 of 9 as visible, meaning the last row is on screen, then a scroll
        // stop; this is when the fragment is expected to load the next page.
        listener.onScroll(list, 0, 9, 9);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private String title() {
        return activity.toolbar.getTitle().toString();
    }

    @Test
    public void listsNewestPageAndAppendsNextPageWithoutRepeats() throws Exception {
        start(10);
        // Ten files give a first page of eight files, f9 to f2, with the placeholder third; f1 and
        // f0 wait for the next page.
        assertEquals("[f9, f8, AD, f7, f6, f5, f4, f3, f2]", rows().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        // A newer file shifts f2 onto page 1, where it is already shown.
        makeFile(10);
        scrollToLastRow();
        // With eleven files, page 1 holds f2, f1 and f0. f10 never appears and f2 isn't repeated,
        // and a second placeholder comes before f1 and f0.
        assertEquals("[f9, f8, AD, f7, f6, f5, f4, f3, f2, AD, f1, f0]", rows().toString());
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        start(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Glide decodes the image on its own threads and hands it to the main looper.
        ImageView image = activity.findViewById(R.id.tv_empty);
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void placeholderGoesLastForTwoItemsAndThirdForFewerThanEight() throws Exception {
        start(2);
        assertEquals("[f1, f0, AD]", rows().toString());
        for (int n = 2; n < 5; n++) {
            // Each completed event carries a task tagged with a new file's item, which goes on
            // top. With five files the placeholder moves from last to third.
            EventBus.getDefault().post(new ItemAddedEvent(FileDownloadStatus.completed, taskWith(makeFile(n))));
        }
        idle();
        assertEquals("[f4, f3, AD, f2, f1, f0]", rows().toString());
    }

    @Test
    public void selectModeSelectsRowsAndDeletesThem() throws Exception {
        start(4);
        click(SWEEP);
        assertEquals("0 SELECTED", title());
        assertNotNull(activity.toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.space_layout).getVisibility());
        assertNotNull(activity.toolbar.getMenu().findItem(SELECT_ALL));
        assertNotNull(activity.toolbar.getMenu().findItem(DELETE));
        assertNull(activity.toolbar.getMenu().findItem(SWEEP));

        // Four files give f3, f2, AD, f1, f0, so positions 0 and 3 are f3 and f1. A fresh row view
        // is built and clicked to run the adapter's listener.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals("2 SELECTED", title());

        click(DELETE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deletion ends by closing the progress dialog; up to 500 rounds of 10 ms wait for it.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(dialog.isShowing());
        assertFalse(new File(folder(), "f3").exists());
        assertFalse(new File(folder(), "f1").exists());
        // With two files left, the placeholder goes last again and the screen is back in normal
        // mode.
        assertEquals("[f2, f0, AD]", rows().toString());
        assertEquals("FINISHED", title());
    }

    @Test
    public void selectAllTogglesAndDeletingNothingShowsNoDialog() throws Exception {
        start(3);
        click(SWEEP);
        click(SELECT_ALL);
        assertEquals("3 SELECTED", title());
        // Three files give f2, f1, AD, f0; positions 0, 1 and 3 are the files, and the placeholder
        // isn't counted.
        assertTrue(item(0).isSelected() && item(1).isSelected() && item(3).isSelected());
        click(SELECT_ALL);
        assertEquals("0 SELECTED", title());

        click(DELETE);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, folder().list().length);
    }

    @Test
    public void homeArrowReturnsToNormalMode() throws Exception {
        start(3);
        click(SWEEP);
        click(SELECT_ALL);
        click(android.R.id.home);
        assertEquals(fragment().normalMode, fragment().selectionMode);
        assertEquals("FINISHED", title());
        assertFalse(item(0).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.space_layout).getVisibility());
        assertNotNull(activity.toolbar.getMenu().findItem(SWEEP));
    }

    private BaseDownloadTask taskWith(File file) {
        FileItem item = new FileItem();
        // The fragment reads this tag from a completed task; the id is just the name's hash.
        item.setId(file.getName().hashCode());
        item.setPath(file.getPath());
        return FileDownloader.getImpl().create("http://localhost/" + file.getName()).setTag(item);
    }

    @Test
    public void onlyCompletedTaskWithItemIsAddedOnTop() throws Exception {
        start(1);
        // A non-completed status and a completed task without a tag both leave the list as it was.
        // No file named new is created, yet its item still gets listed.
        EventBus.getDefault().post(new ItemAddedEvent(-2, taskWith(new File(folder(), "new"))));
        EventBus.getDefault().post(new ItemAddedEvent(FileDownloadStatus.completed, FileDownloader.getImpl().create("http://localhost/x")));
        idle();
        assertEquals("[f0, AD]", rows().toString());
        EventBus.getDefault().post(new ItemAddedEvent(FileDownloadStatus.completed, taskWith(new File(folder(), "new"))));
        idle();
        assertEquals("[new, f0, AD]", rows().toString());
    }

    @Test
    public void itemDeletedEventDropsThatItemAndIgnoresZero() throws Exception {
        start(2);
        // Repository ids always have bit 32 set, so id 0 matches no row.
        EventBus.getDefault().post(new ItemDeletedEvent(0));
        idle();
        assertEquals("[f1, f0, AD]", rows().toString());
        // Removing f1 leaves one file, with the placeholder still last.
        EventBus.getDefault().post(new ItemDeletedEvent(item(0).getId()));
        idle();
        assertEquals("[f0, AD]", rows().toString());
    }

    @Test
    public void refreshTypeOneLaysPlaceholdersOutAgain() throws Exception {
        start(5);
        // Making f4 a placeholder gives two of them. Type 2 keeps all six rows, while type 1 drops
        // both and places one again, third among the four remaining files.
        item(0).setType(1000);
        EventBus.getDefault().post(new RefreshEvent(2));
        idle();
        assertEquals(6, list.getAdapter().getCount());
        EventBus.getDefault().post(new RefreshEvent(1));
        idle();
        assertEquals("[f3, f2, AD, f1, f0]", rows().toString());
    }

    @Test
    public void adItemOpensFunnyAdActivity() throws Exception {
        start(0);
        // Expected to start FunnyAdActivity even when the list is empty.
        click(AD);
        assertEquals(FunnyAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rebuiltViewStartsAtFirstPageAndStillGetsEvents() throws Exception {
        start(10);
        scrollToLastRow();
        // Detach and attach destroy and rebuild the fragment's view but keep the fragment, so the
        // list has to be looked up again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment()).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment()).commitNow();
        idle();
        list = activity.findViewById(R.id.list_view);
        // The rebuilt view is back on page 0. Deleting f9 then shows that events still arrive:
        // seven files remain, with the placeholder third.
        assertEquals("[f9, f8, AD, f7, f6, f5, f4, f3, f2]", rows().toString());
        EventBus.getDefault().post(new ItemDeletedEvent(item(0).getId()));
        idle();
        assertEquals("[f8, f7, AD, f6, f5, f4, f3, f2]", rows().toString());
    }
}
