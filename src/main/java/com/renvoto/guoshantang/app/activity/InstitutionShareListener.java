/*
 * Records a share of an institution once the share SDK reports success; errors and cancellations
 * are ignored.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类说明：机构分享监听器
 */
class InstitutionShareListener implements UMShareListener {
    private final String shareContent;
    final InstitutionDetailActivity activity;

    InstitutionShareListener(InstitutionDetailActivity activity, String shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // 增加分享数
        String uuid = "";
        // The uuid stays empty for guests, so the share is still recorded without a user.
        if (AppContext.getInstance().isLoggedIn()) {
            uuid = AppContext.getInstance().getUserInfo().getUserUuid();
        }
        // Sends the fixed value 4 with the activity's institutionId and the shared text; the task
        // runs asynchronously and its result is not used here.
        AddShareTask loader = new AddShareTask(activity, uuid, 4,
                activity.institutionId, shareContent);
        loader.execute(new Void[0]);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
