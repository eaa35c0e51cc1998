/*
 * Shows the referrer phone field only while the rd_has radio button is checked. Any other checked
 * id hides it with INVISIBLE, which keeps its layout space, so the form does not shift when the
 * choice toggles.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.renvoto.guoshantang.R;

class RegisterRadioListener implements RadioGroup.OnCheckedChangeListener {

    RegisterRadioListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (R.id.rd_has == checkedId) {
            // 有推荐人
            activity.referrerPhoneEdit.setVisibility(View.VISIBLE);
        } else {
            // 无推荐人
            activity.referrerPhoneEdit.setVisibility(View.INVISIBLE);
        }
    }
    
    private final RegisterActivity activity;
}
