package unnamed;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * Puts a drawable resource on an ImageView.
 */
public class ImageLoader {
    private int resId;

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader();
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resId);
    }
}
