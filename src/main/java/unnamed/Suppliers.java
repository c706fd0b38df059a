/*
 * Provides shared ValueSupplier instances that always return TRUE, FALSE or the empty string, plus
 * constant(), which wraps any value.
 */
package unnamed;

/**
 * <p>
 *     Utility class that abstracts static ValueSupplier instances
 * </p>
 */
public class Suppliers {
    public static final ValueSupplier<Boolean> TRUE_SUPPLIER=new ValueSupplier<Boolean>() {
            @Override
            public Boolean get() {
            return Boolean.TRUE;
            }
    };

    public static final ValueSupplier<Boolean> FALSE_SUPPLIER=new ValueSupplier<Boolean>() {
            @Override
            public Boolean get() {
            return Boolean.FALSE;
            }
    };

    public static final ValueSupplier<String> EMPTY_STRING_SUPPLIER=new ValueSupplier<String>() {
            @Override
            public String get() {
            return "";
            }
    };

    /**
     * Each call makes a new supplier whose get returns the same reference v every time, null
     * included.
     */
    public static <T> ValueSupplier<T> constant(final T v){
        return new ValueSupplier<T>(){
            @Override
            public T get() {
                return v;
            }
        };
    }

}
