/*
 * Shows a caller-supplied content view as a centered dialog 60 dp narrower than the screen. It
 * wires the TextViews with ids tvDialogLeftButton and tvDialogRightButton to the caller's
 * listeners. A click runs the matching listener and then dismisses the dialog. show and dismiss
 * return early when the dialog is already in the requested state.
 */
package com.valronia.staff.finance.invoice.input.views;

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
import com.valronia.core.utils.display.DensityUtils;
import com.valronia.core.utils.AppUtils.ScreenUtils;

public class TwoButtonDialog extends Dialog implements View.OnClickListener{

    private View contentView;

    private TextView leftButton;

    private TextView rightButton;

    private View.OnClickListener leftListener;

    private View.OnClickListener rightListener;

    private String leftText;

    private String rightText;

    public TwoButtonDialog(Context context, View contentView,
                           String leftText,
                           String rightText,
                           View.OnClickListener leftListener,
                           View.OnClickListener rightListener) {
        super(context, R.style.DialogStyle);
        this.contentView = contentView;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must contain both button ids; otherwise findViewById returns null and
        // setOnClickListener below throws.
        setContentView(contentView);
        Window window = getWindow();
        if (window != null){
            View decorView = window.getDecorView();
            // Padding is cleared so the dialog's width is set only by the value below. For
            // example, a 1080 px screen at density 3 gives 1080 - 180 = 900 px.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        leftButton = findViewById(R.id.tvDialogLeftButton);
        rightButton = findViewById(R.id.tvDialogRightButton);
        // A null leftText keeps whatever text the layout already gives the button.
        if (leftText != null){
            leftButton.setText(leftText);
        }
        if (rightButton != null){
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);


    }

    @Override
    public void show() {
        // Returning early avoids showing the dialog a second time when it is already visible.
        if (isShowing()){
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Returning early makes dismiss a no-op on a dialog that is not showing.
        if (!isShowing()){
            return;
        }
        super.dismiss();
    }

    private void initView(Context context) {


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvDialogLeftButton){
            if (leftListener != null){
                leftListener.onClick(leftButton);
            }
            // The listener runs before the dismiss, so it can still read views while the dialog is
            // visible.
            dismiss();

        }else if (id == R.id.tvDialogRightButton){
            if (rightListener != null){
                rightListener.onClick(leftButton);
            }
            dismiss();
        }
    }
}
