/*
 * Single-button reminder dialog on BaseDialog, showing a message and a confirm button. Texts set
 * before show are kept in fields and applied in onCreate; texts set afterwards go straight to the
 * views. A confirm click notifies the optional listener and then closes the dialog only if
 * BaseDialog's autoDismiss flag is set.
 */
package com.valronia.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valronia.core.R;

/**
 * 提示
 */
public class RemindDialog extends BaseDialog implements View.OnClickListener {
    private TextView messageView;
    private TextView confirmButton;

    private OnSingleClickListener listener;

    private String messageText;
    private String buttonText;

    public RemindDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);

        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        confirmButton = (TextView) findViewById(R.id.tvDialogSingleButton);

        // Skipped when no text was set, so the layout's default message and button label remain.
        if (messageText != null) {
            messageView.setText(messageText);
        }

        if (buttonText != null) {
            confirmButton.setText(buttonText);
        }

        confirmButton.setOnClickListener(this);
    }

    /**
     * Works before and after onCreate: the field keeps the text for onCreate, and once the view
     * has been found it gets the text at once.
     */
    public RemindDialog setMessageText(String messageText) {
        this.messageText = messageText;
        if (messageView != null) {
            messageView.setText(messageText);
        }
        return this;
    }

    public RemindDialog setButtonText(String buttonText) {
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
            // With autoDismiss off, the dialog stays open after the listener runs, so the listener
            // must close it if needed.
            if (autoDismiss) {
                dismiss();
            }
        }
    }

    public RemindDialog setListener(OnSingleClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * 确定点击接口
     */
    public interface OnSingleClickListener {
        void onConfirmClick(RemindDialog dialog, View view);
    }
}
