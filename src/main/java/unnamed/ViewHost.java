/*
 * Lets a component attach itself into a view group and change its visibility.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewHost {

    void attachTo(ViewGroup root, View above);

    void setVisibility(int visibility);

}
