package unnamed;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Factory for {@link Executor} implementations backed by a {@link Handler}.
 * 这里主要是为了获得一个Handlerexecutor对象，内部使用传递进来的handler进行任务执行
 */
public final class HandlerExecutors {

  /**
   * Create an {@link Executor} that posts tasks to the given {@link Handler}.
   * <p>
   * Executing a task that the handler refuses to post
   * will result in a {@link RejectedExecutionException} being thrown.
   * @param handler the handler that runs the tasks
   * @return An executor instance that delegates
   *     to the particular {@link Handler}
   */
  @NonNull
  public static Executor fromHandler(@NonNull Handler handler) {
    return new HandlerExecutorImpl(handler);
  }

  /**
   * Each task is posted to the wrapped handler, so it runs on that handler's thread in posting
   * order.
   */
  public static class HandlerExecutorImpl implements Executor {
    public final Handler handler;

    public HandlerExecutorImpl(@NonNull Handler handler) {
      this.handler = NullChecks.checkNotNull(handler);
    }

    @Override
    public void execute(@NonNull Runnable task) {
      // Handler.post returns false when its looper is quitting. The task is then rejected instead
      // of being dropped without notice.
      if (!handler.post(NullChecks.checkNotNull(task))) {
        // 投送失败则抛出异常
        throw new RejectedExecutionException(
            handler + " is shutting down");
      }
    }
  }

}
