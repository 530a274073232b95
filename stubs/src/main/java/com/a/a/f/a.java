// Stands in for Android-PickerView's BasePickerView (obfuscated com.a.a.f.a): the picker's layout with its wheels, shown in a dialog.
package com.a.a.f;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

public abstract class a {
    protected final com.a.a.c.a options;
    protected final View contentView;
    private final Dialog dialog;

    /**
     * The layout is the builder's (its wheels found by the library's ids, e.g. options1 or year) or,
     * without one, a title, an OK button and one wheel per name.
     */
    protected a(com.a.a.c.a options, String... wheelNames) {
        this.options = options;
        Context context = options.context;
        if (options.layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(options.layoutRes, new FrameLayout(context), false);
            if (options.customListener != null) {
                options.customListener.a(contentView);
            }
        } else {
            contentView = defaultLayout(context, wheelNames);
        }
        if (options.backgroundRes != 0) {
            contentView.setBackgroundResource(options.backgroundRes);
        } else if (contentView.getBackground() == null) {
            contentView.setBackgroundColor(Color.WHITE);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View defaultLayout(Context context, String[] wheelNames) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(options.title);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView ok = new TextView(context);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            k();
            f();
        });
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (String name : wheelNames) {
            WheelView wheel = new WheelView(context);
            wheel.setTag(name);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        return root;
    }

    /** The wheel of that library id in the layout, styled as the builder said; null if the layout has none. */
    protected WheelView wheel(String name) {
        Context context = options.context;
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        View view = id != 0 ? contentView.findViewById(id) : null;
        if (!(view instanceof WheelView)) {
            view = contentView.findViewWithTag(name);
        }
        WheelView wheel = (WheelView) view;
        if (wheel != null) {
            wheel.setCyclic(false);
            wheel.setTextSize(options.textSize);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
        }
        return wheel;
    }

    /** show */
    public void d() {
        dialog.show();
    }

    /** dismiss */
    public void f() {
        dialog.dismiss();
    }

    /** returnData: hands the wheels' values to the builder's listener. */
    public abstract void k();
}
