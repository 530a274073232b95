/*
 * Pull-up loading footer: the constructor inflates a layout holding an arrow, a progress image and
 * a title, then sizes and styles them and resolves seven title strings from XML attributes, static
 * defaults or string resources. The refresh layout then drives it through onStateChanged, onFinish
 * and setNoMoreData, which swap the title text and show, hide or rotate the arrow. The noMoreData
 * flag is the state these calls share: while it is set, state changes are ignored and onFinish
 * keeps the nothing text and returns 0.
 */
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
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 经典上拉加载
 */

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {

    // Process-wide fallback texts shared by every instance, read only in the constructor: a value
    // assigned after a footer is built does not change that footer, and null means the string
    // resource is used.
    public static String defaultTextPulling = null;
    public static String defaultTextLoading = null;
    public static String defaultTextRelease = null;
    public static String defaultTextFinish = null;
    public static String defaultTextFailed = null;
    public static String defaultTextRefreshing = null;
    public static String defaultTextNothing = null;

    // Set only through setNoMoreData; while true, onStateChanged does nothing and onFinish returns
    // 0.
    protected boolean noMoreData = false;

    // Resolved once in the constructor and never reassigned in this class.
    protected String textPulling;
    protected String textLoading;
    protected String textRefreshing;
    protected String textRelease;
    protected String textFinish;
    protected String textFailed;
    protected String textNothing;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, com.scwang.smart.refresh.footer.classics.R.layout.srl_classics_footer, this);
        mArrowView = (ImageView) findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_arrow);
        mProgressView = (ImageView) findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_progress);
        mTitleText = (TextView) findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title);

        ImageView arrowView = mArrowView;
        ImageView progressView = mProgressView;

        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter);

        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // The progress margin defaults to 20dp, and the arrow copies it, so both icons always
        // share one right margin.
        lpProgress.rightMargin = ta.getDimensionPixelSize(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableMarginRight,SmartUtil.dp2px(20));
        lpArrow.rightMargin = lpProgress.rightMargin;

        // getLayoutDimension returns the passed default when the attribute is absent, so each size
        // keeps the layout's value unless overridden.
        lpArrow.width = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);

        // Runs after the per-icon sizes, so srlDrawableSize, when present, wins over
        // srlDrawableArrowSize and srlDrawableProgressSize for both icons.
        lpArrow.width = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);
        // The attribute holds an index into SpinnerStyle.values; the current style's ordinal is
        // the default, so an absent attribute leaves the style unchanged.
        mSpinnerStyle = com.scwang.smart.refresh.layout.constant.SpinnerStyle.values[ta.getInt(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        // An XML drawable takes precedence; a default gray ArrowDrawable is built only when the
        // inflated layout set no image, so a drawable from the layout is kept.
        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableArrow));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xFF666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xFF666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        // The 16dp fallback is never used here, because the hasValue check already guarantees the
        // attribute exists.
        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ta.getDimensionPixelSize(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextSizeTitle, SmartUtil.dp2px(16)));
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlAccentColor, 0));
        }

        // Each text is resolved in the same order: the XML attribute first, then the static
        // default if non-null, then the bundled string resource.
        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextPulling)) {
            textPulling = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextPulling);
        } else if (defaultTextPulling != null){
            textPulling = defaultTextPulling;
        } else {
            textPulling = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_pulling);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextRelease)) {
            textRelease = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextRelease);
        } else if (defaultTextRelease != null){
            textRelease = defaultTextRelease;
        } else {
            textRelease = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_release);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextLoading)) {
            textLoading = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextLoading);
        } else if (defaultTextLoading != null){
            textLoading = defaultTextLoading;
        } else {
            textLoading = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_loading);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextRefreshing)) {
            textRefreshing = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextRefreshing);
        } else if (defaultTextRefreshing != null){
            textRefreshing = defaultTextRefreshing;
        } else {
            textRefreshing = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_refreshing);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextFinish)) {
            textFinish = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextFinish);
        } else if (defaultTextFinish != null){
            textFinish = defaultTextFinish;
        } else {
            textFinish = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_finish);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextFailed)) {
            textFailed = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextFailed);
        } else if (defaultTextFailed != null){
            textFailed = defaultTextFailed;
        } else {
            textFailed = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_failed);
        }

        if (ta.hasValue(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextNothing)) {
            textNothing = ta.getString(com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter_srlTextNothing);
        } else if (defaultTextNothing != null){
            textNothing = defaultTextNothing;
        } else {
            textNothing = context.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        }

        // Must follow every read from ta, since a recycled TypedArray can no longer be read.
        ta.recycle();

        progressView.animate().setInterpolator(null);
        // In the layout editor the footer previews its loading look (loading text, arrow hidden);
        // at run time it starts in the pulling look, with the progress image hidden.
        mTitleText.setText(isInEditMode() ? textLoading : textPulling);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }

    }

    public ClassicsFooter(Context context) {
        // A null AttributeSet makes obtainStyledAttributes report no values, so every text comes
        // from the static defaults or string resources.
        this(context,null);
    }

    // With no more data, the nothing text stays and 0 is returned; otherwise the finish or failed
    // text is shown and mFinishDuration, read from srlFinishDuration, is returned.
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        if (!noMoreData) {
            mTitleText.setText(success ? textFinish : textFailed);
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // The color array is forwarded only for the FixedBehind style; for any other style the
        // call is ignored.
        if (mSpinnerStyle == com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value leave the text alone;
        // true is returned either way.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            ImageView arrowView = mArrowView;
            // Entering the no-more-data mode hides the arrow and shows the nothing text, and
            // leaving it restores the pulling text and arrow; the progress image is not touched
            // here.
            if (noMoreData) {
                mTitleText.setText(textNothing);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(textPulling);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        ImageView arrowView = mArrowView;
        // With no more data every state is ignored, so the nothing text set by setNoMoreData stays
        // on screen.
        if (!noMoreData) {
            switch (newState) {
                // None has no break and falls through to PullUpToLoad: it first makes the arrow
                // visible again after Loading or Refreshing hid it, then applies the pulling text
                // and the 180-degree rotation.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(textPulling);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(textLoading);
                    break;
                // Rotating back to 0 reverses the PullUpToLoad turn, so the arrow animates between
                // the two positions as the pull crosses the release point.
                case ReleaseToLoad:
                    mTitleText.setText(textRelease);
                    arrowView.animate().rotation(0);
                    break;
                // States not listed leave the text and arrow unchanged.
                case Refreshing:
                    mTitleText.setText(textRefreshing);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }
}
