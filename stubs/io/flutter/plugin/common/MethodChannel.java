// Stand-in for io.flutter.plugin.common.MethodChannel (Flutter embedding; no registry here serves it).
package io.flutter.plugin.common;

public class MethodChannel {
    /** The answer to one method call from Dart. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
