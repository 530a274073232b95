/*
 * Builds a vertical label-over-input layout in code. The constructor reads the text and hint from
 * the XML attributes, then creates the label and a borderless, top-aligned EditText of at least
 * three lines, wrapped in a RelativeLayout. The getters expose those child views so callers can
 * style them.
 */
package com.valronia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A labelled multi-line remark field: the label takes the view's android:text, the input its
 * android:hint.
 */
public class RemarkInput extends LinearLayout {
    private final TextView labelView;
    private final RelativeLayout outRl;
    private final EditText editText;

    public RemarkInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of this attribute array fixes the indexes read below: 0 is text and 1 is hint.
        // A missing attribute gives null, which leaves the label or hint empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        labelView = new TextView(context);
        labelView.setText(ta.getText(0));
        editText = new EditText(context);
        editText.setHint(ta.getText(1));
        // Recycling must come after both reads, because the TypedArray cannot be read once it is
        // recycled.
        ta.recycle();
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        // A null background removes the EditText's default underline, so only the look given to
        // the RelativeLayout (reachable through getOutRl) shows.
        editText.setBackground(null);
        outRl = new RelativeLayout(context);
        outRl.addView(editText, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(outRl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLabelView() {
        return labelView;
    }

    public RelativeLayout getOutRl() {
        return outRl;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The text typed so far ("" when empty).
     */
    public String getRemark() {
        return editText.getText().toString();
    }

    /**
     * Fills the input, not the label. getRemark returns this text until the user edits it.
     */
    public void setText(String text) {
        editText.setText(text);
    }
}
