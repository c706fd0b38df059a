package unnamed;

/**
 * Code tables of the app's static data, each an enum with its int value: the kinds of journey
 * orders, the message centre's message types, the hotel keyword types and the hotel filter
 * tables. Of the filter tables, the facilities and the guest ratings have no entries: their server
 * codes and names appear nowhere in the files, so the filter screen offers none until they are
 * known.
 */
public final class HotelStaticTypes {

    private HotelStaticTypes() {
    }

    /**
     * The kinds of order on the journey (trip) list. The values index the list adapter's view
     * types, so they start at 0 and run without gaps.
     */
    public enum OrderType {
        Hotel(0),
        Flight(1),
        Package(2),
        Tour(3),
        Local(4),
        Ferry(5);

        private final int value;

        OrderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this value; an unknown value gives Hotel, the type of value 0. */
        public static OrderType fromValue(int value) {
            // Any value outside 0 to 5, such as 9, falls back to Hotel, the same as 0.
            for (OrderType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return Hotel;
        }
    }

    /**
     * The message centre's tabs, sent as the "type" of a message list request: All asks for both
     * kinds at once.
     */
    public enum MessageType {
        All(0),
        Notification(1),
        Activity(2);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The kind of message a detail screen shows (its "K_Flag" extra); the list screen passes its
     * MessageType value, so the two tables share their values.
     */
    public enum MessageFlag {
        /**
         * Built from MessageType, so renumbering a MessageType also changes its flag.
         */
        Notification(MessageType.Notification.getValue()),
        Activity(MessageType.Activity.getValue());

        private final int value;

        MessageFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The kinds of a hotel search keyword (destination or place). A type is sent to the hotel
     * list page as "KeywordType" and matched against the "Type" of the static place data, and the
     * keyword search answers name it in English ("TypeEName", e.g. "Hotel"): the English name is
     * the constant's name. The server's numbers are those of the hotel list request's query
     * types (HotelQueryType), which the map list compares them with. Distance, AirportRailwayStation
     * (the airport and railway station group of the place data), IntlCity and CityList have no
     * number in the files: they get negative values of their own, which only tell them apart.
     * The display names are this app's own (assumed): no file gives them.
     */
    public enum KeywordType {
        /**
         * Numbers must stay unique because fromValue returns the first match. The gaps (8, 10, 16)
         * belong to no type here, so fromValue gives null for them.
         */
        Location(4, "商業區"),
        Zone(5, "行政區"),
        Metro(6, "地鐵"),
        Hotel(7, "酒店"),
        Longitude(9, "位置"),
        Landmark(11, "地標"),
        MetroStation(12, "地鐵站"),
        Airport(13, "機場"),
        RailwayStation(14, "火車站"),
        City(15, "城市"),
        IntlProvince(17, "省份"),
        /**
         * Keep these negative and distinct from the server numbers above, or fromValue would
         * return the wrong type.
         */
        Distance(-1, "距離"),
        AirportRailwayStation(-2, "機場/火車站"),
        /**
         * City, IntlCity and CityList share the display name 城市, so compare value or name(), never
         * the title.
         */
        IntlCity(-3, "城市"),
        CityList(-4, "城市");

        private final int value;
        /**
         * Holds the display name; Enum.name() is final and still returns the constant's
         * identifier.
         */
        private final String name;

        KeywordType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /** The same number as getValue: the static place data's "Type". */
        public int getId() {
            return value;
        }

        /** The type's display name. */
        public String getName() {
            return name;
        }

        public String getTitle() {
            return name;
        }

        /** The English type name of the keyword search answers. */
        public String getEName() {
            return name();
        }

        public String getTypeEName() {
            return name();
        }

        /** The type of this English name, null for none (or null). */
        public static KeywordType fromEName(String eName) {
            if (eName == null) {
                return null;
            }
            for (KeywordType type : values()) {
                // An exact, case-sensitive match on the constant name, so renaming a constant
                // stops the server's TypeEName from parsing.
                if (type.name().equals(eName)) {
                    return type;
                }
            }
            return null;
        }

