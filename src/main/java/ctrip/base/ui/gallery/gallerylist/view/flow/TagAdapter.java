package ctrip.base.ui.gallery.gallerylist.view.flow;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a {@link TagFlowLayout}: the data, the positions selected at first, and the view
 * of each tag.
 */
public abstract class TagAdapter<T> {

    public interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> tagDatas;
    private final Set<Integer> preCheckedSet = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        // A null list counts as empty. A given list is kept as is; changes to it show after
        // notifyDataChanged.
        this.tagDatas = datas != null ? datas : new ArrayList<T>();
    }

    public TagAdapter(List<T> datas, Set<Integer> preChecked) {
        this(datas);
        if (preChecked != null) {
            // The selected positions are copied into this adapter's own set.
            preCheckedSet.addAll(preChecked);
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public void setSelectedList(Set<Integer> set) {
        // Replaces the selection rather than adding to it.
        preCheckedSet.clear();
        if (set != null) {
            preCheckedSet.addAll(set);
        }
        notifyDataChanged();
    }

    /**
     * Returns the live set. Changes to it reach the adapter but trigger no notification.
     */
    public Set<Integer> getPreCheckedList() {
        return preCheckedSet;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        // Positions outside 0..getCount()-1 throw.
        return tagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when the tag at position becomes selected. */
    public void onSelected(int position, View view) {
    }

    /** Called when the tag at position is no longer selected. */
    public void unSelected(int position, View view) {
    }
}
