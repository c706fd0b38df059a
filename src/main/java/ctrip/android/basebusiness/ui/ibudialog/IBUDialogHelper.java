/*
 * Builds every IBU dialog through one static method that chooses a branch from the config's type,
 * fills an AlertDialog builder, and then shows the dialog. Button listeners are looked up on the
 * config when a button is clicked, and choice clicks write the isSelected flags straight into the
 * caller's item objects. Stacking the buttons for VERTICAL kinds has to happen after show, since
 * the buttons exist only then.
 */
package ctrip.android.basebusiness.ui.ibudialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows an IBU dialog as its config describes: a text dialog (buttons side by side or stacked),
 * an edit dialog or a single/multiple choice list, each calling the config's listeners.
 */
public class IBUDialogHelper {

    private static final String DEFAULT_POSITIVE = "确定";
    private static final String DEFAULT_NEGATIVE = "取消";

    public static AlertDialog showIBUDialogwithConfig(Context context, final IBUDialogConfig config) {
        // Returns null when nothing is shown, so callers must check the result.
        if (context == null || config == null) {
            return null;
        }
        // A dialog is not shown on an activity that is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        String type = config.dialogType == null ? "TEXT_BOTTOM_HORIZONTAL_TYPE" : config.dialogType;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(config.title)) {
            builder.setTitle(config.title);
        }
        builder.setCancelable(config.cancelable);
        // Null or empty labels fall back to the defaults, which also covers JSON that leaves them
        // out.
        String positive = TextUtils.isEmpty(config.textPositive) ? DEFAULT_POSITIVE : config.textPositive;
        String negative = TextUtils.isEmpty(config.textNegative) ? DEFAULT_NEGATIVE : config.textNegative;

        // Matching is by prefix, so "EDIT_BOTTOM_HORIZONTAL_TYPE" and any other "EDIT..." kind get
        // the edit layout.
        if (type.startsWith("EDIT")) {
            final EditText editText = new EditText(context);
            if (!TextUtils.isEmpty(config.editHint)) {
                editText.setHint(config.editHint);
            }
            if (!TextUtils.isEmpty(config.editText)) {
                editText.setText(config.editText);
            }
            if (!TextUtils.isEmpty(config.message)) {
                builder.setMessage(config.message);
            }
            builder.setView(editText);
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.editPositiveOnClickListener != null) {
                        // The text is read when the button is clicked, so the listener gets what
                        // the user typed, and an empty string when nothing was typed.
                        config.editPositiveOnClickListener.onClick(editText.getText().toString());
                    }
                }
            });
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.editNegativeOnClickListener != null) {
                        config.editNegativeOnClickListener.onClick();
                    }
                }
            });
        } else if (type.startsWith("SELECT")) {
            // A null list is replaced by a new empty one, so the dialog shows no items and the
            // positive listener gets that empty list, not null.
            final ArrayList<IBUDialogSelectConfig> items = config.selectConfigs == null
                    ? new ArrayList<IBUDialogSelectConfig>() : config.selectConfigs;
            String[] texts = new String[items.size()];
            boolean[] checked = new boolean[items.size()];
            // For single choice the first selected item is preselected, and -1 means none; e.g.
            // flags [false, true, true] give index 1, while multiple choice shows both 1 and 2
            // checked.
            int checkedIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                IBUDialogSelectConfig item = items.get(i);
                // A null item shows as an empty, unchecked row, and both click handlers skip it.
                texts[i] = item == null || item.text == null ? "" : item.text;
                checked[i] = item != null && item.isSelected;
                if (checked[i] && checkedIndex < 0) {
                    checkedIndex = i;
                }
            }
            if ("SELECT_MULTICHOICE".equals(type)) {
                builder.setMultiChoiceItems(texts, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (items.get(which) != null) {
                            // The caller's items change as the user taps, so the changes stay in
                            // them even when the negative button is pressed.
                            items.get(which).isSelected = isChecked;
                        }
                    }
                });
            } else {
                builder.setSingleChoiceItems(texts, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the tapped item as the only selected one; e.g. a tap on index 2 of
                        // three leaves [false, false, true].
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) != null) {
                                items.get(i).isSelected = i == which;
                            }
                        }
                    }
                });
            }
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.selectPositiveOnClickListener != null) {
                        config.selectPositiveOnClickListener.onClick(items);
                    }
                }
            });
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.selectNegativeOnClickListener != null) {
                        config.selectNegativeOnClickListener.onClick();
                    }
                }
            });
        } else {
            builder.setMessage(config.message);
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (config.textPositiveListener != null) {
                        config.textPositiveListener.onClick();
                    }
                }
            });
            // The raw textNegative is tested here, not the label with its default, so a dialog
            // with neither a label nor a listener gets only the positive button.
            if (!TextUtils.isEmpty(config.textNegative) || config.textNegativeListener != null) {
                builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (config.textNegativeListener != null) {
                            config.textNegativeListener.onClick();
                        }
                    }
                });
            }
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        // Runs after show, because getButton returns the buttons only once the dialog has been
        // created.
        if (type.contains("VERTICAL")) {
            stackButtons(dialog);
        }
        return dialog;
    }

    /** Puts the buttons of a shown dialog one above the other. */
    private static void stackButtons(AlertDialog dialog) {
        android.widget.Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // When the button's parent is not a LinearLayout, the buttons stay as the platform lays
        // them out.
        if (button != null && button.getParent() instanceof LinearLayout) {
            ((LinearLayout) button.getParent()).setOrientation(LinearLayout.VERTICAL);
        }
    }
}
