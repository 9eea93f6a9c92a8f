/*
 * Hands a local file to whichever installed app the user picks, through a chooser over a view
 * intent.
 */
package com.example.xiaojin20135.basemodule.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 说明：用其他应用打开本地文件
 */

public class OpenFiles {

    /**
     * 按扩展名找到 MIME 类型，交给能打开它的应用；文件经 FileProvider
     * (authority: 包名 + ".fileprovider") 给出
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        // The read grant lets the chosen app open the content URI; NEW_TASK is needed because the
        // context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "打开方式").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
