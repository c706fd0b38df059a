/*
 * Flight card data built on JourneyCard, with twenty-two public fields for the flight's airline,
 * number, times, places, gate, counters, links and status. Each field can also be set through a
 * setter. Two setters are aliases: setBoardingGate writes gate and setFlightStatus writes status.
 * equals and hashCode use exactly these twenty-two fields, so equal objects hash alike, and
 * nothing inherited from JourneyCard is compared. The fields are public and mutable, so an
 * instance held in a hash set or used as a map key must not change while stored, or it can no
 * longer be found.
 */
package com.norvavio.m.model;

import java.util.Objects;

import org.joda.time.LocalDateTime;

import unnamed.JourneyCard;

public class JourneyFlightInfo extends JourneyCard {

    /**
     * Public fields can be written directly, bypassing the setters, which add no checks.
     */
    public String airlineName;
    public String flightNumber;
    /**
     * Joda LocalDateTime carries no time zone, so these times are compared as local wall-clock
     * values.
     */
    public LocalDateTime departureTime;
    public LocalDateTime arrivalTime;
    public String departureCity;
    public String arrivalCity;
    public String departureAirport;
    public String arrivalAirport;
    public String aircraftType;
    public String gate;
    public String remark;
    public String carrierCode;
    /**
     * status may be null; equals compares it by reference, which is exact for enum constants.
     */
    public FlightStatus status;
    public boolean delayed;
    public String note;
    public String elapseTime;
    public String luggageCarousel;
    public String checkInCounter;
    public String airlineLogoUrl;
    public String detailUrl;
    public boolean flightChanged;
    public String flightStatusText;

    public void setArrivalAirport(final String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setDelayed(final boolean delayed) {
        this.delayed = delayed;
    }

    public void setDepartureAirport(final String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Value equality over the twenty-two fields declared here. Fields inherited from JourneyCard are
     * not compared. The getClass check means a subclass instance never equals this type.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final JourneyFlightInfo that = (JourneyFlightInfo) o;
        // Each clause is true when one field differs. The outer negation returns true only if none
        // differ, and evaluation stops at the first difference. Objects.equals treats two nulls as
        // equal, and boxing delayed gives the same result as comparing the booleans directly.
        return !(!Objects.equals(flightNumber, that.flightNumber) || !Objects.equals(airlineName, that.airlineName)
                || !Objects.equals(departureTime, that.departureTime)
                || !Objects.equals(arrivalTime, that.arrivalTime) || !Objects.equals(departureCity, that.departureCity)
                || !Objects.equals(arrivalCity, that.arrivalCity)
                || !Objects.equals(departureAirport, that.departureAirport)
                || !Objects.equals(arrivalAirport, that.arrivalAirport)
                || !Objects.equals(aircraftType, that.aircraftType) || !Objects.equals(gate, that.gate)
                || !Objects.equals(remark, that.remark) || !Objects.equals(carrierCode, that.carrierCode)
                || status != that.status || !Boolean.valueOf(delayed).equals(Boolean.valueOf(that.delayed))
                || !Objects.equals(note, that.note)
                || !Objects.equals(elapseTime, that.elapseTime) || !Objects.equals(luggageCarousel, that.luggageCarousel)
                || !Objects.equals(checkInCounter, that.checkInCounter) || !Objects.equals(airlineLogoUrl, that.airlineLogoUrl)
                || !Objects.equals(detailUrl, that.detailUrl) || flightChanged != that.flightChanged
                || !Objects.equals(flightStatusText, that.flightStatusText));
    }

    public void setFlightNumber(final String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setAirlineName(final String airlineName) {
        this.airlineName = airlineName;
    }

    public void setArrivalCity(final String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the two booleans and gives null fields hash 0, which matches how
        // equals handles nulls.
        return Objects.hash(flightNumber, airlineName, departureTime, arrivalTime, departureCity, arrivalCity,
                departureAirport, arrivalAirport, aircraftType, gate, remark, carrierCode, status, delayed, note,
                elapseTime, luggageCarousel, checkInCounter, airlineLogoUrl, detailUrl, flightChanged, flightStatusText);
    }

    public void setArrivalTime(final LocalDateTime arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setGate(final String gate) {
        this.gate = gate;
    }

    public void setAircraftType(final String aircraftType) {
        this.aircraftType = aircraftType;
    }

    public void setCarrierCode(final String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setDepartureCity(final String departureCity) {
        this.departureCity = departureCity;
    }

    public void setDepartureTime(final LocalDateTime departureTime) {
        this.departureTime = departureTime;
    }

    public void setStatus(final FlightStatus status) {
        this.status = status;
    }

    /**
     * Three levels with no meaning defined here; they are stored only in status.
     */
    public enum FlightStatus {
        Green,
        Yellow,
        Red
    }

    public void setNote(final String note) {
        this.note = note;
    }

    /** The flight time as the trip API words it (e.g. "2h30m"). */
    public void setElapseTime(final String elapseTime) {
        this.elapseTime = elapseTime;
    }

    /** The boarding gate, kept in gate. */
    public void setBoardingGate(final String boardingGate) {
        // setGate and this setter write the same field, so whichever runs last wins.
        this.gate = boardingGate;
    }

    public void setLuggageCarousel(final String luggageCarousel) {
        this.luggageCarousel = luggageCarousel;
    }

    public void setCheckInCounter(final String checkInCounter) {
        this.checkInCounter = checkInCounter;
    }

    public void setAirlineLogoUrl(final String airlineLogoUrl) {
        this.airlineLogoUrl = airlineLogoUrl;
    }

    public void setDetailUrl(final String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setFlightChanged(final boolean flightChanged) {
        this.flightChanged = flightChanged;
    }

    /** The status level, kept in status. */
    public void setFlightStatus(final FlightStatus flightStatus) {
        // The same holds with setStatus: the later call wins.
        this.status = flightStatus;
    }

    public void setFlightStatusText(final String flightStatusText) {
        this.flightStatusText = flightStatusText;
    }
}
