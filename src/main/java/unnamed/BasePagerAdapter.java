package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose page objects are the page views themselves. Pages are kept in the pager once
 * added, unless a subclass removes them in destroyItem.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds only while subclasses return the page view itself from instantiateItem;
        // identity then matches page to object.
        return view == object;
    }

    /**
     * Keeps the page in the container, so a subclass may find and reuse it by its index.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
