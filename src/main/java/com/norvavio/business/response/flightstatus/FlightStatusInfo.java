/*
 * Models one flight's status reply: annotated string fields are filled from JSON, then
 * onParseComplete turns them into display data. That step swaps the sent port names for names from
 * the application's airport list, parses the scheduled, estimated and actual times, and builds a
 * FlightStateTime list for each side. It also computes the flight duration, the departure and
 * arrival offsets and the time since departure as {minutes, hours} pairs. The departInfo and
 * arrivalInfo views read the live fields and lists, so they show the derived data only after
 * onParseComplete has run.
 */
package com.norvavio.business.response.flightstatus;

import android.text.TextUtils;

import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.IResponse;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.Helper;
import com.norvavio.m.WingonApplication;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.AppLogger;
import unnamed.ParsedField;

public class FlightStatusInfo implements IResponse {
	/**
	 * One time on a flight timeline, tagged as scheduled, estimated or actual; the gray flag marks
	 * a scheduled time that is followed by an estimated or actual one in the same list.
	 */
	public static class FlightStateTime implements Serializable {
		public static final int TypeActual = 2;
		public static final int TypeEstimated = 1;
		public static final int TypeScheduled = 0;
		private boolean isGray;
		private DateTime time;
		private int type;

		public FlightStateTime(DateTime dateTime, int type) {
			this.time = dateTime;
			this.type = type;
		}

		public DateTime getTime() {
			return time;
		}

		public int getType() {
			return type;
		}

		public boolean isGray() {
			return isGray;
		}

		public void setGray(boolean isGray) {
			this.isGray = isGray;
		}
	}

	@JsonKey(value = "Airmodel")
	@ParsedField
	private String aircraftType;

	@JsonKey(value = "FlightCompanyEName")
	@ParsedField
	private String airlineName;

	@JsonKey(value = "AltAirportCode")
	@ParsedField
	private String altAirportCode;

	@JsonKey(value = "ACityName")
	@ParsedField
	private String arrivalCityName;

	/**
	 * Filled by onParseComplete from the matching string fields; null when that string is empty or
	 * absent.
	 */
	private DateTime arrivalDateTimeActual;
	private DateTime arrivalDateTimeEstimated;
	private DateTime arrivalDateTimeScheduled;

	@JsonKey(value = "FlightArrcode")
	@ParsedField
	private String arrivalPortCode;

	/**
	 * Starts as the name sent in JSON but is replaced by the airport list's name when the port
	 * code matches.
	 */
	@JsonKey(value = "FlightArr")
	@ParsedField
	private String arrivalPortName;

	@JsonKey(value = "FlightTerminal")
	@ParsedField
	private String arrivalTerminal;

	@JsonKey(value = "FlightArrDatetime")
	@ParsedField
	private String arrivalTimeActual;

	@JsonKey(value = "FlightArrDatetimeReady")
	@ParsedField
	private String arrivalTimeEstimated;

	/**
	 * {minutes, hours} of the absolute gap between scheduled and actual arrival, set by
	 * onParseComplete.
	 */
	private long[] arrivalTimeOffset;

	@JsonKey(value = "PlannedArrtime")
	@ParsedField
	private String arrivalTimeScheduled;

	@JsonKey(value = "ArrZones")
	@ParsedField
	private String arrivalTimeZone;

	@JsonKey(value = "BoardingGate")
	@ParsedField
	private String boardingGate;

	@JsonKey(value = "Cjflightstatus")
	@ParsedField
	private String boardingState;

	@JsonKey(value = "Bridge")
	@ParsedField
	private String bridge;

	@JsonKey(value = "CheckInCounter")
	@ParsedField
	private String checkInCounter;

	@JsonKey(value = "DCityName")
	@ParsedField
	private String departCityName;

	private DateTime departDateTimeActual;
	private DateTime departDateTimeEstimated;
	private DateTime departDateTimeScheduled;

	@JsonKey(value = "FlightDepcode")
	@ParsedField
	private String departPortCode;

	@JsonKey(value = "FlightDep")
	@ParsedField
	private String departPortName;

	@JsonKey(value = "FlightHTerminal")
	@ParsedField
	private String departTerminal;

	@JsonKey(value = "FlightDepDatetime")
	@ParsedField
	private String departTimeActual;

	@JsonKey(value = "FlightDepDatetimeReady")
	@ParsedField
	private String departTimeEstimated;

