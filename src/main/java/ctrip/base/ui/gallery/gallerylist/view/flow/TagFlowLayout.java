/*
 * Turns each adapter item into a child view and keeps selectedPositions as the one record of which
 * tags are selected. A new adapter or a data change removes every child, clears the selection,
 * rebuilds the views and re-applies the adapter's pre-checked positions in index order until the
 * limit is reached. A tap first updates the selection, then calls the click listener; the select
 * listener gets a copy of the set after each tap that changes it.
 */
package ctrip.base.ui.gallery.gallerylist.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}. Tapping a tag selects it (its view is
 * set selected), up to the maximum count; with a maximum of one, tapping another tag moves the
 * selection. A negative maximum means no limit.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter tagAdapter;
    /**
     * -1 means no limit; 0 blocks every selection, by tap or pre-check.
     */
    private int maxSelectCount = -1;
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setMaxSelectCount(int count) {
        // Lowering the limit below the current count drops the whole selection instead of trimming
        // it.
        if (count >= 0 && selectedPositions.size() > count) {
            selectedPositions.clear();
            refreshSelection();
        }
        this.maxSelectCount = count;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The layout registers itself, so the adapter's notifyDataChanged and setSelectedList
        // rebuild the tags through onChanged.
        adapter.setOnDataChangedListener(this);
        selectedPositions.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot alter the selection state.
        return new HashSet<>(selectedPositions);
    }

    @Override
    public void onChanged() {
        selectedPositions.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Params the tag view already has are converted to MarginLayoutParams, which
            // FlowLayout requires.
            addView(tagView, tagView.getLayoutParams() != null ? generateLayoutParams(tagView.getLayoutParams()) : generateDefaultLayoutParams());
            // Pre-checked positions are taken in index order until the limit is full. Example:
            // pre-checked {1, 3, 4} with a limit of 2 selects 1 and 3 only.
            if (preChecked.contains(i) && (maxSelectCount < 0 || selectedPositions.size() < maxSelectCount)) {
                selectedPositions.add(i);
                tagView.setSelected(true);
                tagAdapter.onSelected(i, tagView);
            }
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the click listener runs, so the listener sees
                    // the new state; its boolean result is ignored.
                    toggleSelection(tagView, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void toggleSelection(View view, int position) {
        if (selectedPositions.contains(position)) {
            // With a single choice the selected tag stays selected.
            if (maxSelectCount == 1) {
                return;
            }
            selectedPositions.remove(position);
            view.setSelected(false);
            tagAdapter.unSelected(position, view);
        } else {
            // With a single choice, a full selection moves: the old tag is found by child index,
            // which equals its adapter position because each item adds exactly one child in order.
            if (maxSelectCount == 1 && selectedPositions.size() == 1) {
                Integer previous = selectedPositions.iterator().next();
                selectedPositions.clear();
                View previousView = getChildAt(previous);
                if (previousView != null) {
                    previousView.setSelected(false);
                    tagAdapter.unSelected(previous, previousView);
                }
            } else if (maxSelectCount >= 0 && selectedPositions.size() >= maxSelectCount) {
                return;
            }
            selectedPositions.add(position);
            view.setSelected(true);
            tagAdapter.onSelected(position, view);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }

    private void refreshSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // Sets each child's selected flag from the set, matching child index to position.
            getChildAt(i).setSelected(selectedPositions.contains(i));
        }
    }
}
