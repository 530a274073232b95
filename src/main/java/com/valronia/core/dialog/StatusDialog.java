/*
 * Status dialog on BaseDialog showing an icon, a message and one operation text that acts as a
 * button. Setters store the icon resource and texts in fields and push them to the views once
 * onCreate has found them; onCreate applies the stored values unconditionally. Tapping the
 * operation text notifies the optional listener and then closes the dialog if BaseDialog's
 * autoDismiss is set.
 */
package com.valronia.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronia.core.R;

public class StatusDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iconView;
    private TextView messageView;
    private TextView operationView;

    private OnOperationClickListener listener;

    /**
     * Starts at 0; onCreate passes it to setImageResource even if setIconResource was never
     * called.
     */
    private int iconResource;
    private String messageText;
    private String operationText;

    public StatusDialog(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_status);
        iconView = (ImageView) findViewById(R.id.iv_status_icon);
        messageView = (TextView) findViewById(R.id.tv_status_msg);
        operationView = (TextView) findViewById(R.id.tv_operation);
        // Unlike the other dialogs, stored values are applied without a null check on the values
        // themselves, so an unset message or operation text is set as null rather than keeping the
        // layout's text.
        if (null != iconView) {
            iconView.setImageResource(iconResource);
        }
        if (null != messageView) {
            messageView.setText(messageText);
        }
        if (null != operationView) {
            operationView.setText(operationText);
        }
        operationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the operation view triggers the listener; it runs before any dismiss, while the
        // dialog is still showing.
        if (id == R.id.tv_operation) {
            if (null != listener) {
                listener.onOperationClick(this, v);
            }
            if(autoDismiss){
                dismiss();
            }
        }
    }

    public StatusDialog setIconResource(int resId) {
        this.iconResource = resId;
        if (null != iconView) {
            iconView.setImageResource(resId);
        }
        return this;
    }

    public StatusDialog setMessageText(String message) {
        this.messageText = message;
        if (null != messageView) {
            messageView.setText(message);
        }
        return this;
    }

    public StatusDialog setOperationText(String operation) {
        this.operationText = operation;
        if (null != operationView) {
            operationView.setText(operation);
        }
        return this;
    }

    public StatusDialog setListener(OnOperationClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnOperationClickListener {
        void onOperationClick(StatusDialog dialog, View view);
    }
}
