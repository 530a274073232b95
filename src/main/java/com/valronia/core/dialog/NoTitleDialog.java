/*
 * A centered two-button dialog that shows only a message, with no title. Setters store texts and
 * update the views if onCreate has already found them. onCreate inflates the layout and copies any
 * non-null stored texts in. Either button calls the optional listener and then dismisses the
 * dialog.
 */
package com.valronia.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronia.core.R;
import com.valronia.core.utils.AppUtils.ScreenUtils;

/**
 * Two-button dialog showing only a message, without a title.
 */
public class NoTitleDialog extends Dialog implements View.OnClickListener{

    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Null means the layout's own text stays in place.
     */
    private String messageText;
    private String leftButtonText;
    private String rightButtonText;

    private NoTitleDialogListener listener;

    public NoTitleDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_no_title);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // 84% of the screen width, cut to an int. A 1080 px screen gives 907 px. Height wraps
            // the content.
            wl.width = (int) (ScreenUtils.getScreenWidth() * 0.84f);
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        messageView = findViewById(R.id.tvDialogMessage);

        leftButton = findViewById(R.id.tvDialogLeftButton);
        rightButton = findViewById(R.id.tvDialogRightButton);

        // Texts set before creation are applied here, once the views exist.
        if (messageText!=null){
            messageView.setText(messageText);
        }

        if (leftButtonText!=null){
            leftButton.setText(leftButtonText);
        }

        if (rightButtonText!=null){
            rightButton.setText(rightButtonText);
        }

        // Both buttons route to onClick, which tells them apart by id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }


    @Override
    public void show() {
        // Showing an already visible dialog returns early.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Dismissing a hidden dialog returns early.
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    /**
     * Stores the message and updates the view once it exists. Returns this for chaining.
     */
    public NoTitleDialog setMessageText(String textValue){
        this.messageText = textValue;
        if (messageView!=null){
            messageView.setText(textValue);
        }
        return this;

    }

    public NoTitleDialog setLeftButtonText(String textValue){
        this.leftButtonText = textValue;
        if (leftButton!=null){
            leftButton.setText(textValue);
        }
        return this;
    }

    public NoTitleDialog setRightButtonText(String textValue){
        this.rightButtonText = textValue;
        if (rightButton!=null){
            rightButton.setText(textValue);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // The listener runs before the dialog closes. Without a listener, a click just dismisses.
        int id = v.getId();
        if (id == R.id.tvDialogLeftButton) {
            if (listener!=null){
                listener.onLeftButtonClick(this,v);
            }
            this.dismiss();
        } else if (id == R.id.tvDialogRightButton) {
            if (listener!=null){
                listener.onRightButtonClick(this,v);
            }
            this.dismiss();
        }
    }

    public NoTitleDialog setOnButtonClickListener(NoTitleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * Both callbacks get the dialog and the clicked view. The dialog closes after either returns.
     */
    public interface NoTitleDialogListener {
        void onLeftButtonClick(NoTitleDialog dialog, View view);
        void onRightButtonClick(NoTitleDialog dialog, View view);
    }
}
