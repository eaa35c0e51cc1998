/*
 * Shows a list of express options passed in by the caller and returns the one the user taps. The
 * list arrives as the Serializable "list" extra, and the screen closes at once with a toast when
 * it is missing. Taps go to ChooseExpressItemClickListener, and the chosen entry is sent back
 * through returnExpress.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.adapter.ExpressAdapter;
import com.renvoto.guoshantang.app.bean.ExpressEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * Description: EXPRESS SELECT
 */
@ContentView(R.layout.activity_choose_express)
public class ChooseExpressActivity extends BaseActionBarActivity {

    @ViewInject(R.id.activityChooseExpress_list)
    private ListView expressListView;

    ExpressAdapter expressAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Expected to be an ArrayList of ExpressEntity; any other extra type under "list" would
        // fail this cast.
        ArrayList<ExpressEntity> expressEntities = (ArrayList<ExpressEntity>) getIntent().getSerializableExtra("list");
        if (expressEntities == null) {
            ToastUtils.showToastRes(this, R.string.no_arguments);
            finish();
        } else {
            expressAdapter.setItems(expressEntities);
        }
    }

    private void initViews() {
        waitDialog = new WaitDialog(this);
        expressAdapter = new ExpressAdapter(this);
        expressListView.setAdapter(expressAdapter);
        expressListView.setOnItemClickListener(new ChooseExpressItemClickListener(this));
    }

    /**
     * Puts the chosen entry under "express", sets RESULT_OK and closes the screen.
     */
    void returnExpress(ExpressEntity express) {
        Intent intent = new Intent();
        intent.putExtra("express", express);
        setResult(RESULT_OK, intent);
        finish();
    }


    @OnClick(R.id.commonTitleLayout_title)
    public void click(View view) {
        switch (view.getId()) {
            // The title closes the screen without setting a result, so the caller sees it as
            // cancelled.
            case R.id.commonTitleLayout_title: {
                finish();
                break;
            }
        }
    }
}
