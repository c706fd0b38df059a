package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Every hook receives the same Disposable and answers with a boolean.
 */
public interface RequestHandler {

    boolean onPreRequest(Disposable disposable);

    boolean onPostRequest(Disposable disposable);

    boolean onCancel(Disposable disposable);
}
