/*
 * Records a share from the share-profit screen when the SDK reports success, using the fixed value
 * 5 and no target id; errors and cancellations are ignored.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类说明：分享监听器
 */
class MyShareListener implements UMShareListener {
    private final String shareContent;
    final MyShareActivity activity;

    MyShareListener(MyShareActivity activity, String shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // 增加分享数
        String uuid = "";
        // The uuid stays empty when no user is logged in, so the request is still sent without a
        // user.
        if (AppContext.getInstance().isLoggedIn()) {
            uuid = AppContext.getInstance().getUserInfo().getUserUuid();
        }
        AddShareTask loader = new AddShareTask(activity, uuid,
                5, null, shareContent);
        loader.execute(new Void[0]);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
