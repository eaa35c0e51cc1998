/*
 * Shows the logged-in user's profile and lets the user change the avatar, nickname, ID card, birth
 * date and referrer phone. refreshUserInfo fills the views from AppContext and decides which rows
 * can be edited; accounts whose loginType is not 0 can edit none of them. Edits go through
 * ModifyActivity started for a result, a date picker, or the avatar chooser. onActivityResult
 * turns each result into a new UserInfo that carries only the changed field, stores it in
 * currentUserInfo and opens UserInfoSaveDialog. For the avatar, the camera or gallery image is
 * written to the file at photoUri and cropped to a square of cropSize pixels before saving.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.base.dialog.ChooseImageDialog;
import com.renvoto.guoshantang.base.dialog.DateTimePickerDialog;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.ImageUtil;
import com.renvoto.guoshantang.util.QrCodeUtils;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.widget.CircleImage;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActionBarActivity {

    @ViewInject(R.id.activityUserInfo_userAvatarLabelTv)
    private TextView labelView;
    @ViewInject(R.id.activityUserInfo_userAvatar)
    private CircleImage avatarView;
    @ViewInject(R.id.activityUserInfo_phone)
    private TextView phoneView;
    @ViewInject(R.id.activityUserInfo_nickname)
    private TextView nicknameView;
    @ViewInject(R.id.activityUserInfo_idcard)
    private TextView idCardView;
    @ViewInject(R.id.activityUserInfo_bitrh)
    TextView birthView;
    @ViewInject(R.id.activityUserInfo_sex)
    private TextView sexView;
    @ViewInject(R.id.activityUserInfo_tj)
    private TextView tjrPhoneView;
    @ViewInject(R.id.activityUserInfo_leveltv)
    private TextView levelView;
    @ViewInject(R.id.activityUserInfo_resetpwd)
    private TextView resetPwdView;
    @ViewInject(R.id.activityUserInfo_userQrCode)
    private ImageView qrCodeView;


    /**
     * 选项
     */
    private DisplayImageOptions displayOptions;

    /**
     * A photo chooser dialog that receives this activity; avatar taps open it.
     */
    private ChooseImageDialog avatarDialog;

    public UserInfoActivity() {
    }

    /**
     * The temporary JPEG file used as the target of the camera, the gallery copy and the crop. It
     * is kept in the saved instance state, because the activity may be recreated while another app
     * is in front.
     */
    Uri photoUri;
    /**
     * Request codes 1 to 7 let onActivityResult tell the results apart, so each value must stay
     * distinct.
     */
    final int requestCamera = 1;
    private final int requestCameraCrop = 2;
    final int requestGallery = 3;
    private final int requestGalleryCrop = 4;
    private final int requestNickname = 5;
    private final int requestIdCard = 6;
    private final int requestTjrPhone = 7;

    /**
     * 200 px is used for both sides of the avatar crop and as the QR code size.
     */
    final int cropSize = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the photo file path after recreation, so a pending camera or crop result
            // still finds its file.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        initHelpers();
        initData();
    }

    private ImageLoader imageLoader = null;

    /**
     * 初始化帮助类
     */
    private void initHelpers() {
        waitDialog = new WaitDialog(this);
        avatarDialog = new UserInfoPhotoChooserDialog(this, this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .resetViewBeforeLoading(true)
                .build();// 构建完成

        // 显示二维码
        QrCodeUtils.showQrCode(new StringBuilder()
                        .append(DeviceInfo.serverUrl).append("wzAppInterface/to_register?code=")
                        .append(AppContext.getInstance().getUserInfo().getUserUuid())
                        .toString(), cropSize, qrCodeView
        );
        refreshUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 修改用户信息
     */
    private boolean canEdit = true;

    /**
     * If nobody is logged in, the session is cleared and the screen closes. Otherwise the views
     * are filled and each row's editability is set from the user record.
     */
    final void refreshUserInfo() {
        if (AppContext.getInstance().isLoggedIn()) {
            UserInfo user = AppContext.getInstance().getUserInfo();
            showUserInfo(user);
            // 性别不可修改
            setEditable(sexView, false);
            // 手机第三方不能修改
            canEdit = user.getLoginType() == 0;
            if (canEdit) {
                setEditable(labelView, true);
                setEditable(nicknameView, true);
                setEditable(resetPwdView, true);
                // 身份证，出生不能更改
                setEditable(idCardView, StringUtils.isEmpty(user.getCardId()));
                setEditable(birthView, StringUtils.isEmpty(user.getBirthStr()));
                setEditable(tjrPhoneView, StringUtils.isEmpty(user.getTjrPhone()));


            } else {
                setEditable(labelView, false);
                setEditable(nicknameView, false);
                setEditable(resetPwdView, false);
                // 身份证，出生不能更改
                setEditable(idCardView, false);
                setEditable(birthView, false);
                setEditable(tjrPhoneView, false);
            }
        } else {
            AppContext.getInstance().logout();
            finish();
        }
    }

    /**
     * 设置是否可编辑
     */
    private void setEditable(TextView view, boolean editable) {
        // An editable row shows the arrow drawable at its end. A read-only row loses the arrow and
        // its parent row is disabled. A later call with true restores the arrow but does not
        // enable the parent again.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable ? R.drawable.arrow : 0, 0);
        if (!editable) {
            ((View) view.getParent()).setEnabled(false);
        }
    }

    @OnClick(value = {R.id.commonTitleLayout_title, R.id.activityUserInfo_headLayout, R.id.activityUserInfo_nicknameLayout, R.id.activityUserInfo_birthLayout, R.id.activityUserInfo_tjLayout, R.id.activityUserInfo_shippingAddressLayout, R.id.activityUserInfo_accountWithdrawalsLayout, R.id.activityUserInfo_sexLayout, R.id.activityUserInfo_resetpwdLayout, R.id.activityUserInfo_idcardLayout})
    public void onClick(View view) {
        // The tapped row is disabled while the switch runs and enabled again at the end, whichever
        // branch was taken.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.commonTitleLayout_title:
                finish();
                break;
            case R.id.activityUserInfo_headLayout:
                if (AppContext.getInstance().isLoggedIn() && canEdit) {
                    avatarDialog.show();
                }
                break;
            case R.id.activityUserInfo_nicknameLayout:
                if (AppContext.getInstance().isLoggedIn() && canEdit) {
                    // The returned text comes back in the "content" extra under requestNickname.
                    startActivityForResult(ModifyActivity.createIntent(this, getString(R.string.modify_nickname), nicknameView.getText().toString(), getString(R.string.modify_nickname_hint), 20, 1, false), requestNickname);
                }
                break;
            case R.id.activityUserInfo_idcardLayout:
                // Opens only while the ID card field is blank, which matches the set-once rule
                // from refreshUserInfo.
                if (AppContext.getInstance().isLoggedIn() && idCardView.getText().toString().trim().equals("") && canEdit) {
                    startActivityForResult(ModifyActivity.createIntent(this, getString(R.string.modify_idcard), idCardView.getText().toString(), getString(R.string.modify_idcard_hint), 20, 1, false), requestIdCard);
                }
                break;
            case R.id.activityUserInfo_birthLayout:
                if (AppContext.getInstance().isLoggedIn() && canEdit) {
                    if (birthView.getText().toString().trim().equals("")) {
                        // The picker opens only while no birth date is shown; the chosen date is
                        // handled by UserInfoBirthPickListener.
                        new DateTimePickerDialog(this, new UserInfoBirthPickListener(this)).showDatePicker("出生日期");
                    }
                }
                break;
            case R.id.activityUserInfo_tjLayout:
                if (AppContext.getInstance().isLoggedIn() && tjrPhoneView.getText().toString().trim().equals("") && canEdit) {
                    startActivityForResult(ModifyActivity.createIntent(this, "推荐人手机号", tjrPhoneView.getText().toString(), getString(R.string.register_tjhone_hint), 20, 1, false), requestTjrPhone);
                }
                break;
            case R.id.activityUserInfo_resetpwdLayout:
                if (AppContext.getInstance().isLoggedIn() && canEdit) {
                    startActivity(new Intent(UserInfoActivity.this, ResetPwdActivity.class));
                }
                break;
            case R.id.activityUserInfo_shippingAddressLayout:
                // The shipping address and withdrawal screens open without the login or canEdit
                // checks.
                startActivity(new Intent(UserInfoActivity.this, AddressListActivity.class));
                break;
            case R.id.activityUserInfo_accountWithdrawalsLayout:
                startActivity(new Intent(UserInfoActivity.this, AccountWithdrawalsActivity.class));
                break;
            default:
                break;
        }
        view.setEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that photoUri can be restored in onCreate.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示信息
     */
    private void showUserInfo(UserInfo user) {
        // Uses the default-avatar options, so an empty or failed URL still shows a placeholder.
        imageLoader.displayImage(user.getHeadPic(), avatarView, displayOptions);
        phoneView.setText(user.getPhoneNo());
        nicknameView.setText(user.getRealName());
        idCardView.setText(user.getCardId());
        birthView.setText(user.getBirthStr());
        sexView.setText(user.getSexStr());
        tjrPhoneView.setText(user.getTjrPhone());
        levelView.setText(user.getUserTypeStr());
    }


    /**
     * 创建一个临时文件URI
     */
    final void createPhotoUri() {
        // The file name is the current time in milliseconds, for example tmpDir/123456.jpg. The
        // file is created before its URI is handed to other apps.
        String filePath = new StringBuilder()
                .append(AppConstants.tmpDir)
                .append("/")
                .append(System.currentTimeMillis())
                .append(".jpg")
                .toString();
        FileUtils.createFile(filePath);
        photoUri = Uri.fromFile(new File(filePath));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled pick, crop or edit leaves the
        // profile unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCamera:
                    // 调用系统相机后
                    ImageUtil.cropImage(this, photoUri, cropSize, cropSize, requestCameraCrop);
                    break;
                case requestCameraCrop:
                    // Only the avatar path is set on the new UserInfo, so the save dialog receives
                    // just that one changed field.
                    currentUserInfo = new UserInfo();
                    currentUserInfo.setHeadPic(photoUri.getPath());
                    showSaveDialog(currentUserInfo);
                    break;
                case requestGallery:
                    // A gallery result can arrive in two ways. If a bitmap comes in the intent, it
                    // is written to photoUri and saved without a crop. Otherwise the URI is
                    // resolved to a file path, copied into photoUri (created first if needed) and
                    // then cropped. If the path is empty or the copy fails, nothing follows.
                    Bitmap bitmap = ImageUtil.getBitmapFromIntent(data);
                    if (bitmap == null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = ImageUtil.getImagePath(this, uri);
                            if (path != null && path.length() > 0) {
                                if (photoUri == null) {
                                    createPhotoUri();
                                }
                                if (FileUtils.copyFile(path, photoUri.getPath())) {
                                    ImageUtil.cropImage(this, photoUri, cropSize, cropSize, requestGalleryCrop);
                                }
                            }
                        }
                    } else {
                        ImageUtil.saveBitmap(bitmap, photoUri.getPath());
                        currentUserInfo = new UserInfo();
                        currentUserInfo.setHeadPic(photoUri.getPath());
                        showSaveDialog(currentUserInfo);
                    }
                    break;
                case requestGalleryCrop:
                    currentUserInfo = new UserInfo();
                    currentUserInfo.setHeadPic(photoUri.getPath());
                    showSaveDialog(currentUserInfo);
                    break;
                case requestNickname: {
                    // ModifyActivity returns the edited text in the "content" extra.
                    String content = data.getStringExtra("content");
                    currentUserInfo = new UserInfo();
                    currentUserInfo.setRealName(content);
                    showSaveDialog(currentUserInfo);
                }
                break;
                case requestIdCard: {
                    String content = data.getStringExtra("content");
                    currentUserInfo = new UserInfo();
                    currentUserInfo.setCardId(content);
                    showSaveDialog(currentUserInfo);
                }
                break;
                case requestTjrPhone: {
                    String content = data.getStringExtra("content");
                    currentUserInfo = new UserInfo();
                    currentUserInfo.setTjrPhone(content);
                    showSaveDialog(currentUserInfo);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The pending change: a UserInfo holding only the field that was just edited.
     */
    UserInfo currentUserInfo;

    final void showSaveDialog(UserInfo user) {
        // The dialog receives the activity in two roles together with the partial UserInfo to
        // save.
        new UserInfoSaveDialog(this, this, user).show();
    }
}