        public static KeywordType fromTypeEName(String typeEName) {
            return fromEName(typeEName);
        }

        /** The type of this number, null for none. */
        public static KeywordType fromValue(int value) {
            for (KeywordType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * The categories of the hotel filter screen, in its order, each with its title. The type is
     * the app's own key of a category's options and choices (the filter screen hands its choices
     * back keyed by it); it is sent to no server. The titles are this app's own, after the filter
     * screen's comments (品牌, 支付方式, 酒店设施, 顾客评价, 价格).
     */
    public enum Category {
        HotelBrand(1, "品牌"),
        PayType(2, "支付方式"),
        FacilityService(3, "設施服務"),
        CustomerEvaluation(4, "住客評分"),
        Price(5, "價格");

        private final int type;
        private final String title;

        Category(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The keys of the filter choices the map list reads: the categories' types. */
    public enum FilterType {
        /**
         * Taken from Category's types, so the two tables keep the same keys.
         */
        HotelBrand(Category.HotelBrand.getType()),
        PayType(Category.PayType.getType()),
        FacilityService(Category.FacilityService.getType()),
        CustomerEvaluation(Category.CustomerEvaluation.getType()),
        Price(Category.Price.getType());

        private final int value;

        FilterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The groups of the brand filter, as the city brand answer splits them (ChainBrands,
     * HighChainBrands, the rest). The value is the group's id in the brand list (the group's
     * brands carry it as their sub type); it is sent to no server. The titles are this app's own
     * (assumed): no file gives them.
     */
    public enum BrandGroup {
        ChainBrand(1, "連鎖品牌"),
        HighChainBrand(2, "高端連鎖品牌"),
        OtherBrands(3, "其他品牌");

        private final int value;
        private final String title;

        BrandGroup(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The pay type options: -1 no limit (the filter lists' "不限"), then the hotel list request's
     * pay sub types (SubPayType: PP 1 prepaid, FG 2 paid at the hotel). The titles but "不限" are
     * this app's own (assumed).
     */
    public enum PayType {
        Unlimited(-1, "不限"),
        /**
         * These numbers are the server's SubPayType codes, so renumbering them changes what is
         * requested.
         */
        Prepay(1, "預付"),
        PayAtHotel(2, "到店付款");

        private final int value;
        private final String title;

        PayType(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The facility options. No entries: the hotel list's facility codes (its "Facility" value)
     * appear nowhere in the files.
     */
    public enum Facility {
        /**
         * The lone semicolon declares no constants, so values() is empty and the constructor never
         * runs.
         */
        ;

        private final int value;
        private final String title;

        Facility(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The guest rating options (one choice). No entries: the rating steps the server takes appear
     * nowhere in the files.
     */
    public enum Evaluation {
        /**
         * No constants, as with Facility, so values() returns an empty array.
         */
        ;

        private final int value;
        private final String title;
        private final String subtitle;

        Evaluation(int value, String title, String subtitle) {
            this.value = value;
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    /**
     * The nightly price ranges (HKD), as the map list's filter report reads their titles; -1 no
     * limit, then consecutive values from the cheapest up, since the filter screen selects a run
     * of ranges by counting from the lowest chosen value to the highest.
     */
    public enum PriceRange {
        Unlimited(-1, "不限"),
        /**
         * Keep these consecutive: choosing 2 through 4 selects From400To800, From800To1000 and
         * From1000To1500.
         */
        Below400(1, "HKD 400以下"),
        From400To800(2, "HKD 400 - HKD 800"),
        From800To1000(3, "HKD 800 - HKD 1000"),
        From1000To1500(4, "HKD 1000 - HKD 1500"),
        From1500To2000(5, "HKD 1500 - HKD 2000"),
        Above2000(6, "HKD 2000以上");

        private final int value;
        private final String title;

        PriceRange(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }
}
