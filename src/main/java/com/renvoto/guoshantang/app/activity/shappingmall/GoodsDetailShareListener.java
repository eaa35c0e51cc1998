/*
 * Records a completed share of the current goods by starting AddShareTask with the user id, the
 * value 2, the activity's bookId and the share url. Error and cancel callbacks have empty bodies,
 * so only a successful share is recorded.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class GoodsDetailShareListener implements UMShareListener {
    final GoodsDetailActivity activity;
    private final String shareUrl;

    GoodsDetailShareListener(GoodsDetailActivity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // 如果处于登录状态，则使用实际的用户ID，否则使用空的用户ID
        String userId = AppContext.getInstance().isLoggedIn() ? AppContext
                .getInstance().getUserInfo().getUserUuid() : "";
        // 增加分享记录
        new AddShareTask(activity, userId, 2, activity.bookId, shareUrl)
                .execute();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
