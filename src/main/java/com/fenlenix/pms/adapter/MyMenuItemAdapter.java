/*
 * Shows a grid or list of menu entries, each an icon, a title and a count badge, from a list of
 * key/value maps. Each row builds a badge bound to its root view with default placement. Binding
 * reads the count from the map as an Integer or as text and turns it into a badge number. It then
 * re-applies padding and offset so that recycled rows do not keep another row's layout. Taps on a
 * row are resolved to an adapter position and handed to the owning fragment's itemClick.
 */
package com.fenlenix.pms.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.fenlenix.pms.R;
import com.fenlenix.pms.fragment.MyOaMenuItemFragment;

import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MyMenuItemAdapter extends RecyclerView.Adapter<MyMenuItemAdapter.MyViewHolder> implements View.OnClickListener {
    BaseActivity baseActivity;
    private MyOaMenuItemFragment menuItemFragment;
    private RecyclerView recyclerView;
    /**
     * Each map is read by the IMAGE, TITLE and COUNT keys below. CODE is declared but never read
     * here.
     */
    private List<Map<String, Object>> datas;
    private static final String TAG = "MenuItemAdapter";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String COUNT = "count";
    public static final String CODE = "code";

    public MyMenuItemAdapter(BaseActivity baseActivity, MyOaMenuItemFragment menuItemFragment, RecyclerView recyclerView, List<Map<String, Object>> datas) {
        this.baseActivity = baseActivity;
        this.menuItemFragment = menuItemFragment;
        this.recyclerView = recyclerView;
        this.datas = datas;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_image_IV;
        private TextView item_title_TV;
        private TextView item_count_TV;
        private Badge badge;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_image_IV = (ImageView) itemView.findViewById(R.id.item_image_IV);
            item_title_TV = (TextView) itemView.findViewById(R.id.item_title_TV);
            // The badge draws over the row's root view. It is created once per holder and reused
            // across binds.
            badge = new QBadgeView(baseActivity).bindTarget(itemView.findViewById(R.id.root));
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            badge.setBadgeTextSize(12, true);
            badge.setBadgePadding(6, true);
            badge.setGravityOffset(16, 0, true);
            badge.setShowShadow(false);
            badge.setExactMode(false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.item_menu_mine, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // One listener serves all rows. The row's position is looked up at click time, so it stays
        // correct after items move.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    /**
     * Top margin of the title in dp, converted to pixels on each bind.
     */
    private int MTop = 6;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Map<String, Object> map = datas.get(position);
        // IMAGE must hold an Integer drawable resource id. Any other type throws
        // ClassCastException, and a missing key throws NullPointerException on unboxing.
        holder.item_image_IV.setImageResource((int) map.get(IMAGE));
        holder.item_title_TV.setText(map.get(TITLE).toString());
        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLL.topMargin = AutoSizeUtils.dp2px(baseActivity, MTop);
        paramsLL.gravity = Gravity.CENTER_HORIZONTAL;
        holder.item_title_TV.setLayoutParams(paramsLL);
        Object o = map.get(COUNT);
        // An Integer count is used as is, zero and negatives included.
        if (o != null && o.getClass().equals(Integer.class)) {
            int count = (int) map.get(COUNT);
            if (count > 0) {
                holder.badge.setBadgeNumber(count);
            } else {
                holder.badge.setBadgeNumber(count);
            }
        } else {
            // Any other non-null value is read through its text. For example, the String "5" gives
            // badge 5, null or "" gives 0, and non-numeric text throws NumberFormatException.
            String countStr = map.get(COUNT) == null ? "" : map.get(COUNT).toString();
            if (TextUtils.isEmpty(countStr)) {
                holder.badge.setBadgeNumber(0);
            } else {
                holder.badge.setBadgeNumber(Integer.valueOf(countStr));
            }
        }
        // Both branches set padding and offset because holders are recycled. A negative number
        // moves the badge to offset (21, 8), and other numbers restore the holder's default (16,
        // 0).
        if (holder.badge.getBadgeNumber() < 0) {
            holder.badge.setBadgePadding(6, true);
            holder.badge.setGravityOffset(21, 8, true);
        } else {
            holder.badge.setBadgePadding(6, true);
            holder.badge.setGravityOffset(16, 0, true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        // This can be RecyclerView.NO_POSITION (-1) if the view has no current adapter position.
        // The value is passed to the fragment unchanged.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(v);
        menuItemFragment.itemClick(childAdapterPosition);
    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep their margin until they
     * are rebound.
     */
    public void setMarginTop(int marginTop) {
        MTop = marginTop;
    }
}
