package com.fenlenix.pms.util;

import java.io.File;

/**
 * 删除文件夹
 */
public class DeleteFileUtil {
    /**
     * 删除文件夹及其中的全部文件和子文件夹
     *
     * @param dir 文件夹路径
     * @return 全部删除成功时为 true；路径不存在或不是文件夹时为 false
     */
    public static boolean deleteDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.isDirectory()) {
            return false;
        }
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                boolean deleted = file.isDirectory() ? deleteDirectory(file.getAbsolutePath()) : file.delete();
                if (!deleted) {
                    return false;
                }
            }
        }
        return dirFile.delete();
    }
}
