package com.fenlenix.pms.activity;

import android.widget.TextView;

import com.example.xiaojin20135.basemodule.activity.ToolBarActivity;
import com.fenlenix.pms.BuildConfig;
import com.fenlenix.pms.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends ToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setTitleText("关于");
        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText("版本号:" + BuildConfig.VERSION_NAME);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadData() {
    }
}
