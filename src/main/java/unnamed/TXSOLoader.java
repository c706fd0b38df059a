/*
 * Singleton whose instance is made on the first getInstance call, checked again under a class lock
 * so concurrent first callers share one object.
 */
package unnamed;

public class TXSOLoader {

    public static TXSOLoader instance;

    public static TXSOLoader getInstance() {
        if (instance == null) {
            synchronized (TXSOLoader.class) {
                if (instance == null) {
                    instance = new TXSOLoader();
                }
            }
        }
        return instance;
    }

    public Config2 getConfig() {
        return null;
    }


    public interface Config2 {

    }


    public interface Callback2 {

    }

}
