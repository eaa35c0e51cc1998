// Small working replacement for the ExpandableTextView library: a LinearLayout showing text cut to
// a few lines; a tap on it shows all of it, another tap cuts it again.
package com.wk.expandtextviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    private final TextView textView;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMaxLines(COLLAPSED_LINES);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    /** The library's form: the text shows cut unless collapsedStatus marks position expanded (false). */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        expanded = !collapsedStatus.get(position, true);
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        textView.setText(text);
    }
}
