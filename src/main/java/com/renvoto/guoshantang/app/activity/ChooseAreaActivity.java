/*
 * Lets the user pick a province, then a city, then a district, and hands the chosen entities back
 * to the caller through returnResult. Provinces come from the local file "province.txt" parsed as
 * JSON, while city and district lists are fetched from the server one level at a time by
 * AreaQueryTask. All three levels share one list view and one AreaAdapter, and showAreas records
 * which level is showing in currentLevel. Taps on list items go to ChooseAreaItemClickListener,
 * and the province and city headers let the user step back to a cached list without a new request.
 * initData must run before anything is shown, because it creates the adapter and fills
 * provinceList.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.AreaAdapter;
import com.renvoto.guoshantang.app.bean.AreaEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * Description: 选择地区ACTIVITY
 */
@ContentView(R.layout.activity_choose_area)
public class ChooseAreaActivity extends BaseActionBarActivity {

    /**
     * Province header. It is shown when the screen starts from a given province, and tapping it
     * hides both headers and goes back to the province list.
     */
    @ViewInject(R.id.activityChooseArea_province)
    TextView provinceTv;
    @ViewInject(R.id.activityChooseArea_city)
    TextView cityTv;
    @ViewInject(R.id.activityChooseArea_list)
    private ListView areaListView;

    /**
     * The three chosen entities, read by returnResult. Package-private, so other classes in this
     * package can set them.
     */
    AreaEntity provinceEntity;
    AreaEntity cityEntity;
    AreaEntity sectionEntity;

    /**
     * The level now on screen, as set by showAreas: 1 for province, 2 for city, 3 for district.
     */
    int currentLevel;

    /**
     * Cached lists for each level. provinceList is filled once from the file, and showAreas
     * replaces cityList or sectionList each time that level is shown, so the city header can show
     * cityList again without a request.
     */
    private List<AreaEntity> provinceList;
    private List<AreaEntity> cityList;
    private List<AreaEntity> sectionList;

    //省级
    int LEVEL_PROVINCE = 1;
    //市级
    int LEVEL_CITY = 2;
    //区县级
    int LEVEL_SECTION = 3;

    /**
     * One adapter serves all three levels; setItems swaps its contents whenever the level changes.
     */
    AreaAdapter areaAdapter = null;
    private AreaQueryTask queryTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that areaAdapter and provinceList exist before either branch below uses
        // them.
        initData();

        // The "provinceCode" extra holds a whole AreaEntity, as put there by newIntent. When it is
        // present, the province step is skipped and the cities for that province's code are
        // fetched.
        provinceEntity = (AreaEntity) getIntent().getSerializableExtra("provinceCode");
        if (provinceEntity != null) {
            provinceTv.setVisibility(View.VISIBLE);
            provinceTv.setText(provinceEntity.getAreaName());
            loadArea(LEVEL_CITY, provinceEntity.getAreaCode());
        } else {
            showAreas(LEVEL_PROVINCE, provinceList);
        }
    }

    private void initData() {
        initViews();
        provinceList = loadProvinces();
    }

    private void initViews() {
        // waitDialog is inherited and must exist before any AreaQueryTask reaches onPreExecute.
        waitDialog = new WaitDialog(this);

        areaAdapter = new AreaAdapter(this);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(new ChooseAreaItemClickListener(this));
    }

    /**
     * Fields for levels the user never reached stay null in the result. The result is set as
     * RESULT_OK and the screen closes.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("province", provinceEntity);
        intent.putExtra("city", cityEntity);
        intent.putExtra("section", sectionEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.activityChooseArea_province, R.id.activityChooseArea_city, R.id.commonTitleLayout_title})
    public void click(View view) {
        switch (view.getId()) {
            // Closing from the title sets no result, so the caller gets the platform's default
            // cancelled result.
            case R.id.commonTitleLayout_title: {
                finish();
                break;
            }
            case R.id.activityChooseArea_province: {
                provinceTv.setVisibility(View.GONE);
                cityTv.setVisibility(View.GONE);
                // Shows the cached provinces again without a request; the entities chosen earlier
                // are left as they were.
                showAreas(LEVEL_PROVINCE, provinceList);
                break;
            }
            case R.id.activityChooseArea_city: {
                cityTv.setVisibility(View.GONE);
                // Shows the cities stored by the last showAreas call at city level, again without
                // a request.
                showAreas(LEVEL_CITY, cityList);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The level is carried by the task into showAreas, which decides where the result is cached;
     * for example, loadArea(LEVEL_CITY, code) ends with the fetched list stored in cityList.
     */
    void loadArea(int level, String areaCode) {
        // At most one query task is held; an earlier one is cancelled and released
        // before the new one is built.
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
        queryTask = new AreaQueryTask(level, areaCode);
        queryTask.execute();
    }

    // 配置页面
    private void showAreas(int level, List<AreaEntity> areas) {
        // Province lists are not stored here, because provinceList already holds them from the
        // file.
        currentLevel = level;
        if (currentLevel == LEVEL_CITY) {
            cityList = areas;
        } else if (currentLevel == LEVEL_SECTION) {
            sectionList = areas;
        }
        areaAdapter.setItems(areas);
        // Scrolls back to the top only when there is at least one item.
        if (CollectionUtil.isNotEmpty(areas)) {
            areaListView.setSelection(0);
        }
    }

    private List<AreaEntity> loadProvinces() {
        return JSON.parseArray(FileUtils.readFileToString(this, "province.txt"), AreaEntity.class);
    }

    /**
     * Passing null as provinceEntity makes onCreate start at the province level.
     */
    public static Intent newIntent(Context context, AreaEntity provinceEntity) {
        Intent intent = new Intent(context, ChooseAreaActivity.class);
        intent.putExtra("provinceCode", provinceEntity);
        return intent;
    }

    //加载地区信息
    class AreaQueryTask extends AsyncTask<Void, Void, HttpResult> {
        /**
         * Level and code are fixed when the task is built, so a result always lands at the level
         * it was requested for.
         */
        int level;
        String areaCode;

        AreaQueryTask(int level, String areaCode) {
            this.level = level;
            this.areaCode = areaCode;
        }

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected HttpResult doInBackground(Void... params) {
            // The server method is chosen by the "methodname" parameter. ChooseAreaParser turns
            // the reply into a result whose obj is read as a List of AreaEntity.
            HttpRequestParam param = new HttpRequestParam();
            param.add("areaCode", areaCode);
            param.add("methodname", "wzAppInterface/getArea");
            return ApiRequest.request(ChooseAreaActivity.this,
                    DeviceInfo.serverUrl, param, null, new ChooseAreaParser(this));
        }

        @Override
        protected void onPostExecute(HttpResult httpResult) {
            waitDialog.dismiss();
            // On success the list is shown at this task's level. Otherwise a toast is built from
            // both result codes, and the list on screen stays unchanged.
            if (httpResult.business_resultcode == ResultCodes.BUSINESS_OK) {
                List<AreaEntity> dataList = (List<AreaEntity>) httpResult.obj;
                showAreas(level, dataList);

            } else {
                ToastUtils.showToastText(ChooseAreaActivity.this,
                        ResultCodes.getErrorMessage(httpResult.resultcode, httpResult.business_resultcode, null));
            }
        }
    }
}
