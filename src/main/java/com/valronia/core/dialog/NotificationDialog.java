/*
 * Fills the shared dialog_confirm layout with the notification message and button labels. Both
 * buttons go through one onClick, which tells them apart by view id.
 */
package com.valronia.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valronia.core.R;

/**
 * Asks the user to turn notifications on: confirm opens the settings, cancel closes.
 */
public class NotificationDialog extends BaseDialog implements View.OnClickListener {

    private Listener listener;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public NotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the findViewById calls below, which return null until
        // then.
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(R.string.notification_dialog_message);
        TextView cancel = findViewById(R.id.tvDialogLeftButton);
        TextView confirm = findViewById(R.id.tvDialogRightButton);
        cancel.setText(R.string.notification_dialog_cancel);
        confirm.setText(R.string.notification_dialog_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button just closes the dialog. With a listener, neither
        // branch below calls dismiss, so closing is left to the listener.
        if (listener == null) {
            dismiss();
        } else if (v.getId() == R.id.tvDialogRightButton) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
