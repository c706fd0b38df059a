/*
 * Base for web-flow state that subclasses restore from a Bundle. restoreState reads the WebData
 * and transaction id under fixed keys, then calls onRestore, so subclasses read their own fields
 * after the shared ones are set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.web.WebData;

public abstract class WebDataBase {
    public Context context;

    public WebData webData;

    public String transactionId;

    public void setCallback(Callback2 callback) {
    }

    public final void restoreState(Bundle bundle) {
        this.webData = (WebData) bundle.getParcelable("web_data");
        this.transactionId = bundle.getString("_weibo_transaction");
        onRestore(bundle);
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public abstract String getTransactionType();

    public abstract void onRestore(Bundle bundle);

    public interface Callback2 {
        void onComplete();
        void onError(String msg);
    }

    final public WebData getWebData() {
        return this.webData;
    }
}
