/*
 * Centered two-button dialog built directly on the platform Dialog, with a title, a message and
 * left and right buttons. Setters can be called before or after show: each stores its text in a
 * field and, once onCreate has looked up the views, also writes it to the view, while onCreate
 * applies whatever texts were stored before it ran. A click on either button reports to the
 * optional listener and then always closes the dialog.
 */
package com.valronia.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronia.core.R;
import com.valronia.core.utils.AppUtils.ScreenUtils;

/**
 * 更新
 */
public class ManualUpdateDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    private OnDialogButtonListener listener;

    private String titleText;
    private int messageVisibility = View.VISIBLE;
    private String messageText;
    private String leftText;
    private String rightText;

    public ManualUpdateDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_manual_update);

        // Zeroing the decor view's padding makes the content fill the width set below rather than
        // losing that padding inside it.
        final Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // 84% of screen width, truncated to an int: on a 1080 px wide screen, 1080 × 0.84 =
            // 907.2, so the dialog is 907 px wide.
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.84f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        messageView = (TextView) findViewById(R.id.tvDialogMessage);
        leftButton = (TextView) findViewById(R.id.tvDialogLeftButton);
        rightButton = (TextView) findViewById(R.id.tvDialogRightButton);

        // Null checks keep the layout's own default text when a setter was never called; a setter
        // called with null after creation instead passes null straight to setText.
        if (titleText != null) {
            titleView.setText(titleText);
        }

        if (messageText != null) {
            messageView.setText(messageText);
        }

        if (leftText != null) {
            leftButton.setText(leftText);
        }

        if (rightText != null) {
            rightButton.setText(rightText);
        }

        messageView.setVisibility(messageVisibility);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Calling show on a visible dialog returns early, so repeated calls do nothing instead of
        // re-showing.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Likewise, dismiss on a hidden dialog does nothing, which lets onClick call it
        // unconditionally.
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    /**
     * Returns this so calls can be chained; before onCreate the view is still null and only the
     * field is updated.
     */
    public ManualUpdateDialog setTitleText(String title) {
        this.titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ManualUpdateDialog setMessageText(String message) {
        this.messageText = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public ManualUpdateDialog setLeftText(String leftText) {
        this.leftText = leftText;
        if (leftButton != null) {
            leftButton.setText(leftText);
        }
        return this;
    }

    public ManualUpdateDialog setRightText(String rightText) {
        this.rightText = rightText;
        if (rightButton != null) {
            rightButton.setText(rightText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, so it sees the dialog still showing; a null listener
        // is skipped and the dialog still closes.
        if (id == R.id.tvDialogLeftButton) {
            if (listener != null) {
                listener.onLeftClick(this, v);
            }
            dismiss();
        } else if (id == R.id.tvDialogRightButton) {
            if (listener != null) {
                listener.onRightClick(this, v);
            }
            dismiss();
        }
    }

    public ManualUpdateDialog setListener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * 点击按钮接口
     */
    public interface OnDialogButtonListener {
        void onLeftClick(ManualUpdateDialog dialog, View view);

        void onRightClick(ManualUpdateDialog dialog, View view);

    }
}
