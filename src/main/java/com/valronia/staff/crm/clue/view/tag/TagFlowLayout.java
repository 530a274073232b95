/*
 * Flow layout of single-choice tags. setAdapter rebuilds every child from the adapter, wrapping
 * each adapter view in a TagView that takes the click. select keeps at most one TagView checked
 * and its position in selected, and getSelectedList hands out a copy of that set, so callers
 * cannot change it.
 */
package com.valronia.staff.crm.clue.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valronia.staff.crm.details.view.FlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：每个标签包在TagView中，单选，点击已选中的标签取消选择
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // Cleared before the rebuild so old positions never point at tags of a new adapter.
        selected.clear();
        removeAllViews();
        if (adapter != null) {
            addTags(adapter);
        }
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams params = tag.getLayoutParams();
            // The wrapper is what the flow layout places, so it takes the tag's own params, or
            // default ones when the tag has none.
            tagView.setLayoutParams(params != null ? params : generateDefaultLayoutParams());
            // The tag draws the wrapper's pressed and checked state, so its look follows the
            // selection.
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final int position = i;
            tagView.setOnClickListener(v -> select(position, tagView));
            addView(tagView);
        }
    }

    private void select(int position, TagView tagView) {
        // Read before every tag is unchecked below. Tapping the checked tag gives false and leaves
        // nothing selected; tapping any other gives true and moves the selection to it.
        boolean checked = !tagView.isChecked();
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(false);
        }
        selected.clear();
        if (checked) {
            tagView.setChecked(true);
            selected.add(position);
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }
}
