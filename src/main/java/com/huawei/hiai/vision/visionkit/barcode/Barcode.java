/*
 * Holds the parsed content of a scanned barcode as a data model mapped to JSON by Gson: the outer
 * object carries an int array of content types and one nested value object per kind of payload,
 * such as contact card, email, SMS, calendar event, Wi-Fi, text, product and ISBN. Every instance
 * field is bound to a JSON key through @SerializedName, so Gson fills the fields directly by
 * reflection and skips the setters. Two static helpers serve the nested classes: copyArray makes
 * the defensive array copies used by setters and getters, and sanitizeDouble replaces non-finite
 * coordinates in the GeoPoint setters. Each nested class implements Cloneable and has a clone that
 * logs and returns null if cloning fails. CalendarEvent hands out clones of its start, end and geo
 * point, while other accessors copy arrays but share the element objects.
 */
package com.huawei.hiai.vision.visionkit.barcode;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import unnamed.VisionKitLog;

/**
 * The outer fields are private and have no accessors here, so they are written by Gson's field
 * reflection and read back only through toString.
 */
public class Barcode {
    /**
     * Gson reads this as a JSON array of integers. It stays null when the key is absent, and
     * Arrays.toString then prints "null".
     */
    @SerializedName("contentTypes")
    private int[] contentTypes;
    @SerializedName("personName")
    private PersonName personName;
    @SerializedName("phone")
    private Phone phone;
    @SerializedName("emailAddress")
    private EmailAddress emailAddress;
    @SerializedName("calendarDateTime")
    private CalendarDateTime calendarDateTime;
    @SerializedName("address")
    private Address address;
    @SerializedName("geoPoint")
    private GeoPoint geoPoint;
    @SerializedName("url")
    private Url url;
    @SerializedName("email")
    private Email email;
    @SerializedName("contactInfo")
    private ContactInfo contactInfo;
    @SerializedName("sms")
    private Sms sms;
    @SerializedName("calendarEvent")
    private CalendarEvent calendarEvent;
    @SerializedName("wiFi")
    private WiFi wiFi;
    @SerializedName("text")
    private Text text;
    @SerializedName("product")
    private Product product;
    /**
     * The JSON key "iSBN" differs in case from the field name. Gson binds by the annotation
     * string, so renaming the Java field is harmless, but editing the string changes which key is
     * read.
     */
    @SerializedName("iSBN")
    private ISBN isbn;

    /**
     * Makes a shallow copy: a new array of the same length holding the same element references.
     * For example, a two-element Phone array yields a new two-element array, so replacing a slot
     * in the copy leaves the source untouched, but calling setNumber on copy[0] also changes
     * source[0]. A null input gives null, and an empty array gives a new empty array.
     */
    public static <T> T[] copyArray(T[] array) {
        return array == null ? null : Arrays.copyOf(array, array.length);
    }

    // Replaces NaN and infinite values with 0.
    public static double sanitizeDouble(double value) {
        // Finite values pass through unchanged, including -0.0 and Double.MAX_VALUE. For example,
        // 1.0 / 0 gives 0.0, Math.sqrt(-1) gives 0.0 and 45.5 stays 45.5.
        return (Double.isNaN(value) || Double.isInfinite(value)) ? 0.0d : value;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names, not the JSON keys. Nested objects print through their
        // own toString, a null member prints as "null", and contentTypes prints as its elements,
        // e.g. "[1, 2]".
        return "Barcode{mContentTypes=" + Arrays.toString(this.contentTypes) + ", mPersonName=" + this.personName + ", mPhone=" + this.phone + ", mEmailAddress=" + this.emailAddress + ", mCalendarDateTime=" + this.calendarDateTime + ", mAddress=" + this.address + ", mGeoPoint=" + this.geoPoint + ", mUrl=" + this.url + ", mEmail=" + this.email + ", mContactInfo=" + this.contactInfo + ", mSms=" + this.sms + ", mCalendarEvent=" + this.calendarEvent + ", mWiFi=" + this.wiFi + ", mText=" + this.text + ", mProduct=" + this.product + ", mISBN=" + this.isbn + '}';
    }

    /**
     * Three nullable strings. Both constructors and the setters store values as given, with no
     * trimming or checks.
     */
    public static class PersonName implements Cloneable {
        @SerializedName("name")
        private String name;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("pronunciation")
        private String pronunciation;

