/*
 * Abstract generic base that is a BaseTask, T-to-T Transformer and Subscriber, adding no members.
 */
package unnamed;

public abstract class AbstractTypedHolder <T> extends BaseTask<T> implements Transformer<T,T>,Subscriber<T> {
}
