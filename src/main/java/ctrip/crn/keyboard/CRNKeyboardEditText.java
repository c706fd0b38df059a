package ctrip.crn.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.facebook.react.views.textinput.ReactEditText;

import java.util.List;

/**
 * A React text input whose keyboard may be a host-built dialog (the ctrip keyboard types such as
 * "ctrip-number" or "ctrip-identity") instead of the system one. The host sets, once, the provider
 * that builds those dialogs. Nothing in this build makes one of these inputs yet (stock React
 * Native's text input is a plain ReactEditText), so the provider is stored and not read.
 */
public class CRNKeyboardEditText extends ReactEditText {

    /**
     * Builds the keyboard dialog for an input: rootView is the view the keyboard is laid against,
     * keyboardType the JS keyboard type, customButtons the texts of the extra keys (may be null).
     */
    public interface KeyboardDialogProvider {
        Dialog initDialog(CRNKeyboardEditText nativeInputText, View rootView, String keyboardType, List<String> customButtons, CRNKeyboardDialog.KeyboardVisibilityListener onVisiableListener);
    }

    /**
     * Static, so one provider serves every input in the process, and a later call replaces it.
     */
    private static KeyboardDialogProvider keyboardDialogProvider;

    /**
     * Null is stored as given, which clears the provider.
     */
    public static void setKeyboardDialogProvider(KeyboardDialogProvider provider) {
        keyboardDialogProvider = provider;
    }

    public CRNKeyboardEditText(Context context) {
        super(context);
    }
}
