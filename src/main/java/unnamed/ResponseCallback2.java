/*
 * Receives a Retrofit call's response or its failure, typed by T.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

public interface ResponseCallback2<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);

}
