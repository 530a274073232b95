package com.scwang.smart.refresh.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.refresh.classics.a;
import com.scwang.smart.refresh.layout.a.c;
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.e.b;

/**
 * 经典上拉加载
 */

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class ClassicsFooter extends a<ClassicsFooter> implements c {

    // Process-wide fallbacks for the texts below: an XML attribute wins, then a non-null default
    // here, then the string resource. Set them before a footer is built; existing footers keep
    // their texts.
    public static String defaultTextPulling = null;
    public static String defaultTextLoading = null;
    public static String defaultTextRelease = null;
    public static String defaultTextFinish = null;
    public static String defaultTextFailed = null;
    public static String defaultTextRefreshing = null;
    public static String defaultTextNothing = null;

    protected boolean noMoreData = false;

    protected String textPulling;
    protected String textLoading;
    protected String textRefreshing;
    protected String textRelease;
    protected String textFinish;
    protected String textFailed;
    protected String textNothing;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout must be inflated before the views below are looked up.
        View.inflate(context, com.scwang.smart.refresh.a.a.a.b.srl_classics_footer, this);
        e = (ImageView) findViewById(com.scwang.smart.refresh.a.a.a.a_2.srl_classics_arrow);
        f = (ImageView) findViewById(com.scwang.smart.refresh.a.a.a.a_2.srl_classics_progress);
        d_3 = (TextView) findViewById(com.scwang.smart.refresh.a.a.a.a_2.srl_classics_title);

        ImageView arrowView = e;
        ImageView progressView = f;

        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smart.refresh.a.a.a.d.ClassicsFooter);

        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        lpProgress.rightMargin = ta.getDimensionPixelSize(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableMarginRight,b.a(20));
        // Arrow and progress share one right margin so both sit in the same spot.
        lpArrow.rightMargin = lpProgress.rightMargin;

        lpArrow.width = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);

        // Read after the specific sizes, so srlDrawableSize, when set, overrides
        // srlDrawableArrowSize and srlDrawableProgressSize; an absent attribute keeps the prior
        // value.
        lpArrow.width = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableSize, lpProgress.height);

        m = ta.getInt(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlFinishDuration, m);
        // The spinner style attribute is used as an index into that array and must be in range, or
        // the lookup throws.
        G = com.scwang.smart.refresh.layout.constant.b.f[ta.getInt(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlClassicsSpinnerStyle, G.g)];

        // A drawable from attributes wins; otherwise one already set by the inflated layout is
        // kept, and only with neither is a default built.
        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableArrow)) {
            e.setImageDrawable(ta.getDrawable(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableArrow));
        } else if (e.getDrawable() == null) {
            h = new ArrowDrawable();
            h.setColor(0xFF666666);
            e.setImageDrawable(h);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableProgress)) {
            f.setImageDrawable(ta.getDrawable(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlDrawableProgress));
        } else if (f.getDrawable() == null) {
            i = new ProgressDrawable();
            i.setColor(0xFF666666);
            f.setImageDrawable(i);
        }

        // Text size changes only when the attribute is present, so the fallback of 16 is never
        // applied.
        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextSizeTitle)) {
            d_3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ta.getDimensionPixelSize(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextSizeTitle, b.a(16)));
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlPrimaryColor)) {
            super.a(ta.getColor(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlAccentColor)) {
            super.b(ta.getColor(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlAccentColor, 0));
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextPulling)) {
            textPulling = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextPulling);
        } else if (defaultTextPulling != null){
            textPulling = defaultTextPulling;
        } else {
            textPulling = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_pulling);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextRelease)) {
            textRelease = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextRelease);
        } else if (defaultTextRelease != null){
            textRelease = defaultTextRelease;
        } else {
            textRelease = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_release);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextLoading)) {
            textLoading = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextLoading);
        } else if (defaultTextLoading != null){
            textLoading = defaultTextLoading;
        } else {
            textLoading = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_loading);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextRefreshing)) {
            textRefreshing = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextRefreshing);
        } else if (defaultTextRefreshing != null){
            textRefreshing = defaultTextRefreshing;
        } else {
            textRefreshing = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_refreshing);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextFinish)) {
            textFinish = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextFinish);
        } else if (defaultTextFinish != null){
            textFinish = defaultTextFinish;
        } else {
            textFinish = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_finish);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextFailed)) {
            textFailed = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextFailed);
        } else if (defaultTextFailed != null){
            textFailed = defaultTextFailed;
        } else {
            textFailed = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_failed);
        }

        if (ta.hasValue(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextNothing)) {
            textNothing = ta.getString(com.scwang.smart.refresh.a.a.a.d.ClassicsFooter_srlTextNothing);
        } else if (defaultTextNothing != null){
            textNothing = defaultTextNothing;
        } else {
            textNothing = context.getString(com.scwang.smart.refresh.a.a.a.c.srl_footer_nothing);
        }

        // Recycled once every attribute is read; the array must not be used after this.
        ta.recycle();

        progressView.animate().setInterpolator(null);
        // The layout editor previews the loading state with the arrow hidden; at run time the
        // footer starts in the pulling state with the progress view hidden.
        d_3.setText(isInEditMode() ? textLoading : textPulling);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }

    }

    public ClassicsFooter(Context context) {
        this(context,null);
    }

    // With no more data, the nothing text stays and 0 is returned; otherwise the finish or failed
    // text is shown and m, read from srlFinishDuration, is returned.
    @Override
    public int a(f layout, boolean success) {
        super.a(layout, success);
        if (!noMoreData) {
            d_3.setText(success ? textFinish : textFailed);
            return m;
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Colors pass through only for this one spinner style; every other style ignores the call.
        if (G == com.scwang.smart.refresh.layout.constant.b.c) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean a(boolean noMoreData) {
        // Acts only on a change, so repeated calls do not reset the text; always returns true.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            ImageView arrowView = e;
            if (noMoreData) {
                d_3.setText(textNothing);
                arrowView.setVisibility(GONE);
            } else {
                d_3.setText(textPulling);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void a(f refreshLayout, RefreshState oldState, RefreshState newState) {
        ImageView arrowView = e;
        // While no more data is set, state changes leave the nothing text and hidden arrow
        // untouched.
        if (!noMoreData) {
            switch (newState) {
                // None falls through into PullUpToLoad: the arrow is shown again, then gets the
                // pulling text and 180 rotation.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    d_3.setText(textPulling);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    d_3.setText(textLoading);
                    break;
                case ReleaseToLoad:
                    d_3.setText(textRelease);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    d_3.setText(textRefreshing);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }
}
