/*
 * Keeps a current value and notifies a list of androidx Observers with it, guarding against the
 * list or the value changing while a notification pass runs. dispatchValue stores the value, calls
 * each observer in order with the dispatching flag set, then runs the work deferred during that
 * pass. While dispatching, observer adds and removals are queued in pendingTasks and a new value
 * in pendingValueTask, so nothing changes the list being iterated. setValue does not notify
 * observers itself; it hands the value to serviceObserver. The NOT_SET sentinel lets a null value
 * count as set.
 */
package ctrip.base.ui.base.observe;

import androidx.annotation.MainThread;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class PureObservable<T> {
    public List<Observer<T>> observers = new ArrayList<>();
    public Observer<T> serviceObserver;
    public boolean dispatching = false;
    public List<Runnable> pendingTasks;
    public Runnable pendingValueTask;
    /**
     * Sentinel for "no value yet", so an explicit null still counts as a set value; getValue
     * returns null for both.
     */
    public static final Object NOT_SET = new Object();
    public boolean sticky = true;

    public Object value = NOT_SET ;


    public PureObservable() {
    }

    public PureObservable(T value) {
        this.value = value;
    }

    public final void postTask(Runnable runnable) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(runnable);
    }

    public void dispatchValue(T data) {
        try {
            dispatching = true;
            value = data;
            for (Observer<T> observer : observers) {
                observer.onChanged(data);
            }
        } catch (Throwable e) {
            // An exception from one observer ends the loop, so later observers miss this value;
            // the flag is still cleared below.
            onExceptionHappen(e, data);
        }
        dispatching = false;
        try {
            runPendingTasks();
        } catch (Throwable e) {
            // Drops tasks queued while the failing tasks ran, so they are not replayed by a later
            // dispatch.
            pendingTasks = null;
            onExceptionHappen(e,data);
        }
    }

    /**
     * No-op hook that receives failures from dispatch and from the service observer; subclasses
     * override it to report them.
     */
    public void onExceptionHappen(Throwable e, T data){

    }

    public final void addObserver(Observer<T> observer, boolean autoSetValueAfterAdd) {
        observers.add(observer);
        // Sticky replay happens only once a value has been set, including an explicit null.
        if (autoSetValueAfterAdd && value != NOT_SET) {
            observer.onChanged((T) value);
        }
    }

    public final void dispatchToServiceObserver(T data) {
        try {
            if (serviceObserver == null) {
                // Created lazily on the first value if setServiceImpl was never called, bound to
                // this observable.
                serviceObserver = new DefaultServiceImpl<T>(this);
            }
            serviceObserver.onChanged(data);
        } catch (Throwable e) {
            onExceptionHappen(e,data);
        }
    }
    public final void runPendingTasks() {
        if (pendingTasks != null) {
            // The list is detached before running, so a runnable that calls postTask goes into a
            // fresh list for the next run instead of changing the one being iterated.
            List<Runnable> tempTasks = pendingTasks;
            pendingTasks = null;
            for (Runnable runnable : tempTasks) {
                runnable.run();
            }
        }
        Runnable pendingValueTaskTemp = pendingValueTask;
        // The deferred value runs after the queued observer changes, so observers added during the
        // pass are registered before it goes out.
        if (pendingValueTask != null) {
            pendingValueTask = null;
            if (pendingValueTaskTemp != null) {
                pendingValueTaskTemp.run();
            }
        }
    }

    public T getValue() {
        if (value != NOT_SET) {
            return (T) value;
        }
        return null;
    }

    public boolean isSkicky() {
        return sticky;
    }

    public void setSkicky(boolean skicky) {
        this.sticky = skicky;
    }

    public boolean isValueNotSet() {
        return value == NOT_SET;
    }

    @MainThread
    public void observe(Observer<T> observer) {
        // Uses the sticky flag as the default for whether the new observer gets the current value
        // at once.
        observe(observer, sticky);
    }

    @MainThread
    public void observe(final Observer<T> observer, final boolean autoSetValueAfterAdd) {
        // Adding to the list while dispatchValue iterates it would break the loop, so the change
        // waits until the pass ends.
        if (dispatching) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    addObserver(observer, autoSetValueAfterAdd);
                }
            });
        } else {
            addObserver(observer, autoSetValueAfterAdd);
        }
    }

    @MainThread
    public void removeObserver(final Observer<T> observer) {
        if (dispatching) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    observers.remove(observer);
                }
            });
        } else {
            observers.remove(observer);
        }
    }

    public void removeAllObserver() {
        if (dispatching) {
            postTask(new Runnable() {
                @Override
                public void run() {
                    observers.clear();
                }
            });
        } else {
            observers.clear();
        }
    }

    /**
     * Replaces any existing service observer and immediately replays the current value to it if
     * one is set.
     */
    public void setServiceImpl(final Observer<T> observer) {
        this.serviceObserver = observer;
        if (value != NOT_SET) {
            serviceObserver.onChanged((T) value);
        }
    }


    /**
     * 分发中时延后到分发结束再处理新值
     */
    @MainThread
    public void setValue(final T newValue) {
        if (dispatching) {
            // Only the latest request survives: setValue(a) then setValue(b) during one pass
            // delivers only b afterwards.
            pendingValueTask = new Runnable() {
                @Override
                public void run() {
                    dispatchToServiceObserver(newValue);
                }
            };
        } else {
            // Values go only to the service observer; observers hear of them when dispatchValue is
            // called.
            dispatchToServiceObserver(newValue);
        }
    }
}
