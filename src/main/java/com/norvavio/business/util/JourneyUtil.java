/*
 * Turns the raw list of journey orders into the list the app shows. It sorts the orders by
 * departure date and destination, removes those with no date, those dated before
 * DateTimeHelper.getTodayDateTime() and those marked cancelled, and groups the rest by destination
 * id and day. Only the first order of each group shows time and place, and the first group gets
 * cross-sale links on its last order, chosen by the order types it holds. The caller's list is
 * then refilled in group order, stored in WingonApplication.journeyOrders and, if the
 * addToCalendar preference is set, written to the calendar.
 */
package com.norvavio.business.util;

import android.app.Activity;

import com.norvavio.business.response.journey.JourneyBaseOrderInfo;
import com.norvavio.business.response.journey.JourneyFerryOrderInfo;
import com.norvavio.business.response.journey.JourneyFlightOrderInfo;
import com.norvavio.business.response.journey.JourneyHotelOrderInfo;
import com.norvavio.business.response.journey.JourneyLocalOrderInfo;
import com.norvavio.business.response.journey.JourneyPackageOrderInfo;
import com.norvavio.business.response.journey.JourneyTourOrderInfo;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.DateParser;
import unnamed.ConfigPreferences;
import unnamed.StringUtil;

public class JourneyUtil
{
	/**
	 * Static scratch holders for the recommendation links, shared by all calls; each is reset to
	 * null before an order is handled, so no value carries over from one order to the next.
	 */
	private static String ferryUrl = null;
	private static String localUrl = null;
	private static String hotelUrl = null;
	private static String flightUrl = null;
	
