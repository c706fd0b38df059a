package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

public class LiveDataPoster {

    public static class PostValueRunnable<T> implements Runnable {
        public final MutableLiveData<T> data;
        public final T value;

        public PostValueRunnable(@NonNull MutableLiveData<T> data, T value) {
            this.data = data;
            this.value = value;
        }

        public static <T> PostValueRunnable<T> create(@NonNull MutableLiveData<T> data, T value) {
            return new PostValueRunnable<>(data, value);
        }

        @Override
        public void run() {
            data.setValue(value);
        }
    }

    /**
     * The handler is created lazily on the main looper. setValue runs there later, in post order, with
     * the value captured now.
     */
    public static <T> void postValue(MutableLiveData<T> data, T value){
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(PostValueRunnable.create(data, value));
    }
    public static Handler mainHandler;
    /**
     * A null data is ignored. On the main thread setValue is called at once; from any other thread the
     * call goes through postValue.
     */
    public static <T> void setValue(final MutableLiveData<T> data, final T value) {
        if(data ==null) return;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            data.setValue(value);
        } else {
            LiveDataPoster.postValue(data, value);
        }
    }
}
