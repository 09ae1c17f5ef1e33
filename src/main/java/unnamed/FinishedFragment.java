/*
 * Shows completed downloads as a paged list that grows as the user scrolls, with ad placeholder
 * rows of type 1000 mixed in when ads are enabled. FileRepository supplies pages of eight, and
 * reloadItems merges each page by id, skipping items already shown. EventBus events add, remove or
 * re-space rows while the view exists, and the subscription lasts from onCreateView to
 * onDestroyView. The options menu switches between normal and select mode. In select mode the user
 * can toggle select-all or delete; deletion runs on a background thread and reports back through
 * the Handler, which reloads the list and re-inserts placeholders.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.mivaro.videodownloader.five.activity.FilesActivity;
import com.mivaro.videodownloader.five.activity.FunnyAdActivity;
import com.mivaro.videodownloader.ultimate.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishedFragment extends Fragment {
    private FileListAdapter adapter;
    /**
     * Holds both real file rows and placeholder rows, so code that counts or acts on files must
     * skip type 1000.
     */
    private ArrayList<FileItem> items = new ArrayList<>();
    public final int normalMode = 0;
    public final int selectMode = 1;
    /**
     * Read by onCreateOptionsMenu to pick the menu set; it changes together with the toolbar and a
     * menu invalidation.
     */
    public int selectionMode = normalMode;
    private final int reloadMessage = 1;
    private Handler handler;
    private final int pageSize = 8;
    /**
     * Zero-based page passed to the repository; it grows by one each time the list settles at the
     * bottom.
     */
    private int pageIndex;
    private boolean atBottom = false;
    private TextView spaceText;
    private LinearLayout spaceLayout;


    public FinishedFragment() {
        // The Handler binds to the looper of the thread that constructs the fragment; the delete
        // thread posts reloadMessage here, so the dialog and list changes happen on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == reloadMessage) {
                    ProgressHelper.dismiss(getContext());
                    if (adapter != null) {
                        reloadItems();
                        insertAdPlaceholders();
                    }
                }
            }
        };
    }

    public static FinishedFragment newInstance(int index) {
        FinishedFragment fragment = new FinishedFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_finished, null);
        // Loads the current page, which is page 0 on first creation and after onDestroyView has
        // reset pageIndex.
        items = FileRepository.getInstance().getItems(getActivity(), pageSize, pageIndex);
        selectionMode = normalMode;
        spaceText = v.findViewById(R.id.space);
        spaceLayout = v.findViewById(R.id.space_layout);
        ListView listView = v.findViewById(R.id.list_view);
        ImageView emptyView = v.findViewById(R.id.tv_empty);
        Glide.with(this).load(R.drawable.no_history).into(emptyView);
        listView.setEmptyView(v.findViewById(R.id.empty_layout));
        adapter = new FileListAdapter(this, items);
        listView.setAdapter(adapter);
        insertAdPlaceholders();
        // Registered here and unregistered in onDestroyView, so events only reach the fragment
        // while its views exist.
        EventBus.getDefault().register(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (atBottom && scrollState == SCROLL_STATE_IDLE) {
                    pageIndex++;
                    reloadItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row, e.g. first 3 + 5 visible == 8
                // total; the next page loads only when scrolling then goes idle.
                atBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });



        return v;
    }

    /**
     * Fetches page pageIndex and drops every fetched item whose id is already listed. For example,
     * if ids 9 and 10 are shown and the page returns 9, 10, 11, only 11 is appended. An empty
     * result changes nothing, so scrolling past the last page is harmless.
     */
    private synchronized void reloadItems() {
        ArrayList<FileItem> newItems = FileRepository.getInstance().getItems(getActivity(), pageSize, pageIndex);
        for (FileItem item1 : items) {
            for (FileItem item2 : newItems) {
                if (item1.getId() == item2.getId()) {
                    // Removing the match and breaking at once keeps the inner for-each from going
                    // on over a changed list, which would throw ConcurrentModificationException.
                    newItems.remove(item2);
                    break;
                }
            }
        }

        if (newItems.size() != 0) {
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            insertAdPlaceholders();
        }
    }

    private void updateSpaceView(boolean show) {
        if (!show) {
            spaceLayout.setVisibility(View.GONE);
            return;
        }

        // When the storage text is empty the layout keeps its current visibility instead of
        // showing a blank row.
        String space = StorageInfo.getSpaceText(getContext());
        if (TextUtils.isEmpty(space)) {
            return;
        }

        if (show) {
            spaceLayout.setVisibility(View.VISIBLE);
            spaceText.setText(space);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Resetting the page means a re-created view starts again from the first page and does not
        // skip the earlier ones.
        pageIndex = 0;
    }



    /**
     * Removes every placeholder and re-inserts them from the current size. Up to two items gives
     * one ad at the end. Three to seven items give one ad at index 2. Eight or more give an ad
     * before original item 2 and then one every six items. For 20 items, the ads go before
     * original items 2, 8 and 14, at list indexes 2, 9 and 16.
     */
    private void insertAdPlaceholders() {
        if (getActivity() == null || items == null || adapter == null) return;
        if (!AdsConfig.getInstance().isAdsEnabled()) return;
        int spacing = 6;

        // remove previous placeholders
        for (int i = 0; i < items.size(); i++) {
            if (i < 0) {
                continue;
            }

            FileItem item = items.get(i);
            if (item.getType() == 1000) {
                items.remove(i);
                // Setting the index to -1 restarts the scan from index 0 after each removal, so
                // indexes moved by the removal are not skipped.
                i = -1;
            }
        }

        // special cases if size less than 3
        int size = items.size();
        if (size <= 2) {

            FileItem item = new FileItem();
            item.setType(1000);
            items.add(item);
        } else if (size < 8) {
            // one ad
            FileItem item = new FileItem();
            item.setType(1000);
            items.add(2, item);
        } else {
            FileItem item = new FileItem();
            item.setType(1000);
            items.add(2, item);
            // Starts at 1 because the ad already added at index 2 moved each later original item
            // up by one; each further insert adds another shift.
            int counter = 1;

            for (int i = 0; i < size; i++) {
                if (i > 2) {
                    int offset = i - 2;
                    if (offset % spacing == 0) {
                        FileItem item1 = new FileItem();
                        item1.setType(1000);
                        items.add(i + counter, item1);
                        counter++;
                    }
                }
            }

        }



        adapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        switch (event.type) {
            case 1: {
                insertAdPlaceholders();
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemDeletedEvent event) {
        // An id of 0 is ignored, so it never matches a row whose id is 0.
        if (getActivity() == null || event.id == 0 || items == null || adapter == null) {
            return;
        }
        for (FileItem item : items) {
            if (item.getId() == event.id) {
                // Only the first matching row is removed, and the loop stops right away so the
                // for-each does not continue over the changed list.
                items.remove(item);
                adapter.notifyDataSetChanged();
                insertAdPlaceholders();
                break;
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemAddedEvent event) {
        if (getActivity() == null || items == null || adapter == null) return;
        // Only a completed download adds a row, and only when the task's tag carries a FileItem not
        // already in the list.
        if (event.status == FileDownloadStatus.completed) {
            if (event.task.getTag() == null) {
                return;
            }

            FileItem fileItem = (FileItem) event.task.getTag();
            if (fileItem == null) {
                return;
            }
            if (items.contains(fileItem)) {
                return;
            }

            items.add(0, fileItem);
            adapter.notifyDataSetChanged();
            insertAdPlaceholders();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case menuDeleteId: {
                EventTracker.track(getActivity(), "Finished Fragment", "Multi Select Delete");
                // Leaves select mode before collecting items; selection flags stay set until the
                // collection below reads them.
                selectionMode = normalMode;

                updateSpaceView(false);

                updateToolbar(false);
                adapter.notifyDataSetChanged();
                getActivity().supportInvalidateOptionsMenu();
                final ArrayList<FileItem> deleteItems = new ArrayList<>();
                for (final FileItem item1 : items) {
                    if (item1.isSelected() && item1.getType() != 1000) {
                        deleteItems.add(item1);
                    }
                }

                if (deleteItems.size() == 0) {
                    // With nothing selected, no progress dialog is shown and no thread is started.
                    return true;
                }
                ProgressHelper.show(getContext(), getString(R.string.delete).toLowerCase()+"...", false);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            for (FileItem item1 : deleteItems) {
                                try {
                                    // A failure on one item is logged and the rest are still
                                    // deleted.
                                    if (item1.getType() != 1000)
                                        FileDeleter.delete(getContext(), item1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } finally {
                            // Sending from finally means the progress dialog is dismissed and the
                            // list reloaded even if the loop throws.
                            if (handler != null) {
                                handler.sendEmptyMessage(reloadMessage);
                            }
                        }


                    }
                }.start();
                break;
            }
            case menuDeleteSweepId: {
                selectionMode = selectMode;
                updateSpaceView(true);
                updateToolbar(true);
                EventTracker.track(getActivity(), "Finished Fragment", "Multi delete icon");

                adapter.notifyDataSetChanged();
                getActivity().supportInvalidateOptionsMenu();
                break;
            }

            case menuSelectAllId: {
                EventTracker.track(getActivity(), "Finished Fragment", "Select All");
                // Both counts skip placeholders. If every real item is already selected (including
                // the case of zero items), all are cleared; otherwise all are selected.
                int selectedCount = 0;
                int totalCount = 0;

                for (FileItem item1 : items) {
                    if (item1.getType() != 1000) {
                        totalCount++;
                        if (item1.isSelected()) {
                            selectedCount++;
                        }
                    }
                }

                if (selectedCount == totalCount) {
                    for (FileItem item1 : items) {
                        if (item1.getType() != 1000) {
                            item1.setSelected(false);
                        }
                    }
                } else {
                    for (FileItem item1 : items) {
                        if (item1.getType() != 1000) {
                            item1.setSelected(true);
                        }
                    }
                }
                updateToolbar(true);
                adapter.notifyDataSetChanged();
                break;
            }

            case menuAdId: {
                startActivity(new Intent(getContext(), FunnyAdActivity.class));
                break;
            }

            case android.R.id.home: {
                // The Up arrow shown in select mode leaves select mode without deleting anything.
                clearSelection();
                EventTracker.track(getActivity(), "Finished Fragment", "Multi delete back");
                break;
            }
        }
        return true;
    }

    /**
     * Final fields with constant initializers are compile-time constants, which is what lets them
     * serve as case labels above.
     */
    private final int menuDeleteSweepId = 1;
    private final int menuDeleteId = 2;
    private final int menuSelectAllId = 3;
    private final int menuAdId = 4;

    /**
     * Returns to normal mode, clears every selection flag, hides the storage line, resets the
     * toolbar and rebuilds the menu through invalidation.
     */
    public void clearSelection() {
        selectionMode = normalMode;

        Iterator<FileItem> iter = items.iterator();

        while (iter.hasNext()) {
            FileItem item = iter.next();
            item.setSelected(false);
        }

        updateSpaceView(false);

        updateToolbar(false);
        adapter.notifyDataSetChanged();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isAdded()) {
            return;
        }
        // Normal mode offers the ad entry and the entry that enters select mode; select mode
        // offers select-all and delete.
        if (selectionMode == normalMode) {
            MenuItem menuItem = menu.add(Menu.NONE, menuAdId, Menu.NONE, getString(R.string.ad));
            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);



            // add delete all option
            menuItem = menu.add(Menu.NONE, menuDeleteSweepId, Menu.NONE, getString(R.string.delete).toLowerCase()
            );
            menuItem.setIcon(R.drawable.ic_delete_sweep_black_24dp);

            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            // select all
            MenuItem item = menu.add(Menu.NONE, menuSelectAllId, Menu.NONE, getString(R.string.select).toLowerCase()
            );
            item.setIcon(R.drawable.ic_select_all_black_24dp);

            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

            // delete
            item = menu.add(Menu.NONE, menuDeleteId, Menu.NONE, getString(R.string.delete).toLowerCase());
            item.setIcon(R.drawable.ic_delete_black_24dp);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void updateToolbar(boolean selecting) {
        // Does nothing unless the host is a FilesActivity with a toolbar, so the fragment can live
        // in other activities.
        FilesActivity activity = getActivity() == null ? null :
                (getActivity() instanceof FilesActivity ? (FilesActivity) getActivity() : null);
        Toolbar toolbar = activity == null ? null : activity.toolbar;
        if (toolbar == null) return;
        if (selecting) {
            int count = 0;
            for (FileItem item : items) {
                if (item.isSelected() && item.getType() != 1000) {
                    count++;
                }
            }
            // The title shows the number of selected real files, placeholders excluded.
            toolbar.setTitle(getString(R.string.selected, count + "").toUpperCase());
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        } else {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setTitle(getString(R.string.finished).toUpperCase());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
