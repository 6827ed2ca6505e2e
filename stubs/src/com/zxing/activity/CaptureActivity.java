/*
 * Small stand-in for the camera QR-code scanner activity (com.zxing.activity.CaptureActivity) of
 * a scanner module that no registry serves. The camera is a device: here the code is typed in.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Started for result; confirm returns RESULT_OK with the typed text as the scan in the extra
 * "result". Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    private EditText mCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCodeEdit = new EditText(this);
        mCodeEdit.setHint("二维码内容");
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", mCodeEdit.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(mCodeEdit);
        root.addView(confirm);
        setContentView(root);
    }
}
