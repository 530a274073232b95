/*
 * Titled single-button reminder dialog on BaseDialog that differs from RemindTitleDialog only in
 * its layout, dialog_remind_title_green, and in overriding getWidthRatio. Texts set before
 * onCreate are held in fields and applied there; later setter calls update the views directly. The
 * confirm click reports to the optional listener, then closes the dialog if BaseDialog's
 * autoDismiss is set.
 */
package com.valronia.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valronia.core.R;

/**
 * 带标题的弹框提示
 */
public class RemindTitleGreenDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;

    private OnSingleClickListener listener;

    private String titleText;
    private String messageText;
    private String buttonText;

    public RemindTitleGreenDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Overrides the ratio BaseDialog obtains through getWidthRatio, returning 0.8293333 in place
     * of whatever value the base class supplies.
     */
    @Override
    protected float getWidthRatio() {
        return 0.8293333f;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind_title_green);

        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        confirmButton = (TextView) findViewById(R.id.tvDialogSingleButton);

        // Null checks leave the layout's text in place for any part that was never set.
        if (titleText != null) {
            titleView.setText(titleText);
        }

        if (messageText != null) {
            messageView.setText(messageText);
        }

        if (buttonText != null) {
            confirmButton.setText(buttonText);
        }

        confirmButton.setOnClickListener(this);
    }

    /**
     * Stores the title for onCreate and, if the view already exists, shows it immediately; returns
     * this for chaining.
     */
    public RemindTitleGreenDialog setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
        return this;
    }

    public RemindTitleGreenDialog setMessageText(String messageText) {
        this.messageText = messageText;
        if (messageView != null) {
            messageView.setText(messageText);
        }
        return this;
    }

    public RemindTitleGreenDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (confirmButton != null) {
            confirmButton.setText(buttonText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDialogSingleButton) {
            if (listener != null) {
                listener.onConfirmClick(this, v);
            }
            // When autoDismiss is false the dialog stays open, leaving the listener to close it.
            if (autoDismiss) {
                dismiss();
            }
        }
    }

    public RemindTitleGreenDialog setListener(OnSingleClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * 确定点击接口
     */
    public interface OnSingleClickListener {
        void onConfirmClick(RemindTitleGreenDialog dialog, View view);
    }
}
