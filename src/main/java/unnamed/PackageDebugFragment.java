/*
 * Debug screen that lists packages for a chosen environment and app version, filters them by
 * keyword, and reinstalls a package from a tapped row or from a typed build id. onCreateView binds
 * the views, builds the version wheel pickers and wires the listeners. It then selects the
 * environment of the running build, which triggers the first fetch. Environment codes are 1, 3 and
 * 2 for the FAT, UAT and PRD buttons. envType keeps the last choice and selectedVersion the last
 * confirmed picker version, and both are reused on every refetch. After each fetch or install, the
 * search text is reapplied so the list keeps its filter.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar;
import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelNumberPicker;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.devtools.pkg.FetchPkgListAdapter;
import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.util.PackageDebugUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageDebugFragment extends Fragment {
    public static final String TAG = "jg1";

    /**
     * Created in the constructor from the application-wide context, so it exists before any view.
     * onCreateView attaches it to the list.
     */
    public FetchPkgListAdapter adapter;

    /**
     * Environment code sent with every fetch. The values 1, 3 and 2 match the FAT, UAT and PRD
     * buttons.
     */
    public int envType = 1   /*FAT*/;
    /**
     * Stays empty until the user confirms a different version in the dialog. While it is empty,
     * the label shows the app's inner version code, and fetchPackages passes this empty string as
     * given.
     */
    public String selectedVersion = "";

    public ListView pkgListView;
    public TextView versionLabel;
    public TextView appIdText;
    public EditText buildIdEdit;
    public Button downloadButton;
    public AlertDialog versionDialog;
    public View pickerView;
    public TextView selectedVersionText;
    public CtripWheelNumberPicker majorPicker;
    public CtripWheelNumberPicker minorPicker;
    public CtripWheelNumberPicker patchPicker;
    public ProgressBar loadingBar;
    public TextView fatButton;
    public TextView uatButton;
    public TextView prdButton;
    public EditText searchEdit;

    /**
     * Shared by the three environment buttons. It stores the code in envType before calling
     * selectEnv, so later version changes and build-id downloads use the same environment. Clicks
     * from any other view are ignored.
     */
    public View.OnClickListener envClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds4.fat_btn) {
                envType = 1;
                selectEnv(1);
            } else if (v.getId() == ViewIds4.uat_btn) {
                envType = 3;
                selectEnv(3);
            } else if (v.getId() == ViewIds4.prd_btn) {
                envType = 2;
                selectEnv(2);
            }
        }
    };

    public PackageDebugFragment() {
        adapter = new FetchPkgListAdapter(FoundationContextHolder.context);
    }

    /**
     * Marks exactly one button selected with white text, resets the other two to blue, and fetches
     * packages for that environment. A code other than 1, 2 or 3 changes nothing and fetches
     * nothing. It does not set envType, so callers assign it first.
     */
    public final void selectEnv(int type) {
        if (1 == type) {
            fatButton.setSelected(true);
            uatButton.setSelected(false);
            prdButton.setSelected(false);
            fatButton.setTextColor(Color.parseColor("#FFFFFF"));
            uatButton.setTextColor(Color.parseColor("#0086F6"));
            prdButton.setTextColor(Color.parseColor("#0086F6"));
            fetchPackages(1);
        } else if (2 == type) {
            fatButton.setSelected(false);
            uatButton.setSelected(false);
            prdButton.setSelected(true);
            fatButton.setTextColor(Color.parseColor("#0086F6"));
            uatButton.setTextColor(Color.parseColor("#0086F6"));
            prdButton.setTextColor(Color.parseColor("#FFFFFF"));
            fetchPackages(2);
        } else if (3 == type) {
            fatButton.setSelected(false);
            uatButton.setSelected(true);
            prdButton.setSelected(false);
            fatButton.setTextColor(Color.parseColor("#0086F6"));
            uatButton.setTextColor(Color.parseColor("#FFFFFF"));
            prdButton.setTextColor(Color.parseColor("#0086F6"));
            fetchPackages(3);
        }
    }

    /**
     * Reapplies whatever is in the search box, so refreshes after a fetch or install keep the
     * user's filter.
     */
    private void applySearchFilter() {
        String kw = searchEdit.getText().toString();
        filterList(kw);
    }

    /**
     * A model matches if its package code or its package name contains the keyword as a
     * case-sensitive substring.
     */
    public final void filterList(final String keyword) {
        // An empty keyword only redraws the adapter with its current items. Unlike the text
        // watcher, it does not restore PackageDataManager's list, so after a fetch the adapter
        // keeps exactly the fetched results.
        if (StringUtil.isEmpty(keyword)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            ArrayList<PackageDebugUtil.PackageDevModel> filtered = new ArrayList();
            // Filtering starts from the list held by PackageDataManager, not from the adapter's
            // current items, which may already be filtered.
            for (PackageDebugUtil.PackageDevModel model : PackageDataManager.getInstance().packageModels) {
                if (model.packageCode.contains(keyword) || model.packageName.contains(keyword)) {
                    filtered.add(model);
                }

                // A post is queued once for each model examined, and each post hands the adapter
                // the same filtered list object. A keyword with no matches ends with an empty
                // list, and an empty source list queues nothing.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(filtered);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * The order of steps matters. versionLabel must be bound before updateVersionLabel, and the
     * pickers must be built before the dialog can use pickerView. loadingBar and the three
     * environment buttons must be bound before the closing selectEnv call, because it immediately
     * fetches and changes their state.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the inflater does not apply the root's layout parameters
        // from the XML.
        View root = inflater.inflate(LayoutRes.devtools_pkg_fragment_fetch_pkg_view, null);
        pkgListView = (ListView) root.findViewById(ViewIds4.debug_fetch_pkg_list);
        versionLabel = (TextView) root.findViewById(ViewIds4.pick_version);
        appIdText = (TextView) root.findViewById(ViewIds4.appid);
        buildIdEdit = (EditText) root.findViewById(ViewIds4.buildid_et);
        downloadButton = (Button) root.findViewById(ViewIds4.downloadandinstall);
        final CtripSettingSwitchBar switchBar = (CtripSettingSwitchBar) root
                .findViewById(ViewIds4.devtools_packdownload_switch);
        // The switch's checked state is passed straight to PackageManager.stopDownloadPackage. The
        // next statement then sets the switch from getDownloadPackageSwitch.
        switchBar.setOnCheckdChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PackageManager.stopDownloadPackage(isChecked);
            }
        });
        switchBar.setSwitchChecked(PackageManager.getDownloadPackageSwitch());
        String appId = AppInfoConfig.getAppId();

        appIdText.setText("APPID\n(" + appId + ")");

        updateVersionLabel();

        initVersionPickers();
        // The dialog is built around pickerView on the first tap and reused afterwards, so the
        // wheels keep their positions between openings. Dismissing it without confirming leaves
        // selectedVersion and the list unchanged.
        versionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionDialog == null) {
                    versionDialog = new AlertDialog.Builder(getContext(), StyleIds.Theme_AppCompat_DayNight_Dialog)
                            .setView(pickerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String newVersion = getVersionCode();
                                    // Refetches only when the picked code is non-empty and differs
                                    // from selectedVersion. For example, wheels at 8, 15, 12 give
                                    // 815.012, and confirming that twice in a row fetches only the
                                    // first time.
                                    if (!StringUtil.isEmpty(newVersion) && !newVersion.equals(selectedVersion)) {
                                        selectedVersion = getVersionCode();
                                        updateVersionLabel();
                                        // The refetch uses the environment already chosen in
                                        // envType.
                                        fetchPackages(envType);
                                    }
                                }
                            }).show();
                } else {
                    versionDialog.show();
                }

            }
        });
        loadingBar = (ProgressBar) root.findViewById(ViewIds4.progressBarFrameLoading);
        fatButton = (TextView) root.findViewById(ViewIds4.fat_btn);
        uatButton = (TextView) root.findViewById(ViewIds4.uat_btn);
        prdButton = (TextView) root.findViewById(ViewIds4.prd_btn);

        // FAT starts highlighted to match envType's initial value of 1. The environment check at
        // the end of this method may move the highlight.
        fatButton.setSelected(true);
        fatButton.setTextColor(Color.parseColor("#FFFFFF"));

        fatButton.setOnClickListener(envClickListener);
        uatButton.setOnClickListener(envClickListener);
        prdButton.setOnClickListener(envClickListener);

        searchEdit = (EditText) root.findViewById(ViewIds4.search);
        // Only afterTextChanged acts. Clearing the box puts PackageDataManager's list back into
        // the adapter, and any other text goes through filterList.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (StringUtil.isEmpty(keyword)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setItems(PackageDataManager.getInstance().packageModels);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    filterList(keyword);
                }
            }
        });

        pkgListView.setAdapter(adapter);
        // Rows with no package URL or no package code are rejected with a toast. For any other
        // row, its details are sent as a dev trace and the package is downloaded and installed.
        pkgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PackageDebugUtil.PackageDevModel item = adapter.getItem(position);
                if (item == null || StringUtil.isEmpty(item.pkgUrl) || StringUtil.isEmpty(item.packageCode)) {
                    CommonUtil.showToastOnUiThread("RN 包数据信息异常");
                    return;
                }
                Map<String, Object> extMap = new HashMap<String, Object>();
                extMap.put("packageName", item.packageName);
                extMap.put("packageCode", item.packageCode);
                extMap.put("buildId", item.buildId);
                extMap.put("pkgUrl", item.pkgUrl);
                extMap.put("currentBuildId", item.currentBuildId);
                UBTLogUtil.logDevTrace("pkg_debug_reinstall", extMap);
                PackageDebugUtil
                        .downloadPackageAndInstall(item, new PackageDebugUtil.DownloadAndInstallPkgCallBack() {
                            @Override
                            public void onCompleteInstall(PackageError packageError, String errorMessage) {
                                if (packageError == PackageError.None) {
                                    CommonUtil.showToastOnUiThread("增量包安装成功 " + errorMessage);
                                } else {
                                    CommonUtil.showToastOnUiThread("增量包安装失败 " + errorMessage);
                                }
                                // Refreshes the installed build id on every adapter row with the
                                // same package code, then reapplies the search filter so the
                                // redraw keeps the current filter.
                                Runnable run = new Runnable() {

                                    @Override
                                    public void run() {
                                        List<PackageDebugUtil.PackageDevModel> dataList = adapter.items;
                                        if (dataList != null && dataList.size() > 0) {
                                            for (PackageDebugUtil.PackageDevModel model : dataList) {
                                                if (item.packageCode.equals(model.packageCode)) {
                                                    model.currentBuildId = PackageDebugUtil
                                                            .getCurrentBuildId(item.packageCode);
                                                }
                                            }
                                        }
                                        applySearchFilter();
                                    }
                                };
                                // Posting through the list view's handler runs the refresh on the
                                // UI thread. The handler is null when the view is not attached to
                                // a window, and then the refresh is skipped.
                                if (pkgListView != null && pkgListView.getHandler() != null) {
                                    pkgListView.getHandler().post(run);
                                }
                            }

                            @Override
                            public void onDownloadFailure(String errorMessage) {
                                CommonUtil.showToastOnUiThread("增量下载失败:" + errorMessage);
                            }
                        });
            }
        });
        // Installs by build id. An empty field does nothing. Otherwise the download switch is
        // forced on and the spinner shown before the package info is fetched.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String buildId = buildIdEdit.getText().toString();
                if (!TextUtils.isEmpty(buildId)) {
                    switchBar.setSwitchChecked(true);
                    loadingBar.setVisibility(View.VISIBLE);
                    PackageDebugUtil.FetchPackageDataCallBack buildIdFetchPkgDataCallBack = new PackageDebugUtil.FetchPackageDataCallBack() {
                        @Override
                        public void onFetchPkgInfoDatas(ArrayList<PackageDebugUtil.PackageDevModel> dates,
                                String errorMessage) {
                            // Only the first returned model is used. A null result, an empty
                            // result or a null first entry hides the spinner and shows the error
                            // message in a toast.
                            if (dates != null && !dates.isEmpty() && dates.get(0) != null) {
                                final PackageDebugUtil.PackageDevModel model = dates.get(0);
                                String localBuildId = PackageDebugUtil.getCurrentBuildId(model.packageCode);
                                // If the device already has this build id, nothing is downloaded.
                                // The spinner is hidden and a toast says so.
                                if (model.buildId.equals(localBuildId)) {
                                    String noNecessaryDownload = String.format(
                                            "Model:%s, 当前已是BuildId:%s, 无需重新下载安装。", model.packageCode, model.buildId);
                                    loadingBar.setVisibility(View.GONE);
                                    CommonUtil.showToastOnUiThread(noNecessaryDownload);

                                } else {
                                    // Follows the same install and row-refresh flow as a row tap,
                                    // except that each outcome also hides the spinner.
                                    PackageDebugUtil.downloadPackageAndInstall(model,
                                            new PackageDebugUtil.DownloadAndInstallPkgCallBack() {
                                                @Override
                                                public void onCompleteInstall(PackageError packageError,
                                                        String errorMessage) {
                                                    loadingBar.setVisibility(View.GONE);
                                                    if (packageError == PackageError.None) {
                                                        CommonUtil
                                                                .showToastOnUiThread("增量包安装成功 " + errorMessage);
                                                    } else {
                                                        CommonUtil
                                                                .showToastOnUiThread("增量包安装失败 " + errorMessage);
                                                    }
                                                    Runnable run = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            List<PackageDebugUtil.PackageDevModel> dataList = adapter.items;
                                                            if (dataList != null && dataList.size() > 0) {
                                                                for (PackageDebugUtil.PackageDevModel m : dataList) {
                                                                    if (model.packageCode.equals(m.packageCode)) {
                                                                        m.currentBuildId = PackageDebugUtil
                                                                                .getCurrentBuildId(model.packageCode);
                                                                    }
                                                                }
                                                            }
                                                            applySearchFilter();
                                                        }
                                                    };
                                                    if (pkgListView != null && pkgListView.getHandler() != null) {
                                                        pkgListView.getHandler().post(run);
                                                    }
                                                }

                                                @Override
                                                public void onDownloadFailure(String errorMessage) {
                                                    loadingBar.setVisibility(View.GONE);
                                                    CommonUtil.showToastOnUiThread("增量下载失败:" + errorMessage);
                                                }
                                            });
                                }
                            } else {
                                loadingBar.setVisibility(View.GONE);
                                CommonUtil.showToastOnUiThread("增量请求失败-----" + errorMessage);
                            }
                        }
                    };
                    // Sends the dotted version from getVersionName, such as 8.15.2, not the padded
                    // code the list fetch uses. The wheels are read at click time, whether or not
                    // the dialog was confirmed.
                    PackageDebugUtil.fetchPkgInfoDatasByBuildId(envType, getVersionName(), buildId,
                            buildIdFetchPkgDataCallBack);
                }
            }
        });

        // Selects the environment of the running build, which also performs the first fetch. If
        // none of the three checks matches, envType stays 1 with FAT highlighted and no fetch
        // happens here.
        if (Env.isFAT()) {
            envType = 1;
            selectEnv(1);
        } else if (Env.isUAT()) {
            envType = 3;
            selectEnv(3);
        } else if (Env.isProductEnv()) {
            envType = 2;
            selectEnv(2);
        }
        return root;
    }

    /**
     * Shows the spinner and asks PackageDataManager for packages of the given environment and
     * selectedVersion. The callback replaces the adapter's items with the results, reapplies the
     * search text and hides the spinner. The errorMessage is not shown.
     */
    public final void fetchPackages(int env) {
        loadingBar.setVisibility(View.VISIBLE);
        PackageDataManager.getInstance().fetchPackageData(env, selectedVersion,
                new PackageDebugUtil.FetchPackageDataCallBack() {
                    @Override
                    public void onFetchPkgInfoDatas(ArrayList<PackageDebugUtil.PackageDevModel> results,
                            String errorMessage) {
                        adapter.setItems(results);
                        applySearchFilter();
                        loadingBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Reads the three wheels: the major as is, the minor padded to two digits, a dot, then the
     * patch padded to three digits. For example, 12, 5, 20 becomes "12" + "05" + "." + "020" =
     * 1205.020.
     */
    public final String getVersionCode() {
        String retVersion = "";
        { // 组装bundle版本号 例如 8.0.2 对应 800.002
            String major = "" + majorPicker.getValue();
            String minor = "" + minorPicker.getValue();
            String minorPrefix = (minor.length() < 2 ? "0" : "");
            String patch = "" + patchPicker.getValue();
            String patchPrefix = "";
            // Adds as many zeros as 3 minus the patch's digit count: one zero for 20, two zeros
            // for 7. The patch wheel stops at 20, so at most two digits reach this step.
            if (patch.length() < 3) {
                for (int i = 0; i < 3 - patch.length(); ++i) {
                    patchPrefix += "0";
                }
            }
            retVersion = major + minorPrefix + minor + "." + patchPrefix + patch;
        }
        return retVersion;
    }

    /**
     * Gives the dotted app version straight from the wheels with no padding. For example, 8, 15, 2
     * gives 8.15.2.
     */
    public final String getVersionName() {
        { // 组装app版本 例如 8.0.2
            String major = "" + majorPicker.getValue();
            String minor = "" + minorPicker.getValue();
            String chile = "" + patchPicker.getValue();
            return major + "." + minor + "." + chile;
        }
    }

    /**
     * Inflates the dialog's picker view and sets the wheels from the app's inner version code,
     * parsed as the reverse of getVersionCode. The part after the dot is the patch, the last two
     * digits before it are the minor, and the rest is the major. For example, 815.012 gives major
     * 8, minor 15, patch 12.
     */
    public final void initVersionPickers() {
        pickerView = LayoutInflater.from(getContext()).inflate(LayoutRes.devtools_pkg_pick_version_layout, null);
        selectedVersionText = (TextView) pickerView.findViewById(ViewIds4.selected_version);
        majorPicker = (CtripWheelNumberPicker) pickerView.findViewById(ViewIds4.version_wheelview_id);
        minorPicker = (CtripWheelNumberPicker) pickerView.findViewById(ViewIds4.version_wheelview_id2);
        patchPicker = (CtripWheelNumberPicker) pickerView.findViewById(ViewIds4.version_wheelview_id3);
        CtripWheelNumberPicker.OnValueChangeListener listener = new CtripWheelNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(CtripWheelNumberPicker picker, int oldVal, int newVal) {
                selectedVersionText.setText("当前选择:" + getVersionCode());
            }
        };
        String selectedVersionCode = AppInfoConfig.getAppInnerVersionCode();
        int defaultMajor = 7, defaultMinor = 15, defaultPatch = 2;
        // A parse failure leaves the remaining values at their defaults of 7, 15 and 2, while
        // values parsed before the failure are kept. Failures include a null code, no dot, fewer
        // than three digits before the dot, or non-numeric parts. For example, 1.5 keeps patch 5
        // but fails on the empty major.
        try {
            String[] items = selectedVersionCode.split("\\.");
            defaultPatch = Integer.parseInt(items[1]);
            String majorMinor = items[0];
            String major = majorMinor.substring(0, majorMinor.length() - 2);
            defaultMajor = Integer.parseInt(major);
            String minor = majorMinor.substring(majorMinor.length() - 2);
            defaultMinor = Integer.parseInt(minor);
        } catch (Exception e) {
            // 解析失败时保留默认值
        }
        majorPicker.setOnValueChangedListener(listener);
        minorPicker.setOnValueChangedListener(listener);
        patchPicker.setOnValueChangedListener(listener);

        // The wheel ranges are major 1 to 20, minor 0 to 99 and patch 0 to 20. Parsed defaults are
        // passed to setValue without being checked against these ranges.
        majorPicker.setMinValue(1);
        majorPicker.setMaxValue(20);
        majorPicker.setValue(defaultMajor);
        minorPicker.setMinValue(0);
        minorPicker.setMaxValue(99);
        minorPicker.setValue(defaultMinor);
        patchPicker.setMinValue(0);
        patchPicker.setMaxValue(20);
        patchPicker.setValue(defaultPatch);
    }

    /**
     * Before any version is confirmed, the label shows the app's inner version code. Afterwards it
     * shows the wheels' current code, which equals selectedVersion right after a confirm.
     */
    public final void updateVersionLabel() {
        String version = "";
        if (StringUtil.isEmpty(selectedVersion)) {
            version = AppInfoConfig.getAppInnerVersionCode();
        } else {
            version = getVersionCode();
        }
        versionLabel.setText("点击切换版本\n(" + version + ")");
    }

}
