/*
 * Two-button prompt on BaseDialog that uses the dialog_confirm_of_green layout and reports a width
 * ratio of 0.84f to BaseDialog. Message and button texts can be set at any time: setters store the
 * value and update the view once onCreate has looked it up, and onCreate applies any stored
 * values. Each button click goes to the GreenConfirmListener first, and afterwards the dialog
 * dismisses itself only when the inherited autoDismiss flag is set.
 */
package com.valronia.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valronia.core.R;

/**
 *带左右按钮的提示弹窗
 */
public class GreenConfirmDialog extends BaseDialog implements View.OnClickListener {

    private String message;
    private String leftText;
    private String rightText;

    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    private GreenConfirmListener listener;

    public interface GreenConfirmListener {
        void onLeftClick(GreenConfirmDialog dialog, View button);

        void onRightClick(GreenConfirmDialog dialog, View button);
    }

    public GreenConfirmDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_of_green);
        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        leftButton = (TextView) findViewById(R.id.tvDialogLeftButton);
        rightButton = (TextView) findViewById(R.id.tvDialogRightButton);

        // Null fields leave the layout's own texts in place, so callers only set the texts they
        // want to change.
        if (message != null) {
            messageView.setText(message);
        }
        if (leftText != null) {
            leftButton.setText(leftText);
        }
        if (rightText != null) {
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Before onCreate messageView is null, so the value waits in the field until creation.
     */
    public GreenConfirmDialog setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public GreenConfirmDialog setLeftText(String leftText) {
        this.leftText = leftText;
        if (leftButton != null) {
            leftButton.setText(leftText);
        }
        return this;
    }

    public GreenConfirmDialog setRightText(String rightText) {
        this.rightText = rightText;
        if (rightButton != null) {
            rightButton.setText(rightText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs while the dialog is still showing. With autoDismiss off, the caller
        // decides when to close it.
        if (id == R.id.tvDialogLeftButton) {
            if (listener != null) {
                listener.onLeftClick(GreenConfirmDialog.this, v);
            }
            if (autoDismiss) {
                dismiss();
            }
        } else if (id == R.id.tvDialogRightButton) {
            if (listener != null) {
                listener.onRightClick(GreenConfirmDialog.this, v);
            }
            if (autoDismiss) {
                dismiss();
            }
        }
    }

    public GreenConfirmDialog setListener(GreenConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * Overrides the ratio that BaseDialog reads. ConfirmDialog does not override it, so it keeps
     * BaseDialog's own value.
     */
    @Override
    protected float getWidthRatio() {
        return 0.84f;
    }
}
