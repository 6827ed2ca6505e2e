/*
 * Builds the version screen. It shows the shared back view, which closes the screen, sets the
 * title, and fills tv_version from the version_name string with the version name that AppUtils
 * reads for this app.
 */
package cn.com.caldadex.wx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.AppUtils;

/**
 * Shows the installed version of the app.
 */
public class VersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        View back = findViewById(R.id.mainBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends the screen; BaseActivity.onDestroy then drops it from
                // ActivityManager.
                finish();
            }
        });
        ((TextView) findViewById(R.id.mainTitle)).setText(R.string.setting_version);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version_name, AppUtils.getVersionName(this)));
    }
}
