/*
 * Shows a dialog that lists edited entries, each with an appid, key and value, and lets the user
 * copy them to the clipboard. Every constructor calls initView, which builds the layout in code
 * and creates the RecyclerView. setData must run after that: it installs an EditKeyAdapter for the
 * rows and stores the list that the "copy all" button reads when clicked. copyText is shared by
 * the copy-all button and by the long-press handlers in each row's EditKeyViewHolder, so every
 * copy path ends in the same clipboard write.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds4;

public class SharkFindAllPopView extends Dialog {
    /**
     * Holds the same List reference passed to setData, not a copy. It stays null until setData
     * receives a non-empty list, so "copy all" does nothing before then.
     */
    private List<EditKeyStore> list;
    private RecyclerView recyclerView;

    public SharkFindAllPopView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SharkFindAllPopView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public SharkFindAllPopView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * The layout is a vertical root with a horizontal top bar (the button and a label) above the
     * RecyclerView. recyclerView must exist before setData runs, because setData calls setAdapter
     * on it.
     */
    private void initView() {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        LinearLayout topLayout = new LinearLayout(getContext());
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button copyAllButton = new Button(getContext());
        copyAllButton.setText("copy all");
        copyAllButton.setGravity(Gravity.CENTER);
        copyAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        topLayout.addView(copyAllButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        copyAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored list at click time, so it copies whatever setData last set.
                // Each entry whose appid is not "6002" becomes one line of appid, key and value
                // joined by "*|*". For example, appid "100", key "k1" and value "v1" give
                // "100*|*k1*|*v1\n". If every entry is skipped, an empty string is still copied.
                if (list != null && list.size() > 0) {
                    String totalInfo = "";
                    for (int i = 0; i < list.size(); i++) {
                        EditKeyStore editKeyStore = list.get(i);
                        if (!editKeyStore.getAppid().equals("6002")) {
                            String editInfo = editKeyStore.getAppid() + "*|*" + editKeyStore.getSharkKey() + "*|*" + editKeyStore.getSharkValue() + "\n";
                            totalInfo = totalInfo + editInfo;
                        }
                    }
                    //复制粘贴板
                    copyText(totalInfo);
                }
            }
        });
        // The label's id comes from ResourceIds4.edit_copy_all. It is single-line and ellipsized
        // at the end.
        TextView tvTopCopyAllInfo = new TextView(getContext());
        tvTopCopyAllInfo.setId(ResourceIds4.edit_copy_all);
        tvTopCopyAllInfo.setText("copy all info");
        tvTopCopyAllInfo.setSingleLine();
        tvTopCopyAllInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 3);
        tvTopCopyAllInfo.setEllipsize(TextUtils.TruncateAt.END);
        topLayout.addView(tvTopCopyAllInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Vertical list under the top bar. It has no rows until setData attaches an adapter.
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(recyclerView, layoutParams);
    }

    /**
     * Replaces the system clipboard's primary clip with plain text labelled "editInfo".
     */
    private void copyText(String content) {
        // 将要复制的内容存入到系统剪切板
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("editInfo", content);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * A null or empty list is ignored, so the previous adapter and stored list stay in place.
     * Otherwise a fresh adapter gets a copy of the entries, while the original list is kept for
     * "copy all".
     */
    public void setData(List<EditKeyStore> listAllEdit) {
        if (listAllEdit != null && listAllEdit.size() > 0) {
            EditKeyAdapter editKeyAdapter = new EditKeyAdapter();
            editKeyAdapter.replaceItems(listAllEdit);
            recyclerView.setAdapter(editKeyAdapter);
            list = listAllEdit;
        }
    }

    /**
     * Declared as an inner (non-static) class so the rows can use the dialog's getContext. items
     * is the adapter's own ArrayList, so later changes to the caller's list do not reach the rows,
     * although "copy all" reads the caller's list.
     */
    public class EditKeyAdapter extends RecyclerView.Adapter {
        public List<EditKeyStore> items = new ArrayList<>();

        /**
         * Clears the list and then adds all entries, so repeated calls replace the contents rather
         * than append. It sends no change notification; setData calls it before setAdapter, so the
         * RecyclerView never sees the old contents.
         */
        public void replaceItems(List<EditKeyStore> listAllEdit) {
            items.clear();
            items.addAll(listAllEdit);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns an EditKeyViewHolder.
            EditKeyStore bindData = items.get(position);
            ((EditKeyViewHolder) holder).bind(bindData);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a vertical stack of three single-line, ellipsized text views for appid,
            // key and value. They carry the ResourceIds4 ids that EditKeyViewHolder looks up. A
            // black divider follows, with its height taken from ViewUtils.dp2px with 1.0. Every
            // child has a bottom margin of 5 pixels.
            LinearLayout customViewLayout = new LinearLayout(parent.getContext());
            customViewLayout.setOrientation(LinearLayout.VERTICAL);

            TextView appId = new TextView(parent.getContext());
            appId.setGravity(Gravity.CENTER);
            appId.setId(ResourceIds4.edit_appId);
            appId.setSingleLine();
            appId.setEllipsize(TextUtils.TruncateAt.END);
            appId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LinearLayout.LayoutParams appIdLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            appIdLayoutParams.bottomMargin = 5;
            customViewLayout.addView(appId, appIdLayoutParams);

            TextView key = new TextView(parent.getContext());
            key.setGravity(Gravity.CENTER);
            key.setId(ResourceIds4.edit_key);
            key.setSingleLine();
            key.setEllipsize(TextUtils.TruncateAt.END);
            key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LinearLayout.LayoutParams keyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            keyLayoutParams.bottomMargin = 5;
            customViewLayout.addView(key, keyLayoutParams);

            TextView value = new TextView(parent.getContext());
            value.setGravity(Gravity.CENTER);
            value.setId(ResourceIds4.edit_value);
            value.setSingleLine();
            value.setEllipsize(TextUtils.TruncateAt.END);
            value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            valueLayoutParams.bottomMargin = 5;
            customViewLayout.addView(value, valueLayoutParams);

            View view = new View(parent.getContext());
            view.setBackgroundColor(Color.BLACK);
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 1.0F));
            viewLayoutParams.bottomMargin = 5;
            customViewLayout.addView(view, viewLayoutParams);
            return new EditKeyViewHolder(customViewLayout);
        }
    }

    /**
     * Finds its three text views by the ids set in onCreateViewHolder, so those ids must stay in
     * step. Long-pressing any one of them copies that view's current text. Returning true consumes
     * the long press.
     */
    public class EditKeyViewHolder extends RecyclerView.ViewHolder {
        public TextView appIdView;
        public TextView keyView;
        public TextView valueView;

        public EditKeyViewHolder(@NonNull View itemView) {
            super(itemView);
            appIdView = itemView.findViewById(ResourceIds4.edit_appId);
            keyView = itemView.findViewById(ResourceIds4.edit_key);
            valueView = itemView.findViewById(ResourceIds4.edit_value);
            appIdView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String editInfo = appIdView.getText().toString();
                    //复制粘贴板
                    copyText(editInfo);
                    return true;
                }
            });
            keyView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String editInfo = keyView.getText().toString();
                    //复制粘贴板
                    copyText(editInfo);
                    return true;
                }
            });
            valueView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String editInfo = valueView.getText().toString();
                    //复制粘贴板
                    copyText(editInfo);
                    return true;
                }
            });
        }

        public void bind(EditKeyStore bindData) {
            appIdView.setText(bindData.getAppid());
            keyView.setText(bindData.getSharkKey());
            valueView.setText(bindData.getSharkValue());
        }
    }

}
