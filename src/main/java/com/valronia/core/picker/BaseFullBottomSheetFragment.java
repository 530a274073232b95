/*
 * Abstract bottom sheet dialog fragment whose sheet is forced to a fixed pixel height that the
 * subclass supplies through getSheetHeight. onCreateDialog builds the dialog with a transparent
 * style. onStart, which runs once the dialog exists, finds the sheet container, sizes it and opens
 * it expanded. It keeps the BottomSheetBehavior so that onDestroy can hide the sheet. show first
 * queues removal of this fragment and then shows it, logging any exception instead of throwing it.
 */
package com.valronia.core.picker;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valronia.core.log.Logger;

/**
 * 基础全屏底部弹出的 fragment，需要设置对应的高度
 */
public abstract class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {

    private BottomSheetBehavior<FrameLayout> behavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the default dialog from the superclass is used, so the transparent
        // style is not applied.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new BottomSheetDialog(getContext(), com.valronia.core.R.style.TransparentBottomSheetStyle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast relies on the dialog being a BottomSheetDialog, which both branches of
        // onCreateDialog produce.
        BottomSheetDialog dialog = (BottomSheetDialog) this.getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Pixels from the subclass. The same value is the layout height and the argument to
            // behavior.setPeekHeight().
            int height = getSheetHeight();
            ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).height = height;
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(height);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // behavior stays null when onStart found no sheet container, or never ran.
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    protected abstract int getSheetHeight();

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The removal is committed before super.show adds the fragment. State loss is allowed, so
        // this can run after the host has saved its state. Any exception is logged rather than
        // thrown.
        try {
            fragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            Logger.error("BaseFullBottomSheetFragment", "BaseFullBottomSheetFragment#show - " + tag + " is exception:" + e);
        }
    }
}
