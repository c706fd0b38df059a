/*
 * Keeps one value behind three separate soft references; only the first is read back, and clear
 * drops all three.
 */
package unnamed;

import java.lang.ref.SoftReference;

/**
 * 持有同一对象的三份软引用
 */
public class SoftRefHolder<T> {

    public SoftReference<T> firstRef = null;
    public SoftReference<T> secondRef = null;
    public SoftReference<T> thirdRef = null;

    /**
     * 主动释放持有的引用对象
     */
    public void clear() {
        if (firstRef != null) {
            firstRef.clear();
            firstRef = null;
        }
        if (secondRef != null) {
            secondRef.clear();
            secondRef = null;
        }
        if (thirdRef != null) {
            thirdRef.clear();
            thirdRef = null;
        }
    }

    /**
     * 获取当前引用对象
     */
    public T get() {
        // Returns null when nothing is set, after clear, or once the collector has reclaimed the
        // value.
        return firstRef == null ? null : firstRef.get();
    }

    /**
     * 设置当前引用对象
     */
    public void set(final T t) {
        // Replaces all three references with fresh ones to the same value, which may be null.
        firstRef = new SoftReference<>(t);
        secondRef = new SoftReference<>(t);
        thirdRef = new SoftReference<>(t);
    }
}
