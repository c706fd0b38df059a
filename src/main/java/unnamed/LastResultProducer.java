/*
 * Adapts a producer of any type into one that produces Void, so a caller can learn when the input
 * pipeline finishes without receiving its values. produceResults wraps the caller's consumer and
 * starts the input producer with the same producer context, and intermediate results are dropped.
 */
package unnamed;

import com.facebook.imagepipeline.producers.BaseConsumer;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.DelegatingConsumer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;

public class LastResultProducer<T> implements Producer<Void> {
    public final Producer<T> inputProducer;

    public LastResultProducer(Producer<T> producer) {
        inputProducer = producer;
    }

    @Override
    public void produceResults(final Consumer<Void> consumer, ProducerContext producerContext) {
        // Forwards only the final status, with a null result
        DelegatingConsumer lastResultConsumer = new DelegatingConsumer<T, Void>(consumer) {
            @Override
            public void onNewResultImpl(T newResult, int status) {
                if (BaseConsumer.isLast(status)) {
                    getConsumer().onNewResult(null, status);
                }
            }
        };

        inputProducer.produceResults(lastResultConsumer, producerContext);
    }
}
