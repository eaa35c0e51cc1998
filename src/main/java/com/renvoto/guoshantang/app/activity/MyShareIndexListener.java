/*
 * Records a share made from the share index screen once the SDK reports success, then refreshes
 * that screen; failures and cancellations do nothing.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.renvoto.guoshantang.http.HttpResult;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类说明：分享首页分享回调
 */
class MyShareIndexListener implements UMShareListener {
    private final String shareContent;
    final MyShareIndexActivity activity;

    MyShareIndexListener(MyShareIndexActivity activity, String shareContent) {
        this.activity = activity;
        this.shareContent = shareContent;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // 增加分享数
        String uuid = "";
        // Guests send an empty uuid.
        if (AppContext.getInstance().isLoggedIn()) {
            uuid = AppContext.getInstance().getUserInfo().getUserUuid();
        }
        // Sends the fixed value 6 with no target id; the anonymous subclass replaces onPostExecute
        // without calling super, so only refreshData runs when the task finishes, whatever the
        // result.
        AddShareTask loader = new AddShareTask(activity, uuid,
                6, null, shareContent) {
            @Override
            protected void onPostExecute(HttpResult result) {
                // 重新刷新数据, once the count is recorded
                activity.refreshData();
            }
        };
        loader.execute(new Void[0]);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
