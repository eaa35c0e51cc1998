/*
 * Starts a search on SearchActivity from the keyboard action of its search field, or shows a
 * prompt for a keyword when the field is empty.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 搜索
        String key = activity.searchEdit.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            activity.search(false, key);
        } else
            ToastUtils.showToastRes(activity, R.string.tip_input_search_key);

        // Every actionId and event take this same path, and returning true consumes the action, so
        // the editor applies no default handling of its own.
        return true;
    }
    
    private final SearchActivity activity;
}
