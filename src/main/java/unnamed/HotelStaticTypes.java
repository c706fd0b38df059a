package unnamed;

/**
 * Code tables of the app's static data, each an enum with its int value: the kinds of journey
 * orders and the message centre's message types. Further tables (the hotel keyword, filter and
 * category types) are still to be added here for the hotel screens.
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
}
