/*
 * Adapts a list of FileItems to item_file rows, each with a checkbox and a name. The list is
 * stored as passed in, not copied, so its owner's changes show after notifyDataSetChanged. Rows of
 * type 1000 show the ad string and can't be selected, while other rows show their file's name. In
 * the fragment's select mode, a click flips the item's selected flag, calls the fragment's
 * updateToolbar(true) and redraws the list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.videodownloader.ultimate.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows FinishedFragment's items. A type 1000 row stands in for an ad, which is not rebuilt.
 */
public class FileListAdapter extends BaseAdapter {
    private final FinishedFragment fragment;
    private final ArrayList<FileItem> items;

    public FileListAdapter(FinishedFragment fragment, ArrayList<FileItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    // Placeholders alone leave the list empty, so its empty view shows.
    @Override
    public boolean isEmpty() {
        for (FileItem item : items) {
            if (item.getType() != 1000) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
        final FileItem item = items.get(position);
        CheckBox check = v.findViewById(R.id.check);
        TextView name = v.findViewById(R.id.name);
        // A row is selectable only when it holds a file and the fragment's selectionMode equals
        // its selectMode value; otherwise the checkbox is gone.
        boolean selectable = item.getType() != 1000 && fragment.selectionMode == fragment.selectMode;
        check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // Set on every bind because a recycled convertView still shows the previous item's check
        // state.
        check.setChecked(item.isSelected());
        if (item.getType() == 1000) {
            name.setText(R.string.ad);
        } else {
            name.setText(new File(item.getPath()).getName());
        }
        // A null listener clears one left on a recycled view, so placeholders and rows outside
        // select mode ignore clicks.
        v.setOnClickListener(!selectable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setSelected(!item.isSelected());
                fragment.updateToolbar(true);
                notifyDataSetChanged();
            }
        });
        return v;
    }
}
