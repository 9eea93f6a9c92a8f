package com.example.xiaojin20135.basemodule.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.example.xiaojin20135.basemodule.R;

/**
 * 说明：带返回按钮的标题栏，界面自己的布局放在标题栏下面。菜单由 onCreateOptionsMenu 放进标题栏。
 */

public abstract class ToolBarActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_toolbar_activity);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content), true);
        toolbar = findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar, so the arrow closes the screen and never reaches
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTitleText(String title) {
        // Through the action bar, which would otherwise put the activity's label back after onCreate.
        getSupportActionBar().setTitle(title);
    }
}
