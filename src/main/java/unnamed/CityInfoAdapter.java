/*
 * Backs a sticky-header list with one flat list of entries: sub items when given, otherwise city
 * items. Each row shows its title plus a mark on the selected row. setData replaces the contents
 * and refreshes the view. setSelectedPosition only stores the index, so the caller must refresh
 * before the mark moves. Every row returns header id 0, so the list shows a single section.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The right list of the keyword "more" screen: the entries of one category (sub items), or a flat
 * list of static items when there is no category level. The selected entry carries the mark.
 */
public class CityInfoAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Holds either sub items or city items, handled through their common base type.
	 */
	private final List<HotelStaticInfoBase> items = new ArrayList<HotelStaticInfoBase>();
	/**
	 * A value of -1 matches no row, so no row is marked.
	 */
	private int selectedPosition = -1;

	public CityInfoAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows subList when given, else cityList; selectedPosition indexes the shown list (-1 for none).
	 */
	public void setData(List<HotelStaticCitySubInfo> subList, List<HotelStaticCityInfo> cityList, int selectedPosition) {
		items.clear();
		// subList wins even when it is empty. An empty, non-null subList shows no rows and does
		// not fall back to cityList.
		if (subList != null) {
			items.addAll(subList);
		} else if (cityList != null) {
			items.addAll(cityList);
		}
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public HotelStaticInfoBase getDataItem(int position) {
		// Throws for a position outside 0 to getCount() - 1.
		return items.get(position);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Does not call notifyDataSetChanged, so visible rows keep their old mark until the list
		// redraws.
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, so the text, colour and mark are all reset
			// below for each position.
			convertView = inflater.inflate(R.layout.view_hotel_static_sub_item, null);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_static_sub);
		ImageView choosenView = (ImageView) convertView.findViewById(R.id.iv_choosen);
		titleView.setText(items.get(position).getTitle());
		// For example, with selectedPosition 2, only row 2 turns blue with its mark visible. The
		// other rows are gray, and their mark is hidden but still takes up space because it is
		// INVISIBLE.
		boolean selected = position == selectedPosition;
		titleView.setTextColor(context.getResources().getColor(selected ? R.color.font_blue : R.color.font_gray));
		choosenView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/** One section without a visible header. */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public long getHeaderId(int position) {
		return 0;
	}
}
