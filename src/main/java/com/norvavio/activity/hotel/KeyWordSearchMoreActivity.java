/*
 * Shows location categories (HotelStaticCityInfo) and their entries (HotelStaticCitySubInfo)
 * passed in the intent, and returns the tapped item under the "data" extra. onCreate reads the
 * title, the list, the flags and the current parentID and subID, and populateLists chooses one of
 * three layouts. The layouts are a merged list of all entries, a type list beside an entry list,
 * or a flat list of categories when no category has entries. Each layout preselects the item that
 * matches the current ids. Tapping a type rebuilds the entry adapter, and tapping an entry sets
 * the result and finishes.
 */
package com.norvavio.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.m.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.CityInfoAdapter;
import unnamed.CityTypeAdapter;

public class KeyWordSearchMoreActivity extends Activity
{
	TextView titleText;

	StickyListHeadersListView typeListView;
	StickyListHeadersListView infoListView;

	ImageView backButton;

	/**
	 * -1 means nothing matched the current ids. The type click listener reads these to restore the
	 * preselected entry when the user returns to its type.
	 */
	int selectedTypePosition = -1;
	int selectedInfoPosition = -1;

	List<HotelStaticCityInfo> cityList;
	CityInfoAdapter infoAdapter;
	CityTypeAdapter typeAdapter;
	ActivityHandler handler;

	boolean isMerge;
	boolean isHear;
	/**
	 * Ids of the caller's current choice; Bundle.getLong gives 0 when they are absent.
	 */
	long parentId;
	long subId;

