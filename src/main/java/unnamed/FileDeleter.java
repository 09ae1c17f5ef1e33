package unnamed;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Deletes a finished download and tells the list which item went.
 */
public class FileDeleter {

    public static void delete(Context context, FileItem item) {
        if (new File(item.getPath()).delete()) {
            EventBus.getDefault().post(new ItemDeletedEvent(item.getId()));
        }
    }
}
