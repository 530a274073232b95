// Stands in for wheelview's WheelView (com.contrarywind:wheelview): a View holding an adapter and a current item, drawn as rows of text.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.a.a;
import com.contrarywind.c.b;
import com.contrarywind.interfaces.IPickerViewData;

/**
 * As in the library, setCurrentItem does not fire the listener; a gesture does: a tap on a row selects
 * it, a drag moves by the rows dragged over, and the listener gets the new index when the finger lifts.
 */
public class WheelView extends View {
    private a adapter;
    private b listener;
    private int selectedItem;
    private int itemsVisible = 11;
    private boolean cyclic = true;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
    }

    public final void setAdapter(a adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public final a getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        selectedItem = currentItem;
        invalidate();
    }

    /** The selected index, kept within the adapter's items (0 without items). */
    public final int getCurrentItem() {
        if (adapter == null) {
            return 0;
        }
        return Math.max(0, Math.min(selectedItem, adapter.a() - 1));
    }

    public final void setOnItemSelectedListener(b listener) {
        this.listener = listener;
    }

    public void setItemsVisible(int visibleCount) {
        itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Size in sp. */
    public final void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** The adapter's items changed: keep the selection within them and redraw. */
    public final void c() {
        selectedItem = getCurrentItem();
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacingMultiplier;
    }

    private String textAt(int index) {
        Object item = adapter.a(index);
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer && (Integer) item >= 0 && (Integer) item < 10) {
            return "0" + item;
        }
        return item.toString();
    }

    /** index within the items, wrapped round when cyclic, or -1 outside them. */
    private int indexFor(int index) {
        int count = adapter == null ? 0 : adapter.a();
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        for (int i = 0; adapter != null && i < adapter.a(); i++) {
            width = Math.max(width, (int) paint.measureText(textAt(i)));
        }
        int height = (int) (itemHeight() * (itemsVisible - 1));
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat at one size, unlike the library's curved wheel, with only the colour
     * setting the centre row apart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
        int current = getCurrentItem();
        for (int row = -itemsVisible / 2; row <= itemsVisible / 2; row++) {
            int index = indexFor(current + row);
            if (index < 0) {
                continue;
            }
            paint.setColor(row == 0 ? textColorCenter : textColorOut);
            float baseline = centerY + row * rowHeight + paint.getTextSize() * 0.35f;
            canvas.drawText(textAt(index), getWidth() / 2f, baseline, paint);
        }
    }

    /**
     * There is no fling or smooth scrolling here: the selection jumps once when the finger lifts,
     * where the library animates the wheel and settles on a row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int rows = Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    ? Math.round((event.getY() - getHeight() / 2f) / itemHeight())
                    : -Math.round(dy / itemHeight());
            int count = adapter == null ? 0 : adapter.a();
            int index = cyclic ? indexFor(getCurrentItem() + rows) : Math.max(0, Math.min(getCurrentItem() + rows, count - 1));
            if (count > 0) {
                selectedItem = index;
                invalidate();
                if (listener != null) {
                    listener.a(index);
                }
            }
        }
        return true;
    }
}
