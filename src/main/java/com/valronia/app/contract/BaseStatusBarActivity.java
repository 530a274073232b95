/*
 * Activity base that lays content out under a transparent status bar when the theme sets
 * windowTranslucentStatus, and paints that bar through a SystemBarTintManager in the theme's
 * colorPrimaryDark. Each setContentView overload triggers the setup. On M and later the
 * light-status-bar flag follows a theme boolean; below M the tint is composited instead. It also
 * offers guarded EventBus registration.
 */
package com.valronia.app.contract;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valronia.staff.R;
import com.valronia.core.utils.SystemBarTintManager;
import com.valronia.core.utils.ThemeUtils;

import org.greenrobot.eventbus.EventBus;

public class BaseStatusBarActivity extends AppCompatActivity {
    /**
     * Null unless the translucent setup ran; until then setStatusBarTintColor ignores calls.
     */
    public SystemBarTintManager statusBarTint;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (ThemeUtils.getThemeBoolean(this, android.R.attr.windowTranslucentStatus, false)) {
            applyTranslucentStatusBar();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (ThemeUtils.getThemeBoolean(this, android.R.attr.windowTranslucentStatus, false)) {
            applyTranslucentStatusBar();
        }
    }

    private void applyTranslucentStatusBar() {
        // Must run first because it overwrites the decor's system UI flags, which the M branch
        // below then reads and extends.
        setTranslucentWindowFlags();
        statusBarTint = new SystemBarTintManager(this);
        statusBarTint.setStatusBarTintEnabled(true);
        int primaryDarkColor = ThemeUtils.getThemeInt(this, R.attr.colorPrimaryDark, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarTint.setTintColor(primaryDarkColor);
            boolean statusBarDark = ThemeUtils.getThemeBoolean(this, R.attr.theme_status_bar_dark_enable, false);
            View view = getWindow().getDecorView();
            int flag = view.getSystemUiVisibility();
            if (statusBarDark) {
                // The light status bar flag makes the system draw dark status bar icons.
                flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            view.setSystemUiVisibility(flag);
        } else {
            // Below M that flag is unavailable, so the tint is derived from
            // status_bar_foreground_bg and the primary dark colour through compositeColors.
            int statusBar = getResources().getColor(R.color.status_bar_foreground_bg);
            // compositeColors lays the first colour over the second: a fully transparent
            // foreground leaves primaryDarkColor unchanged, while an opaque one replaces it.
            primaryDarkColor = androidx.core.graphics.ColorUtils.compositeColors(statusBar, primaryDarkColor);
            statusBarTint.setTintColor(primaryDarkColor);
        }
    }

    private void setTranslucentWindowFlags() {
        Window window = getWindow();
        // The translucent flags are cleared so that the transparent status bar colour set below
        // takes effect instead.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window winInstance = getWindow();
            winInstance.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            winInstance.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTint != null) {
            statusBarTint.setTintColor(color);
        }
    }

    protected void registerEventBus() {
        // EventBus throws here if this class declares no @Subscribe methods.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
