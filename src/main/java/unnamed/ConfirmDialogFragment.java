/*
 * Shows a title-less confirmation dialog that closes on an outside touch, with a message view and
 * two buttons. onCreateView inflates the layout and only then calls initViews, which looks up the
 * views and attaches click handlers. Each button forwards its click to the matching listener field
 * when one is set, then dismisses the dialog either way. The listeners are read at click time, so
 * they may be assigned before or after the view exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    public View contentView;

    public TextView messageView;

    public Button negativeButton;

    public View.OnClickListener positiveListener;

    public View.OnClickListener negativeListener;

    /**
     * Needs contentView to be inflated first, otherwise findViewById runs on null.
     */
    private void initViews() {
        messageView = (TextView)contentView.findViewById(ViewIds9.message);
        negativeButton = (Button)contentView.findViewById(ViewIds9.negtive);
        Button positiveButton = (Button)contentView.findViewById(ViewIds9.positive);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed; the click then only closes the dialog.
                if(negativeListener != null) {
                    negativeListener.onClick(view);
                }
                dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(positiveListener != null) {
                    positiveListener.onClick(view);
                }
                dismiss();
            }
        });

    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        contentView = inflater.inflate(LayoutRes.hybrid_layout_dialog, container);
        initViews();
        return contentView;
    }
}
