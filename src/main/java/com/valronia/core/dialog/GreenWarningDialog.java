/*
 * A centered green two-button dialog with a title, a message and a warning line that can be
 * switched on and off. Each setter stores its value and updates the view if onCreate has already
 * looked it up. onCreate inflates the layout, sets the warning visibility and copies any non-null
 * stored texts into the views. This lets the dialog be configured fully before show(). Either
 * button calls the optional listener and then dismisses the dialog.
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
 * Green two-button dialog with a title, a message and a switchable warning line.
 */
public class GreenWarningDialog extends Dialog implements View.OnClickListener{

    private TextView titleView;
    private TextView messageView;
    private TextView warningView;
    private TextView leftButton;
    private TextView rightButton;

    private String titleText;
    private String messageText;
    private String leftButtonText;
    private String rightButtonText;

    /**
     * Defaults to hidden. setWarningVisible changes it before or after creation.
     */
    private boolean warningVisible = false;
    private String warningText;

    private GreenWarningDialogListener listener;

    public GreenWarningDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_green_warnning);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // 84% of the screen width, cut to an int. A 1440 px screen gives 1209 px (1440 × 0.84
            // = 1209.6).
            wl.width = (int) (ScreenUtils.getScreenWidth() * 0.84f);
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        titleView = findViewById(R.id.tvDialogTitle);
        messageView = findViewById(R.id.tvDialogMessage);

        leftButton = findViewById(R.id.tvDialogLeftButton);
        rightButton = findViewById(R.id.tvDialogRightButton);
        warningView = findViewById(R.id.tvDialogWarning);
        // INVISIBLE keeps the warning's space, so switching it on or off does not change the
        // dialog's height.
        if (warningVisible) {
            warningView.setVisibility(View.VISIBLE);
        }else{
            warningView.setVisibility(View.INVISIBLE);
        }


        // Only non-null stored texts replace the layout defaults.
        if (titleText!=null){
            titleView.setText(titleText);
        }

        if (messageText!=null){
            messageView.setText(messageText);
        }

        if (leftButtonText!=null){
            leftButton.setText(leftButtonText);
        }

        if (rightButtonText!=null){
            rightButton.setText(rightButtonText);
        }

        if (warningText!=null){
            warningView.setText(warningText);
        }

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
        // Dismissing a hidden dialog returns early, so the dismiss after a click is harmless.
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    public GreenWarningDialog setTitleText(String textValue){
        this.titleText = textValue;
        if (titleView!=null){
            titleView.setText(textValue);
        }
        return this;
    }

    public GreenWarningDialog setMessageText(String textValue){
        this.messageText = textValue;
        if (messageView!=null){
            messageView.setText(textValue);
        }
        return this;
    }

    public GreenWarningDialog setLeftButtonText(String textValue){
        this.leftButtonText = textValue;
        if (leftButton!=null){
            leftButton.setText(textValue);
        }
        return this;
    }

    public GreenWarningDialog setRightButtonText(String textValue){
        this.rightButtonText = textValue;
        if (rightButton!=null){
            rightButton.setText(textValue);
        }
        return this;
    }

    /**
     * Stores the warning text and updates the view once it exists. Returns this for chaining.
     */
    public GreenWarningDialog setWarningText(String textValue){
        this.warningText = textValue;
        if (warningView!=null){
            warningView.setText(textValue);
        }
        return this;
    }

    /**
     * Uses the same true-to-VISIBLE, false-to-INVISIBLE mapping as onCreate. Keep the two in step
     * if either changes.
     */
    public GreenWarningDialog setWarningVisible(boolean flag){
        this.warningVisible = flag;
        if (warningView!=null){
            if (flag) {
                warningView.setVisibility(View.VISIBLE);
            }else {
                warningView.setVisibility(View.INVISIBLE);
            }

        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // The listener runs before the dialog is dismissed, in both branches.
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

    public GreenWarningDialog setOnButtonClickListener(GreenWarningDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * Both callbacks get the dialog and the clicked view. The dialog closes after either returns.
     */
    public interface GreenWarningDialogListener {
        void onLeftButtonClick(GreenWarningDialog dialog, View view);
        void onRightButtonClick(GreenWarningDialog dialog, View view);
    }
}
