package unnamed;

/**
 * A combination of {@link RefreshLoadMoreListener} and {@link BaseDispatchContract}.
 */
public interface CombinedCallbackContract extends RefreshLoadMoreListener, BaseDispatchContract {
}
