// Stand-in for OkServer's DownloadTask: one download task; no transfer runs in this stand-in.
package com.lzy.okserver.download;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

public class DownloadTask {
    public final Progress progress;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /** Marks the task paused and saves that. */
    public void pause() {
        progress.status = Progress.PAUSE;
        DownloadManager.getInstance().replace(progress);
    }
}