	/**
	 * The list must be mutable, as it is sorted, pruned, cleared and refilled in place; a null
	 * list leaves everything untouched. The activity is used only for its content resolver when
	 * calendar events are added.
	 */
	public static void filterAndSortOrderData(List<JourneyBaseOrderInfo> orders, final Activity activity)
	{
		if (orders != null)
		{
			// Orders with a null date, or with matching dates and a null destination, sort after
			// the others.
			Collections.sort(orders, new Comparator<JourneyBaseOrderInfo>()
			{
				@Override
				public int compare(JourneyBaseOrderInfo a, JourneyBaseOrderInfo b)
				{
					DateTime adt = a.getDepartDate();
					DateTime bdt = b.getDepartDate();
					if (adt != null && bdt != null)
					{
						int cdt = adt.compareTo(bdt);
						if (cdt != 0)
						{
							return cdt;
						}
						else
						{
							String dAString = a.getDestination();
							String dbString = b.getDestination();
							if (dAString != null && dbString != null)
							{
								return dAString.compareTo(dbString);
							}
							return (dAString == null ? 1 : 0) - (dbString == null ? 1 : 0);
						}
					}
					// Reached when either date is null: if a has no date and b has one, the result
					// is 1 - 0 = 1, so a goes after b; two null dates compare equal.
					return (adt == null ? 1 : 0) - (bdt == null ? 1 : 0);
				}
			});

			// LinkedHashMap keeps keys in insertion order, and the list was sorted first, so the
			// groups come out in sorted order when the list is rebuilt. todayKey holds the first
			// key created, which is the group of the first surviving order in sort order.
			LinkedHashMap<String, List<JourneyBaseOrderInfo>> orderMap = new LinkedHashMap<String, List<JourneyBaseOrderInfo>>();
			String todayKey = null;
			Iterator<JourneyBaseOrderInfo> orderInter = orders.iterator();
			while (orderInter.hasNext())
			{
				JourneyBaseOrderInfo order = orderInter.next();
				if (order != null)
				{
					DateTime departDate = order.getDepartDate();
					// For a flight with a change notice, the first changed sector with sequence 1
					// and a protect sector supplies the date instead. This replaced date drives
					// only the past-date filter and the group key; the order keeps its own depart
					// date, which was used for sorting and is used again for the links.
					if (order instanceof JourneyFlightOrderInfo && ((JourneyFlightOrderInfo)order).getFlightChangeNotify() != null && ((JourneyFlightOrderInfo)order).getFlightChangeNotify().getChangeSectors().size() > 0)
					{
						for (int i=0;i<((JourneyFlightOrderInfo)order).getFlightChangeNotify().getChangeSectors().size();i++)
						{
							if (((JourneyFlightOrderInfo)order).getFlightChangeNotify().getChangeSectors().get(i).getSequence() == 1 && ((JourneyFlightOrderInfo)order).getFlightChangeNotify().getChangeSectors().get(i).getProtectSector() != null)
							{
								departDate =DateParser.parse(((JourneyFlightOrderInfo)order).getFlightChangeNotify().getChangeSectors().get(i).getProtectSector().getDdate());
								break;
							}
						}
					}
					
					// 当前时间之后的
					if (departDate == null || departDate.isBefore(DateTimeHelper.getTodayDateTime()))
					{
						// Removal goes through the iterator, because removing from the list
						// directly while iterating would throw ConcurrentModificationException.
						orderInter.remove();
						continue;
					}
					else if (order instanceof JourneyHotelOrderInfo)
					{
						// Each order type has its own cancelled marker: hotel, flight, tour and
						// local orders are checked by a numeric status, and package and ferry
						// orders by their status name text. Types not listed here are kept.
						JourneyHotelOrderInfo hotelOrder = (JourneyHotelOrderInfo) order;
						// 筛选掉已经取消的订单
						if (hotelOrder != null && hotelOrder.getOrderStatus() == 40)
						{
							orderInter.remove();
							continue;
						}
					}
					else if (order instanceof JourneyFlightOrderInfo)
					{
						JourneyFlightOrderInfo flightOder = (JourneyFlightOrderInfo) order;
						// 筛选掉已经取消的
						if (flightOder != null && flightOder.getOrderStatus() == 9)
						{
							orderInter.remove();
							continue;
						}
					}
					else if (order instanceof JourneyPackageOrderInfo)
					{
						JourneyPackageOrderInfo packageOrder = (JourneyPackageOrderInfo) order;
						if (packageOrder != null && "已取消".equalsIgnoreCase(packageOrder.getOrderStatusName()))
						{
							orderInter.remove();
							continue;
						}
					}
					else if (order instanceof JourneyTourOrderInfo)
					{
						JourneyTourOrderInfo tourOrder = (JourneyTourOrderInfo) order;
						// 筛选掉已经取消的
						if (tourOrder != null && tourOrder.getOrderStatus() == 3)
						{
							orderInter.remove();
							continue;
						}
					}
					else if (order instanceof JourneyLocalOrderInfo)
					{
						JourneyLocalOrderInfo localOrder = (JourneyLocalOrderInfo) order;
						// 筛选掉已经取消的
						if (localOrder != null && localOrder.getOrderStatus() == 3)
						{
							orderInter.remove();
							continue;
						}
					}
					else if (order instanceof JourneyFerryOrderInfo)
					{
						JourneyFerryOrderInfo ferryOrder = (JourneyFerryOrderInfo) order;
						if (ferryOrder != null && "已取消".equalsIgnoreCase(ferryOrder.getOrderStatusName()))
						{
							orderInter.remove();
							continue;
						}
					}

					// The key joins the destination id and the day of the possibly replaced
					// departure date. Two orders to the same destination on the same day share a
					// group, while the same destination a day later starts a new one.
					String key = "" + order.getDestinationId() + ":" + departDate.toString("yyyy-MM-dd");
					if (todayKey == null)
						todayKey = key;
					if (orderMap.containsKey(key))
					{
						// Every order after the first in a group hides its time and place. The
						// list fetched here is the one stored when the key was first seen, so
						// adding to it updates the group.
						order.setHideTimeAndPlace(true);
						List<JourneyBaseOrderInfo> orderIn = orderMap.get(key);
						if (orderIn == null)
							orderIn = new ArrayList<JourneyBaseOrderInfo>();
						orderIn.add(order);
					}
					else
					{
						order.setHideTimeAndPlace(false);
						List<JourneyBaseOrderInfo> orderIn = orderMap.get(key);
						if (orderIn == null)
							orderIn = new ArrayList<JourneyBaseOrderInfo>();
						orderIn.add(order);
						orderMap.put(key, orderIn);
					}
				}
			}

			// Only the first group gets cross-sale links, and all of them go onto its last order.
			// If no order survived, todayKey is null, the lookup returns null and this block is
			// skipped.
			List<JourneyBaseOrderInfo> todayOrders = orderMap.get(todayKey);
			if (todayOrders != null && todayOrders.size() > 0)
			{
				JourneyBaseOrderInfo lastOrder = todayOrders.get(todayOrders.size() - 1);
				lastOrder.setShowCrossSale(true);

				// Each order in the group may write links onto lastOrder, so a later order
				// overwrites a link of the same kind set by an earlier one. Orders other than
				// flight, hotel or ferry orders add nothing.
				for (JourneyBaseOrderInfo order : todayOrders)
				{
					int destinationId = order.getDestinationId();
					DateTime onDate = order.getDepartDate();
					ferryUrl = null;
					localUrl = null;
					hotelUrl = null;
					flightUrl = null;
					
					// For a flight, the hotel link covers one night from the flight's own depart
					// date. Destinations 58 and 59 and the set 32, 223, 251 and 553 also get a
					// local link; any other destination gets only the hotel link.
					if (order instanceof JourneyFlightOrderInfo)
					{
						switch (destinationId)
						{
						case 58:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-Hong_Kong-58?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-58-hongkong";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 59:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-Macau-59?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-59-macau";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 32:
						case 223:
						case 251:
						case 553:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-" + order.getCitySEOName() + "-" + destinationId + "?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-area-1-travel";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						default:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-" + order.getCitySEOName() + "-" + destinationId + "?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							break;
						}
						// Links of a kind the group already holds are then cleared. For a group
						// with a flight and a hotel order, the hotel link just set is removed
						// again; ferry and local links are removed the same way when such orders
						// are present.
						for (JourneyBaseOrderInfo lastOrderInfo : todayOrders)
						{
							if(lastOrderInfo instanceof JourneyHotelOrderInfo){
								lastOrder.setHotelRecommendationUrl(null);
							}
							if(lastOrderInfo instanceof JourneyFerryOrderInfo){
								lastOrder.setFerryRecommendationUrl(null);
							}
							if(lastOrderInfo instanceof JourneyLocalOrderInfo){
								lastOrder.setLocalRecommendationUrl(null);
							}
						}
						continue;
					}
					else if (order instanceof JourneyHotelOrderInfo)
					{
						// For a hotel, the ferry and flight links use the stay's check-in and
						// check-out days as outbound and inbound dates, written with slashes
						// rather than the dashes used in the hotel links. Destinations without
						// their own case get a flight link built from the hotel's city code.
						JourneyHotelOrderInfo hotelOrder = (JourneyHotelOrderInfo) order;
						DateTime outDate = hotelOrder.getCheckOutDate();
						switch (destinationId)
						{
						case 58:
							if (StringUtil.isEmpty(ferryUrl))
							{
								ferryUrl = "/1-roundtrip-MAC-HKG?outD=" + onDate.toString("yyyy/MM/dd") + "&inD=" + outDate.toString("yyyy/MM/dd");
								lastOrder.setFerryRecommendationUrl(ferryUrl);

							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-58-hongkong";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 59:
							if (StringUtil.isEmpty(ferryUrl))
							{
								ferryUrl = "/1-roundtrip-HKG-MAC?outD=" + onDate.toString("yyyy/MM/dd") + "&inD=" + outDate.toString("yyyy/MM/dd");
								lastOrder.setFerryRecommendationUrl(ferryUrl);

							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-59-macau";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 32:
						case 223:
						case 251:
						case 553:
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-area-1-travel";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						default:
							if (StringUtil.isEmpty(flightUrl))
							{
								flightUrl = "/webapp/flight/list/tickets-roundtrip-HKG-" + hotelOrder.getCityCode() + "?outbounddate=" + onDate.toString("yyyy/MM/dd") + "&inbounddate=" + outDate.toString("yyyy/MM/dd");
								lastOrder.setFlightRecommendationUrl(flightUrl);

							}
							break;
						}
						// Here flight, ferry and local links are cleared when the group holds such
						// orders; a hotel link set by an earlier order is left as it is.
						for (JourneyBaseOrderInfo lastOrderInfo : todayOrders)
						{
							if(lastOrderInfo instanceof JourneyFlightOrderInfo){
								lastOrder.setFlightRecommendationUrl(null);
							}
							if(lastOrderInfo instanceof JourneyFerryOrderInfo){
								lastOrder.setFerryRecommendationUrl(null);
							}
							if(lastOrderInfo instanceof JourneyLocalOrderInfo){
								lastOrder.setLocalRecommendationUrl(null);
							}
						}
						continue;
					}
					else if (order instanceof JourneyFerryOrderInfo)
					{
						// Ferry links are built only for destinations 30, 58, 59 and 32. There is
						// no default case, so any other destination adds no link, and only the
						// clearing loop below runs.
						switch (destinationId)
						{
						case 30:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-shenzhen-30?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-30-shenzhen";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 58:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-hongkong-58?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-58-hongkong";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 59:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-macau-59?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-59-macau";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						case 32:
							if (StringUtil.isEmpty(hotelUrl))
							{
								hotelUrl = "/list-guangzhou-32?CheckInDate=" + onDate.toString("yyyy-MM-dd") + "&CheckOutDate=" + onDate.plusDays(1).toString("yyyy-MM-dd");
								lastOrder.setHotelRecommendationUrl(hotelUrl);
							}
							if (StringUtil.isEmpty(localUrl))
							{
								localUrl = "/list-city-32-guangzhou";
								lastOrder.setLocalRecommendationUrl(localUrl);
							}
							break;
						}
						
						for (JourneyBaseOrderInfo lastOrderInfo : todayOrders)
						{
							if(lastOrderInfo instanceof JourneyHotelOrderInfo){
								lastOrder.setHotelRecommendationUrl(null);
							}
							if(lastOrderInfo instanceof JourneyFlightOrderInfo){
								lastOrder.setFlightRecommendationUrl(null);
							}
							if(lastOrderInfo instanceof JourneyLocalOrderInfo){
								lastOrder.setLocalRecommendationUrl(null);
							}
						}
						continue;
					}

				}
			}


			// The caller's list is emptied and refilled from the groups in insertion order. That
			// same list object becomes WingonApplication.journeyOrders, so later changes to it are
			// seen there too.
			orders.clear();

			for (List<JourneyBaseOrderInfo> orders_in : orderMap.values())
			{
				orders.addAll(orders_in);
			}
			
			WingonApplication.journeyOrders = orders;

			// Calendar events are added only when the addToCalendar preference is true, and in
			// that case the activity must not be null.
			if (ConfigPreferences.getBoolean("addToCalendar"))
			{
				CalendarEventUtil.addCalendarEvents(activity.getContentResolver(), WingonApplication.journeyOrders);
			}

		}
	}
}
