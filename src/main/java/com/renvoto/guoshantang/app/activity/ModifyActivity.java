/*
 * A single-field edit screen. A caller builds the Intent with createIntent, passing the title,
 * starting text, hint, length limits and whether empty is allowed, and reads the result from the
 * "content" extra. Confirming returns the trimmed text with RESULT_OK; tapping the title closes
 * without a result.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_modify)
public class ModifyActivity extends BaseActionBarActivity {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleView;

    @ViewInject(R.id.activityModify_edt)
    private EditText contentEdit;

    private int maxLength;
    private int minLength;
    private String titleText;
    private String oldContent;
    private String hint;
    private boolean allowEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setupViews();
    }

    protected void setupViews() {
         Intent intent = getIntent();
         titleText = intent.getStringExtra("title");
         oldContent = intent.getStringExtra("oldContent");
         hint = intent.getStringExtra("hint");
         // A maxLength of 0, the default, means no upper limit; the length filter is installed
         // only when it is positive.
         maxLength = intent.getIntExtra("maxLength", 0);
         minLength = intent.getIntExtra("minLength", 0);
         allowEmpty = intent.getBooleanExtra("allowEmpty", false);

         titleView.setText(titleText);
         contentEdit.setText(oldContent);
         contentEdit.setHint(hint);

         if (maxLength > 0) {
        	 // A minimum above the maximum could never be met, so it is dropped to 0. Example: max
        	 // 10 and min 20 gives min 0. This reset happens only when a max is set.
        	 if(minLength > maxLength) {
        		 minLength = 0;
        	 }
        	InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(maxLength) };
            contentEdit.setFilters(filters);
         }
    }

    @OnClick({ R.id.commonTitleLayout_title, R.id.activityModify_okBtn })
    public void click(View v) {
         switch (v.getId()) {
         case R.id.commonTitleLayout_title:
             finish();
             break;
         case R.id.activityModify_okBtn:
             // Trimmed first, so input that is only whitespace counts as empty.
             String content = contentEdit.getText().toString().trim();
             // Empty input is returned as "" when allowed and rejected otherwise. Non-empty input
             // is checked against minLength only when it is positive. Example: with min 2, "a"
             // shows the toast and "ab" is returned.
             if (allowEmpty && TextUtils.isEmpty(content)) {
                 finishWithContent(content);
             } else {
                 if (TextUtils.isEmpty(content)) {
                     ToastUtils.showToastText(this, "不允许为空");
                 } else {
                	 if(minLength <= 0) {
                		 finishWithContent(content);
                	 }else if(content.length() < minLength) {
	                		ToastUtils.showToastText(this, "未达到最小长度限制");
	                }else {
	                	 finishWithContent(content);
	                 }
                     
                 }
             }
             break;
         }
    }

    /**
     * Returns the text in the "content" extra with RESULT_OK and closes.
     */
    private void finishWithContent(String content) {
         Intent data = new Intent();
         data.putExtra("content", content);
         setResult(RESULT_OK, data);
         finish();
    }

    /**
     * The Intent is limited to the caller's own package; its extra keys are exactly those
     * setupViews reads.
     */
    public static Intent createIntent(Context context, String title, String oldContent, String hint, int maxLength, int minLength, boolean allowEmpty) {
         Intent intent = new Intent(context, ModifyActivity.class);
         intent.setPackage(context.getPackageName());
         intent.putExtra("title", title);
         intent.putExtra("oldContent", oldContent);
         intent.putExtra("hint", hint);
         intent.putExtra("maxLength", maxLength);
         intent.putExtra("minLength", minLength);
         intent.putExtra("allowEmpty", allowEmpty);
         intent.putExtra("allowEmpty", allowEmpty);
         return intent;
    }
}
