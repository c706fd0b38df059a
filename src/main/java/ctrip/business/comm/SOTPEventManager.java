/*
 * Broadcasts three request lifecycle events (start, start of execution, finish) to listeners
 * registered on one shared instance. Each perform method runs its whole listener loop inside
 * wrapException, so an exception from a listener is logged instead of reaching the caller.
 * Listeners are notified in the order they were added.
 */
package ctrip.business.comm;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SOTPEventManager {
    /**
     * A plain ArrayList, so duplicates are kept and a listener added twice is notified twice per
     * event.
     */
    private List<SOTPEventListener> listeners = new ArrayList<>();

    public interface SOTPEventListener {
        void performRequestFinish(BusinessRequestEntity businessRequestEntity, BusinessResponseEntity businessResponseEntity, SOTPClient.SOTPError sotpError);

        void performRequestStart(BusinessRequestEntity businessRequestEntity);

        void performRequestStartExecute(BusinessRequestEntity businessRequestEntity);
    }

    /**
     * The instance is created when this holder class is first initialized, which the first
     * INSTANCE() call triggers.
     */
    public static class InstanceHolder {
        public static SOTPEventManager instance = new SOTPEventManager();

        private InstanceHolder() {
        }
    }

    /**
     * The try surrounds the entire loop the runnable runs, so if one listener throws, the
     * listeners after it are skipped for that event. The error is printed and logged under the
     * SOTPConnection tag, with the given tag in the message.
     */
    private void wrapException(String tag, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("SOTPConnection", "error when " + tag + "," + e.getMessage());
        }
    }

    public static SOTPEventManager INSTANCE() {
        return InstanceHolder.instance;
    }

    public void addSOTPEventListener(SOTPEventListener listener) {
        this.listeners.add(listener);
    }

    public void removeSOTPEventListener(SOTPEventListener listener) {
        // Only the first matching entry is removed. A listener that was never added leaves the
        // list unchanged.
        this.listeners.remove(listener);
    }

    public void performRequestStart(final BusinessRequestEntity requestEntity) {
        wrapException("performRequestStart", new Runnable() {
            @Override
            public void run() {
                for (SOTPEventListener listener : SOTPEventManager.this.listeners) {
                    listener.performRequestStart(requestEntity);
                }
            }
        });
    }

    public void performRequestStartExecute(final BusinessRequestEntity requestEntity) {
        wrapException("performRequestStartExecute", new Runnable() {
            @Override
            public void run() {
                for (SOTPEventListener listener : SOTPEventManager.this.listeners) {
                    listener.performRequestStartExecute(requestEntity);
                }
            }
        });
    }

    public void performRequestFinish(final BusinessRequestEntity requestEntity, final BusinessResponseEntity responseEntity, final SOTPClient.SOTPError sotpError) {
        wrapException("performRequestFinish", new Runnable() {
            @Override
            public void run() {
                for (SOTPEventListener listener : SOTPEventManager.this.listeners) {
                    listener.performRequestFinish(requestEntity, responseEntity, sotpError);
                }
            }
        });
    }
}
