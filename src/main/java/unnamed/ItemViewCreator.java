package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.norvavio.business.response.message.MessageInfo;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list adapter over a list of items whose rows an ItemBinder makes and fills: createView makes
 * a row, bindDataToView fills it with an item. Rows slide in (list_anim_push_up_in_journey) while
 * the list animation is on; a screen turns it off once its first rows are shown. The selected
 * index (-1 for none) marks the row a screen acts on.
 */
public class ItemViewCreator<T> extends BaseAdapter {

    /** Makes and fills the rows of an ItemViewCreator. */
    public interface ItemBinder<T> {
        View createView(LayoutInflater inflater, ViewGroup group);

        void bindDataToView(View view, T item, int index);
    }

    /** The row view kept as the tag of a recycled row. */
    public static class ViewHolder {
        public View view;
    }

    protected final Context _context;
    protected final ItemBinder<T> _creator;
    /**
     * None of the methods that change this list notify the list view; callers call
     * notifyDataSetChanged after clear, add or remove.
     */
    protected final List<T> items = new ArrayList<>();
    protected boolean isEnableListAnimation = false;
    /**
     * -1 means no row is selected; nothing here checks it against the list size.
     */
    protected int selectedIndex = -1;
    private final LayoutInflater inflater;

    public ItemViewCreator(Context context, ItemBinder<T> binder) {
        this._context = context;
        this._creator = binder;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void add(T item) {
        items.add(item);
    }

    public boolean remove(T item) {
        return items.remove(item);
    }

    /** Removes and returns the item at this position. */
    public T remove(int position) {
        return items.remove(position);
    }

    /** Removes the message rows (MessageInfo items) whose notification id is this one. */
    public void removeItemByNotificationId(long id) {
        // Removing through the iterator keeps the walk from throwing
        // ConcurrentModificationException. Items that are not MessageInfo are always kept.
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (item instanceof MessageInfo && ((MessageInfo) item).getId() == id) {
                iterator.remove();
            }
        }
    }

    /** The adapter's own list (not a copy). */
    public List<T> getAllItem() {
        // Changes made through this list show only after notifyDataSetChanged.
        return items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void enableListAnimation() {
        isEnableListAnimation = true;
    }

    public void disableListAnimation() {
        isEnableListAnimation = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position out of range gives null, so bindDataToView must accept a null item.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its ViewHolder as its tag; a convertView not made here would fail
        // the cast.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.view = _creator.createView(inflater, parent);
            convertView = holder.view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        _creator.bindDataToView(holder.view, getItem(position), position);
        // The animation replays on every bind, recycled rows scrolled into view included, until
        // the list animation is disabled.
        if (isEnableListAnimation) {
            Animation pushUpIn = AnimationUtils.loadAnimation(_context, R.anim.list_anim_push_up_in_journey);
            holder.view.startAnimation(pushUpIn);
        }
        return convertView;
    }
}
