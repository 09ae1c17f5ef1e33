package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.mivaro.videodownloader.ultimate.R;

import java.io.File;

/**
 * The free and total space of the storage that holds the download folder.
 */
public class StorageInfo {

    public static String getSpaceText(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null || dir.getTotalSpace() == 0) {
            return "";
        }
        return context.getString(R.string.space, Formatter.formatFileSize(context, dir.getUsableSpace()),
                Formatter.formatFileSize(context, dir.getTotalSpace()));
    }
}
