/*
 * Draws a vertical strip of index characters, A to Z by default, and turns touches on it into
 * character callbacks. onLayout splits the padded height into 26 equal cells whatever the
 * character count and places the first cell at top, centre or bottom by the gravity attribute.
 * onTouchEvent maps the touch Y to a cell, shows a pressed background, reports the touched
 * character on down and move and null on up or cancel, and fires onCharSelected only when the cell
 * changes. setDataSource replaces the characters with a sorted set ending in '#'.
 */
package com.valronia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valronia.common.helper.CanvasTextUtil;
import com.valronia.common.R;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

public class CommonCharIndexView extends View {

    /**
     * Layout, drawing and touch all read whatever array is current, so setDataSource changes all
     * three.
     */
    private Character[] indexChars = new Character[]{'A', 'B', 'C', 'D', 'E', 'F', 'G',
            'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Pixels, used unless the ccivTextSize attribute is set.
     */
    private float textSize = 24f;
    private int textColor = Color.BLACK;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable indexBackground;

    private OnCharIndexChangedListener listener;

    /**
     * 0 places cells at the top, 1 centres them and 2 aligns them to the bottom, as read in
     * onLayout.
     */
    private int gravity = 0;
    /**
     * -1 means no cell selected; up and cancel leave the local index at -1, which resets this.
     */
    private int selectedIndex = -1;

    private float cellHeight;
    private float offsetY;

    private int indexBackgroundColor = Color.parseColor("#33000000");

    public CommonCharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Missing attributes fall back to the current field values passed as defaults.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCharIndexView);
            textSize = typedArray.getDimension(R.styleable.CommonCharIndexView_ccivTextSize,
                    textSize);
            textColor = typedArray.getColor(R.styleable.CommonCharIndexView_ccivTextColor,
                    textColor);
            indexBackgroundColor = typedArray.getColor(R.styleable.CommonCharIndexView_ccivIndexBgColor,
                    indexBackgroundColor);
            gravity = typedArray
                    .getInt(R.styleable.CommonCharIndexView_ccivGravity, gravity);
            typedArray.recycle();
        }

        indexBackground = new ColorDrawable(indexBackgroundColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Always divides by 26, not by the character count, so a shorter set keeps full-alphabet
        // spacing; a 520 px padded height gives 20 px cells.
        cellHeight = height / 26f;
        int indexCount = indexChars != null ? indexChars.length : 0;
        // With 520 px height, 20 px cells and 10 characters: bottom gives paddingTop + 20*16 =
        // paddingTop + 320, centre gives paddingTop + 260 - 100 = paddingTop + 160, otherwise
        // paddingTop.
        if (gravity == 2) {
            // bottom-aligned
            offsetY = getPaddingTop() + cellHeight * (26 - indexCount);
        } else if (gravity == 1) {
            // centered
            offsetY = getPaddingTop() + height / 2f - cellHeight * indexCount / 2f;
        } else {
            offsetY = getPaddingTop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // Drawing starts at the offset from onLayout, so it relies on a layout pass having run for
        // the current characters.
        float top = offsetY;
        for (Character character : indexChars) {
            String text = String.valueOf(character);
            CanvasTextUtil.INSTANCE.drawTextCenter(canvas, textPaint, text, left, top, right, top + cellHeight);
            top += cellHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts at -1 so up, cancel and unhandled actions leave it at -1 and clear the selection
        // below.
        int index = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(indexBackground);
                // onIndexChanged fires on every down and move, even within the same cell.
                index = getIndexAt(event);
                if (listener != null) {
                    listener.onIndexChanged(String.valueOf(indexChars[index]));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                index = getIndexAt(event);
                if (listener != null) {
                    listener.onIndexChanged(String.valueOf(indexChars[index]));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(null);
                if (listener != null) {
                    listener.onIndexChanged(null);
                }
                break;
        }

        // Moving within one cell repeats onIndexChanged but not onCharSelected; e.g. down in cell
        // 3 selects 3, moves inside cell 3 change nothing, and up resets selectedIndex to -1
        // without a selection callback.
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (selectedIndex != -1 && listener != null) {
                listener.onCharSelected(indexChars[selectedIndex]);
            }
        }
        // Returning true claims the gesture, so the following move and up events keep arriving
        // here.
        return true;
    }

    private int getIndexAt(MotionEvent event) {
        // Before the first layout cellHeight is 0, and this avoids dividing by it.
        if (cellHeight <= 0) {
            return -1;
        }

        // Truncation picks the cell: offsetY 100, cellHeight 20 and Y 165 give 65 / 20 = 3.
        // Touches above or below clamp to the first or last character.
        int index = (int) ((event.getY() - offsetY) / cellHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= indexChars.length) {
            index = indexChars.length - 1;
        }
        return index;
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    public void setDataSource(HashSet<Character> indexes) {
        // The set has no order; the field and the array sorted below are the same object, so
        // sorting in place updates the field. No redraw or layout is requested here.
        Character[] indexes1 = indexes.toArray(new Character[0]);
        this.indexChars = indexes1;
        Arrays.sort(indexes1, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCharacters((Character) o1, (Character) o2);
            }


            public int compareCharacters(Character left, Character right) {
                // make sure that # is always the last one
                if (left == null) {
                    return -1;
                } else if (right == null) {
                    return 1;
                } else if (left == '#') {
                    return 1;
                } else if (right == '#') {
                    return -1;
                }

                // The difference of two chars fits an int and is folded to -1, 0 or 1.
                int result = left - right;
                if (result > 0) {
                    return 1;
                } else if (result < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }

        });

    }

    /**
     * onIndexChanged gets the touched character as a String, or null when the touch ends;
     * onCharSelected gets a char only when the selected cell changes.
     */
    public interface OnCharIndexChangedListener {

        void onIndexChanged(String indexChar);

        void onCharSelected(char indexChar);

    }

}
