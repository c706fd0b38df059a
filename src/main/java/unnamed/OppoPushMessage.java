/*
 * Subclasses only supply the integer type code; there is no other state.
 */
package unnamed;

/**
 * A message delivered by the Oppo push channel (see MessageParser); its type code tells which
 * kind it is.
 */
public abstract class OppoPushMessage {
    public abstract int getMessageType();
}
