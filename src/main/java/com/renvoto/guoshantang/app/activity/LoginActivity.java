/*
 * Signs the user in either with a phone number and password or through a third-party OAuth
 * platform, then stores the returned user in AppContext. Password login runs from onClick through
 * validateInput to login(). Social login runs from doOauthVerify to authListener, which keeps the
 * platform id in tmp_uid. getPlatformInfo then calls shareAuthListener, which keeps the nickname
 * and avatar, and handler message 3 calls login() with those three fields. LoginTask posts the
 * request, handleLoginResponse fills the HttpResult, and onPostExecute saves the account, sets the
 * user and finishes.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvarel.DesCipher;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.image.PreferenceHelper;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.handler.ResultCallback;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActionBarActivity {
    /**
     * 登录账号
     */
    @ViewInject(R.id.login_account)
    private EditText accountEdit;

    /**
     * 登录密码
     */
    @ViewInject(R.id.login_pwd)
    private EditText passwordEdit;

    /**
     * 重置密码
     */
    @ViewInject(R.id.login_resetpwd)
    private View resetPwdView;

    @ViewInject(R.id.login_login)
    private Button loginButton;

    /**
     * Holds the latest request so login() can cancel it before a new one starts, which keeps
     * repeated taps from stacking requests.
     */
    private LoginTask loginTask;

    /**
     * Holds "ac" (the last account), "acp" and "acother", which is true when the last successful
     * login used a third-party platform.
     */
    private PreferenceHelper prefs = null;

    /**
     * Read from the "result" extra; when true, a login that does not switch to a different user
     * returns RESULT_OK to the caller.
     */
    private boolean resultRequested = false;
    
    UMShareAPI shareApi = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Created before initViews, because initViews reads the saved account from it.
         prefs = new PreferenceHelper(this, "sp_aaaa");
         shareApi = UMShareAPI.get(this);
         initViews();
         readIntentExtras();
    }

    private void initViews() {
         waitDialog = new WaitDialog(this);
         // Prefills only after a phone login; after a social login "ac" holds a platform id, which
         // does not belong in the phone field.
         if (!prefs.getBoolean("acother", false)) {
             String ac = prefs.getString("ac", "");
             String acp = prefs.getString("acp", "");
             accountEdit.setText(ac);
             passwordEdit.setText(acp);
         }

         // 限制长度
         accountEdit.setFilters(new InputFilter[] { new LengthFilter(11) });
         passwordEdit.setFilters(new InputFilter[] { new LengthFilter(16) });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        resultRequested = intent.getBooleanExtra("result", false);
    }

    @OnClick({R.id.commonTitleLayout_title, R.id.login_register, R.id.login_resetpwd, R.id.login_login,  R.id.login_weixin, R.id.login_qq, R.id.login_weibo})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commonTitleLayout_title:
            finish();
            break;
        case R.id.login_register:
            // Request code 10001 is matched in onActivityResult, which fills the fields and
            // submits the login once registration returns RESULT_OK.
            startActivityForResult(new Intent(this, RegisterActivity.class), 10001);
            break;
        case R.id.login_resetpwd:
            startActivity(new Intent(this, ResetPwdActivity.class));
            break;
        case R.id.login_login:
            // The network check comes before validation, so when offline only the no_network toast
            // appears, whatever the input.
            if (NetworkUtil.isNetworkConnected(this)) {
                if (validateInput()) {
                    String account = accountEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString();
                    // Parameter order is type, account, password; type "0" selects the
                    // encrypted-password branch in doInBackground.
                    login(String.valueOf(0), account, password);
                }
            } else {
                ToastUtils.showToastRes(this, R.string.no_network);
            }
            break;
        case R.id.login_weixin:
            // The authorization result arrives in authListener; it depends on onActivityResult
            // forwarding results to shareApi.
            shareApi.doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
            break;
        case R.id.login_qq:
            shareApi.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
            break;
        case R.id.login_weibo:
            shareApi.doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
            break;
        default:
        }
    }
    
    /**
     * Platform user id from the first OAuth step; LoginTask sends it as phoneNo when loginType is
     * 1.
     */
    private String tmp_uid = "";

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The id key depends on the platform: "uid" for SINA and QQ, "openid" for WEIXIN. Any
            // other platform returns here and never reaches the profile fetch.
            switch(platform) {
            case SINA:
                tmp_uid = data.get("uid");
                break;
            case WEIXIN:
                tmp_uid = data.get("openid");
                break;
            case QQ:
                tmp_uid = data.get("uid");
                break;
                default:
                    return;
            }
            // The second step fetches the profile; its data goes to shareAuthListener, which
            // relies on tmp_uid set just above.
            shareApi.getPlatformInfo(LoginActivity.this, platform, shareAuthListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            
        }
        
    };
    
    private String tmp_nick_name = "";
    private String tmp_head_icon = "";
    UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            
        }
    
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // SINA ,WEIXIN ,QQ 
            switch(platform) {
            case SINA:
                tmp_nick_name = data.get("screen_name");
                // For SINA the avatar key is tried in this order: profile_image_url, headimgurl,
                // headimg. If none is present, tmp_head_icon keeps its previous value, which
                // starts as "".
                if(data.containsKey("profile_image_url"))
                    tmp_head_icon = data.get("profile_image_url");
                else if(data.containsKey("headimgurl"))
                    tmp_head_icon = data.get("headimgurl");
                else if(data.containsKey("headimg"))
                    tmp_head_icon = data.get("headimg");
                break;
            case WEIXIN:
                tmp_nick_name = data.get("nickname");
                tmp_head_icon = data.get("headimgurl");
                break;
            case QQ:
                tmp_nick_name = data.get("screen_name");
                tmp_head_icon = data.get("figureurl_qq_2");
                break;
                default:
                    return;
            }
            // The login is started from the handler rather than inside this callback; message 3
            // reads all three tmp_ fields.
            handler.sendEmptyMessage(3);
        }
    
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
         t.printStackTrace();   
        }
    };
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //authentication success
            case 0: 
            case 1: 
            case 2: 
                Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                break;
            case 0x11:
                Toast.makeText(LoginActivity.this, "授权失败：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Type "1", then uid, nickname and avatar; doInBackground maps these to phone,
                // credential and headPic.
                login(String.valueOf(1), tmp_uid, tmp_nick_name, tmp_head_icon);
                
                break;
            default:
                break;
            }
        };
    };

    /**
     * The parameters are [loginType, account or uid, password or nickname, optional avatar]; any
     * earlier task is cancelled before the new one runs.
     */
    public void login(String... params) {
         if (loginTask != null) {
        	 loginTask.cancel(true);
         }
         loginTask = new LoginTask();
         loginTask.execute(params);
    }

    class LoginTask extends AsyncTask<String, Void, HttpResult> {
        final LoginActivity owner = LoginActivity.this;
        private int loginType;
        private String phone;
        private String credential;
        private String headPic;
        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected HttpResult doInBackground(String... params) {
            loginType = StringUtils.parseIntOr(params[0], 0);
            phone = params[1];
            credential = params[2];
            // Only social login passes a fourth element; for a password login headPic stays null
            // and is never sent.
            if(params.length >= 4 ) {
                headPic = params[3];
            }
            
            HttpRequestParam param = new HttpRequestParam();
            param.add("methodname", "wzAppInterface/login");
            param.add("loginType", String.valueOf(loginType));
            
            if(loginType == 0) {
                String password = null;
                try {
                    // If encryption throws, the exception is ignored, so password stays null and
                    // that null is what gets added.
                    password = DesCipher.encryptString(credential, AppConstants.DES_KEY);
                } catch (Exception e) {
                    
                }
                param.add("phoneNo", phone);
                param.add("password", password);
            } else {
                // For third-party login, phoneNo carries the platform id, realName the nickname
                // and headPic the avatar URL.
                param.add("phoneNo", phone);
                param.add("realName", credential);
                param.add("headPic", headPic);
            }
            
            // handleLoginResponse is the callback that sets business_resultcode and obj on the
            // result. onPostExecute then receives the same returned HttpResult.
            return ApiRequest.request(LoginActivity.this, DeviceInfo.serverUrl, param,
                    null, new ResultCallback() {
                @Override
                public void onResult(HttpResult result) {
                    handleLoginResponse(result);
                }
            });
        }

        @Override
        protected void onPostExecute(HttpResult result) {
            // Dismissed before branching, so both the success path and the error path hide the
            // dialog.
            waitDialog.dismiss();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
                UserInfo userInfo = (UserInfo) result.obj;
                userInfo.setLoginType(loginType);
                // Both branches save the same "ac" and an empty "acp"; only "acother" differs, and
                // it decides whether initViews prefills next time.
                if(loginType == 0){
                    prefs.putString("ac", phone);
                    prefs.putString("acp", "");
                    prefs.putBoolean("acother", false);
                } else {
                    prefs.putString("ac", phone);
                    prefs.putString("acp", "");
                    prefs.putBoolean("acother", true);
                }
                // If a different user (a different userUuid) was already logged in, the new user
                // is set and MainActivity is opened again. Otherwise the user is just set, and
                // RESULT_OK is returned when the caller asked for one.
                if (AppContext.getInstance().isLoggedIn()
                        && !AppContext.getInstance().getUserInfo().getUserUuid().equals(userInfo.getUserUuid())) {
                    AppContext.getInstance().setUserInfo(userInfo);
                    Intent i =new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(i);
                } else {
                    AppContext.getInstance().setUserInfo(userInfo);
                    if (resultRequested) {
                        setResult(RESULT_OK);
                    }
                }
                finish();
            } else {
                try {
                    // Prefers the server's "resultmessage" text, which handleLoginResponse puts in
                    // obj. If that is missing, it falls back to a generic message built from the
                    // two codes. Any exception while showing the toast is ignored.
                    if(result.obj != null &&  result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)) {
                        ToastUtils.showToastText(LoginActivity.this, (String)result.obj);
                    } else {
                        ToastUtils.showToastText(LoginActivity.this,ResultCodes.getErrorMessage(result.resultcode,result.business_resultcode , null));
                    }
                } catch (Exception e) {
                    
                }
                
            }
        }
    }

    /**
     * Returns true only when the trimmed account passes isPhone and the password is 6 to 16
     * characters; otherwise it shows a toast for the first check that fails. Example: a valid
     * phone with password "12345" has length 5, so error_pwd is shown and false is returned.
     */
    private boolean validateInput() {
         boolean flag = false;
         String account = accountEdit.getText().toString().trim();
         if (!StringUtils.isPhone(account)) {
             ToastUtils.showToastRes(this, R.string.error_account);
         } else {
             String password = passwordEdit.getText().toString();
             if (password.length() < 6 || password.length() > 16) {
                 ToastUtils.showToastRes(this, R.string.error_pwd);
             } else {
            	 flag = true;
             }
         }
         return flag;
    }

    /**
     * Parses result.result as JSON and copies "resultcode" into business_resultcode. On success
     * obj becomes the UserInfo parsed by fastjson, the "setCookie" value is saved and the user
     * token is updated. On other codes obj becomes the server message. Any exception, such as
     * malformed JSON or a missing key, sets BUSINESS_UNKNOWN. Example: if "setCookie" is missing,
     * obj is already a UserInfo, so onPostExecute takes the error path and shows the generic
     * message.
     */
    void handleLoginResponse(HttpResult result) {
         try {
             JSONObject response = new JSONObject(result.result);
             result.business_resultcode = response.getInt("resultcode");
             switch (result.business_resultcode) {
	         case ResultCodes.BUSINESS_OK:
	             UserInfo userInfo = JSON.parseObject(response.getString("userInfo"), UserInfo.class);
	             result.obj = userInfo;
	             String cookies = response.getString("setCookie");
	             NetworkUtil.saveCookie(AppContext.getInstance(), cookies);
	             if(response.has("bluetoothNo")){
	            	AppConstants.userToken = response.getString("bluetoothNo");
	             }else {
	            	// Cleared when the key is absent, so a token from an earlier login does not
	            	// carry over.
	            	AppConstants.userToken = null;
	             }
	             break;
	
	         default:
	             // 业务问题
	             result.obj = response.getString("resultmessage");
	             break;
             }
         } catch (Exception e) {
             result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
         }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded on every result so the OAuth platforms' returns reach authListener, not only
        // the registration result.
        shareApi.onActivityResult(requestCode, resultCode, data);
        // After a registration returns OK, the account comes from prefs "ac" and the password from
        // the "acp" extra. performClick then runs the normal checked login path.
        if ((requestCode == 10001 && resultCode == RESULT_OK)) {
            String ac = prefs.getString("ac", "");
            String acp = data.getStringExtra("acp");
            accountEdit.setText(ac);
            passwordEdit.setText(acp);
            loginButton.performClick();
        }
    }

}
