package unnamed;

/**
 * Combines {@link ResponseListener} and {@link ContentNode}.
 */
public interface CompositeListener extends ResponseListener, ContentNode { }
