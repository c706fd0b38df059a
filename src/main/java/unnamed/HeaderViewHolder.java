package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvavio.m.R;

/**
 * Holds the title view of a section header in the airport list. The caller sets it as the view's tag.
 */
public class HeaderViewHolder {
	private TextView titleView;

	/**
	 * Inflates the section header layout with no parent and caches its title view.
	 */
	public View createView(LayoutInflater inflater) {
		// With a null parent, the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.flight_hot_city_header, null);
		if (view != null) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
		}
		return view;
	}

	public void bind(String title) {
		// createView must run first, since titleView stays null until then.
		titleView.setText(title);
	}
}
