/*
 * A one-shot, promise-like task. It completes exactly once, with a result, an error or a
 * cancellation, and every state change happens under lock. TaskCompletionSource is the producer
 * side: callAsyncCancellable and runContinuation complete their tasks through it.
 * continueWithExecutor chains a TaskContinuation whose return value completes a new task. When a
 * trySet call completes the task, it wakes waiters on lock and then runs the queued continuations
 * on the completing thread. Each queued continuation hands its actual work to its own executor.
 */
package unnamed;

import bolts.CancellationToken;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class BoltsTask<TResult> {
   public static final ExecutorService BACKGROUND_EXECUTOR = ThreadPools.getExecutorService();
   /**
    * continueWith uses this executor, so by default chained work is handed to it from whichever
    * thread completes the task.
    */
   public static final Executor IMMEDIATE_EXECUTOR = ThreadPools.getNestedExecutor();
   public static final Executor UI_THREAD_EXECUTOR = AndroidExecutors.getMainExecutor();
   /**
    * forResult returns these shared instances for null and Boolean values, so identity does not
    * distinguish those tasks.
    */
   public static BoltsTask<?> NULL_RESULT_TASK = new BoltsTask<Object>((Object)null);
   public static BoltsTask<Boolean> TRUE_RESULT_TASK = new BoltsTask<Boolean>(Boolean.TRUE);
   public static BoltsTask<Boolean> FALSE_RESULT_TASK = new BoltsTask<Boolean>(Boolean.FALSE);
   /**
    * Already cancelled when built, through the boolean constructor.
    */
   public static BoltsTask<?> CANCELLED_TASK = new BoltsTask<Object>(true);
   /**
    * error, result, cancelled and completed are read and written only inside synchronized(lock) in
    * the methods here.
    */
   public Exception error;
   public boolean errorObserved;
   public final Object lock;
   public TResult result;
   /**
    * Turns true exactly once. After that, every trySet call returns false and changes nothing.
    */
   public boolean completed;
   public boolean cancelled;
   /**
    * Pending continuations. runContinuations sets this to null after running them, so it may only
    * be appended to while completed is false.
    */
   public List<TaskContinuation<TResult, Void>> continuations;
   public UnobservedErrorNotifier unobservedErrorNotifier;

   public static void runContinuationTask(TaskCompletionSource source, TaskContinuation continuation, BoltsTask task, Executor executor, CancellationToken ct) {
      runContinuation(source, continuation, task, executor, ct);
   }

   public static <TResult> BoltsTask<TResult> callAsync(Callable<TResult> callable, Executor executor) {
      return callAsyncCancellable(callable, executor, (CancellationToken)null);
   }

   /**
    * A CancellationException from the callable cancels the task, and other exceptions fault it. If
    * the executor rejects the work, the task faults with ExecutorException.
    */
   public static <TResult> BoltsTask<TResult> callAsyncCancellable(final Callable<TResult> callable, Executor executor, CancellationToken ct) {
      // The task is returned at once and completes later on the executor's thread.
      final TaskCompletionSource source = new TaskCompletionSource();

      try {
         executor.execute(new Runnable() {
            public void run() {
               try {
                  source.setResult(callable.call());
               } catch (CancellationException e) {
                  source.cancel();
               } catch (Exception e) {
                  source.setException(e);
               }

            }
         });
      } catch (Exception e) {
         source.setException(new ExecutorException(e));
      }

      return source.getTask();
   }

   /**
    * Runs continuation.then(task) on the executor and completes source with its return value. A
    * CancellationException cancels source, any other exception faults it, and a failing execute
    * faults it with ExecutorException.
    */
   public static <TContinuationResult, TResult> void runContinuation(final TaskCompletionSource<TContinuationResult> source, final TaskContinuation<TResult, TContinuationResult> continuation, final BoltsTask<TResult> task, final Executor executor, final CancellationToken ct) {
      try {
         executor.execute(new Runnable() {
            public void run() {
               try {
                  TContinuationResult continuationResult = continuation.then(task);
                  source.setResult(continuationResult);
               } catch (CancellationException e) {
                  source.cancel();
               } catch (Exception e) {
                  source.setException(e);
               }

            }
         });
      } catch (Exception e) {
         source.setException(new ExecutorException(e));
      }

   }

   /**
    * The task is already faulted when returned.
    */
   public static <TResult> BoltsTask<TResult> forError(Exception error) {
      TaskCompletionSource source = new TaskCompletionSource();
      source.setException(error);
      return source.getTask();
   }

   public static <TResult> BoltsTask<TResult> forResult(TResult value) {
      if (value == null) {
         return (BoltsTask<TResult>) NULL_RESULT_TASK;
      } else if (value instanceof Boolean) {
         BoltsTask booleanTask;
         if ((Boolean) value) {
            booleanTask = TRUE_RESULT_TASK;
         } else {
            booleanTask = FALSE_RESULT_TASK;
         }

         return (BoltsTask<TResult>)booleanTask;
      } else {
         // Any other value gets a new task that is already completed.
         TaskCompletionSource source = new TaskCompletionSource();
         source.setResult(value);
         return source.getTask();
      }
   }

   public static UnobservedErrorHandler getUnobservedExceptionHandler() {
      return null;
   }

   /**
    * Every other constructor chains here, so lock and the continuation list exist before any
    * trySet call.
    */
   public BoltsTask() {
      this.lock = new Object();
      this.continuations = new ArrayList<>();
   }

   public BoltsTask(TResult value) {
      this();
      // Completes at once. With no continuations registered yet, this only records the value.
      this.trySetResult(value);
   }

   /**
    * Passing false gives a task completed with a null result, not an incomplete one.
    */
   public BoltsTask(boolean cancelled) {
      this();
      if (cancelled) {
         this.trySetCancelled();
      } else {
         this.trySetResult((TResult)null);
      }

   }

   public <TContinuationResult> BoltsTask<TContinuationResult> continueWith(TaskContinuation<TResult, TContinuationResult> continuation) {
      return this.continueWithExecutor(continuation, IMMEDIATE_EXECUTOR, (CancellationToken)null);
   }

   /**
    * If the task is already done, the continuation is dispatched straight away. Otherwise a
    * wrapper is queued, and runContinuations invokes it when a trySet call completes this task.
    */
   public <TContinuationResult> BoltsTask<TContinuationResult> continueWithExecutor(final TaskContinuation<TResult, TContinuationResult> continuation, final Executor executor, final CancellationToken ct) {
      final TaskCompletionSource source = new TaskCompletionSource();
      boolean isDone;
      // Checking completion and registering under one lock ensures a continuation is either queued
      // or run now, never lost.
      synchronized(this.lock) {
         isDone = this.isCompleted();
         if (!isDone) {
            this.continuations.add(new TaskContinuation<TResult, Void>() {
               @Override
               public Void then(BoltsTask<TResult> task) {
                  BoltsTask.runContinuationTask(source, continuation, task, executor, (CancellationToken)null);
                  return null;
               }
            });
         }
      }

      // This path dispatches outside the synchronized block. The queued path instead runs inside
      // runContinuations while lock is held.
      if (isDone) {
         runContinuation(source, continuation, this, executor, ct);
      }
      return source.getTask();
   }

   public Exception getError() {
      Exception currentError;
      synchronized(this.lock) {
         if (this.error != null) {
            // Reading the error marks it observed; trySetError checks this after continuations
            // run. isFaulted goes through here too.
            this.errorObserved = true;
         }
         currentError = this.error;
      }
      return currentError;
   }

   /**
    * Returns null for a null result and also for a task that is unfinished, faulted or cancelled.
    * Use isCompleted, isFaulted and isCancelled to tell these apart.
    */
   public TResult getResult() {
      synchronized(this.lock) {
         return this.result;
      }
   }

   public boolean isCancelled() {
      synchronized(this.lock) {
         return this.cancelled;
      }
   }

   public boolean isCompleted() {
      synchronized(this.lock) {
         return this.completed;
      }
   }

   public boolean isFaulted() {
      synchronized(this.lock) {
         return this.getError() != null;
      }
   }

   /**
    * Runs continuations while holding the lock; ones on IMMEDIATE_EXECUTOR run on the completing
    * thread. A throwing continuation stops the loop and propagates out of the trySet call.
    */
   public final void runContinuations() {
      synchronized(this.lock) {
         for (TaskContinuation<TResult, Void> continuation : this.continuations) {
            try {
               continuation.then(this);
            } catch (RuntimeException e) {
               throw e;
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }
         // Safe to drop because completed is already true, so continueWithExecutor no longer adds
         // to the list.
         this.continuations = null;
      }
   }

   /**
    * Only the first of the trySet calls completes the task; later calls return false.
    */
   public boolean trySetCancelled() {
      synchronized(this.lock) {
         if (!this.completed) {
            this.completed = true;
            this.cancelled = true;
            // Wakes threads waiting on lock before the continuations run.
            this.lock.notifyAll();
            this.runContinuations();
            return true;
         }
      }

      return false;
   }

   public boolean trySetError(Exception error) {
      synchronized(this.lock) {
         if (!this.completed) {
            this.completed = true;
            // errorObserved is reset so that only getError calls made by the continuations just
            // below count as observing this error.
            this.error = error;
            this.errorObserved = false;
            this.lock.notifyAll();
            this.runContinuations();
            if (!this.errorObserved) {
               getUnobservedExceptionHandler();
            }
            return true;
         }
      }

      return false;
   }

   public boolean trySetResult(TResult value) {
      synchronized(this.lock) {
         if (!this.completed) {
            this.completed = true;
            // The value is stored before continuations run, so getResult inside a continuation
            // already sees it.
            this.result = value;
            this.lock.notifyAll();
            this.runContinuations();
            return true;
         }
      }

      return false;
   }

   public interface UnobservedErrorHandler {
   }
}
