/*
 * Wraps a ListenableFuture and forwards all Future and listener calls to it. The no-arg
 * constructor builds the delegate with CallbackToFutureAdapter and keeps its Completer, so set and
 * setException can complete it. Futures wrapped from outside have no completer. transform and
 * transformAsync chain through the camera Futures helpers and rewrap the result.
 */
package unnamed;

import androidx.core.util.Preconditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResolvableFuture<V> implements ListenableFuture<V> {
    @Nullable
    public CallbackToFutureAdapter.Completer<V> completer;
    @NonNull
    public final ListenableFuture<V> delegate;

    public ResolvableFuture(@NonNull ListenableFuture<V> listenableFuture) {
        this.delegate = Preconditions.checkNotNull(listenableFuture);
    }

    public ResolvableFuture() {
        // getFuture calls attachCompleter during this constructor, so the completer is ready when
        // the constructor returns. The returned string serves as the future's debug tag.
        this.delegate = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<V>() {
            @Override
            public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<V> newCompleter) {
                // Throws IllegalStateException if a completer was already attached.
                Preconditions.checkState(ResolvableFuture.this.completer == null, "The result can only set once!");
                ResolvableFuture.this.completer = newCompleter;
                return "FutureChain[" + ResolvableFuture.this + "]";
            }
        });
    }

    @NonNull
    public static <V> ResolvableFuture<V> wrap(@NonNull ListenableFuture<V> listenableFuture) {
        // A ResolvableFuture is returned as is, so wrapping never nests.
        return listenableFuture instanceof ResolvableFuture ? (ResolvableFuture) listenableFuture : new ResolvableFuture<>(listenableFuture);
    }

    @Override
    public void addListener(@NonNull Runnable runnable, @NonNull Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    /** Completes the future; only works for instances created with the no-arg constructor. */
    public boolean set(@Nullable V v) {
        CallbackToFutureAdapter.Completer<V> current = this.completer;
        if (current != null) {
            // The Completer returns false if the future is already done or cancelled, so only the
            // first completion takes effect.
            return current.set(v);
        }
        return false;
    }

    public boolean setException(@NonNull Throwable th) {
        CallbackToFutureAdapter.Completer<V> current = this.completer;
        if (current != null) {
            return current.setException(th);
        }
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation goes straight to the delegate; for a constructed future, later set calls
        // then return false.
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @NonNull
    public final <T> ResolvableFuture<T> transform(@NonNull Function<? super V, T> function, @NonNull Executor executor) {
        // The result is a wrapped future with no completer; it completes only from this one,
        // through the function.
        return wrap(androidx.camera.core.impl.utils.futures.Futures.transform(this, function, executor));
    }

    @NonNull
    public final <T> ResolvableFuture<T> transformAsync(@NonNull androidx.camera.core.impl.utils.futures.AsyncFunction<? super V, T> transformer, @NonNull Executor executor) {
        return wrap(androidx.camera.core.impl.utils.futures.Futures.transformAsync(this, transformer, executor));
    }

    @Override
    @Nullable
    public V get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    @Nullable
    public V get(long timeout, @NonNull TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, timeUnit);
    }
}
