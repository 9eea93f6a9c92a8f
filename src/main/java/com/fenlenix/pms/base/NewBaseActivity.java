/*
 * Base activity that registers with the default EventBus for its lifetime and can run an app
 * update check. A subclass calls initUpdate to create a main-thread Handler and an UpdateChecker
 * that posts its results back to that Handler. A new-version message opens at most one update
 * dialog, and the error messages are passed to the checker. onResume asks the checker to install,
 * and onDestroy clears pending messages and unregisters both EventBus and the checker.
 */
package com.fenlenix.pms.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.receiver.UpdateMessage;
import com.fenlenix.pms.update.UpdateChecker;
import com.fenlenix.pms.util.BookSpUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NewBaseActivity extends BaseActivity {
    private UpdateChecker updateChecker;
    private AlertDialog updateDialog;
    /**
     * Receives UpdateChecker results. It stays null until initUpdate runs, so onDestroy checks it
     * before use.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard skips a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing until initUpdate has created the checker. After that, every resume calls
        // install.
        if (updateChecker != null) {
            updateChecker.install();
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    public void initUpdate() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // update check finished
                    case UpdateChecker.MSG_NEW_VERSION:
                        // Skips a new dialog while one is already showing, so repeated results do
                        // not stack dialogs.
                        if (updateChecker != null && (updateDialog == null || !updateDialog.isShowing())) {
                            updateDialog = updateChecker.showUpdateDialog(false);
                        }
                        break;
                    // The error messages are all passed to the checker as error reports.
                    case UpdateChecker.MSG_NETWORK_ERROR:
                    case UpdateChecker.MSG_SERVER_ERROR:
                    case UpdateChecker.MSG_BAD_ANSWER:
                    case UpdateChecker.MSG_NO_VERSION:
                    case UpdateChecker.MSG_DOWNLOAD_ERROR:
                    case UpdateChecker.MSG_SAVE_ERROR:
                        if (updateChecker != null) {
                            updateChecker.reportErrorMessage(msg);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The file name is a static field, so it is set before the checker is built and applies to
        // every checker.
        UpdateChecker.apkFileName = "topsProNewVersion.apk";
        updateChecker = new UpdateChecker(this, handler);
        // The millisecond timestamp makes each request URL unique, so an HTTP cache does not
        // return an old answer.
        String url = RetroUtil.UPDATE_URL + "?t=" + System.currentTimeMillis();
        updateChecker.setCheckUrl(url);
        updateChecker.setShowAlert(true);
        updateChecker.setCheckMessage("已是最新");
        updateChecker.checkUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // A null token removes every pending message and callback, so none is handled after
            // the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (updateChecker != null) {
            updateChecker.unRegister();
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleDataEvent(UpdateMessage msgEvent) {
        // Consumes UpdateMessage so subscribers with lower priority do not receive it; EventBus
        // lets only a POSTING subscriber cancel.
        EventBus.getDefault().cancelEventDelivery(msgEvent);
    }


    /**
     * The stored time defaults to "1", so a first run always gives true. A stored value that is
     * not a number makes Long.valueOf throw NumberFormatException.
     */
    private boolean isNeedCheckUpdate() {
        Date date = new Date();
        long current = date.getTime();
        String lastTimeStr = BookSpUtils.getString("CHECKUPDATETIME", "1");
        long checkUpdateTime = Long.valueOf(lastTimeStr);
        //10分钟内不再检查
        return current - checkUpdateTime > 10 * 60 * 1000;
    }
}
