/*
 * Turns an in-memory byte array into Glide data of a type picked by a Converter, either an
 * InputStream or a ByteBuffer. Each nested factory builds a loader around its own anonymous
 * Converter. The loader's b pairs a pf3 made from the array with a ByteArrayFetcher. That fetcher
 * converts the array when d is called, hands the result straight to the callback and reports LOCAL
 * as the data source.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements q83<byte[], Data> {
    public final Converter<Data> converter;

    public ByteArrayLoader(Converter<Data> converter) {
        this.converter = converter;
    }

    @Override
    public q83.a<Data> b(@NonNull byte[] model, int width, int height, @NonNull wk3 options) {
        // The same array reference goes to both pf3 and the fetcher, and nothing here copies it.
        return new q83.a<>(new pf3(model), new ByteArrayFetcher<>(model, converter));
    }

    @Override
    public boolean a(@NonNull byte[] model) {
        // Every byte array is accepted, including an empty one, so this loader never declines a
        // byte[] model.
        return true;
    }

    /**
     * getDataClass must name the exact type that convert returns, because the fetcher reports it
     * as its data class.
     */
    public interface Converter<Data> {
        Data convert(byte[] model);

        Class<Data> getDataClass();
    }

    public static class InputStreamFactory implements r83<byte[], InputStream> {
        @Override
        public @NonNull q83<byte[], InputStream> d(@NonNull ha3 multiFactory) {
            return new ByteArrayLoader<>(new Converter<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] model) {
                    // ByteArrayInputStream reads the array in place, so writes to the array before
                    // it is read show up in the stream.
                    return new ByteArrayInputStream(model);
                }
            });
        }
    }

    public static class ByteBufferFactory implements r83<byte[], ByteBuffer> {
        @Override
        public @NonNull q83<byte[], ByteBuffer> d(@NonNull ha3 multiFactory) {
            return new ByteArrayLoader<>(new Converter<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] model) {
                    // ByteBuffer.wrap shares the array instead of copying it; the buffer starts at
                    // position 0 with its limit at the array length.
                    return ByteBuffer.wrap(model);
                }
            });
        }
    }

    public static class ByteArrayFetcher<Data> implements eu0<Data> {
        public final byte[] data;
        public final Converter<Data> converter;

        public ByteArrayFetcher(byte[] data, Converter<Data> converter) {
            this.data = data;
            this.converter = converter;
        }

        @Override
        public void d(@NonNull Priority priority, @NonNull eu0.a<? super Data> callback) {
            // Conversion runs on the calling thread and the callback fires before d returns; there
            // is no path here that reports a failure to the callback.
            callback.f(converter.convert(data));
        }

        @Override
        public void b() {
            // Do nothing.
        }

        /**
         * The work ends inside d, so by the time cancel can be called there is nothing left to
         * stop.
         */
        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<Data> a() {
            return converter.getDataClass();
        }

        @NonNull
        @Override
        public DataSource e() {
            // The bytes are already in memory, so the result is reported as local data.
            return DataSource.LOCAL;
        }
    }
}
