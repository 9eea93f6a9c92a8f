/*
 * Item decoration for a RecyclerView that adds a fixed gap of 10 pixels to the left and top of
 * each item and leaves drawing over the list to the default behaviour.
 */
package com.example.xiaojin20135.basemodule.menuitem.help;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyItemDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets outRect to zero, so only the offsets set below apply.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 10;
        outRect.top = 10;
        outRect.top = 10;
    }
}
