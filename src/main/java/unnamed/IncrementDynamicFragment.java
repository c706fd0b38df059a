/*
 * Builds its view in code: a summary line above a list of the product folders under the dynamic so
 * work directory. refresh fills two parallel lists from that directory and tells the adapter. A
 * long press deletes the product at that position through PackageDynamicSoManager unless an
 * install is running, then calls refresh again.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ctrip.android.pkg.PackageDynamicSoManager;
import ctrip.android.pkg.util.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Developer screen for the dynamically delivered (incremental) so packages: lists the product
 * folders under the dynamic so work directory with the package id each one was installed from;
 * a long press on a row deletes that product's folder.
 */
public class IncrementDynamicFragment extends Fragment {
    public static final String TAG = "IncrementDynamicFragment";

    public ListView listView;
    public TextView summaryText;
    public ArrayAdapter<String> adapter;
    /**
     * Parallel to rows: productNames.get(i) is the folder name behind list position i, and rows is
     * the adapter's backing list, so both must be cleared and filled together.
     */
    public final List<String> productNames = new ArrayList<>();
    public final List<String> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Consumes taps so they do not fall through to views beneath this screen.
        root.setClickable(true);

        summaryText = new TextView(inflater.getContext());
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        summaryText.setPadding(padding, padding, padding, padding);
        summaryText.setTextColor(Color.BLACK);
        root.addView(summaryText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the names list is not handled; returning false leaves the
                // long press unconsumed.
                if (position < 0 || position >= productNames.size()) {
                    return false;
                }
                String productName = productNames.get(position);
                // No delete while an install is running; the press is still consumed.
                if (PackageDynamicSoManager.sInstalling()) {
                    Toast.makeText(view.getContext(), "正在安装，稍后再试", Toast.LENGTH_SHORT).show();
                    return true;
                }
                boolean deleted = PackageDynamicSoManager.deleteDynamicSo(productName);
                Toast.makeText(view.getContext(), (deleted ? "已删除 " : "删除失败 ") + productName, Toast.LENGTH_SHORT).show();
                // The list is read again whether or not the delete worked.
                refresh();
                return true;
            }
        });
        // Height 0 with weight 1 makes the list fill the space below the summary.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        refresh();
        return root;
    }

    /**
     * Reads the work directory again; a folder with no package info shows "-" as its package id.
     */
    public void refresh() {
        // Clearing first means a folder that vanished since the last read drops out of the list.
        productNames.clear();
        rows.clear();
        File workDir = PackageUtil.getDynamicSoWorkDir();
        // listFiles gives null if the directory is missing or unreadable, which leaves both lists
        // empty.
        File[] children = workDir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child == null || !child.isDirectory()) {
                    continue;
                }
                String productName = child.getName();
                PackageDynamicSoManager.DynamicPackageInfo info = PackageDynamicSoManager.getPkginfoFromDownload(productName);
                String pkgId = info != null && info.pkgId != null ? info.pkgId : "-";
                productNames.add(productName);
                rows.add(productName + "  pkgId:" + pkgId);
            }
        }
        // The views exist only after onCreateView, so each is checked for null.
        if (summaryText != null) {
            summaryText.setText(workDir.getAbsolutePath() + "\n" + productNames.size() + " 个动态包（长按删除）");
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
