/*
 * Shows and hides a dropdown panel: the content child slides down from one content-height above
 * its resting place while a full-size dimming mask fades in behind it, and hiding reverses both.
 * The mask is added in the constructor, before XML children are inflated, so it sits at index 0
 * and the first child declared in the layout becomes the content at index 1. The expanded flag
 * changes only when a slide animation ends, and show and hide use it to ignore repeat calls.
 * Tapping the mask hides the panel and then notifies the cancel listener.
 */
package com.valronia.core.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.valronia.core.R;
import com.valronia.core.utils.AppUtils.ScreenUtils;

public class DropDownView extends RelativeLayout {

    private Context context;

    private View contentView;

    private View maskView;

    private int maskColor = 0x66000000;

    /**
     * Milliseconds, used for both the slide and the mask fade.
     */
    private int duration = 300;

    /**
     * Set only in the slide animations' end callbacks, so it stays unchanged while an animation
     * runs.
     */
    private boolean expanded = false;

    private Interpolator interpolator = new DecelerateInterpolator();

    private CancelListener cancelListener;

    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes must be read before init so that the mask gets the configured color instead
        // of the default.
        this.readAttributes(attrs);
        this.init();
    }

    public DropDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        this.ensureMaskView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownView);
        maskColor = typedArray.getColor(R.styleable.DropDownView_mask_view_color, 0x66000000);
        duration = typedArray.getInteger(R.styleable.DropDownView_duration, 300);
        typedArray.recycle();
    }

    /**
     * Returns early once the mask exists, so the mask is created and added only once.
     */
    private void ensureMaskView() {
        if (maskView != null) {
            return;
        }

        maskView = new View(context);
        LayoutParams maskParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(maskParams);
        maskView.setBackgroundColor(maskColor);
        // Added during construction, ahead of inflated children, which makes it child 0 and draws
        // it beneath the content.
        addView(maskView);
        maskView.setVisibility(GONE);
        // hide() returns early when not expanded, but the cancel listener is still called on every
        // mask tap.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    private void showContent() {
        contentView.setPivotY(0.f);
        // The content becomes visible before the animator starts, and its first frame places it
        // fully above its resting position.
        contentView.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", -ScreenUtils.getViewHeight(contentView), 0.f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        // The mask must be visible before its alpha animation, or the fade would not show.
        maskView.setVisibility(View.VISIBLE);
        animateAlpha(maskView, 0.f, 1.f);
    }

    private void hideContent() {
        contentView.setPivotY(0.f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,
                "translationY", 0.f, -ScreenUtils.getViewHeight(contentView));
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Content and mask are hidden only after the slide finishes, so both stay on
                // screen for the whole animation.
                contentView.setVisibility(GONE);
                if (maskView != null) {
                    maskView.setVisibility(GONE);
                }
                expanded = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        // The mask fades out in parallel with the slide, using the same duration.
        animateAlpha(maskView, 1.0f, 0.f);
    }

    /**
     * Uses the animator's default interpolator, not the one set with setInterpolator.
     */
    private void animateAlpha(View target, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", start, end);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 is the first XML child, because the mask already occupies index 0; the layout
        // must declare at least one child, or the next line fails on null.
        contentView = getChildAt(1);
        // A clickable content view takes its own taps, so they do not fall through to the mask
        // underneath and close the panel.
        contentView.setClickable(true);
        // An opaque default background keeps the dim mask from showing through the panel.
        if (contentView.getBackground() == null) {
            contentView.setBackgroundColor(Color.WHITE);
        }
        contentView.setVisibility(GONE);
    }

    public void show() {
        if (isExpanded()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        showContent();
    }

    public void hide() {
        if (!isExpanded()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        hideContent();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public interface CancelListener {
        void onCancel();
    }

    public void setOnCancelListener(CancelListener listener) {
        cancelListener = listener;
    }
}
