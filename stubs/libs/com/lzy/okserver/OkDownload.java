// Stand-in for OkServer's OkDownload: gives back a download task from its saved state.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

public class OkDownload {
    public static DownloadTask restore(Progress progress) {
        return new DownloadTask(progress);
    }
}
