package unnamed;

/**
 * Single-method interface, so it can be implemented with a lambda.
 */
public interface Callback3 {
    void onResult(ModelBean response);
}
