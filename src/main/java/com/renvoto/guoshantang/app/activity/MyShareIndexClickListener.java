/*
 * Retry handler for the share index screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

/**
 * 类说明：点击重新加载监听器
 */
class MyShareIndexClickListener implements View.OnClickListener {
    final MyShareIndexActivity.LoadShareIndexTask loader;

    MyShareIndexClickListener(MyShareIndexActivity.LoadShareIndexTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        // Clears the shown index first, then keeps errorView disabled while loadData is called and
        // enables it again once that call returns.
        loader.owner.showShareIndex(null);
        loader.owner.errorView.setEnabled(false);
        loader.owner.loadData();
        loader.owner.errorView.setEnabled(true);
    }
}
