package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.m.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The left list of the keyword "more" screen: one row per static category (zone, metro line,
 * ...). The selected row is the one whose entries the right list shows; the chosen row is the one
 * that holds the entry picked before the screen opened, and it keeps its mark.
 */
public class CityTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<HotelStaticCityInfo> types;
	private final Handler handler;
	private int selectedPosition;
	/**
	 * Fixed for the adapter's life. selectedPosition moves as rows are tapped, and one row can be
	 * both chosen and selected.
	 */
	private final int choosenPosition;

	public CityTypeAdapter(Context context, List<HotelStaticCityInfo> types, Handler handler, int selectedPosition,
			int choosenPosition) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.types = types;
		this.handler = handler;
		this.selectedPosition = selectedPosition;
		this.choosenPosition = choosenPosition;
	}

	public Handler getHandler() {
		return handler;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// The rows show the new position only once they are bound again.
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// Null types give an empty list instead of an exception.
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_hotel_static_line_item, null);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_static_info);
		ImageView choosenView = (ImageView) convertView.findViewById(R.id.iv_choosen);
		HotelStaticCityInfo type = types.get(position);
		titleView.setText(type.getName());
		titleView.setTextColor(context.getResources().getColor(
				position == selectedPosition ? R.color.font_blue : R.color.font_gray));
		// The row's selected state lets state-based backgrounds follow the selected row.
		convertView.setSelected(position == selectedPosition);
		choosenView.setVisibility(position == choosenPosition ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/** One section without a visible header. */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Reuses the given view, otherwise an empty View, so no header is drawn.
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public long getHeaderId(int position) {
		// Every row has the same header id, so the list forms a single section.
		return 0;
	}
}
