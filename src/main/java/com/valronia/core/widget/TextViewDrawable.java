/*
 * A TextView that resizes its compound drawables to widths and heights given in XML, falling back
 * to each drawable's intrinsic size when an attribute is 0 or absent. On every size change it
 * reads the four compound drawables, gives each new bounds, and sets them back with
 * setCompoundDrawables, which uses the bounds exactly as given. When alignCenter is false, left
 * and right drawables are moved up by half the text block height minus half a line, and top and
 * bottom drawables are moved left by half the view width minus half their own width. Bounds are
 * adjusted only in onSizeChanged, so drawables set after the last size change keep the bounds they
 * came with.
 */
package com.valronia.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valronia.core.R;

public class TextViewDrawable extends AppCompatTextView {

    private int leftWidth;// 左边Drawable的宽度
    private int topWidth; // 上面Drawable的宽度
    private int rightWidth; // 右边Drawable的宽度
    private int bottomWidth; // 下面的Drawable宽度
    private int leftHeight; // 左边的Drawable高度
    private int topHeight; // 上面Drawable的高度
    private int rightHeight; // 右边的Drawable高度
    private int bottomHeight; // 下面的Drawable高度

    private boolean alignCenter = true;

    private boolean initialized = false;

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs,
        int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.TextViewDrawable);
        leftWidth = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableLeftWidth, 0);
        topWidth = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableTopWidth, 0);
        rightWidth = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableRightWidth, 0);
        bottomWidth = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableBottomWidth, 0);
        leftHeight = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableLeftHeight, 0);
        topHeight = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableTopHeight, 0);
        rightHeight = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableRightHeight, 0);
        bottomHeight = typedArray.getDimensionPixelSize(
            R.styleable.TextViewDrawable_drawableBottomHeight, 0);
        // Defaults to true, which leaves every drawable at offset 0.
        alignCenter = typedArray.getBoolean(R.styleable.TextViewDrawable_isAliganCenter,
                true);
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The cached width is read by setDrawableBounds to compute the horizontal offset for top and
     * bottom drawables.
     */
    private int viewWidth;

    private int viewHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The array is ordered left, top, right, bottom, and each index is passed on as the
        // position code.
        Drawable[] drawables = getCompoundDrawables();
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];
        Drawable rightDrawable = drawables[2];
        Drawable bottomDrawable = drawables[3];
        if (leftDrawable != null) {
            setDrawableBounds(leftDrawable, 0, leftWidth, leftHeight);
        }
        if (topDrawable != null) {
            setDrawableBounds(topDrawable, 1, topWidth, topHeight);
        }
        if (rightDrawable != null) {
            setDrawableBounds(rightDrawable, 2, rightWidth, rightHeight);
        }
        if (bottomDrawable != null) {
            setDrawableBounds(bottomDrawable, 3, bottomWidth, bottomHeight);
        }
        // setCompoundDrawables keeps the bounds set above rather than resetting them to the
        // intrinsic size.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    private void setDrawableBounds(Drawable drawable, int position, int width, int height) {
        // A zero size means "use intrinsic"; a drawable with no intrinsic size, such as a plain
        // color, reports -1 here.
        if (width == 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == 0) {
            height = drawable.getIntrinsicHeight();
        }
        int left = 0, top = 0, right = 0, bottom = 0;
        // Codes 0 and 2 are the side drawables and move vertically; codes 1 and 3 are the top and
        // bottom drawables and move horizontally.
        switch (position) {
            case 0:
            case 2:
                left = 0;
                if (alignCenter) {
                    top = 0;
                } else {
                    // With 3 lines of height 40, top = -3 * 40 / 2 + 40 / 2 = -60 + 20 = -40; a
                    // single line gives -20 + 20 = 0, the same as the centered case.
                    top = -getLineCount() * getLineHeight() / 2 + getLineHeight() / 2;
                }
                right = width;
                // The height stays as resolved, so only the vertical position moves.
                bottom = top + height;
                break;
            case 1:
            case 3:
                if (alignCenter) {
                    left = 0;
                } else {
                    // Shifts a top or bottom drawable left. A 200 px view with a 40 px drawable gives left
                    // -100 + 20 = -80 and right -40.
                    left = -viewWidth / 2  + width / 2;
                }
                // Top and bottom drawables are never shifted vertically.
                top = 0;
                right = left + width;
                bottom = top + height;
                break;
        }
        // Bounds are relative to the slot TextView reserves for the drawable, so the negative
        // offsets above move the drawable away from that slot's origin.
        drawable.setBounds(left, top, right, bottom);
    }
}
