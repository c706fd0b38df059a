/*
 * Shows a dialog built from a fixed layout whose close button dismisses it. Touches outside the
 * window do not cancel it, but the back key still cancels it, as Dialog does by default.
 */
package com.norvavio.fragment.frontpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvavio.m.R;

public class JailbreakDialog extends Dialog implements View.OnClickListener {
    public Context context;

    public JailbreakDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        // Only the close button is registered with this listener, in onCreate.
        if (view.getId() == R.id.closeJailbreakAlertButton) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jailbreak_dialog);

        View btnDismiss = findViewById(R.id.closeJailbreakAlertButton);
        btnDismiss.setOnClickListener(this);
        setCanceledOnTouchOutside(false); //外部點擊
    }

}
