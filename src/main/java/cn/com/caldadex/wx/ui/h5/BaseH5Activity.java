package cn.com.caldadex.wx.ui.h5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.base.BaseActivity;

/**
 * Shows the web page of the "url" extra under the "title" extra. The page reaches the app through
 * BwtJsObj, attached as the JavaScript object "jsObj".
 */
public class BaseH5Activity extends BaseActivity {

    /**
     * Request code of BwtJsObj.nativeNextController, which opens the next page in a new screen.
     */
    static final int REQ_CODE_NEXT_PAGE = 1100;

    private WebView mWebView;
    private BwtJsObj mJsObj;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_h5);
        View back = findViewById(R.id.mainBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.mainTitle)).setText(getIntent().getStringExtra("title"));

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mJsObj = new BwtJsObj(this);
        mWebView.addJavascriptInterface(mJsObj, "jsObj");
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mJsObj.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mJsObj.onPause();
    }

    @Override
    protected void onDestroy() {
        mJsObj.onDestroy();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the next page: reload, so this page shows what was done there.
        if (requestCode == REQ_CODE_NEXT_PAGE) {
            mWebView.reload();
        }
    }
}
