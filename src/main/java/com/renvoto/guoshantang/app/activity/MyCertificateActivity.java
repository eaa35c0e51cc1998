/*
 * A certificate lookup screen. Two buttons open fixed URLs from AppConstants in a browser. The
 * ID-number query checks the input, cancels any running query and starts CertificateQueryTask.
 * That task posts to the server with MyCertificateResponseParser as the result handler and shows
 * the returned list through CertificateAdapter. The wait dialog's cancel listener is
 * MyCertificateCancelListener.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CertificateAdapter;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.activity_my_certificate)
public class MyCertificateActivity extends BaseActionBarActivity {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleView;

    @ViewInject(R.id.activityMyCertificate_queryBtn1)
    private View queryButtonOne;

    @ViewInject(R.id.activityMyCertificate_queryBtn2)
    private View queryButtonTwo;

    @ViewInject(R.id.activityMyCertificate_idCardNumEdt)
    private EditText idCardEdit;

    @ViewInject(R.id.activityMyCertificate_idCardNumQuery)
    private View idCardQueryButton;

    @ViewInject(R.id.activityMyCertificate_idCardNumQueryList)
    private NoScrollListView idCardResultList;

    private CertificateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         adapter = new CertificateAdapter(this);
         idCardResultList.setAdapter(adapter);

         waitDialog = new WaitDialog(this);
         waitDialog.setOnCancelListener(new MyCertificateCancelListener(this));
    }

    @OnClick({ R.id.commonTitleLayout_title, R.id.activityMyCertificate_queryBtn1, R.id.activityMyCertificate_queryBtn2, R.id.activityMyCertificate_idCardNumQuery })
    public void click(View v) {
         // The click handler runs synchronously, so the view is disabled only for the length of
         // this call and is enabled again at the end.
         v.setEnabled(false);
         switch (v.getId()) {
         case R.id.commonTitleLayout_title:
             finish();
             break;
         case R.id.activityMyCertificate_queryBtn1:
             NetworkUtil.openUrl(this, AppConstants.certificateUrl);
             break;
         case R.id.activityMyCertificate_queryBtn2:
             NetworkUtil.openUrl(this, AppConstants.certificateSiteUrl);
             break;
         case R.id.activityMyCertificate_idCardNumQuery:
             String idCardNum = idCardEdit.getText().toString().trim();
             // Checks only the length, which must be 15 or 18 after trimming. Example: a
             // 17-character value shows error_idCardNum and starts no query.
             if (TextUtils.isEmpty(idCardNum) || (idCardNum.length() != 15 && idCardNum.length() != 18)) {
                 ToastUtils.showToastRes(this, R.string.error_idCardNum);
             } else {
                 // Cancelling first means a slower earlier query cannot overwrite the newer
                 // result. With cancel(true), Android's AsyncTask calls onCancelled instead of
                 // onPostExecute.
                 cancelQuery();
                 queryTask = new CertificateQueryTask();
                 queryTask.execute(idCardNum);
             }
             break;
         }
         v.setEnabled(true);
    }

    private CertificateQueryTask queryTask = null;

    /**
     * Cancels and drops the current query, if there is one, so the next query starts from a clean
     * state.
     */
    final void cancelQuery() {
         if (queryTask != null) {
             queryTask.cancel(true);
             queryTask = null;
         }
    }

    class CertificateQueryTask extends AsyncTask<String, Void, HttpResult> {

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected HttpResult doInBackground(String... params) {
            HttpRequestParam param = new HttpRequestParam();
            param.add("idCardNum", params[0]);
            param.add("methodname", "wzAppInterface/myCertificates");

            // The parser gets this task, and the value returned here is what onPostExecute passes
            // to handleResult.
            return ApiRequest.request(MyCertificateActivity.this, DeviceInfo.serverUrl, param, null,
                    new MyCertificateResponseParser(this));
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            handleResult(result);
        }

        /**
         * On success with a non-null list the adapter shows it, and an empty list also shows
         * not_get_data. On success with a null obj the list is left as it was. On failure the list
         * is cleared. LOGIN_TIMEOUT then opens LoginActivity; otherwise the server's text is
         * shown, or a generic message built from the codes.
         */
        protected void handleResult(HttpResult result) {
            waitDialog.dismiss();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
                if (result.obj != null) {
                    @SuppressWarnings("rawtypes")
                    List certificates = (List) result.obj;
                    adapter.setItems(certificates);
                    if (certificates.isEmpty()) {
                        ToastUtils.showToastRes(MyCertificateActivity.this, R.string.not_get_data);
                    }
                }
            } else {
                adapter.setItems(null);
                if(result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
                    startActivity(new Intent(MyCertificateActivity.this, LoginActivity.class));
                }else if(result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)){
                    ToastUtils.showToastText(MyCertificateActivity.this, (String)result.obj);
                }else {
                    ToastUtils.showToastText(MyCertificateActivity.this,ResultCodes.getErrorMessage(result.resultcode,result.business_resultcode , null));
                }
            }
        }

    }
}
