/*
 * Edit field that keeps its own list of every TextWatcher added through it, so clearTextWatchers
 * can detach them all in one call.
 */
package com.valronia.inspection.reimbursement.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.valronia.core.widget.EmojiEditText;

import java.util.ArrayList;

public class ReimbursementExtendedEmojiEditText extends EmojiEditText {

    /**
     * Stays null until the first watcher is added.
     */
    private ArrayList<TextWatcher> watchers = null;

    public ReimbursementExtendedEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        // Adding the same watcher twice stores two entries.
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            int i = watchers.indexOf(watcher);
            if (i >= 0) {
                // Removes only the first matching entry, so a watcher added twice leaves one copy
                // in the list.
                watchers.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextWatchers(){
        if (watchers != null) {
            for(TextWatcher watcher: watchers){
                // Calls super directly rather than this class's removeTextChangedListener, which
                // would edit watchers during this loop and throw ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
            // Dropping the list lets the next add start a fresh one.
            watchers = null;
        }
    }
}