	private void bindListeners()
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				Intent intent = new Intent();
				// The "全站" entry with id -1 stands for the whole category, so the parent
				// HotelStaticCityInfo of the selected type is returned instead. In merge mode no
				// type is selected, so the parent is looked up by its id instead.
				if (infoAdapter.getDataItem(position) instanceof HotelStaticCitySubInfo && (((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getName()).equals("全站") && ((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getId() == -1)
				{
					// Tapping the entry that is already the current choice clears the highlight
					// and adds no "data", so the caller receives RESULT_OK with an empty intent.
					if (((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getParentID() == parentId && ((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getId() == subId)
					{
						infoAdapter.setSelectedPosition(-1);
					}
					else
					{
						infoAdapter.setSelectedPosition(position);
						if (typeAdapter != null)
						{
							intent.putExtra("data", cityList.get(typeAdapter.getSelectedPosition()));
						}
						else
						{
							intent.putExtra("data", findCityById(((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getParentID()));
						}
					}
				}
				else if (infoAdapter.getDataItem(position) instanceof HotelStaticCitySubInfo)
				{

					// Same toggle rule for ordinary entries: only a different entry is returned.
					if (((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getParentID() == parentId && ((HotelStaticCitySubInfo) infoAdapter.getDataItem(position)).getId() == subId)
					{
						infoAdapter.setSelectedPosition(-1);
					}
					else
					{
						infoAdapter.setSelectedPosition(position);
						if (infoAdapter.getDataItem(position) instanceof HotelStaticCityInfo)
						{
							intent.putExtra("data", (HotelStaticCityInfo) infoAdapter.getDataItem(position));
						}
						else
						{
							intent.putExtra("data", (HotelStaticCitySubInfo) infoAdapter.getDataItem(position));
						}
					}
				}
				else if (infoAdapter.getDataItem(position) instanceof HotelStaticCityInfo)
				{
					// In the flat layout, entries are categories; only an id equal to parentId
					// counts as the current choice here, although preselection also accepts subId.
					if (parentId == ((HotelStaticCityInfo) infoAdapter.getDataItem(position)).getId())
					{
						infoAdapter.setSelectedPosition(-1);
					}
					else
					{
						infoAdapter.setSelectedPosition(position);
						if (infoAdapter.getDataItem(position) instanceof HotelStaticCityInfo)
						{
							intent.putExtra("data", (HotelStaticCityInfo) infoAdapter.getDataItem(position));
						}
						else
						{
							intent.putExtra("data", (HotelStaticCitySubInfo) infoAdapter.getDataItem(position));
						}
					}
				}
				// Every tap ends the screen with RESULT_OK, whether or not "data" was set.
				infoAdapter.notifyDataSetChanged();
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// A fresh entry adapter is made on each type tap. The preselected type restores
				// its highlighted entry and scroll position; any other type starts at the top with
				// nothing highlighted.
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();
				infoAdapter = new CityInfoAdapter(KeyWordSearchMoreActivity.this);
				if (position == selectedTypePosition)
				{
					infoAdapter.setData(cityList.get(position).getList(), null, selectedInfoPosition);
					infoListView.setAdapter(infoAdapter);
					infoListView.setSelection(selectedInfoPosition);
				}
				else
				{
					infoAdapter.setData(cityList.get(position).getList(), null, -1);
					infoListView.setAdapter(infoAdapter);
					infoListView.setSelection(0);
				}
			}
		});
	}

	/**
	 * Linear scan that returns the first category with the id, or null, in which case putExtra
	 * stores null.
	 */
	private HotelStaticCityInfo findCityById(long id)
	{
		for (HotelStaticCityInfo city : cityList)
		{
			if (city.getId() == id)
			{
				return city;
			}
		}
		return null;
	}

	/**
	 * Does nothing when the list is null or empty, and the lists then get no adapters.
	 */
	private void populateLists()
	{
		if (cityList != null && cityList.size() > 0)
		{
			//判断所有级别是否最后一级
			boolean isLastLevel = false;

			for (int i = 0; i < cityList.size(); i++)
			{
				if (cityList.get(i).getList() != null && cityList.get(i).getList().size() > 0)
				{
					// isLastLevel becomes true as soon as any category has a non-empty entry list.
					isLastLevel = true;
					break;
				}
			}

			//如果不是最后一级
			if (isLastLevel)
			{
				selectedTypePosition = -1;
				selectedInfoPosition = -1;

				if (isMerge)
				{
					//merge handler
					typeListView.setVisibility(View.GONE);

					// Concatenates the entries of all categories in order and matches only subId,
					// ignoring parentId. For categories of 3 and 4 entries, a match at the second
					// entry of the second category gives position 4.
					List<HotelStaticCitySubInfo> infoListTemp = new ArrayList<>();
					for (int i = 0; i < cityList.size(); i++)
					{
						if (cityList.get(i).getList() != null)
						{
							infoListTemp.addAll(cityList.get(i).getList());
						}
					}
					for (int j = 0; j < infoListTemp.size(); j++)
					{
						if (infoListTemp.get(j).getId() == subId)
						{
							selectedInfoPosition = j;
							break;
						}
					}
					infoAdapter = new CityInfoAdapter(KeyWordSearchMoreActivity.this);
					infoAdapter.setData(infoListTemp, null, selectedInfoPosition);
					infoListView.setAdapter(infoAdapter);
					if (selectedInfoPosition < 0)
					{
						infoListView.setSelection(0);
					}
					else
					{
						infoListView.setSelection(selectedInfoPosition);
					}
				}
				else
				{
					typeListView.setVisibility(View.VISIBLE);
					List<HotelStaticCitySubInfo> infoListTemp = new ArrayList<>();
					boolean isFound = false;
					// Needs both subId and parentId to match; isFound stops the outer loop at the
					// first hit.
					for (int i = 0; i < cityList.size() && !isFound; i++)
					{
						infoListTemp = cityList.get(i).getList();
						for (int j = 0; infoListTemp != null && j < infoListTemp.size(); j++)
						{
							if (infoListTemp.get(j).getId() == subId)
							{
								if (infoListTemp.get(j).getParentID() == parentId)
								{
									selectedTypePosition = i;
									selectedInfoPosition = j;
									isFound = true;
									break;
								}
							}
						}
					}

					typeAdapter = new CityTypeAdapter(KeyWordSearchMoreActivity.this, cityList, handler, selectedTypePosition, selectedTypePosition);
					typeListView.setAdapter(typeAdapter);
					// With no match the first type is shown, and selectedTypePosition becomes 0 so
					// that the type listener treats type 0 as the preselected one, with no entry
					// highlighted.
					if (selectedTypePosition < 0)
					{
						selectedTypePosition = 0;
						typeListView.setSelection(0);
						typeAdapter.setSelectedPosition(0);
					}
					else
					{
						typeListView.setSelection(selectedTypePosition);
						typeAdapter.setSelectedPosition(selectedTypePosition);
					}

					infoAdapter = new CityInfoAdapter(KeyWordSearchMoreActivity.this);

					infoAdapter.setData(cityList.get(selectedTypePosition).getList(), null, selectedInfoPosition);
					infoListView.setAdapter(infoAdapter);
					if (selectedInfoPosition < 0)
					{
						infoListView.setSelection(0);
					}
					else
					{
						infoListView.setSelection(selectedInfoPosition);
					}
				}
			}
			else
			{
				selectedInfoPosition = -1;
				for (int i = 0; i < cityList.size(); i++)
				{
					// The flat layout accepts a category whose id equals either subId or parentId,
					// taking the first such index.
					if (cityList.get(i).getId() == subId || cityList.get(i).getId() == parentId)
					{
						selectedInfoPosition = i;
						break;
					}
				}

				typeListView.setVisibility(View.GONE);
				infoAdapter = new CityInfoAdapter(KeyWordSearchMoreActivity.this);
				infoAdapter.setData(null, cityList, selectedInfoPosition);
				infoListView.setAdapter(infoAdapter);
				if (selectedInfoPosition == -1)
				{
					infoListView.setSelection(0);
				}
				else
				{
					infoListView.setSelection(selectedInfoPosition);
				}
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyword_search_more);

		titleText = (TextView) findViewById(R.id.tv_title);
		typeListView = (StickyListHeadersListView) findViewById(R.id.lv_type);
		infoListView = (StickyListHeadersListView) findViewById(R.id.lv_info);

		backButton = (ImageView) findViewById(R.id.iv_hotel_searchmore_back);

		bindListeners();

		// Created before populateLists because CityTypeAdapter receives it. The listeners bound
		// above read the adapters only at click time.
		handler = new ActivityHandler(this);

		Bundle bundle = getIntent().getExtras();
		cityList = new ArrayList<>();
		if (bundle != null)
		{
			titleText.setText(bundle.getString("title"));
			// A bundle without "list" leaves cityList null, and populateLists then skips all
			// setup.
			cityList = (List<HotelStaticCityInfo>) bundle.getSerializable("list");
			isMerge = bundle.getBoolean("isMerge");
			isHear = bundle.getBoolean("isHear");
			parentId = bundle.getLong("parentID");
			subId = bundle.getLong("subID");

		}

		populateLists();
	}

	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep it alive;
	 * handleMessage ignores every message.
	 */
	static class ActivityHandler extends Handler
	{
		WeakReference<KeyWordSearchMoreActivity> activityRef;

		ActivityHandler(KeyWordSearchMoreActivity activity)
		{
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
		}
	}
}
