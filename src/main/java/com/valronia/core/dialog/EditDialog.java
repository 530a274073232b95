/*
 * Centred text-entry dialog with a title, a subtitle, an EmojiEditText and two buttons, sized to
 * 84% of the screen width. Setters store values and also update the views once onCreate has found
 * them, and onCreate applies the stored texts. When maxLength is positive, a TextWatcher cuts
 * longer text down to maxLength and keeps a counter in the text_count format. With a listener set,
 * the right button hands non-empty text to it and closes, or shows a toast hint when the field is
 * empty.
 */
package com.valronia.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valronia.core.AppContextHolder;
import com.valronia.core.R;
import com.valronia.core.utils.AppUtils.ScreenUtils;
import com.valronia.core.toast.ToastUtils;
import com.valronia.core.widget.EmojiEditText;

/**
 *弹窗编辑
 */
public class EditDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String subtitle;
    private String leftText;
    private String rightText;
    /**
     * Zero or less turns off both truncation and counter updates. Any positive value enables both.
     */
    private int maxLength = 0;

    private TextView titleView;
    private TextView subtitleView;
    private EmojiEditText editText;
    private TextView leftButton;
    private TextView rightButton;
    private TextView countView;

    private EditDialogListener listener;

    public interface EditDialogListener {
        void onLeftClick(EditDialog dialog, View button);

        void onRightClick(EditDialog dialog, View button, String text);
    }

    public EditDialog(Context context) {
        super(context,R.style.DialogStyle);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        Window window = this.getWindow();
        if (window != null) {
            // With the decor padding removed, lp.width is the dialog's full width. For example, a
            // 1080 px wide screen gives (int)(1080 * 0.84f) = 907 px.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.84f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        titleView = (TextView) findViewById(R.id.tvDialogTitle);
        subtitleView = (TextView) findViewById(R.id.tvDialogSubtitle);
        editText = (EmojiEditText) findViewById(R.id.etMessage);
        countView = (TextView) findViewById(R.id.tvTextCount);
        leftButton = (TextView) findViewById(R.id.tvDialogLeftButton);
        rightButton = (TextView) findViewById(R.id.tvDialogRightButton);

        if (title != null) {
            titleView.setText(title);
        }
        if (subtitle != null) {
            subtitleView.setText(subtitle);
        }
        if (leftText != null) {
            leftButton.setText(leftText);
        }
        if (rightText != null) {
            rightButton.setText(rightText);
        }
        // Sets the counter for any text already in the field at creation. The watcher below keeps
        // it current after that.
        if (maxLength > 0) {
            Editable editable = editText.getText();
            if (editable != null) {
                int length = editable.length();
                countView.setText(String.format(
                        AppContextHolder.INSTANCE.getString(R.string.text_count)
                        , length, maxLength));
            }
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with maxLength 10, pasting into a 9-character text so it reaches 14
                // characters keeps only the first 10.
                if (maxLength > 0) {
                    Editable editable = editText.getText();
                    int length = editable.length();
                    if (length > maxLength) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        String newStr = str.substring(0, maxLength);
                        // setText calls this onTextChanged again. The nested call sees no more
                        // than maxLength characters and only updates the counter, so the recursion
                        // stops after one level.
                        editText.setText(newStr);
                        // setText gives the view a new Editable, so the length and cursor must
                        // come from this one and not the old one.
                        editable = editText.getText();
                        int size = editable.length();
                        // The old cursor end can lie past the cut text: a cursor at 14 with
                        // maxLength 10 is clamped to 10. A cursor inside the kept part stays where
                        // it was.
                        if (selEndIndex > size) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        countView.setText(String.format(
                                AppContextHolder.INSTANCE.getString(R.string.text_count)
                                , size, maxLength));
                    } else {
                        countView.setText(String.format(
                                AppContextHolder.INSTANCE.getString(R.string.text_count)
                                , length, maxLength));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * show and dismiss do nothing when the dialog is already in the requested state, so repeated
     * calls have no effect.
     */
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

    public EditDialog setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public EditDialog setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
        return this;
    }

    /**
     * Unlike the other setters, the text is not stored in a field. It only reaches the field when
     * called after onCreate has run, for example after show().
     */
    public EditDialog setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
        return this;
    }

    public EditDialog setLeftText(String leftText) {
        this.leftText = leftText;
        if (leftButton != null) {
            leftButton.setText(leftText);
        }
        return this;
    }

    public EditDialog setRightText(String rightText) {
        this.rightText = rightText;
        if (rightButton != null) {
            rightButton.setText(rightText);
        }
        return this;
    }

    /**
     * Before onCreate editText is null and the counter is skipped here. onCreate then draws it
     * from the stored maxLength.
     */
    public EditDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength > 0) {
            if (editText != null) {
                Editable editable = editText.getText();
                int length = editable.length();
                countView.setText(String.format(
                        AppContextHolder.INSTANCE.getString(R.string.text_count)
                        , length, this.maxLength));
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button always dismisses after its callback; no flag controls this.
        if (id == R.id.tvDialogLeftButton) {
            if (listener != null) {
                listener.onLeftClick(EditDialog.this, v);
            }
            dismiss();
        } else if (id == R.id.tvDialogRightButton) {
            // Only a set listener triggers the empty check. Empty text keeps the dialog open,
            // while whitespace-only text counts as non-empty. Without a listener the button just
            // closes the dialog.
            if (listener != null) {
                if (editText.getText().length() > 0) {
                    listener.onRightClick(EditDialog.this, v, editText.getText().toString());
                    dismiss();
                } else {
                    ToastUtils.showShort(AppContextHolder.INSTANCE.getString(R.string.text_edit_toast_hint));
                }
            } else {
                dismiss();
            }
        }
    }

    public EditDialog setListener(EditDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void init(Context context) {

    }
}
