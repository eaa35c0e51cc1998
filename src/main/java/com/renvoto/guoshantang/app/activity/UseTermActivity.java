/*
 * Shows the terms-of-use text read from a raw resource. onCreate binds the views, loads the
 * disclaimer into content and then sends message 0 to UseTermHandler, which holds the activity.
 * The text and its TextView are package-visible so that handler can reach them. A tap on the title
 * closes the screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.FileUtils;

public class UseTermActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    TextView contentView;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_term);
        initViews();
        content = FileUtils.readRawResource(this, R.raw.disclaimer);
        // Sent only after content is assigned, so the handler always sees the loaded text.
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new UseTermHandler(this);

    private void initViews() {
        titleView = (TextView) findViewById(R.id.commonTitleLayout_title);
        titleView.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.activityUseTerm_content);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
