/*
 * Fragment that shows a fixed layout with no data and asks for an options menu; it adds no menu
 * items itself, and the "index" argument set by the factory is never read here.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.videodownloader.ultimate.R;

public class BlankFragment extends Fragment {

    public BlankFragment() {

    }


    /**
     * Builds the fragment through arguments so the stored value survives re-creation by the
     * framework.
     */
    public static BlankFragment newInstance(int index) {
        BlankFragment fragment = new BlankFragment();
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
        return inflater.inflate(R.layout.fragment_null, null);
    }
}
