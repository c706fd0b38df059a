/*
 * Hands one stored value to a subscriber on the first positive request, then signals completion.
 */
package unnamed;

public final class SingleValueSubscription<T> implements Subscription {
  public final T value;
  public final Observer3<? super T> subscriber;
  public boolean emitted;

  public SingleValueSubscription(T value, Observer3<? super T> subscriber) {
    this.value = value;
    this.subscriber = subscriber;
  }

  @Override
  public void cancel() {
    // Nothing to do
  }

  @Override
  public void request(long n) {
    if (n <= 0 || emitted) {
      return;
    }

    // The flag is set before onNext, so a request made from inside the callbacks emits nothing
    // more.
    emitted = true;

    Observer3<? super T> subscriber = this.subscriber;
    subscriber.onNext(value);
    subscriber.onComplete();
  }
}
