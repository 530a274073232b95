/*
 * A centered green input dialog that caps its text at maxLength characters and shows a live
 * counter under the field. Setters store values in fields. onCreate applies them, wires the
 * buttons and adds a TextWatcher that either cuts overlong text or refreshes the counter. The left
 * button always calls the listener and dismisses. The right button dismisses only when the
 * listener returns true, so the listener can check getInputText and keep the dialog open. Counter
 * strings come from the localized resources held by AppContextHolder.
 */
package com.valronia.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valronia.core.AppContextHolder;
import com.valronia.core.R;
import com.valronia.core.utils.AppUtils.ScreenUtils;

/**
 * Green dialog with a length-limited text input and a character counter.
 */
public class InputDialog extends Dialog implements View.OnClickListener{

    private TextView titleView;
    private EditText inputView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView countTipView;

    private String titleText;
    private String inputText;
    private String leftButtonText;
    private String rightButtonText;

    private boolean inputFlag = false;
    /**
     * Input limit in String.length units (UTF-16 chars). Must be positive, as setMaxLength
     * enforces. The watcher reads it on every edit.
     */
    private int maxLength = 50;
    /**
     * Applied to the field only in onCreate.
     */
    private String hintText = "";
    private InputDialogListener listener;

    public InputDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_input_of_green);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // About 82.9% of the screen width, cut to an int. A 1080 px screen gives 895 px (1080
            // × 0.8293333 ≈ 895.68).
            wl.width = (int) (ScreenUtils.getScreenWidth() * 0.8293333f);
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        titleView = findViewById(R.id.tvDialogTitle);
        inputView = (EditText) findViewById(R.id.etMessage);
        countTipView = findViewById(R.id.tvCountTip);

        leftButton = findViewById(R.id.tvDialogLeftButton);
        rightButton = findViewById(R.id.tvDialogRightButton);

        if (titleText!=null){
            titleView.setText(titleText);
        }

        // Set before the watcher is added, so this initial text does not trigger a counter update.
        if (inputText!=null){
            inputView.setText(inputText);
        }

        if (leftButtonText!=null){
            leftButton.setText(leftButtonText);
        }

        if (rightButtonText!=null){
            rightButton.setText(rightButtonText);
        }


        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Only afterTextChanged does any work. The other two callbacks are required by the
        // interface and are empty.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString();
                // Empty text uses the zero-count tip, which takes only the limit as its argument.
                if (TextUtils.isEmpty(result)) {
                    countTipView.setText(AppContextHolder.INSTANCE.getLocalizedResources().getString(R.string.text_limit_input_tip_with_zero, maxLength));
                } else {
                    int characterLen = result.length();

                    // Cut the text back to the limit; the resulting change updates the counter
                    if (characterLen > maxLength) {
                        // With maxLength 50, pasting 53 characters keeps the first 50.
                        // afterTextChanged then runs again with length 50 and shows 50 of 50.
                        inputView.setText(result.substring(0,maxLength));
                        // setText resets the cursor, so it is moved to the end. Index maxLength is
                        // valid because the text now has exactly that many characters.
                        inputView.setSelection(maxLength);
                    }else{
                        countTipView.setText(AppContextHolder.INSTANCE.getLocalizedResources().getString(R.string.text_limit_input_tip_without_zero, characterLen, maxLength));
                    }
                }
            }
        });
        // Hint and starting counter are set last. The counter always starts in its zero form.
        inputView.setHint(hintText);
        countTipView.setText(AppContextHolder.INSTANCE.getLocalizedResources().getString(R.string.text_limit_input_tip_with_zero, maxLength));
    }


    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    public InputDialog setTitleText(String textValue){
        this.titleText = textValue;
        if (titleView!=null){
            titleView.setText(textValue);
        }
        return this;
    }

    public InputDialog setLeftButtonText(String textValue){
        this.leftButtonText = textValue;
        if (leftButton!=null){
            leftButton.setText(textValue);
        }
        return this;
    }

    public InputDialog setHintText(String hintText){
        this.hintText = hintText;
        return this;
    }

    /**
     * Zero and negative values are rejected before any state changes. A valid value takes effect
     * from the next edit.
     */
    public InputDialog setMaxLength(int maxLength) throws IllegalArgumentException{
        if (maxLength <= 0) {
            throw new IllegalArgumentException("input count less than 0");
        }
        this.maxLength = maxLength;
        return this;
    }
    public InputDialog setRightButtonText(String textValue){
        this.rightButtonText = textValue;
        if (rightButton!=null){
            rightButton.setText(textValue);
        }
        return this;
    }


    @Override
    public void onClick(View v) {
        // Left always dismisses after the listener. Right depends on the listener's answer.
        int id = v.getId();
        if (id == R.id.tvDialogLeftButton) {
            if (listener!=null){
                listener.onLeftButtonClick(this,v);
            }
            this.dismiss();
        } else if (id == R.id.tvDialogRightButton) {
            // The right button only closes the dialog when the listener accepts the input
            if (listener!=null){
                if (listener.onRightButtonClick(this,v)) {
                    this.dismiss();
                }

            }
        }
    }

    public InputDialog setOnButtonClickListener(InputDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }

    /**
     * inputView is assigned in onCreate, so call this only after the dialog has been created.
     */
    public String getInputText(){
        return inputView.getText().toString();
    }

    /**
     * onRightButtonClick returns true to close the dialog, or false to keep it open, for example
     * so the user can correct the input.
     */
    public interface InputDialogListener {
        void onLeftButtonClick(InputDialog dialog, View view);
        boolean onRightButtonClick(InputDialog dialog, View view);
    }
}
