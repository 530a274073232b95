/*
 * Single-button reminder dialog on BaseDialog with a title above the message, laid out from
 * dialog_remind_title. Title, message and button texts follow the same store-then-apply pattern:
 * fields hold texts set before onCreate, and setters write to the views directly once they exist.
 * The confirm button reports to the optional listener and closes the dialog only when BaseDialog's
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
public class RemindTitleDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;

    private OnSingleClickListener listener;

    private String titleText;
    private String messageText;
    private String buttonText;

    public RemindTitleDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind_title);

        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        confirmButton = (TextView) findViewById(R.id.tvDialogSingleButton);

        // Each stored text is applied only if non-null, leaving the layout's defaults for anything
        // never set.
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
     * Returns this for chaining; until onCreate runs, titleView is null and only the field
     * changes.
     */
    public RemindTitleDialog setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
        return this;
    }

    public RemindTitleDialog setMessageText(String messageText) {
        this.messageText = messageText;
        if (messageView != null) {
            messageView.setText(messageText);
        }
        return this;
    }

    public RemindTitleDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (confirmButton != null) {
            confirmButton.setText(buttonText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views are ignored; the listener is called first, so it can act while
        // the dialog is still showing.
        if (v.getId() == R.id.tvDialogSingleButton) {
            if (listener != null) {
                listener.onConfirmClick(this, v);
            }
            if (autoDismiss) {
                dismiss();
            }
        }
    }

    public RemindTitleDialog setListener(OnSingleClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * 确定点击接口
     */
    public interface OnSingleClickListener {
        void onConfirmClick(RemindTitleDialog dialog, View view);
    }
}
