/*
 * Builds one page of FileItems from the app's external downloads folder, with the most recently
 * modified first. The folder is listed again on every call, so a file added between calls shifts
 * which files fall on later pages.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the finished downloads: the files of the app's download folder, newest first.
 */
public class FileRepository {
    private static final FileRepository instance = new FileRepository();

    public static FileRepository getInstance() {
        return instance;
    }

    public ArrayList<FileItem> getItems(Context context, int pageSize, int pageIndex) {
        ArrayList<FileItem> items = new ArrayList<>();
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles gives null when the folder can't be listed, and an empty page is returned
        // then.
        if (files == null) {
            return items;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Page p covers indexes p*size to (p+1)*size-1, capped at the file count: with size 8 and
        // 10 files, page 1 yields only indexes 8 and 9.
        for (int i = pageIndex * pageSize; i < files.length && i < (pageIndex + 1) * pageSize; i++) {
            FileItem item = new FileItem();
            // The unsigned hash plus 2^32 is the same on every call and never 0.
            item.setId((files[i].getPath().hashCode() & 0xffffffffL) | (1L << 32));
            item.setPath(files[i].getPath());
            items.add(item);
        }
        return items;
    }
}
