package ctrip.business.enumclass;

/**
 * An enum sent in SOTP bodies by its int value; enum arrays are sent as the OR of the values.
 */
public interface IEnum {
    /**
     * Values OR-ed together in arrays must be distinct bits to be told apart.
     */
    int getValue();
}