	private long[] departTimeOffset;

	@JsonKey(value = "PlannedDeptime")
	@ParsedField
	private String departTimeScheduled;

	@JsonKey(value = "DepZones")
	@ParsedField
	private String departTimeZone;

	@JsonKey(value = "Distance")
	@ParsedField
	private String distance;

	/**
	 * {minutes, hours} of flight duration, computed in onParseComplete and null until then.
	 */
	private long[] duration;

	@JsonKey(value = "FlightDate")
	@ParsedField
	private String flightDate;

	@JsonKey(value = "FlightNo")
	@ParsedField
	private String flightNo;

	@JsonKey(value = "FlightState")
	@ParsedField
	private String flightState;

	@JsonKey(value = "FSID")
	@ParsedField
	private String flightStatusId;

	@JsonKey(value = "LuggageCarousel")
	@ParsedField
	private String luggageCarousel;

	@JsonKey(value = "PreArrcode")
	@ParsedField
	private String preArrivalPortCode;

	@JsonKey(value = "PreDepcode")
	@ParsedField
	private String preDepartPortCode;

	@JsonKey(value = "PreorderFlight")
	@ParsedField
	private String preFlightNo;

	@JsonKey(value = "PreStatus")
	@ParsedField
	private String preFlightStatus;

	@JsonKey(value = "FlightDelayInfo")
	@ParsedField
	private String punctualityRate;

	@JsonKey(value = "StageStatus")
	@ParsedField
	private ConstantKeys.StageStatus stageStatus;

	@JsonKey(value = "StageMultiLanugae")
	@ParsedField
	private String stageMultiLanugae;

	@JsonKey(value = "TimeStatus")
	@ParsedField
	private ConstantKeys.TimeStatus timeStatus;

	/**
	 * Elapsed time since departure as {minutes, hours}; it is only ever set inside
	 * onParseComplete.
	 */
	private long[] usedTime;

	/**
	 * Null or empty input returns null without calling DateTimeHelper, so every parsed DateTime
	 * field can be null and must be checked by callers.
	 */
	private DateTime getDateTime(String time, String format) {
		if (time == null || time.isEmpty()) {
			return null;
		}

		return DateTimeHelper.getDateTime(time, format);
	}

	// Returns {minutes, hours} of the absolute difference between the two instants.
	private long[] getDuration(long milleSeconds, long milliSeconds2) {
		long[] durationStrings = new long[2];
		// Example: 10:00 and 13:30 differ by 12600000 ms, which is 210 minutes, giving {30, 3};
		// the absolute value makes argument order irrelevant, and leftover seconds are truncated.
		long ms = Math.abs(milliSeconds2 - milleSeconds);
		ms /= 60000;

		durationStrings[0] = ms % 60;
		durationStrings[1] = ms / 60;

		return durationStrings;
	}

	/**
	 * Linear scan of WingonApplication.airports comparing codes without regard to case; the first
	 * match wins, entries without a code are skipped, and a null or empty code returns null at
	 * once.
	 */
	private FlightAirport getFlightAirportByAirportCode(String airportCode) {
		if (airportCode == null || airportCode.isEmpty()) {
			return null;
		}

		for (FlightAirport airport : WingonApplication.airports) {
			String aipmrtCode = airport.getAirportCode();
			if (aipmrtCode != null) {
				if (aipmrtCode.equalsIgnoreCase(airportCode)) {
					return airport;
				}
			}
		}

		return null;
	}

	/**
	 * Wraps only a non-null time, so the caller can use null to mean that no entry of that kind
	 * exists.
	 */
	private FlightStateTime getStateTime(DateTime time, int type) {
		if (time != null) {
			return new FlightStateTime(time, type);
		}

		return null;
	}

