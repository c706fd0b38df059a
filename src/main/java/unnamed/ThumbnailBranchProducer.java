package unnamed;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseConsumer;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.DelegatingConsumer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ThumbnailSizeChecker;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Tries thumbnailProducer first. fallbackProducer is started only when that fails, or when its
 * final result is too small.
 */
public class ThumbnailBranchProducer implements Producer<EncodedImage> {
    public final Producer<EncodedImage> thumbnailProducer;
    public final Producer<EncodedImage> fallbackProducer;

    /**
     * Instantiates the {@link ThumbnailBranchProducer}.
     */
    public ThumbnailBranchProducer(
            Producer<EncodedImage> thumbnailProducer,
            Producer<EncodedImage> fallbackProducer) {
        this.thumbnailProducer = thumbnailProducer;
        this.fallbackProducer = fallbackProducer;
    }

    @Override
    public void produceResults(
            Consumer<EncodedImage> consumer,
            ProducerContext context) {
        ThumbnailConsumer thumbnailConsumer = new ThumbnailConsumer(consumer, context);
        thumbnailProducer.produceResults(thumbnailConsumer, context);
    }

    public class ThumbnailConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {
        public ProducerContext context;

        public ThumbnailConsumer(Consumer<EncodedImage> consumer, ProducerContext context) {
            super(consumer);
            this.context = context;
        }

        @Override
        public void onFailureImpl(Throwable t) {
            // The fallback delivers straight to the outer consumer, so the thumbnail failure
            // itself is never forwarded.
            fallbackProducer.produceResults(getConsumer(), context);
        }

        @Override
        public void onNewResultImpl(EncodedImage newResult, int status) {
            final ImageRequest imageRequest = context.getImageRequest();
            final boolean isFinal = BaseConsumer.isLast(status);
            final boolean isImageBigEnough =
                    ThumbnailSizeChecker.isImageBigEnough(newResult, imageRequest.getResizeOptions());

            // A result that is not big enough still reaches the consumer if local thumbnail
            // previews are enabled. A null result is never forwarded.
            if (newResult != null && (isImageBigEnough || imageRequest.getLocalThumbnailPreviewsEnabled())) {
                // a big-enough final result is passed on as final, any other result
                // is passed on with IS_LAST cleared
                if (isFinal && isImageBigEnough) {
                    getConsumer().onNewResult(newResult, status);
                } else {
                    int newStatus = BaseConsumer.turnOffStatusFlag(status, Consumer.IS_LAST);
                    getConsumer().onNewResult(newResult, newStatus);
                }
            }

            // fall back if the final result is not big enough
            if (isFinal && !isImageBigEnough  && !imageRequest.getLoadThumbnailOnlyForAndroidSdkAboveQ()) {
                // The small final result is released because the fallback replaces it. It may
                // already have been passed on above with IS_LAST cleared. When
                // getLoadThumbnailOnlyForAndroidSdkAboveQ is set, no fallback starts.
                EncodedImage.closeSafely(newResult);
                fallbackProducer.produceResults(getConsumer(), context);
            }
        }
    }

}
