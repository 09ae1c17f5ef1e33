package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * A download task's new FileDownloadStatus; a completed task's tag carries the FileItem.
 */
public class ItemAddedEvent {
    public final int status;
    public final BaseDownloadTask task;

    public ItemAddedEvent(int status, BaseDownloadTask task) {
        this.status = status;
        this.task = task;
    }
}
