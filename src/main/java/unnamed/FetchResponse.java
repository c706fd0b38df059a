package unnamed;

import com.airbnb.lottie.network.LottieFetchResult;

/**
 * The result of one animation download: success, body stream, content type and error text, closed
 * by the caller when done (Lottie's fetch result).
 */
public interface FetchResponse extends LottieFetchResult {
}
