/*
 * Turns the home page's journey JSON into at most three trip cards covering flights, hotels and
 * train tickets. parseJourneyCards walks an array of journey groups, each holding a "journeys"
 * array whose entries hold "cards". It skips unusable cards, keeps only those inside their time
 * windows, and builds a JourneyFlightInfo, HotelCardInfo or TrainCardInfo from each. buildJumpUri,
 * shared by every card type and by hotel and train buttons, turns a jump object into a URI on a
 * fixed base address. Card jump URLs are then percent-decoded into plain strings. Both helpers are
 * static and keep no state.
 */
package com.norvavio.fragment.frontpage;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.m.R;
import com.norvavio.m.model.JourneyFlightInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeeplinkUtils;
import unnamed.HotelCardInfo;
import unnamed.JourneyCard;
import unnamed.TrainCardInfo;
import unnamed.TypeInfoMap;
import unnamed.UserProfile;

public abstract class HomeTripCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum CardType {
        HBS,
        ABS,
        FRBS
    }


    /**
     * Eight drawable resources held in a shared static array.
     */
    public final static int[] mapImageIds = new int[]{
            R.drawable.home_hbs_map_1,
            R.drawable.home_hbs_map_2,
            R.drawable.home_hbs_map_3,
            R.drawable.home_hbs_map_4,
            R.drawable.home_hbs_map_5,
            R.drawable.home_hbs_map_6,
            R.drawable.home_hbs_map_7,
            R.drawable.home_hbs_map_8,
    };

    /**
     * 根據 {@link JSONObject} 類型的 jumpUrl/data 產生最終的 jumpUri。
     *
     * @param urlData 從 API 傳回來的 JSON 資料。
     * @return 產生的最終 jumpUri。
     */
    @NonNull
    public static Uri buildJumpUri(@Nullable JSONObject urlData) {
        // A null object gives Uri.EMPTY instead of a URI on the base address.
        if (urlData == null) {
            return Uri.EMPTY;
        }

        // The "system" and "path" values become two path segments after the base address, and
        // optString gives an empty string for a missing key. For example, system "hotel", path
        // "detail" and query {"id":5} give base/hotel/detail?id=5.
        final var uriBuilder = Uri.parse("https://m.test.travel.example/").buildUpon()
                .appendPath(urlData.optString("system"))
                .appendPath(urlData.optString("path"));
        final var query = urlData.optJSONObject("query");
        // Each query key is appended as a parameter in the order JSONObject.keys returns it, and
        // optString turns non-string values into their string form. The builder percent-encodes
        // them, and callers undo this with URLDecoder.
        if (query != null && query.length() > 0) {
            Iterator<String> queryIterator = query.keys();
            while (queryIterator.hasNext()) {
                final var key = queryIterator.next();
                uriBuilder.appendQueryParameter(key, query.optString(key));
            }
        }
        return uriBuilder.build();
    }

    @NonNull
    public static List<JourneyCard> parseJourneyCards(@Nullable JSONArray journeyCardList) {
        final var result = new ArrayList<JourneyCard>();
        // One formatter both parses the API's "yyyy-MM-dd HH:mm:ss" dates and writes the hotel
        // dates back out in the same form.
        final var formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        if (journeyCardList != null && journeyCardList.length() > 0) {
            // Counts only train cards that were actually added, so the cap of two applies to kept
            // cards, not to cards seen.
            var frbsCount=0;//計算frbs放置的數量
            // Each of the three nested loops stops once the result holds three cards, because the
            // test size <= 2 fails at three. The three-card cut before returning keeps the same
            // limit. Cards are taken in array order, so the first three that qualify are kept.
            for (var i = 0; i < journeyCardList.length() && result.size() <= 2; i++) {
                var journey = journeyCardList.optJSONObject(i);
                var list = journey == null ? null : journey.optJSONArray("journeys");
                if (list != null && list.length() > 0) {
                    for (int ii = 0; ii < list.length() && result.size() <= 2; ii++) {
                        var listItem = list.optJSONObject(ii);
                        var cards = listItem == null ? null : listItem.optJSONArray("cards");
                        if (cards == null) {
                            continue;
                        }

                        for (int iii = 0; iii < cards.length() && result.size() <= 2; iii++) {
                            var cardData = cards.optJSONObject(iii);
                            // Null entries and empty objects are skipped without ending the walk.
                            if (cardData == null || cardData.length() == 0)
                                continue;

                            // 只處理 isPBS 為 false 的
                            if (cardData.optBoolean("isPBS")) {
                                continue;
                            }


                            // bsType is matched case-sensitively for "ABS" and "HBS" but
                            // case-insensitively for "FRBS". Any other value, including a missing
                            // one, adds nothing.
                            if (cardData.optString("bsType").equals("ABS")) {
                                // 先處理 ABS
                                var bsTypeDesc = cardData.optString("ticketingDesc");

                                // 如果有 ticketingDesc 就不處理了
                                if (!DeeplinkUtils.isEmpty(bsTypeDesc))
                                    continue;

                                var startDateStr = cardData.optString("startDate");
                                var endDateString = cardData.optString("endDate");
                                // Joda's parse throws on an empty or malformed date string, and
                                // nothing in this method catches it, so one bad date ends the
                                // whole parse instead of skipping the card.
                                var startDate = org.joda.time.LocalDateTime.parse(startDateStr, formatter);
                                var endDate = org.joda.time.LocalDateTime.parse(endDateString, formatter);

                                // The value turns negative once departure has passed, so flights
                                // already underway pass this test. For example, a start 80 hours
                                // away is 288000 seconds, above the 259200-second limit, and is
                                // dropped.
                                var secondsToStart = org.joda.time.Seconds.secondsBetween(org.joda.time.LocalDateTime.now(), startDate);
                                if (secondsToStart.isGreaterThan(org.joda.time.Hours.hours(72).toStandardSeconds())) {
                                    // 如果距離起飛時間超過 72 小時，則不要顯示
                                    continue;
                                }

                                // Measured from arrival to now, so it is positive only after
                                // landing. An arrival 5 hours ago gives 18000 seconds, over the
                                // 14400-second limit, so the card is dropped; future arrivals
                                // always pass.
                                var secondsAfterEnd = org.joda.time.Seconds.secondsBetween(endDate, org.joda.time.LocalDateTime.now());
                                if (secondsAfterEnd.isGreaterThan(org.joda.time.Hours.FOUR.toStandardSeconds())) {
                                    // 如果抵達後超過 4 小時，則不要顯示
                                    continue;
                                }

                                final var ticketInfo = new JourneyFlightInfo();
                                ticketInfo.setOrderNo(cardData.optString("orderNo"));

                                // 取 marketingFlightInfo 第一筆的 marketingAirline 與 marketingFlightNumber 組成航班號
                                var marketingFlightInfo = cardData.optJSONArray("marketingFlightInfo");
                                // Only the first marketing segment is used; without it, both
                                // airline and number are empty strings.
                                var marketingFlightInfoObj = marketingFlightInfo == null ? null : marketingFlightInfo.optJSONObject(0);
                                var marketingAirline = marketingFlightInfoObj == null ? "" : marketingFlightInfoObj.optString("marketingAirline");
                                var marketingFlightNumber = marketingFlightInfoObj == null ? "" : marketingFlightInfoObj.optString("marketingFlightNumber");
                                // The airline code and number are joined with no separator, so
                                // "AB" and "123" give "AB123".
                                ticketInfo.setFlightNumber(marketingAirline + marketingFlightNumber);

                                ticketInfo.setElapseTime(cardData.optString("elapseTimeString"));
                                ticketInfo.setDepartureTime(startDate);
                                ticketInfo.setArrivalTime(endDate);

                                // xxx 機場 xxx 航廈
                                ticketInfo.setDepartureAirport(cardData.optString("departureAirPortName") + " " + cardData.optString("departureTerminal"));
                                ticketInfo.setArrivalAirport(cardData.optString("arrivalAirportName") + " " + cardData.optString("arrivalTerminal"));

                                // 取 API 回傳的登機門、行李等待轉盤與報到櫃檯，若是空字串則顯示為 -
                                String gate = cardData.optString("boardingGate", "-");
                                // optString's fallback applies only when the key is absent or JSON
                                // null, so a value that is present but empty still needs the
                                // isEmpty checks below to become "-".
                                String baggage = cardData.optString("luggageCarousel", "-");
                                String counter = cardData.optString("checkInCounter", "-");
                                if (DeeplinkUtils.isEmpty(gate)) gate = "-";
                                if (DeeplinkUtils.isEmpty(baggage)) baggage = "-";
                                if (DeeplinkUtils.isEmpty(counter)) counter = "-";

                                ticketInfo.setBoardingGate(gate);
                                ticketInfo.setLuggageCarousel(baggage);
                                ticketInfo.setCheckInCounter(counter);

                                // 航空公司 logo，若是空字串不組 URL
                                var airlineLogoUrl = "";
                                // The logo address is built only from a non-empty airline code;
                                // otherwise the card gets an empty logo URL.
                                if (!DeeplinkUtils.isEmpty(marketingAirline))
                                    airlineLogoUrl = "https://pages.travel.example/airline_logo/airlogo/pic/18x16/" + marketingAirline + ".png";
                                ticketInfo.setAirlineLogoUrl(airlineLogoUrl);

                                final var jumpUrlData = cardData.optJSONObject("jumpUrl");
                                // URLDecoder.decode declares a checked encoding exception and
                                // throws IllegalArgumentException on a malformed percent sequence.
                                // Either one is swallowed, which leaves both the detail and jump
                                // URLs unset; on success both get the same decoded string.
                                try {
                                    final var jumpUrl = java.net.URLDecoder.decode(
                                            buildJumpUri(jumpUrlData).toString(), StandardCharsets.UTF_8.name());
                                    ticketInfo.setDetailUrl(jumpUrl);
                                    ticketInfo.setJumpUrl(jumpUrl);
                                } catch (Exception ignored) {
                                }

                                // 計算航班狀態，如果資訊不完整，則設定為綠色正常，不顯示文字
                                int cjQryFlightStatus = cardData.optInt("cjflightStatus");
                                // Codes 1 and 2 count as no status. Other codes survive only while
                                // distanceDepartureTime is positive, and a missing value reads as
                                // -1, so without it the code is also reset to 0.
                                if (cjQryFlightStatus == 1 || cjQryFlightStatus == 2)
                                    cjQryFlightStatus = 0;
                                else if (cardData.optInt("distanceDepartureTime", -1) <= 0)
                                    cjQryFlightStatus = 0;

                                String flightStatus = cardData.optString("flightState");
                                // Any non-zero flightChangeStatus, negative values included, marks
                                // the flight as changed, whichever status branch runs below.
                                boolean isChangedFlight = cardData.optInt("flightChangeStatus") != 0;
                                JourneyFlightInfo.FlightStatus flightStatusLevel = JourneyFlightInfo.FlightStatus.Green;

                                ticketInfo.setFlightChanged(isChangedFlight);

                                // Green with no text is chosen only when the code is 0 and
                                // flightState is empty. A code of 0 with a non-empty flightState
                                // still goes to the word-list lookup below.
                                if (cjQryFlightStatus == 0 && DeeplinkUtils.isEmpty(flightStatus)) {
                                    // 確保 Green, but no string, 不顯示字
                                    ticketInfo.setFlightStatus(flightStatusLevel);
                                } else {
                                    // Codes 3, 4 and 5 replace the API's text with fixed boarding
                                    // texts: 3 stays Green, while 4 and 5 are Yellow. For example,
                                    // cjflightStatus 4 with distanceDepartureTime 30 shows "催促登機"
                                    // in Yellow. With distanceDepartureTime 0, the code becomes 0
                                    // and only flightState decides.
                                    if (cjQryFlightStatus == 3) {
                                        flightStatus = "正在登機";
                                    } else if (cjQryFlightStatus == 4) {
                                        flightStatus = "催促登機";
                                        flightStatusLevel = JourneyFlightInfo.FlightStatus.Yellow;
                                    } else if (cjQryFlightStatus == 5) {
                                        flightStatus = "登機結束";
                                        flightStatusLevel = JourneyFlightInfo.FlightStatus.Yellow;
                                    } else {
                                        var lowLevelWarnings = Arrays.asList("可能備降", "可能取消", "返航", "延誤", "備降", "可能延誤", "可能返航");
                                        var highLevelWarnings = Arrays.asList("取消", "失聯", "失事");
                                        // contains compares whole strings, so "可能取消" falls in the
                                        // Yellow list and only an exact "取消" is Red. Any unlisted
                                        // text stays Green but is still shown.
                                        if (lowLevelWarnings.contains(flightStatus))
                                            flightStatusLevel = JourneyFlightInfo.FlightStatus.Yellow;
                                        else if (highLevelWarnings.contains(flightStatus))
                                            flightStatusLevel = JourneyFlightInfo.FlightStatus.Red;
                                        else
                                            flightStatusLevel = JourneyFlightInfo.FlightStatus.Green;
                                    }

                                    ticketInfo.setFlightStatus(flightStatusLevel);
                                    ticketInfo.setFlightStatusText(flightStatus);
                                }

                                // Only flights that passed every filter reach the result.
                                result.add(ticketInfo);

                            } else if (cardData.optString("bsType").equals("HBS")) {
                                // 飯店
                                var startDateStr = cardData.optString("startDate");
                                var endDateString = cardData.optString("endDate");
                                var startDate = org.joda.time.LocalDateTime.parse(startDateStr, formatter);
                                var endDate = org.joda.time.LocalDateTime.parse(endDateString, formatter);

                                // Hotels have only this start-time check, so a stay keeps showing
                                // after check-out; flights, by contrast, drop out four hours after
                                // arrival.
                                var secondsToStart = org.joda.time.Seconds.secondsBetween(org.joda.time.LocalDateTime.now(), startDate);
                                if (secondsToStart.isGreaterThan(org.joda.time.Hours.hours(72).toStandardSeconds())) {
                                    // 現在距離開始時間超過 72 小時，則不要顯示
                                    continue;
                                }

                                final var hotelTicket = new HotelCardInfo();
                                hotelTicket.setHotelId(cardData.optLong("hotelID"));
                                hotelTicket.setOrderNo(cardData.optString("orderNo"));
                                hotelTicket.setProductName(cardData.optString("productName"));
                                hotelTicket.setAddress(cardData.optString("address"));

                                // Only the dates are kept; the times of day parsed from the API
                                // are dropped for check-in and check-out.
                                hotelTicket.setCheckInDate(startDate.toLocalDate());
                                hotelTicket.setCheckOutDate(endDate.toLocalDate());

                                // set button group
                                var btnGroup = cardData.optJSONArray("btnGroup");
                                // A missing or empty btnGroup leaves the hotel's buttons unset
                                // rather than set to an empty map.
                                if (btnGroup != null && btnGroup.length() > 0) {
                                    final var buttons = new TypeInfoMap<String, Uri>();
                                    for (var j = 0; j < btnGroup.length(); j++) {
                                        final var btnData = btnGroup.optJSONObject(j);

                                        Uri deeplinkUri = null;
                                        String btnText = null;
                                        // Null button entries are skipped, and every other entry
                                        // is stored under its "name" text.
                                        if (btnData != null) {
                                            btnText = btnData.optString("name");
                                            if ("url".equals(btnData.optString("type"))) {
                                                deeplinkUri = buildJumpUri(btnData.optJSONObject("data"));
                                            } else {
                                                final var uriBuilder = new Uri.Builder()
                                                        .scheme(btnData.optString("type"))
                                                        .authority(btnData.optString("data"));
                                                deeplinkUri = uriBuilder.build();
                                            }
                                            buttons.put(btnText, deeplinkUri);
                                        }
                                    }
                                    hotelTicket.setButtons(buttons);
                                }

                                // set jumpUrl
                                var jumpUrlJson = cardData.optJSONObject("jumpUrl");
                                // Same decode-and-swallow as for flights; if it fails, the hotel
                                // simply has no jump URL.
                                try {
                                    final var jumpUrl = java.net.URLDecoder.decode(
                                            buildJumpUri(jumpUrlJson).toString(), StandardCharsets.UTF_8.name());
                                    hotelTicket.setJumpUrl(jumpUrl);
                                } catch (Exception e) {
                                    // ignore
                                }

                                // set addition RNData
                                var countryId = cardData.optInt("countryID", 1);

                                // Extra data attached to the hotel card, filled from the card's
                                // IDs, location and dates.
                                var additionalRNData = new org.json.JSONObject();
                                try {
                                    var cityID = cardData.optInt("arrivalCityID");
                                    var hotelID = cardData.optInt("hotelID");
                                    // countryID defaults to 1 when absent. A value of 1 selects
                                    // map type 2 with the "gdLat"/"gdLon" coordinates; any other
                                    // value selects map type 1 with "gLat"/"gLon".
                                    var mapType = countryId == 1 ? 2 : 1;
                                    var latitude = countryId == 1 ? cardData.optDouble("gdLat") : cardData.optDouble("gLat");
                                    var longitude = countryId == 1 ? cardData.optDouble("gdLon") : cardData.optDouble("gLon");


                                    additionalRNData.put("cityId", cityID);
                                    additionalRNData.put("hotelId", hotelID);
                                    additionalRNData.put("mapType", mapType);
                                    // optDouble returns NaN for a missing coordinate, and
                                    // JSONObject.put rejects NaN with a JSONException. The catch
                                    // below then keeps whatever keys were already added, here
                                    // cityId, hotelId and mapType.
                                    additionalRNData.put("latitude", latitude);
                                    additionalRNData.put("longitude", longitude);
                                    additionalRNData.put("channel", "home");
                                    additionalRNData.put("reloadUrl", "index");
                                    additionalRNData.put("checkInDate", startDate.toString(formatter));
                                    additionalRNData.put("checkOutDate", endDate.toString(formatter));
                                    additionalRNData.put("title", cardData.optString("productName"));

                                } catch (Exception ignored) {
                                }
                                // The object is attached even when a put failed partway, so it may
                                // be only partly filled.
                                hotelTicket.setAdditionalRnData(additionalRNData);

                                result.add(hotelTicket);

                            } else if (cardData.optString("bsType").equalsIgnoreCase("FRBS")) {
                                var startDateStr = cardData.optString("startDate");
                                var endDateString = cardData.optString("endDate");
                                // The dates are parsed before the orderStatus check, so a
                                // malformed date throws even for an order that would have been
                                // skipped.
                                var startDate = org.joda.time.LocalDateTime.parse(startDateStr, formatter);
                                var endDate = org.joda.time.LocalDateTime.parse(endDateString, formatter);

                                var status = cardData.optInt("orderStatus", -1);
                                // A missing orderStatus reads as -1 and is skipped, like any
                                // status other than 2.
                                if(status!=2)//只顯示 orderStatus = 2 的高鐵訂單
                                    continue;

                                // Checked after the status filter and before the time window.
                                if(frbsCount>=2)//只顯示兩筆高鐵
                                    continue;

                                // Only the start is checked for trains; a departure that has
                                // already passed gives negative seconds and still shows.
                                var secondsToStart = org.joda.time.Seconds.secondsBetween(org.joda.time.LocalDateTime.now(), startDate);
                                if (secondsToStart.isGreaterThan(org.joda.time.Hours.hours(72).toStandardSeconds())) {
                                    // 現在距離出發時間超過 72 小時，則不要顯示
                                    continue;
                                }

                                // 高鐵
                                final var frbsTicketInfo = new TrainCardInfo();
                                frbsTicketInfo.setOrderNo(cardData.optString("orderNo"));
                                frbsTicketInfo.setTripRemind(cardData.optString("tripRemind"));//行程提醒
                                frbsTicketInfo.setTrainNumber(cardData.optString("trainNumber"));//車次
                                frbsTicketInfo.setOrderStatus(status);
                                frbsTicketInfo.setSequence(cardData.optInt("sequence"));//行程順序
                                frbsTicketInfo.setOrderTicketType(cardData.optInt("orderTicketType"));//車票類型
                                frbsTicketInfo.setDuration(cardData.optString("durationMinutesDesc"));//旅程時間
                                frbsTicketInfo.setDepartureTime(startDate);//出發時間
                                frbsTicketInfo.setArrivalTime(endDate);//到達時間
                                frbsTicketInfo.setFromStation(cardData.optString("fromStationName"));//出發站
                                frbsTicketInfo.setToStation(cardData.optString("toStationName"));//到達站

                                //        購票人信息
                                var ticketInfos =  cardData.optJSONArray("ticketInfos");
                                // A missing ticketInfos array leaves the passenger list unset,
                                // while a present but empty array gives an empty list.
                                if ( ticketInfos != null) {
                                    final var ticketList = new ArrayList<UserProfile>();
                                    for (int j = 0, listSize = ticketInfos.length(); j < listSize; j++) {
                                        try {
                                            // The cast throws for an element that is not an
                                            // object, such as JSON null. The catch skips that
                                            // passenger and keeps the rest.
                                            JSONObject jsonObject = (JSONObject) ticketInfos.get(j);
                                            final var userProfile = new UserProfile();
                                            userProfile.setCarriageNo(jsonObject.optString("carriageNo"));
                                            userProfile.setSeatNo(jsonObject.optString("seatNo"));
                                            userProfile.setOrderTicketSeat(jsonObject.optString("orderTicketSeat"));
                                            userProfile.setPassengerName(jsonObject.optString("passengerName"));
                                            ticketList.add(userProfile);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    frbsTicketInfo.setTicketInfos(ticketList);
                                }
                                // set button group
                                var btnGroup = cardData.optJSONArray("btnGroup");
                                if (btnGroup != null && btnGroup.length() > 0) {
                                    final var buttons = new TypeInfoMap<String, Uri>();
                                    for (var j = 0; j < btnGroup.length(); j++) {
                                        final var btnData = btnGroup.optJSONObject(j);

                                        Uri deeplinkUri = null;
                                        String btnText = null;
                                        if (btnData != null) {
                                            btnText = btnData.optString("name");
                                            if ("url".equals(btnData.optString("type"))) {
                                                deeplinkUri = buildJumpUri(btnData.optJSONObject("data"));
                                            } else {
                                                final var uriBuilder = new Uri.Builder()
                                                        .scheme(btnData.optString("type"))
                                                        .authority(btnData.optString("data"));
                                                deeplinkUri = uriBuilder.build();
                                            }
                                            buttons.put(btnText, deeplinkUri);
                                        }
                                    }
                                    frbsTicketInfo.setButtons(buttons);
                                }

                                // set jumpUrl
                                var jumpUrlJson = cardData.optJSONObject("jumpUrl");
                                try {
                                    final var jumpUrl = java.net.URLDecoder.decode(
                                            buildJumpUri(jumpUrlJson).toString(), StandardCharsets.UTF_8.name());
                                    frbsTicketInfo.setJumpUrl(jumpUrl);
                                } catch (Exception e) {
                                    // ignore
                                }
                                result.add(frbsTicketInfo);
                                // Raised only after the card is added, which is what makes the
                                // limit of two above count kept train cards.
                                frbsCount++;
                            }
                        }
                    }
                }
            }
        }

        // 最多留三張
        return result.size() > 3 ? result.subList(0, 3) : result;
    }
}
