/*
 * Draws a vertical A–Z index strip and turns touches on it into letter selections. onLayout splits
 * the padded height into 26 equal slots and computes a baseline that centers text in a slot;
 * onDraw paints each letter at that baseline, one slot apart, in the highlight color for the
 * selected slot. onTouchEvent maps the touch's y to a slot, tints the background while pressed,
 * reports the letter as text on each press and move, reports null on release or cancel, and calls
 * onCharSelected only when the selected slot changes to a real letter.
 */
package com.valronia.core.utils.pinyin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valronia.core.R;

public class CharIndexView extends View {

    /**
     * The 26 letters in slot order; getIndexByY clamps its result to this range.
     */
    private static char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private TextPaint textPaint;

    private float indexTextSize = 24;
    private int charTextColor = Color.BLACK;
    private int indexTextColor = Color.RED;
    /**
     * Set in onLayout; both stay 0 until the first layout pass.
     */
    private float itemHeight, textBaseline;
    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;
    private int charIndexBgColor = Color.parseColor("#33000000");

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // XML attributes override the field defaults, and the TypedArray is recycled once all
            // four are read.
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CharIndexView);
            indexTextSize = attr.getDimension(R.styleable.CharIndexView_indexTextSize, indexTextSize);
            charTextColor = attr.getColor(R.styleable.CharIndexView_charTextColor, charTextColor);
            indexTextColor = attr.getColor(R.styleable.CharIndexView_indexTextColor, indexTextColor);
            charIndexBgColor = attr.getColor(R.styleable.CharIndexView_charIndexBgColor, charIndexBgColor);
            attr.recycle();
        }

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(indexTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses the current view height rather than the layout arguments; a strip 520 pixels tall
        // after padding gives 20-pixel slots.
        itemHeight = height / (float) LETTERS.length;
        // Example: with itemHeight 20 and font metrics top -12 and bottom 4, textHeight is 16 and
        // the baseline is 20 - 2 - 4 = 14, so the glyph box runs from 2 to 18, centered in the
        // 20-pixel slot.
        textBaseline = itemHeight - (itemHeight - textHeight) / 2 - metrics.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x is the horizontal center of the padded content area, matching the CENTER alignment set
        // on the paint.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float y = textBaseline + getPaddingTop();
        // Without a positive baseline position or a usable width, for example before the first
        // layout with no top padding, nothing is drawn.
        if (x <= 0 || y <= 0) {
            return;
        }
        for (int i = 0, length = LETTERS.length; i < length; i++) {
            char letter = LETTERS[i];
            textPaint.setColor(i == selectedIndex ? indexTextColor : charTextColor);
            canvas.drawText(String.valueOf(letter), x, y, textPaint);
            y += itemHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The background tint shows only while a finger is down; ACTION_UP and
                // ACTION_CANCEL reset it to transparent.
                setBackgroundColor(charIndexBgColor);
                index = getIndexByY(event);
                if (listener != null) {
                    listener.onTextSelected(String.valueOf(LETTERS[index]));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                if (listener != null) {
                    // Null tells the listener the finger has lifted.
                    listener.onTextSelected(null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                index = getIndexByY(event);
                if (listener != null) {
                    listener.onTextSelected(String.valueOf(LETTERS[index]));
                }
                break;
        }
        // A release leaves index at -1, which clears the highlight and redraws without calling
        // onCharSelected; a move that stays in the same slot skips both the redraw and the
        // callback.
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (selectedIndex != -1 && listener != null) {
                listener.onCharSelected(LETTERS[selectedIndex]);
            }
        }
        return true;
    }

    private int getIndexByY(MotionEvent event) {
        // Before layout itemHeight is 0, and -1 is returned instead of dividing by it.
        if (itemHeight <= 0) {
            return -1;
        }
        // Example: paddingTop 5, itemHeight 20 and y 105 give (105 - 5) / 20 = 5, the letter F;
        // touches above or below the strip clamp to A or Z.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }

        return index;
    }

    private OnCharIndexChangedListener listener;

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCharIndexChangedListener {

        /**
         * 字符选中
         */
        void onCharSelected(char selected);


        /**
         * 文本选中
         */
        void onTextSelected(String text);
    }
}