	/**
	 * Falls back to "N/A" when Helper.stringIsEmpty reports the type as empty.
	 */
	public String getAircraftType() {
		return Helper.stringIsEmpty(aircraftType) ? "N/A" : aircraftType;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public String getArrivalAirport() {
		return arrivalPortName;
	}

	public String getArrivalCity() {
		return arrivalCityName;
	}

	public DateTime getArrivalDateTimeActual() {
		return arrivalDateTimeActual;
	}

	public DateTime getArrivalDateTimeEstimated() {
		return arrivalDateTimeEstimated;
	}

	public DateTime getArrivalDateTimeScheduled() {
		return arrivalDateTimeScheduled;
	}

	public String getArrivalPortCode() {
		return arrivalPortCode;
	}

	public IFlightStatusInfo getArrivalStateInfo() {
		return arrivalInfo;
	}

	public long[] getArrivalTimeOffset() {
		return arrivalTimeOffset;
	}

	public String getBoardingGate() {
		return boardingGate;
	}

	public String getBoardingState() {
		return boardingState;
	}

	public String getCheckInCounter() {
		return checkInCounter;
	}

	public String getDepartAirport() {
		return departPortName;
	}

	public String getDepartCity() {
		return departCityName;
	}

	public DateTime getDepartDateTimeActual() {
		return departDateTimeActual;
	}

	public DateTime getDepartDateTimeEstimated() {
		return departDateTimeEstimated;
	}

	public DateTime getDepartDateTimeScheduled() {
		return departDateTimeScheduled;
	}

	public String getDepartPortCode() {
		return departPortCode;
	}

	public IFlightStatusInfo getDepartStateInfo() {
		return departInfo;
	}

	public long[] getDepartTimeOffset() {
		return departTimeOffset;
	}

	public String getDepartTimeZone() {
		return departTimeZone;
	}

	public long[] getDuration() {
		return duration;
	}

	/**
	 * Parses flightDate on every call with DateTimeHelper's one-argument form; the result is not
	 * cached.
	 */
	public DateTime getFlightDate() {
		return DateTimeHelper.getDateTime(flightDate);
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getFlightState() {
		return flightState;
	}

	public String getFlightStatusId() {
		return flightStatusId;
	}

	public String getLuggageCarousel() {
		return luggageCarousel;
	}

	public String getPreArrivalPortCode() {
		return preArrivalPortCode;
	}

	public String getPreDepartPortCode() {
		return preDepartPortCode;
	}

	public String getPreFlightNo() {
		return preFlightNo;
	}

	/**
	 * Prefers city names from the airport list and falls back to the raw port codes; preFlightNo
	 * is upper-cased without a null check, so call isHavePreOrderFlight first.
	 */
	public String getPreFlightTips() {
		String depPort = preDepartPortCode;
		String arrPort = preArrivalPortCode;
		FlightAirport pl1 = getFlightAirportByAirportCode(preDepartPortCode);
		if (pl1 != null) {
			depPort = pl1.getCityName();
		}
		FlightAirport pl2 = getFlightAirportByAirportCode(preArrivalPortCode);
		if (pl2 != null) {
			arrPort = pl2.getCityName();
		}
		return "前序航班 " + preFlightNo.toUpperCase() + " ( " + depPort + " 到 "
				+ arrPort + " ) " + preFlightStatus;
	}

	/**
	 * A null, empty, non-numeric, zero or negative rate yields "N/A"; otherwise it is shown with
	 * two decimals and a percent sign, so "85.5" becomes "85.50%".
	 */
	public String getPunctualityRate() {
		float rate = 0.0f;
		try {
			if (punctualityRate != null && !punctualityRate.isEmpty()) {
				rate = Float.parseFloat(punctualityRate);
			}
		} catch (NumberFormatException exception) {
			exception.printStackTrace();
		}
		return rate > 0 ? new DecimalFormat("##0.00").format(rate) + "%" : "N/A";
	}

	public String getStageMultiLanugae() {
		return stageMultiLanugae;
	}

	public ConstantKeys.StageStatus getStageStatus() {
		return stageStatus;
	}

	public ConstantKeys.TimeStatus getTimeStatus() {
		return timeStatus;
	}

	public long[] getUsedTime() {
		return usedTime;
	}

	public boolean isHavePreOrderFlight() {
		return !TextUtils.isEmpty(preFlightNo);
	}

	@Override
	public void onParseComplete() {
		// Port names come from WingonApplication.airports, whose entries must already be present;
		// when no code matches, the names stay as sent.
		FlightAirport dAirport = getFlightAirportByAirportCode(departPortCode);
		if (dAirport != null) {
			this.departPortName = dAirport.getAirportName();
		}

		FlightAirport aAirport = getFlightAirportByAirportCode(arrivalPortCode);
		if (aAirport != null) {
			this.arrivalPortName = aAirport.getAirportName();
		}

		// Each of the six time strings is parsed here, so the DateTime fields stay null until this
		// method runs.
		this.departDateTimeScheduled = getDateTime(departTimeScheduled,
				"YYYY-MM-dd HH:mm");
		this.arrivalDateTimeScheduled = getDateTime(arrivalTimeScheduled,
				"YYYY-MM-dd HH:mm");
		this.departDateTimeEstimated = getDateTime(departTimeEstimated,
				"YYYY-MM-dd HH:mm");
		this.arrivalDateTimeEstimated = getDateTime(arrivalTimeEstimated,
				"YYYY-MM-dd HH:mm");
		this.departDateTimeActual = getDateTime(departTimeActual,
				"YYYY-MM-dd HH:mm");
		this.arrivalDateTimeActual = getDateTime(arrivalTimeActual,
				"YYYY-MM-dd HH:mm");

		FlightStateTime departScheduled = getStateTime(departDateTimeScheduled,
				FlightStateTime.TypeScheduled);
		FlightStateTime departEstimated = getStateTime(departDateTimeEstimated,
				FlightStateTime.TypeEstimated);
		FlightStateTime departActual = getStateTime(departDateTimeActual,
				FlightStateTime.TypeActual);
		// An actual time wins over an estimated one, so the list holds at most one of the two.
		if (departActual != null) {
			departTimeList.add(departActual);
		} else if (departEstimated != null) {
			departTimeList.add(departEstimated);
		}
		// Scheduled goes first and is gray only when another time follows, e.g. scheduled plus
		// actual gives [scheduled gray, actual], while scheduled alone is not gray. Each call
		// appends, so running this method twice duplicates entries.
		if (departScheduled != null) {
			departScheduled.setGray(departTimeList.size() == 1);
			departTimeList.add(0, departScheduled);
		}

		FlightStateTime arrivalScheduled = getStateTime(
				arrivalDateTimeScheduled, FlightStateTime.TypeScheduled);
		FlightStateTime arrivalEstimated = getStateTime(
				arrivalDateTimeEstimated, FlightStateTime.TypeEstimated);
		FlightStateTime arrivalActual = getStateTime(arrivalDateTimeActual,
				FlightStateTime.TypeActual);
		// The arrival list follows the same order and gray rule as the departure list.
		if (arrivalActual != null) {
			arrivalTimeList.add(arrivalActual);
		} else if (arrivalEstimated != null) {
			arrivalTimeList.add(arrivalEstimated);
		}

		if (arrivalScheduled != null) {
			arrivalScheduled.setGray(arrivalTimeList.size() == 1);
			arrivalTimeList.add(0, arrivalScheduled);
		}

		// Duration uses actual departure with actual, else estimated, arrival; if either end is
		// still missing, both ends switch to scheduled times, so scheduled and observed times are
		// never mixed.
		String time1 = departTimeActual;
		String time2 = arrivalTimeActual;
		if (TextUtils.isEmpty(time2)) {
			time2 = arrivalTimeEstimated;
		}
		if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
			time1 = departTimeScheduled;
			time2 = arrivalTimeScheduled;
		}

		int currentIndex;
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so a missing departure zone also defaults to 8; currentIndex is reused for
			// usedTime below.
			currentIndex = Integer.parseInt(departTimeZone);
		} catch (NumberFormatException exception) {
			currentIndex = 8;
			AppLogger.error(exception.getMessage());
		}

		DateTime dDateTime = getDateTime(time1, "YYYY-MM-dd HH:mm");
		long millis1 = 0, millis2 = 0;
		if (dDateTime != null) {
			millis1 = dDateTime.getMillis();
		}
		DateTime aDateTime = getDateTime(time2, "YYYY-MM-dd HH:mm");
		// Arrival is shifted by the departure zone minus the arrival zone, for example departure
		// zone 9 and arrival zone 8 adds 3600 seconds. A missing or non-numeric arrival zone
		// defaults to 8.
		if (aDateTime != null) {
			int arrivalIndex;
			try {
				arrivalIndex = Integer.parseInt(arrivalTimeZone);
			} catch (NumberFormatException exception) {
				arrivalIndex = 8;
			}
			// shift by the difference between the departure and arrival zones
			aDateTime = aDateTime.plusSeconds(3600 * (currentIndex - arrivalIndex));
			millis2 = aDateTime.getMillis();
		}
		// Example: a 10:00 departure in zone 8 and a 14:00 arrival in zone 9 shift the arrival by
		// -3600 seconds to 13:00, giving {0, 3}.
		duration = getDuration(millis1, millis2);

		DateTime departScheduleDateTime = getDateTime(departTimeScheduled,
				"YYYY-MM-dd HH:mm");
		long millisScheduled = 0;
		if (departScheduleDateTime != null) {
			millisScheduled = departScheduleDateTime.getMillis();
		}
		DateTime departActualDateTime = getDateTime(departTimeActual,
				"YYYY-MM-dd HH:mm");
		long millisActual = 0;
		if (departActualDateTime != null) {
			millisActual = departActualDateTime.getMillis();
		}
		// The sign is dropped, so a departure that is early and one that is late by the same
		// amount give the same pair.
		departTimeOffset = getDuration(millisScheduled, millisActual);

		DateTime arrivalScheduleDateTime = getDateTime(arrivalTimeScheduled,
				"YYYY-MM-dd HH:mm");
		millisScheduled = 0;
		if (arrivalScheduleDateTime != null) {
			millisScheduled = arrivalScheduleDateTime.getMillis();
		}
		DateTime arrivalActualDateTime = getDateTime(arrivalTimeActual,
				"YYYY-MM-dd HH:mm");
		millisActual = 0;
		if (arrivalActualDateTime != null) {
			millisActual = arrivalActualDateTime.getMillis();
		}
		arrivalTimeOffset = getDuration(millisScheduled, millisActual);

		// usedTime stays null when both actual and scheduled departure are missing.
		DateTime departTimeScheduledDateTime = getDateTime(
				!TextUtils.isEmpty(departTimeActual) ? departTimeActual
						: departTimeScheduled, "YYYY-MM-dd HH:mm");
		DateTime currentDate = DateTimeHelper.now();
		// This also needs a non-null zone string, even though currentIndex already has a default,
		// so a null departure zone leaves usedTime null too.
		if (departTimeZone != null && departTimeScheduledDateTime != null) {
			int depZone1 = currentIndex;
			// Current time is shifted by the departure zone minus 8 hours so elapsed time
			// compares in the departure zone.
			currentDate = currentDate.plusSeconds(3600 * (depZone1 - 8));
			usedTime = getDuration(departTimeScheduledDateTime.getMillis(),
					currentDate.getMillis());
		}
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public static class MoreInfo implements Serializable {
		private String content;
		private int titleResId;

		public MoreInfo(int titleResId, String content) {
			this.titleResId = titleResId;
			this.content = content;
		}

		/**
		 * Empty content, as judged by Helper.stringIsEmpty, is shown as "N/A".
		 */
		public String getContent() {
			return Helper.stringIsEmpty(content) ? "N/A" : content;
		}

		public long getTitleResId() {
			return titleResId;
		}
	}

	/**
	 * Timeline lists built by onParseComplete and returned through the state-info views; they
	 * start empty, so a view read before parsing returns an empty list.
	 */
	private List<FlightStateTime> departTimeList = new ArrayList<FlightStateTime>();
	private List<FlightStateTime> arrivalTimeList = new ArrayList<FlightStateTime>();
	private List<FlightStatusInfo.MoreInfo> arrivalMoreInfoList = new ArrayList<FlightStatusInfo.MoreInfo>();

	/**
	 * Anonymous view over the departure fields; it reads them on each call, so its airport name
	 * reflects the lookup done in onParseComplete.
	 */
	private IFlightStatusInfo departInfo = new IFlightStatusInfo() {
		@Override
		public String getAirportCode() {
			return departPortCode;
		}

		@Override
		public String getAirportName() {
			return departPortName;
		}

		@Override
		public String getCityName() {
			return departCityName;
		}

		@Override
		public List<FlightStateTime> getStateTimeList() {
			return departTimeList;
		}

		@Override
		public String getTerminal() {
			return departTerminal;
		}
	};

	/**
	 * Mirror of departInfo for the arrival side.
	 */
	private IFlightStatusInfo arrivalInfo = new IFlightStatusInfo() {
		@Override
		public String getAirportCode() {
			return arrivalPortCode;
		}

		@Override
		public String getAirportName() {
			return arrivalPortName;
		}

		@Override
		public String getCityName() {
			return arrivalCityName;
		}

		@Override
		public List<FlightStateTime> getStateTimeList() {
			return arrivalTimeList;
		}

		@Override
		public String getTerminal() {
			return arrivalTerminal;
		}
	};
}
