/*
 * Shows a list of menu entries, each a map of values, in a vertical staggered grid, and sends taps
 * back to an IMemuItemClick the caller supplies. The static factories set the activity, data and
 * listener before the view exists. onCreateView then binds views, and initMenu builds the layout
 * manager, decoration and MyMenuItemAdapter from those fields. The static IUpdateMenu is shared by
 * every instance and is asked to refresh counts once the activity is created. updataInfo refreshes
 * the adapter and, when a listener was given, hands it one grid child after a short delay.
 */
package com.fenlenix.pms.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.example.xiaojin20135.basemodule.menuitem.help.MyItemDecoration;
import com.example.xiaojin20135.basemodule.menuitem.listener.IMemuItemClick;
import com.fenlenix.pms.R;
import com.fenlenix.pms.adapter.MyMenuItemAdapter;
import com.fenlenix.pms.base.IUpdateMenu;
import com.fenlenix.pms.listener.GetShowPopItemViewListener;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Map;

public class MyOaMenuItemFragment extends Fragment implements IMemuItemClick {

    private BaseActivity baseActivity;
    private List<Map<String,Object>> datas;

    /**
     * Static and public, so it is shared by all instances and subclasses. The four-argument
     * factories overwrite it, and the other factories leave the previous value in place.
     */
    public static IUpdateMenu IUpdateMenu;

    public IMemuItemClick iMemuItemClick;

    public MyMenuItemAdapter menuItemAdapter;

    RecyclerView menu_item_RV;

    Banner banner;
    Unbinder unbinder;

    /**
     * Sets the number of grid columns. It is read only in initMenu, so setSpanCount must be called
     * before the view is created to have any effect.
     */
    public int spanCount = 4;
    /**
     * The top margin handed to the adapter in initMenu. Calling setMTop after that does not change
     * the existing adapter.
     */
    private int Mtop = 6;
    private GetShowPopItemViewListener getItemViewListener;
    /**
     * An index into the RecyclerView's currently attached children, not an adapter position.
     * updataInfo uses it.
     */
    private int indexOfItem ;

    public static MyOaMenuItemFragment getInstance(BaseActivity baseActivity, List<Map<String,Object>> datas, IMemuItemClick iMemuItemClick, IUpdateMenu iUpdateMenu) {
        MyOaMenuItemFragment myOaMenuItemFragment = new MyOaMenuItemFragment();
        myOaMenuItemFragment.setBaseActivity(baseActivity);
        myOaMenuItemFragment.setiMemuItemClick(iMemuItemClick);
        myOaMenuItemFragment.setDatas(datas);
        IUpdateMenu = iUpdateMenu;
        return myOaMenuItemFragment;
    }
    public static MyOaMenuItemFragment getInstance(BaseActivity baseActivity, List<Map<String,Object>> datas, IMemuItemClick iMemuItemClick) {
        MyOaMenuItemFragment myOaMenuItemFragment = new MyOaMenuItemFragment();
        myOaMenuItemFragment.setBaseActivity(baseActivity);
        myOaMenuItemFragment.setiMemuItemClick(iMemuItemClick);
        myOaMenuItemFragment.setDatas(datas);

        return myOaMenuItemFragment;
    }
    public static MyOaMenuItemFragment getInstance(BaseActivity baseActivity, List<Map<String,Object>> datas, IMemuItemClick iMemuItemClick, int indexOfItem,GetShowPopItemViewListener getItemViewListener) {
        MyOaMenuItemFragment myOaMenuItemFragment = new MyOaMenuItemFragment();
        myOaMenuItemFragment.setBaseActivity(baseActivity);
        myOaMenuItemFragment.setiMemuItemClick(iMemuItemClick);
        myOaMenuItemFragment.setDatas(datas);
        myOaMenuItemFragment.setIndexOfItem(indexOfItem);
        myOaMenuItemFragment.setItemViewListener(getItemViewListener);
        return myOaMenuItemFragment;
    }

    /**
     * Does nothing until initMenu has created the adapter.
     */
    public void updataInfo() {
        if (menuItemAdapter != null) {
            menuItemAdapter.notifyDataSetChanged();
            // The adapter's count, since the children are laid out only after the refresh.
            if (menuItemAdapter.getItemCount() <= 0) {
                Toast.makeText(getContext(), "列表为空啊", Toast.LENGTH_LONG).show();
            }
            if (getItemViewListener != null&&menu_item_RV!=null) {
                // The child at indexOfItem is looked up 200 ms later. getChildAt returns null when
                // fewer children are attached, and the listener then receives that null.
                new Handler().postDelayed(() -> {
                    getItemViewListener.getItemView(menu_item_RV.getChildAt(indexOfItem));
                },200);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_item,container,false);
        unbinder = ButterKnife.bind(this,view);
        initView(view);
        initMenu();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is built, so the shared IUpdateMenu updates counts with the grid
        // already in place. It is skipped while nothing has set the static field.
        if(IUpdateMenu!=null) {
            IUpdateMenu.updateMenuCount();
        }
    }

    public void initView(View view){
        menu_item_RV = (RecyclerView)view.findViewById(R.id.menu_item_RV);
    }

    public void initMenu() {
        // Vertical orientation with spanCount columns, so with the default of 4 the entries fill
        // rows of four.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount,StaggeredGridLayoutManager.VERTICAL);
        menu_item_RV.setLayoutManager(layoutManager);
        menu_item_RV.addItemDecoration(new MyItemDecoration());
        // The adapter receives this fragment as its IMemuItemClick, alongside the same datas list
        // set by the factory.
        menuItemAdapter = new MyMenuItemAdapter(baseActivity,this,menu_item_RV,datas);
        menuItemAdapter.setMarginTop(Mtop);
        menu_item_RV.setAdapter(menuItemAdapter);

    }
    public void setMTop(int mTop) {
        this.Mtop = mTop;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setiMemuItemClick(IMemuItemClick iMemuItemClick) {
        this.iMemuItemClick = iMemuItemClick;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
    @Override
    public void itemClick(int position) {
        // Passes the position on unchanged. iMemuItemClick must be set by a factory or setter
        // before any tap arrives.
        iMemuItemClick.itemClick(position);
    }

    public void setItemViewListener(GetShowPopItemViewListener getItemViewListener) {
        this.getItemViewListener=getItemViewListener;
    }

    public void setIndexOfItem(int indexOfItem) {
        this.indexOfItem=indexOfItem;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView. The binder throws on a second unbind.
        unbinder.unbind();
    }
}
