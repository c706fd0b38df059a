/*
 * Keeps up to a fixed number of objects in an array used as a stack. Slots below size hold pooled
 * elements, and size is the next free slot. release and releaseAll push onto it and acquire pops
 * from it, with no synchronization on any of them.
 */
package unnamed;

/**
 * Fixed-capacity LIFO pool. The last released element is the first acquired.
 */
public class SimpleObjectPool<T> implements ObjectPool<T> {

    public final Object[] pool;
    public int size;

    public SimpleObjectPool(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        // size starts at 0, so a new pool is empty and acquire returns null until something is
        // released.
        this.pool = new Object[size];
    }

    @Override
    public void releaseAll(T[] elements, int count) {
        // count is clamped to the array length. A zero or negative count releases nothing.
        if (count > elements.length) {
            count = elements.length;
        }
        for (int i = 0; i < count; i++) {
            T element = elements[i];
            // Elements beyond capacity are dropped silently.
            if (this.size < this.pool.length) {
                this.pool[this.size] = element;
                this.size++;
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        T element;
        if (this.size > 0) {
            int newSize = this.size - 1;
            element = (T) this.pool[newSize];
            // The slot is cleared so the pool holds no reference after handing the element out.
            this.pool[newSize] = null;
            this.size--;
            return element;
        } else {
            element = null;
        }
        return element;
    }

    @Override
    public boolean release(T element) {
        if (this.size >= this.pool.length) {
            return false;
        }
        // There is no duplicate check, so the same object released twice takes two slots and can
        // be handed out twice. A null element is stored as well, and acquire then returns null
        // just as it does for an empty pool.
        this.pool[this.size] = element;
        this.size++;
        return true;
    }
}
