// Stand-in for OkGo's DownloadManager: the download tasks saved in SQLite across runs.
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager extends SQLiteOpenHelper {
    private static DownloadManager instance;

    private DownloadManager() {
        super(OkGo.getInstance().getContext(), "okgo.db", null, 1);
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only tag and status are kept, while the library's table holds the whole Progress,
        // including URL, folder, file name and sizes.
        db.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The saved tasks that have not finished. */
    public List<Progress> getDownloading() {
        List<Progress> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("download", null, "status != ?",
                new String[]{String.valueOf(Progress.FINISH)}, null, null, null)) {
            while (cursor.moveToNext()) {
                Progress progress = new Progress();
                progress.tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                progress.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                list.add(progress);
            }
        }
        return list;
    }

    /** Saves the task, replacing the one with the same tag. */
    public void replace(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("status", progress.status);
        getWritableDatabase().replace("download", null, values);
    }
}
