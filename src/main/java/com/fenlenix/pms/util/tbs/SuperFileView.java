/*
 * A FrameLayout that passes itself to a registered listener when show() is called, and opens files
 * by starting PdfViewActivity with the path in the intent extras instead of drawing them inside
 * the layout. The listener must be set with setOnGetFilePathListener before show() has any effect.
 */
package com.fenlenix.pms.util.tbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenlenix.pms.util.PdfViewActivity;
import com.fenlenix.pms.util.view.ScrollWebView;

public class SuperFileView extends FrameLayout {

    private static String TAG = "SuperFileView";

    private OnGetFilePathListener mOnGetFilePathListener;
    private ScrollWebView.OnScrollChangedCallback mOnScrollChangedCallback;

    public SuperFileView(Context context) {
        super(context);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener onGetFilePathListener) {
        mOnGetFilePathListener = onGetFilePathListener;
    }

    /**
     * If no listener is registered, this does nothing.
     */
    public void show() {
        if(mOnGetFilePathListener != null)
            mOnGetFilePathListener.onGetFilePath(this);
    }

    /**
     * Only filePath is passed on, under the extra key "filePath", so PdfViewActivity must read it
     * by that exact key.
     */
    public void displayFile(Context mcontext, String filePath, String fileName, FrameLayout mframelay) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        Intent intent = new Intent(mcontext, PdfViewActivity.class);
        intent.putExtras(bundle);
        mcontext.startActivity(intent);
    }


    public void onStopDisplay() {

    }

    /**
     * Receives the view on which show() was called.
     */
    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView mSuperFileView);
    }

}
