/*
 * Confirms or cancels leaving the app from a bottom panel. Confirming returns RESULT_OK to the
 * caller; cancelling finishes with no result set.
 */
package com.talsato.zsb2c.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.talsato.zsb2c.R;

/**
 * 底部退出系统
 *
 */
public class ExitSystemBottomActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_exit_system_ok;
    private Button btn_exit_system_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_system_bottom);

        initUI();
    }

    private void initUI() {
        btn_exit_system_ok = (Button)findViewById(R.id.btn_exit_system_ok);
        btn_exit_system_ok.setOnClickListener(this);

        btn_exit_system_cancel = (Button)findViewById(R.id.btn_exit_system_cancel);
        btn_exit_system_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_exit_system_ok) {
            // The result is set before finish so that the calling activity receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else if(v.getId() == R.id.btn_exit_system_cancel){
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no button consumes closes the panel the same way as cancel.
        finish();
        return super.onTouchEvent(event);
    }
}
