package com.valronia.app.contract;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valronia.core.log.Logger;

/**
 * Bottom sheet sized by getSheetHeight that consumes the back key itself.
 */
public abstract class BaseFullBottomSheetFragment extends BaseBottomSheet implements DialogInterface.OnKeyListener {
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the dialog from super is used. Otherwise a BottomSheetDialog with the
        // transparent style is built.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            return new BottomSheetDialog(getContext(), com.valronia.staff.R.style.TransparentBottomSheetStyle);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setOnKeyListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(true);
        // The cast requires getDialog() to be a BottomSheetDialog, which onCreateDialog guarantees only
        // when a context was available.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet =
                (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // Without the design_bottom_sheet view no height is applied and bottomSheetBehavior stays
        // null.
        if (bottomSheet != null) {
            // The same height goes both to the layout params and to setPeekHeight(height) below.
            int height = getSheetHeight();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = height;
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only STATE_DRAGGING is handled. Other state changes and all slide events are
                    // ignored.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            bottomSheetBehavior.setPeekHeight(height);
        }
    }

    /**
     * 获取BottomSheetView高度
     *
     * @return Height value
     */
    protected abstract int getSheetHeight();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bottomSheetBehavior is set only when onStart found the sheet view, hence the null check.
        if (bottomSheetBehavior != null && bottomSheetBehavior.isHideable()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception from the transaction or from super.show is logged with the tag and
            // swallowed, so callers see no failure.
            manager.beginTransaction()
                    .remove(BaseFullBottomSheetFragment.this)
                    .commitAllowingStateLoss();
            // Once the host's state is saved, super.show would throw; the sheet is added without
            // that check and appears when the host returns.
            if (manager.isStateSaved()) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.error("BaseUIFullBottomSheetFragment", "BaseFullBottomSheetFragment#show - " + tag + " is exception:" + e);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event's action is not checked, so dismiss() runs for both the down and the up event of a
        // back press, and both are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }
}