        public String getName() {
            return this.name;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getPronunciation() {
            return this.pronunciation;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        @Override
        public String toString() {
            return "PersonName{name='" + this.name + "', nickname='" + this.nickname + "', pronunciation='" + this.pronunciation + "'}";
        }

        public PersonName() {
        }

        public PersonName(String name, String nickname, String pronunciation) {
            this.name = name;
            this.nickname = nickname;
            this.pronunciation = pronunciation;
        }

        @Override // java.lang.Object
        public PersonName clone() {
            // Object.clone copies each field value, and strings are immutable, so the copy is
            // fully independent. CloneNotSupportedException comes only from a class that does not
            // implement Cloneable; this class does, so the null return is reached only if that
            // declaration is removed.
            try {
                return (PersonName) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "PersonName CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    public static class Phone implements Cloneable {
        /**
         * These are the accepted values of type. Neither setType nor Gson restricts the int, so
         * any number can be stored. A JSON object without "type" leaves the default 0, which
         * equals UNKNOWN.
         */
        public static final int FAX = 3;
        public static final int HOME = 2;
        public static final int MOBILE = 4;
        public static final int UNKNOWN = 0;
        public static final int WORK = 1;
        @SerializedName("number")
        private String number;
        @SerializedName("type")
        private int type;

        public String getNumber() {
            return this.number;
        }

        public int getType() {
            return this.type;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Phone{number='" + this.number + "', type=" + this.type + '}';
        }

        public Phone() {
        }

        public Phone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        @Override // java.lang.Object
        public Phone clone() {
            // The copy shares only the immutable number string, so changing either Phone
            // afterwards does not affect the other.
            try {
                return (Phone) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Phone CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    public static class EmailAddress implements Cloneable {
        /**
         * These are the values for type, unchecked in the same way as Phone's. A missing "type"
         * key yields 0, i.e. UNKNOWN. Note that WORK is 1 and HOME is 2 here, which differs from
         * Phone, where HOME is also 2 but FAX and MOBILE add 3 and 4.
         */
        public static final int HOME = 2;
        public static final int UNKNOWN = 0;
        public static final int WORK = 1;
        @SerializedName("address")
        private String address;
        @SerializedName("type")
        private int type;

        public String getAddress() {
            return this.address;
        }

        public int getType() {
            return this.type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "EmailAddress{address='" + this.address + "', type=" + this.type + '}';
        }

        public EmailAddress() {
        }

        public EmailAddress(String address, int type) {
            this.address = address;
            this.type = type;
        }

        @Override // java.lang.Object
        public EmailAddress clone() {
            try {
                return (EmailAddress) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "EmailAddress CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * Wraps one long. It defaults to 0 when the JSON key is absent or when no setter is called.
     * There is no explicit constructor, so only the implicit no-argument one exists.
     */
    public static class CalendarDateTime implements Cloneable {
        @SerializedName("utcTime")
        private long utcTime;

        public long getUtcTime() {
            return this.utcTime;
        }

        public void setUtcTime(long utcTime) {
            this.utcTime = utcTime;
        }

        @Override
        public String toString() {
            return "CalendarDateTime{utcTime=" + this.utcTime + '}';
        }

        @Override // java.lang.Object
        public CalendarDateTime clone() {
            try {
                // With a single primitive field the clone is fully independent. CalendarEvent
                // relies on this to hand out start and end copies that callers can change freely.
                return (CalendarDateTime) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "CalendarDateTime CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    public static class Address implements Cloneable {
        /**
         * These are the type codes for an address. The numbering does not line up with Phone or
         * EmailAddress: HOME is 4 here but 2 there. Values must therefore be compared against this
         * class's constants. A missing key gives 0, i.e. UNKNOWN.
         */
        public static final int CELL = 2;
        public static final int HOME = 4;
        public static final int PREF = 3;
        public static final int UNKNOWN = 0;
        public static final int VOICE = 5;
        public static final int WORK = 1;
        @SerializedName("address")
        private String address;
        @SerializedName("type")
        private int type;

        public String getAddress() {
            return this.address;
        }

        public int getType() {
            return this.type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Address{address='" + this.address + "', type=" + this.type + '}';
        }

        public Address() {
        }

        public Address(String address, int type) {
            this.address = address;
            this.type = type;
        }

        @Override // java.lang.Object
        public Address clone() {
            try {
                return (Address) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Address CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * The three coordinates are primitives, so they read 0.0 when absent rather than null. Gson
     * writes them straight into the fields, so a NaN that reached them through JSON parsing is not
     * replaced by sanitizeDouble.
     */
    public static class GeoPoint implements Cloneable {
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("altitude")
        private double altitude;
        @SerializedName("query")
        private String query;

        public double getAltitude() {
            return this.altitude;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public String getQuery() {
            return this.query;
        }

        public void setAltitude(double altitude) {
            // NaN or infinite input is stored as 0.0. For example, setAltitude(Double.NaN) leaves
            // getAltitude() returning 0.0. The latitude and longitude setters below follow the
            // same rule.
            this.altitude = Barcode.sanitizeDouble(altitude);
        }

        public void setLatitude(double latitude) {
            this.latitude = Barcode.sanitizeDouble(latitude);
        }

        public void setLongitude(double longitude) {
            this.longitude = Barcode.sanitizeDouble(longitude);
        }

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public String toString() {
            return "GeoPoint{latitude=" + this.latitude + ", longitude=" + this.longitude + ", altitude=" + this.altitude + ", query='" + this.query + "'}";
        }

        public GeoPoint() {
        }

        /**
         * Values are stored exactly as passed, without sanitizeDouble. For example, new
         * GeoPoint(Double.NaN, 0, 0, null) keeps NaN as the latitude. Use the setters when the 0.0
         * substitution is wanted.
         */
        public GeoPoint(double latitude, double longitude, double altitude, String query) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.query = query;
        }

        @Override // java.lang.Object
        public GeoPoint clone() {
            try {
                // All fields are primitives or an immutable string, so the clone shares nothing
                // mutable with the original. This lets CalendarEvent.getGeoPoint return a copy
                // that callers may change.
                return (GeoPoint) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "GeoPoint CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * Two nullable strings, stored as given. The class does not parse or check the url value.
     */
    public static class Url implements Cloneable {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Url{title='" + this.title + "', url='" + this.url + "'}";
        }

        public Url() {
        }

        public Url(String title, String url) {
            this.title = title;
            this.url = url;
        }

        @Override // java.lang.Object
        public Url clone() {
            try {
                return (Url) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Url CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * Holds three recipient lists and two strings. The array fields are never exposed directly:
     * setters store a copy of the caller's array and getters return a fresh copy on each call.
     */
    public static class Email implements Cloneable {
        @SerializedName("tos")
        private EmailAddress[] tos;
        @SerializedName("ccs")
        private EmailAddress[] ccs;
        @SerializedName("bccs")
        private EmailAddress[] bccs;
        @SerializedName("subject")
        private String subject;
        @SerializedName("body")
        private String body;

        public EmailAddress[] getBccs() {
            // Each call allocates a new array, so writing into the returned array does not change
            // this Email. The EmailAddress elements are shared, however, so calling setAddress on
            // one of them does change it. The same applies to getCcs and getTos.
            return Barcode.copyArray(this.bccs);
        }

        public String getBody() {
            return this.body;
        }

        public EmailAddress[] getCcs() {
            return Barcode.copyArray(this.ccs);
        }

        public String getSubject() {
            return this.subject;
        }

        public EmailAddress[] getTos() {
            return Barcode.copyArray(this.tos);
        }

        public void setBccs(EmailAddress[] bccs) {
            // Copies the caller's array so that later writes to that array do not reach this
            // object. Passing null clears the field to null rather than to an empty array.
            this.bccs = Barcode.copyArray(bccs);
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCcs(EmailAddress[] ccs) {
            this.ccs = Barcode.copyArray(ccs);
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTos(EmailAddress[] tos) {
            this.tos = Barcode.copyArray(tos);
        }

        @Override
        public String toString() {
            return "Email{tos=" + Arrays.toString(this.tos) + ", ccs=" + Arrays.toString(this.ccs) + ", bccs=" + Arrays.toString(this.bccs) + ", subject='" + this.subject + "', body='" + this.body + "'}";
        }

        @Override // java.lang.Object
        public Email clone() {
            // The clone shares the same tos, ccs and bccs arrays with the original. That sharing
            // is hidden because getters copy and setters replace the reference, but the
            // EmailAddress objects inside the arrays stay common to both.
            try {
                return (Email) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Email CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * Aggregates a person, four arrays and several strings. Array getters copy inline with
     * Arrays.copyOf, which gives the same result as copyArray: null for null, otherwise a new
     * shallow array.
     */
    public static class ContactInfo implements Cloneable {
        @SerializedName("person")
        private PersonName person;
        @SerializedName("phones")
        private Phone[] phones;
        @SerializedName("emails")
        private EmailAddress[] emails;
        @SerializedName("instantMessenger")
        private String instantMessenger;
        @SerializedName("note")
        private String note;
        @SerializedName("addresses")
        private Address[] addresses;
        @SerializedName("org")
        private String org;
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("title")
        private String title;
        @SerializedName("urls")
        private Url[] urls;

        @Override // java.lang.Object
        public ContactInfo clone() {
            try {
                // The clone is shallow: the person object and all four arrays are the same
                // instances as in the original. Because getPerson returns the stored PersonName,
                // calling its setters on either copy changes both.
                return (ContactInfo) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "ContactInfo CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }

        public Address[] getAddresses() {
            // The field is read into a local once, so the null check and the copy act on the same
            // array reference.
            Address[] addresses = this.addresses;
            if (addresses != null) {
                return Arrays.copyOf(addresses, addresses.length);
            }
            return null;
        }

        public String getBirthday() {
            return this.birthday;
        }

        public EmailAddress[] getEmails() {
            EmailAddress[] emails = this.emails;
            if (emails != null) {
                return Arrays.copyOf(emails, emails.length);
            }
            return null;
        }

        public String getInstantMessenger() {
            return this.instantMessenger;
        }

        public String getNote() {
            return this.note;
        }

        public String getOrg() {
            return this.org;
        }

        /**
         * Returns the stored PersonName itself, not a clone. Changes made through its setters are
         * visible in this ContactInfo.
         */
        public PersonName getPerson() {
            return this.person;
        }

        public Phone[] getPhones() {
            Phone[] phones = this.phones;
            if (phones != null) {
                return Arrays.copyOf(phones, phones.length);
            }
            return null;
        }

        public String getTitle() {
            return this.title;
        }

        public Url[] getUrls() {
            Url[] urls = this.urls;
            if (urls != null) {
                return Arrays.copyOf(urls, urls.length);
            }
            return null;
        }

        public void setAddresses(Address[] addresses) {
            this.addresses = Barcode.copyArray(addresses);
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setEmails(EmailAddress[] emails) {
            this.emails = Barcode.copyArray(emails);
        }

        public void setInstantMessenger(String instantMessenger) {
            this.instantMessenger = instantMessenger;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        /**
         * Stores the caller's object by reference. Later changes the caller makes to it show
         * through getPerson and toString.
         */
        public void setPerson(PersonName personName) {
            this.person = personName;
        }

        public void setPhones(Phone[] phones) {
            this.phones = Barcode.copyArray(phones);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrls(Url[] urls) {
            this.urls = Barcode.copyArray(urls);
        }

        @Override
        public String toString() {
            // Arrays print element by element through each element's toString. String fields are
            // wrapped in single quotes, so a null string prints as 'null'.
            return "ContactInfo{person=" + this.person + ", phones=" + Arrays.toString(this.phones) + ", emails=" + Arrays.toString(this.emails) + ", instantMessenger='" + this.instantMessenger + "', note='" + this.note + "', addresses=" + Arrays.toString(this.addresses) + ", org='" + this.org + "', birthday='" + this.birthday + "', title='" + this.title + "', urls=" + Arrays.toString(this.urls) + '}';
        }
    }

    /**
     * The array getters and setters, and the four-argument constructor, copy through copyArray.
     * Phone elements are shared between copies.
     */
    public static class Sms implements Cloneable {
        @SerializedName("phones")
        private Phone[] phones;
        @SerializedName("vias")
        private String[] vias;
        @SerializedName("subject")
        private String subject;
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return this.message;
        }

        public Phone[] getPhones() {
            return Barcode.copyArray(this.phones);
        }

        public String getSubject() {
            return this.subject;
        }

        public String[] getVias() {
            // The elements are immutable strings, so the returned copy is fully independent of
            // this object.
            return Barcode.copyArray(this.vias);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPhones(Phone[] phones) {
            this.phones = Barcode.copyArray(phones);
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setVias(String[] vias) {
            this.vias = Barcode.copyArray(vias);
        }

        @Override
        public String toString() {
            return "Sms{phones=" + Arrays.toString(this.phones) + ", vias=" + Arrays.toString(this.vias) + ", subject='" + this.subject + "', message='" + this.message + "'}";
        }

        public Sms() {
        }

        public Sms(Phone[] phones, String[] vias, String subject, String message) {
            // Copies both arrays so that the caller's arrays can be reused without affecting this
            // Sms. Null arrays stay null.
            this.phones = Barcode.copyArray(phones);
            this.vias = Barcode.copyArray(vias);
            this.subject = subject;
            this.message = message;
        }

        @Override // java.lang.Object
        public Sms clone() {
            try {
                // The clone shares the phones and vias arrays with the original. As with Email,
                // that sharing is visible only through the Phone elements, since the accessors
                // copy or replace the arrays.
                return (Sms) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Sms CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * Holds an event with start and end times, flags and location data. The time and geo-point
     * getters return clones while the matching setters store the caller's object, so reads are
     * isolated but writes are not.
     */
    public static class CalendarEvent implements Cloneable {
        @SerializedName("summary")
        private String summary;
        @SerializedName("start")
        private CalendarDateTime start;
        /**
         * The primitive flags default to false when absent from the JSON or never set.
         */
        @SerializedName("allDay")
        private boolean allDay;
        @SerializedName("end")
        private CalendarDateTime end;
        @SerializedName("endAllDay")
        private boolean endAllDay;
        @SerializedName("organizer")
        private String organizer;
        @SerializedName("attendees")
        private String[] attendees;
        @SerializedName("description")
        private String description;
        @SerializedName("location")
        private String location;
        @SerializedName("geoPoint")
        private GeoPoint geoPoint;

        public String[] getAttendees() {
            String[] attendees = this.attendees;
            if (attendees != null) {
                return Arrays.copyOf(attendees, attendees.length);
            }
            return null;
        }

        public String getDescription() {
            return this.description;
        }

        public CalendarDateTime getEnd() {
            // The clone keeps a caller's setUtcTime from changing this event's end. It yields null
            // when no end is stored, and would also yield null if CalendarDateTime.clone returned
            // null.
            CalendarDateTime calendarDateTime = this.end;
            return calendarDateTime == null ? null : calendarDateTime.clone();
        }

        public GeoPoint getGeoPoint() {
            // Same pattern as getEnd: the caller gets a separate GeoPoint, or null when none is
            // set.
            GeoPoint geoPoint = this.geoPoint;
            return geoPoint == null ? null : geoPoint.clone();
        }

        public String getLocation() {
            return this.location;
        }

        public String getOrganizer() {
            return this.organizer;
        }

        public CalendarDateTime getStart() {
            CalendarDateTime calendarDateTime = this.start;
            return calendarDateTime == null ? null : calendarDateTime.clone();
        }

        public String getSummary() {
            return this.summary;
        }

        public boolean isAllDay() {
            return this.allDay;
        }

        public boolean isEndAllDay() {
            return this.endAllDay;
        }

        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }

        public void setAttendees(String[] attendees) {
            this.attendees = Barcode.copyArray(attendees);
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnd(CalendarDateTime calendarDateTime) {
            // Stores the given object without copying, so a caller that keeps the reference and
            // later calls setUtcTime on it changes this event's end. getEnd still returns a copy.
            this.end = calendarDateTime;
        }

        public void setEndAllDay(boolean endAllDay) {
            this.endAllDay = endAllDay;
        }

        public void setGeoPoint(GeoPoint geoPoint) {
            this.geoPoint = geoPoint;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        public void setStart(CalendarDateTime calendarDateTime) {
            this.start = calendarDateTime;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        @Override
        public String toString() {
            return "CalendarEvent{summary='" + this.summary + "', start=" + this.start + ", allDay=" + this.allDay + ", end=" + this.end + ", endAllDay=" + this.endAllDay + ", organizer='" + this.organizer + "', attendees=" + Arrays.toString(this.attendees) + ", description='" + this.description + "', location='" + this.location + "', geoPoint=" + this.geoPoint + '}';
        }

        @Override // java.lang.Object
        public CalendarEvent clone() {
            try {
                // The clone shares start, end, geoPoint and the attendees array with the original.
                // Until one side replaces them through a setter, a change made through a reference
                // kept from setStart, setEnd or setGeoPoint affects both events.
                return (CalendarEvent) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "CalendarEvent CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    public static class WiFi implements Cloneable {
        /**
         * These are the values of encryptionType. An object built without a setter or JSON key has
         * 0, which matches none of them. No check stops any other int from being stored.
         */
        public static final int OPEN = 1;
        public static final int WEP = 3;
        public static final int WPA = 2;
        @SerializedName("ssid")
        private String ssid;
        @SerializedName("encryptionType")
        private int encryptionType;
        @SerializedName("password")
        private String password;
        @SerializedName("hidden")
        private boolean hidden;
        @SerializedName("identity")
        private String identity;
        @SerializedName("anonymousIdentity")
        private String anonymousIdentity;
        @SerializedName("eapMethod")
        private String eapMethod;
        @SerializedName("phase2Method")
        private String phase2Method;

        public String getAnonymousIdentity() {
            return this.anonymousIdentity;
        }

        public String getEapMethod() {
            return this.eapMethod;
        }

        public int getEncryptionType() {
            return this.encryptionType;
        }

        public String getIdentity() {
            return this.identity;
        }

        public String getPassword() {
            return this.password;
        }

        public String getPhase2Method() {
            return this.phase2Method;
        }

        public String getSsid() {
            return this.ssid;
        }

        public boolean isHidden() {
            return this.hidden;
        }

        public void setAnonymousIdentity(String anonymousIdentity) {
            this.anonymousIdentity = anonymousIdentity;
        }

        public void setEapMethod(String eapMethod) {
            this.eapMethod = eapMethod;
        }

        public void setEncryptionType(int encryptionType) {
            this.encryptionType = encryptionType;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhase2Method(String phase2Method) {
            this.phase2Method = phase2Method;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        @Override
        public String toString() {
            // The output includes the password and identity strings verbatim, along with the other
            // fields.
            return "WiFi{ssid='" + this.ssid + "', encryptionType=" + this.encryptionType + ", password='" + this.password + "', hidden=" + this.hidden + ", identity='" + this.identity + "', anonymousIdentity='" + this.anonymousIdentity + "', eapMethod='" + this.eapMethod + "', phase2Method='" + this.phase2Method + "'}";
        }

        @Override // java.lang.Object
        public WiFi clone() {
            try {
                // All fields are strings, an int and a boolean, so the clone shares nothing
                // mutable with the original.
                return (WiFi) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "WiFi CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    public static class Text implements Cloneable {
        /**
         * These are the values for languageType. The default 0 matches neither CN nor EN, and
         * setLanguageType accepts any int.
         */
        public static final int CN = 1;
        public static final int EN = 2;
        @SerializedName("text")
        private String text;
        @SerializedName("languageType")
        private int languageType;

        public int getLanguageType() {
            return this.languageType;
        }

        public String getText() {
            return this.text;
        }

        public void setLanguageType(int languageType) {
            this.languageType = languageType;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "Text{text='" + this.text + "', languageType=" + this.languageType + '}';
        }

        public Text() {
        }

        public Text(String text, int languageType) {
            this.text = text;
            this.languageType = languageType;
        }

        @Override // java.lang.Object
        public Text clone() {
            try {
                return (Text) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Text CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    public static class Product implements Cloneable {
        /**
         * The JSON keys use "ID" and the accessor names also use "ID", but the Java fields use
         * "Id". Gson follows the annotation, so the fields can be renamed freely.
         */
        @SerializedName("productID")
        private String productId;
        @SerializedName("normalizedProductID")
        private String normalizedProductId;

        public String getNormalizedProductID() {
            return this.normalizedProductId;
        }

        public String getProductID() {
            return this.productId;
        }

        public void setNormalizedProductID(String normalizedProductId) {
            this.normalizedProductId = normalizedProductId;
        }

        public void setProductID(String productId) {
            this.productId = productId;
        }

        @Override
        public String toString() {
            // The labels repeat the JSON key spelling, not the field names.
            return "Product{productID='" + this.productId + "', normalizedProductID='" + this.normalizedProductId + "'}";
        }

        public Product() {
        }

        public Product(String productId, String normalizedProductId) {
            this.productId = productId;
            this.normalizedProductId = normalizedProductId;
        }

        @Override // java.lang.Object
        public Product clone() {
            try {
                return (Product) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "Product CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }

    /**
     * The isbn field is public, so code can assign it directly as well as through setISBN. Both
     * routes store the value unchanged, and Gson also writes it directly.
     */
    public static class ISBN implements Cloneable {
        @SerializedName("isbn")
        public String isbn;

        public String getISBN() {
            return this.isbn;
        }

        public void setISBN(String isbn) {
            this.isbn = isbn;
        }

        @Override
        public String toString() {
            return "ISBN{isbn='" + this.isbn + "'}";
        }

        public ISBN() {
        }

        public ISBN(String isbn) {
            this.isbn = isbn;
        }

        @Override // java.lang.Object
        public ISBN clone() {
            try {
                // The single string field is immutable, so the clone is independent of the
                // original.
                return (ISBN) super.clone();
            } catch (CloneNotSupportedException exc) {
                VisionKitLog.error("Barcode", "ISBN CloneNotSupportedException" + exc.getMessage());
                return null;
            }
        }
    }
}
