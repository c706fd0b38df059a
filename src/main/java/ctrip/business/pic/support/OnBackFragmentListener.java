package ctrip.business.pic.support;

/**
 * 通用回调类，返回是否拦截
 */
public interface OnBackFragmentListener {
    /**
     * @return true:是否调用super 返回事件，false:不拦截， true：拦截
     */
    boolean onBack();
}
