/*
 * Opens an attachment described by a FileJsPojo, choosing the path by its module type. For "srm"
 * the file URL itself is the file id and the file is fetched without a token. For any other type
 * the id after "attachmentId=" is taken from the URL, images are shown straight from the network
 * in MineImageBrowseActivity, and other files are fetched with the pojo's token. A finished
 * download stores its local path under "JSFILE" plus the source id, and later calls open that path
 * instead of downloading again.
 */
package com.fenlenix.pms.util.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.StringUtil;
import com.fenlenix.pms.util.ToastUtils;
import com.fenlenix.pms.util.download.DownLoadCallBack;
import com.fenlenix.pms.util.download.DownLoadFileUtils;
import com.fenlenix.pms.util.download.OpenFileOAUtils;
import com.fenlenix.pms.util.view.MineImageBrowseActivity;

import java.util.ArrayList;

public class DownLoadJsUtils {

    /**
     * Used both to start activities and, cast to Activity, to open files, so it must be an
     * Activity instance.
     */
    private Context mContext;

    public DownLoadJsUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Does nothing when the file URL is empty. An exception raised before a download starts, such
     * as a URL without "attachmentId=" (index 1 out of bounds) or a null file type, is caught and
     * shown as a toast; the download callbacks run later, outside this try.
     */
    public void getFile(final FileJsPojo fileJsPojo) {
        // 文件地址，如果 fileUrl 没有值 则不下载
        if (!StringUtil.isEmpty(fileJsPojo.getFileUrl())) {
            try {

                // Exact, case-sensitive match; a null or any other module type takes the OA
                // branch.
                if("srm".equals(fileJsPojo.getModuleType())){
                    //供应商 srm
                    String fileId = fileJsPojo.getFileUrl();
                    fileJsPojo.setSourceId(fileId);

                    String srm_tokenValue = SpUtils.get("Authorization", "");
                    fileJsPojo.setTokenValue(srm_tokenValue);//srm文件下载时设为token值

                    //判断文件是否已下载过？上次下载的时候，已将文件的本地路径保存至SharedPreferences，所以先取出判断是否已下载
                    String downloadedFileLocation = SpUtils.get("JSFILE" + fileJsPojo.getSourceId(), "");
                    if(downloadedFileLocation == null || "".equals(SpUtils.get("JSFILE" + fileJsPojo.getSourceId(), ""))){
                        downLoadFileNoToken(fileJsPojo);
                    }else{
                        //下载过的话，取出存放路径，打开已下载文件即可
                        String filePath = SpUtils.get("JSFILE" + fileJsPojo.getSourceId(), "");
                        OpenFileOAUtils.openFile((Activity) mContext, filePath, false, fileJsPojo.getShowWaterMarkView());
                    }

                }else{
                    //OA掌联
                    //根据文件ID来区分不同的文件
                    fileJsPojo.setSourceId(fileJsPojo.getFileUrl().split("attachmentId=")[1]);
                    // Matches a substring of the lowercased type, so ".JPG" counts too; images
                    // skip the download cache and are never stored under a JSFILE key.
                    if (fileJsPojo.getFileType().toLowerCase().contains(".jpg") || fileJsPojo.getFileType().toLowerCase().contains(".jpeg")
                            || fileJsPojo.getFileType().toLowerCase().contains(".png")) {
                        showBigImage(true, fileJsPojo.getFileUrl());
                    } else {
                        if (SpUtils.get("JSFILE" + fileJsPojo.getSourceId(), "") == null || "".equals(SpUtils.get("JSFILE" + fileJsPojo.getSourceId(), ""))){
                            downLoadFileWithToken(fileJsPojo);
                        }else{
                            String filePath = SpUtils.get("JSFILE" + fileJsPojo.getSourceId(), "");
                            OpenFileOAUtils.openFile((Activity) mContext, filePath, false, fileJsPojo.getShowWaterMarkView());
                        }
                    }
                }
            } catch (Exception e) {
                ToastUtils.showNOrmalToast(mContext, "附件地址错误");
            }
        }
    }

    /**
     * Builds a one-item list shown at index 0; isNet decides whether "fromNet" is set or long
     * press is disabled, and the only call here passes true.
     */
    private void showBigImage(boolean isNet, String fileUri) {
        ArrayList<String> images = new ArrayList<String>();
        images.add(fileUri);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageList", images);
        bundle.putInt("index", 0);
        if (isNet) {
            bundle.putBoolean("fromNet", isNet);
        } else {
            bundle.putBoolean("enableLongClick", false);
        }
        Intent intent = new Intent(mContext, MineImageBrowseActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 下载文件，并将文件在本地的路径存入SharedPreferences，下次先判断是否已下载
     * @param fileJsPojo
     */
    private void downLoadFileWithToken(final FileJsPojo fileJsPojo) {
        // The local name is the current millis plus the display name's base name, e.g. 12345 and
        // "docs/a.pdf" give "12345a.pdf", so separate downloads of one name differ by their time
        // prefix.
        String localFileName = System.currentTimeMillis() + baseNameOf(fileJsPojo.getDisplayName());
        new DownLoadFileUtils().downloadFileWithToken(mContext, fileJsPojo.getFileUrl(), localFileName, fileJsPojo.getTokenValue(),
                new DownLoadCallBack() {
                    @Override
                    public void downLoadFinish(String filePath) {
                        //文件已下载并保存至filePath下，所以将SourceId以及文件存放路径保存至SharedPreferences，供下次判断
                        SpUtils.save("JSFILE" + fileJsPojo.getSourceId(), filePath);
                        // A fresh download always passes true as the last argument, while
                        // reopening from the cache passes the pojo's watermark flag.
                        OpenFileOAUtils.openFile((Activity) mContext, filePath, false, true);
                    }
                });
    }

    private void downLoadFileNoToken(final FileJsPojo fileJsPojo) {
        String localFileName = System.currentTimeMillis() + baseNameOf(fileJsPojo.getDisplayName());
        new DownLoadFileUtils().downloadFile(mContext, fileJsPojo.getFileUrl(), localFileName,
                new DownLoadCallBack() {
                    @Override
                    public void downLoadFinish(String filePath) {
                        //文件已下载并保存至filePath下，所以将SourceId以及文件存放路径保存至SharedPreferences，供下次判断
                        SpUtils.save("JSFILE" + fileJsPojo.getSourceId(), filePath);
                        OpenFileOAUtils.openFile((Activity) mContext, filePath, false, true);
                    }
                });
    }

    /**
     * Keeps the text after the last '/' or '\\': "a\\b/c.doc" gives "c.doc"; with neither, index
     * is -1 and the whole name is returned.
     */
    private static String baseNameOf(String displayName) {
        if (displayName == null) {
            return null;
        }
        int index = Math.max(displayName.lastIndexOf('/'), displayName.lastIndexOf('\\'));
        return displayName.substring(index + 1);
    }

}
