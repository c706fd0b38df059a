/*
 * Supplies a list view with package debug models, one row per model showing name, code, build id
 * and current build id. setItems swaps in the backing list, and getView reuses rows through a
 * ViewHolder stored in each row's tag.
 */
package ctrip.android.devtools.pkg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ctrip.android.pkg.util.PackageDebugUtil.PackageDevModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutRes;
import unnamed.ViewIds4;

public class FetchPkgListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Starts empty so getCount is 0 before setItems; setItems replaces this reference rather than
     * copying the list.
     */
    public List<PackageDevModel> items = new ArrayList<>();

    public FetchPkgListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PackageDevModel getItem(int position) {
        // A position past the end returns null instead of throwing; a negative position still
        // reaches items.get and throws IndexOutOfBoundsException.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes are not turned into layout
            // params at this point.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.devtools_pkg_fetch_pkg_list_item_view, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(ViewIds4.pkg_name);
            holder.codeText = (TextView) convertView.findViewById(ViewIds4.pkg_code);
            holder.buildIdText = (TextView) convertView.findViewById(ViewIds4.pkg_buildId);
            holder.currentBuildIdText = (TextView) convertView.findViewById(ViewIds4.pkg_current_buildId);
            convertView.setTag(holder);
        } else {
            // A reused row still holds the holder that was tagged on it when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        PackageDevModel fetchPkgModel = getItem(position);
        // Rows are filled only when name and code are both non-empty; otherwise the row's text
        // views are left as they were.
        if (fetchPkgModel != null && StringUtil.isNotEmpty(fetchPkgModel.packageName) && StringUtil.isNotEmpty(fetchPkgModel.packageCode)) {
            holder.nameText.setText(fetchPkgModel.packageName);
            holder.codeText.setText(fetchPkgModel.packageCode);
            holder.currentBuildIdText.setText(fetchPkgModel.currentBuildId);
            holder.buildIdText.setText(fetchPkgModel.buildId);
            // An empty pkgUrl adds a marker to the build id: build id 123 is shown as 123 followed
            // by the ",pkgUrl数据异常" suffix.
            if (StringUtil.isEmpty(fetchPkgModel.pkgUrl)) {
                holder.buildIdText.setText(fetchPkgModel.buildId + ",pkgUrl数据异常");
            }
        }
        return convertView;
    }

    public void setItems(ArrayList<PackageDevModel> models) {
        // A null list is ignored and the old list kept; notifyDataSetChanged is not called here,
        // so the caller must call it to refresh the view.
        if (models != null) {
            this.items = models;
        }
    }

    /**
     * Holds the four row TextViews so that reused rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView nameText;
        public TextView codeText;
        public TextView buildIdText;
        public TextView currentBuildIdText;
    }
}
