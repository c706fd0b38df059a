/*
 * Rethrows a throwable unchanged when it is an Error or RuntimeException, and otherwise wraps it
 * in a RuntimeException.
 */
package unnamed;

public final class Throwables {

    /**
     * 抛出异常任务的不能确定抛出的一定是非检查异常的异常,返回的 RuntimeException 之前的
     * throwXXXIfXXX 都已经抛出异常, return 只是为了代码编译通过
     */
    public static RuntimeException wrapUnchecked(final Throwable throwable) {
        rethrowIfUnchecked(DrawableReleaser.checkNotNull(throwable));

        // Reached only for checked throwables, since unchecked ones were already rethrown above.
        throw new RuntimeException(throwable);
    }

    public static <X extends Throwable> void rethrowIfInstance(Throwable throwable, Class<X> clazz) {
        try {
            if (throwable != null && clazz.isInstance(throwable)) {
                X ex = clazz.cast(throwable);

                throw ex;
            }
        } catch (final Throwable t) {
            // Catches the cast exception just thrown and passes it on unchanged, so the method
            // needs no throws clause for X.
            throw sneakyThrow(t);
        }
    }

    public static void rethrowIfUnchecked(Throwable throwable) {
        rethrowIfInstance(throwable, Error.class);
        rethrowIfInstance(throwable, RuntimeException.class);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
