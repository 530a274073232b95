/*
 * Two-button confirm dialog built on BaseDialog. The message and button texts can be set before or
 * after the views exist: each setter stores the value and also updates the TextView if onCreate
 * has already found it. onCreate then applies any stored values. A click on either button goes to
 * the ConfirmListener first, and afterwards the dialog dismisses itself when the inherited
 * autoDismiss flag is set.
 */
package com.valronia.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valronia.core.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private String message;
    private String leftText;
    private String rightText;

    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    private ConfirmListener listener;

    public interface ConfirmListener {
        void onLeftClick(ConfirmDialog dialog, View button);

        void onRightClick(ConfirmDialog dialog, View button);
    }

    public ConfirmDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        leftButton = (TextView) findViewById(R.id.tvDialogLeftButton);
        rightButton = (TextView) findViewById(R.id.tvDialogRightButton);

        // Only non-null values replace the texts from the dialog_confirm layout. A text left null
        // before creation keeps the layout's default.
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
     * Before onCreate messageView is null, so the text is only kept in the field until the dialog
     * is created.
     */
    public ConfirmDialog setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public ConfirmDialog setLeftText(String leftText) {
        this.leftText = leftText;
        if (leftButton != null) {
            leftButton.setText(leftText);
        }
        return this;
    }

    public ConfirmDialog setRightText(String rightText) {
        this.rightText = rightText;
        if (rightButton != null) {
            rightButton.setText(rightText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before the dismiss, so the dialog is still showing inside the
        // callback. When autoDismiss is false, closing the dialog is up to the caller.
        if (id == R.id.tvDialogLeftButton) {
            if (listener != null) {
                listener.onLeftClick(ConfirmDialog.this, v);
            }
            if (autoDismiss) {
                dismiss();
            }
        } else if (id == R.id.tvDialogRightButton) {
            if (listener != null) {
                listener.onRightClick(ConfirmDialog.this, v);
            }
            if (autoDismiss) {
                dismiss();
            }
        }
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }
}
