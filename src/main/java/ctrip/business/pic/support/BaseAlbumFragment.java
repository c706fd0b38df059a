/*
 * Base fragment for an image picker that lists photo albums, opens a picture-choice fragment for
 * the album picked, and can take a new photo with the camera. initView binds the title bar and
 * starts an asynchronous album load; its callback fills the ListView, and each tap adds the
 * subclass's fragment from getPicChoiceFragment, passing the shared selectImages list. The camera
 * button asks for permissions, startCamera records a target path in mCameraImagePath (kept across
 * recreation by onSaveInstanceState), and onActivityResult passes the file to the subclass through
 * cameraCallBack. A second, cursor-based album list built on AlbumCollection keeps per-path
 * selection counts in mOptsSelectorNum. Static accessors expose the private state to other
 * classes.
 */
package ctrip.business.pic.support;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.camera.CtripCameraActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.location.CTLocationUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditPicExifUtil;
import ctrip.business.pic.album.core.AlbumManager;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.opt.Album;
import ctrip.business.pic.album.opt.AlbumCollection;
import ctrip.business.pic.album.opt.AlbumsAdapter;
import ctrip.business.pic.album.task.IAlbumTaskCallback;
import ctrip.business.pic.fragment.ExtendDestMultiPicChoiceFragment;
import ctrip.business.pic.picupload.ImagePickerActivity;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.DrawableResources;
import unnamed.LayoutRes;
import unnamed.ViewIds11;

public abstract class BaseAlbumFragment extends GSBaseFragment {
    private static final String TAG = "BaseAlbumFragment";
    /**
     * Request code that onActivityResult matches; the mask-camera branch of startCamera uses 1111
     * instead.
     */
    private static final int REQUEST_CAMERA = 999;
    private ImagePickerActivity pickerActivity;
    /**
     * One list instance handed to every choice fragment created here, so selections made in any
     * album accumulate in it.
     */
    private ArrayList<ImageInfo> selectImages = new ArrayList<>();
    private LinkedList<AlbumInfo> mAlbumInfos;
    private AlbumAdapter mAlbumAdapter;
    protected TextView itinerary_title_text;
    protected RelativeLayout itinerary_title_view;
    protected TextView itinerary_left_text;
    protected RelativeLayout itinerary_right;
    protected ImageView itinerary_right_icon;
    protected RelativeLayout itinerary_title_back;
    /**
     * Set just before the system camera is launched and saved under "KEY_VALUE", so the result
     * handler can still find the file after the fragment is recreated.
     */
    private String mCameraImagePath;
    /**
     * Read from the "PARAM_CAMERA_MASK_IMAGE_URL" argument; a non-empty value makes startCamera
     * open CtripCameraActivity instead of the system camera.
     */
    private String mCameraPortraitUrl;
    private Fragment mfragment;
    protected TextView itinerary_pic_cancle;

    private AlbumsAdapter mOptAlbumsAdapter;
    /**
     * Maps an image path to how many times it is currently selected; reFreshSelectImages(boolean,
     * ImageInfo) keeps each count at zero or above.
     */
    private Map<String, Integer> mOptsSelectorNum = new HashMap<>();
    private final AlbumCollection mAlbumCollection = new AlbumCollection();

    /**
     * Requests the given permissions through the helper and starts the camera only when CAMERA is
     * among those granted; other results, such as storage, are not checked. Null or empty arrays
     * end the callback silently, and helper errors are only logged.
     */
    private void checkPermissions(String[] permission) {

        CTPermissionHelper.requestPermissionsByFragment(mfragment, permission, true, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                if (permissions == null || permissions.length <= 0 || results == null || results.length <= 0) {
                    return;
                }
                // Relies on results being index-aligned with permissions, so results[i] is the
                // outcome for permissions[i].
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        if (results[i].grantResult == PermissionChecker.PERMISSION_GRANTED) {
                            startCamera();
                        }
                    }

                }
            }

            @Override
            public void onPermissionsError(String errorMsg, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                LogUtil.e(TAG, "requestPermissionsByFragment error. " + errorMsg);
            }
        });
    }

    /**
     * Loads the album list asynchronously and installs it, with a click handler, once the callback
     * delivers it.
     */
    private void initAlbum(final View view) {
        LogUtil.e(TAG, "initAlbum");
        AlbumManager.getInstance().loadAlbum(null, getActivity(), false, new IAlbumTaskCallback() {
            @Override
            public void postAlbumList(@Nullable LinkedList<AlbumInfo> list) {
                // When the host picker asks to jump straight into an album, the first album is
                // opened at once; the list below is still built, so backing out of that album
                // shows it.
                if (pickerActivity != null && pickerActivity.isJumpAlbum() && list != null && list.size() > 0) {
                    AlbumInfo item = list.get(0);
                    int albumId = item.id;
                    BaseFragment extendDestPicChoiceFragment = getPicChoiceFragment(albumId, selectImages, BaseAlbumFragment.this, item.displayName);
                    CtripFragmentExchangeController.addFragment(getActivity().getSupportFragmentManager(), extendDestPicChoiceFragment, extendDestPicChoiceFragment.getTagName());
                }

                // A null result becomes an empty list, so the adapter and reFreshSelectImages
                // always get a non-null list.
                if (list == null) {
                    list = new LinkedList<>();
                }
                LogUtil.e(TAG, "initAlbum list.size==" + list.size());
                mAlbumInfos = list;
                mAlbumAdapter = new AlbumAdapter(getActivity(), mAlbumInfos);
                ListView listView = (ListView) view.findViewById(ViewIds11.lv_album);
                listView.setAdapter(mAlbumAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LogUtil.e(TAG, "setOnItemClickListener==000000");
                        // The click can arrive after the fragment is detached; with no activity
                        // there is no fragment manager to add to.
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.e(TAG, "setOnItemClickListener==111111");
                        AlbumInfo item = (AlbumInfo) mAlbumAdapter.getItem(position);
                        int albumId = item.id;
                        LogUtil.e(TAG, "setOnItemClickListener albumId==" + albumId);
                        LogUtil.e(TAG, "setOnItemClickListener albumId==" + item.displayName);
                        BaseFragment extendDestPicChoiceFragment = getPicChoiceFragment(albumId, selectImages, BaseAlbumFragment.this, item.displayName);
                        CtripFragmentExchangeController.addFragment(getActivity().getSupportFragmentManager(), extendDestPicChoiceFragment, extendDestPicChoiceFragment.getTagName());
                    }
                });


            }
        });
    }

    /**
     * Cursor-based album list: shows a progress view, binds an adapter that starts with no cursor,
     * then loads albums through AlbumCollection.
     */
    private void initOptAlbum(View view, Bundle savedInstanceState) {
        LogUtil.e(TAG, "initOptAlbum");
        showProcessView(false, "", false, false,
                false, "即将呈现", null);

        ListView albumListView = (ListView) view.findViewById(ViewIds11.lv_album);
        mOptAlbumsAdapter = new AlbumsAdapter(getActivity(), null, false);
        albumListView.setAdapter(mOptAlbumsAdapter);
        mAlbumCollection.onCreate(getActivity(), new AlbumCollection.AlbumCallbacks() {
            @Override
            public void onAlbumLoad(final Cursor cursor) {
                mOptAlbumsAdapter.swapCursor(cursor);
                removeProcessView();
                // Posted to the main looper so it runs after the adapter has taken the cursor; it
                // moves the cursor to the saved selection row.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cursor.moveToPosition(mAlbumCollection.getCurrentSelection());
                        Album.valueOf(cursor);
                    }
                });
            }

            @Override
            public void onAlbumReset() {
                removeProcessView();

                mOptAlbumsAdapter.swapCursor(null);
            }
        });
        // The saved selection is restored before loadAlbums, so the load callback positions the
        // cursor on the restored row.
        mAlbumCollection.onRestoreInstanceState(savedInstanceState);
        mAlbumCollection.loadAlbums();

        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored first so that it is what a later onSaveInstanceState
                // writes out.
                mAlbumCollection.setStateCurrentSelection(position);

                Album album = Album.valueOf(mOptAlbumsAdapter.getCursor());

                // Only the "all" album gets its capture count added before it is handed on.
                if (album.isAll()) {
                    album.addCaptureCount();
                }

                onAlbumSelected(album);
            }
        });
    }

    /**
     * Shared by list taps and the static selectAlbum: builds the choice fragment from the album's
     * id and display name and adds it on the activity's fragment manager, so the fragment must be
     * attached.
     */
    private void onAlbumSelected(Album album) {
        int albumId = album.getId();
        LogUtil.e(TAG, "setOnItemClickListener albumId==" + albumId);
        BaseFragment extendDestPicChoiceFragment = getPicChoiceFragment(albumId, selectImages, BaseAlbumFragment.this, album.getDisplayName());
        CtripFragmentExchangeController.addFragment(getActivity().getSupportFragmentManager(), extendDestPicChoiceFragment, extendDestPicChoiceFragment.getTagName());
    }

    /**
     * Binds the title-bar views; back returns a result and leaves through the picker, and the
     * right button goes through the camera permission flow.
     */
    private void initTitle(View view) {
        itinerary_title_view = (RelativeLayout) view.findViewById(ViewIds11.itinerary_title_view);
        itinerary_title_back = (RelativeLayout) view.findViewById(ViewIds11.itinerary_title_back);
        itinerary_title_text = (TextView) view.findViewById(ViewIds11.itinerary_title_text);
        itinerary_right = (RelativeLayout) view.findViewById(ViewIds11.itinerary_right);
        itinerary_left_text = (TextView) view.findViewById(ViewIds11.itinerary_left_text);
        itinerary_right_icon = (ImageView) view.findViewById(ViewIds11.itinerary_right_icon);
        itinerary_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UBTLogUtil.logAction("c_back", null);
                Intent result = new Intent();
                // The result carries size 0 and position -1 rather than any selection.
                result.putExtra("size", 0);
                result.putExtra("position", -1);
                getActivity().setResult(Activity.RESULT_OK, result);
                pickerActivity.backEvents();
            }

        });
        itinerary_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UBTLogUtil.logAction("c_photo", null);
                // Both CAMERA and WRITE_EXTERNAL_STORAGE are requested, but only the CAMERA grant
                // triggers startCamera.
                checkFragmentPermissions(BaseAlbumFragment.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
    }

    /**
     * Wraps a camera icon in a LinearLayout and installs it as the title-view button. The 35 and
     * 25 sizes pass through getPixelFromDip with the display metrics, while the 10 right margin is
     * in raw pixels.
     */
    private void setCameraBtn(CtripTitleView mTitleView) {
        View photoBtn = new View(getActivity());
        photoBtn.setBackgroundResource(DrawableResources.common_icon_itinerary_album_camera);
        LinearLayout.LayoutParams photoBtnParams;
        LinearLayout layout = new LinearLayout(getActivity());
        int photoBtnW = DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 35);
        int photoBtnH = DeviceInfoUtil.getPixelFromDip(this.getResources().getDisplayMetrics(), 25);
        photoBtnParams = new LinearLayout.LayoutParams(photoBtnW, photoBtnH);
        photoBtnParams.setMargins(0, 0, 10, 0);
        photoBtnParams.gravity = Gravity.CENTER;
        layout.addView(photoBtn, photoBtnParams);
        mTitleView.setTitleBtnView(layout, 55, 30);
    }

    @Override
    public View initView(View view, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout params are not applied; the view
        // argument is not used.
        View rootView = layoutInflater().inflate(LayoutRes.common_gs_itinerary_album, null);
        // Restoring the path lets a photo taken while the fragment was recreated still be found in
        // onActivityResult.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_VALUE")) {
            mCameraImagePath = ArgumentsUtil.getString(savedInstanceState, "KEY_VALUE", "");
        }

        initTitle(rootView);
        initAlbum(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful system-camera result is handled here; other results go straight to
        // super.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            // With no recorded path, subclasses get an empty string instead of a file.
            if (StringUtil.emptyOrNull(mCameraImagePath)) {
                cameraCallBack("");
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            File file = new File(mCameraImagePath);
            // A missing file shows a toast and returns without reaching super.onActivityResult.
            if (!file.exists()) {
                CommonUtil.showToast("照相失败");
                return;
            }
            try {
                // The media-scan broadcast makes the new file visible to the gallery. The cached
                // location is then written into its EXIF before the subclass is told. Any failure
                // in these steps shows a toast and skips cameraCallBack.
                Intent picScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                picScanIntent.setData(FileUtil.getFileUri(file));
                getActivity().sendBroadcast(picScanIntent);
                ImageEditPicExifUtil.saveLatLngIntoExif(
                        mCameraImagePath, CTLocationUtil.getCachedLatitude(), CTLocationUtil.getCachedLongitude());
                this.cameraCallBack(mCameraImagePath);
            } catch (Throwable e) {
                CommonUtil.showToast("照相失败");
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an ImagePickerActivity; the back button and
        // the jump check use it.
        pickerActivity = (ImagePickerActivity) getActivity();
        // Without arguments the mask URL is empty, so startCamera uses the system camera.
        mCameraPortraitUrl = getArguments() != null ? getArguments().getString("PARAM_CAMERA_MASK_IMAGE_URL") : "";
        mfragment = this;
    }

    /**
     * Receives the captured photo's absolute path, or "" when no target path was recorded.
     */
    public abstract void cameraCallBack(String path);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the album collection release its loader together with the fragment.
        mAlbumCollection.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("KEY_VALUE", mCameraImagePath);
        }
        mAlbumCollection.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The static accessors below give other classes direct access to private fields; the returned
     * collections are the live instances, not copies.
     */
    public static AlbumAdapter getAlbumAdapter(BaseAlbumFragment fragment) {
        return fragment.mAlbumAdapter;
    }

    public static void setAlbumAdapter(BaseAlbumFragment fragment, AlbumAdapter albumAdapter) {
        fragment.mAlbumAdapter = albumAdapter;
    }

    public static AlbumCollection getAlbumCollection(BaseAlbumFragment fragment) {
        return fragment.mAlbumCollection;
    }

    public static AlbumsAdapter getOptAlbumsAdapter(BaseAlbumFragment fragment) {
        return fragment.mOptAlbumsAdapter;
    }

    public static ArrayList getSelectImages(BaseAlbumFragment fragment) {
        return fragment.selectImages;
    }

    public static void setAlbumInfos(BaseAlbumFragment fragment, LinkedList albumInfos) {
        fragment.mAlbumInfos = albumInfos;
    }

    public static LinkedList getAlbumInfos(BaseAlbumFragment fragment) {
        return fragment.mAlbumInfos;
    }

    public static ImagePickerActivity getPickerActivity(BaseAlbumFragment fragment) {
        return fragment.pickerActivity;
    }

    public static void checkFragmentPermissions(BaseAlbumFragment fragment, String[] permission) {
        fragment.checkPermissions(permission);
    }

    public static void selectAlbum(BaseAlbumFragment fragment, Album album) {
        fragment.onAlbumSelected(album);
    }

    /**
     * Subclasses supply the per-album fragment; it gets this fragment and the shared selection
     * list so it can report back.
     */
    public abstract ExtendDestMultiPicChoiceFragment getPicChoiceFragment(int id, ArrayList<ImageInfo> selectImages, BaseAlbumFragment picChoiceFragment, String folderName);

    /**
     * Recomputes every album's selectNumber by counting the selected images whose path equals the
     * album's path. For example, two selected entries with that path give 2. The argument is not
     * read. This needs initAlbum's callback to have set mAlbumInfos and mAlbumAdapter.
     */
    public void reFreshSelectImages(ImageInfo file) {
        for (AlbumInfo _file : mAlbumInfos) {
            int num = 0;
            for (ImageInfo select : selectImages) {
                if (select.path.equals(_file.path)) {
                    num++;
                }
            }
            _file.selectNumber = num;
        }
        mAlbumAdapter.notifyDataSetChanged();
    }

    public void startCamera() {
        if (!StringUtil.emptyOrNull(mCameraPortraitUrl)) {
            Intent intent = new Intent(getActivity(), CtripCameraActivity.class);
            intent.putExtra("portrait_url", mCameraPortraitUrl);
            // Started from the activity with request code 1111, so the result goes to the
            // activity, not to this fragment's onActivityResult.
            getActivity().startActivityForResult(intent, 1111);
        } else {
            try {
                Intent intent = new Intent();
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Ctrip/";
                File file = new File(imagePath);
                if (!file.exists()) {
                    // mkdir creates only the last directory level, under the public DCIM folder.
                    file.mkdir();
                }
                // The file name comes from this timestamp pattern plus ".jpg" in the DCIM/Ctrip
                // folder.
                CharSequence date = DateFormat.format(
                        "yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
                String fileName = imagePath + date + ".jpg";
                // The path is recorded before launch because the camera returns no path, only a
                // result code.
                mCameraImagePath = fileName;
                Uri output = FileUtil.getFileUri(new File(mCameraImagePath));
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(getAppContext().getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                CommonUtil.showToast("启动相机失败,请重试");
            }
        }

    }

    /**
     * Adjusts the selection count for one path: selecting adds 1, starting at 1 for a new path.
     * Deselecting subtracts 1, clamped at 0, and a deselect for an unknown path is ignored. For
     * example, two selects and then three deselects leave 0. The map is then pushed to the adapter
     * and the cursor requeried so the rows redraw; this needs initOptAlbum to have created the
     * adapter and a cursor to be present.
     */
    public void reFreshSelectImages(boolean state, ImageInfo file) {
        // 更新当前图片的选中个数
        if (!mOptsSelectorNum.containsKey(file.path)) {
            if (state) {
                mOptsSelectorNum.put(file.path, 1);
            }
        } else {
            if (state) {
                mOptsSelectorNum.put(file.path, mOptsSelectorNum.get(file.path) + 1);
            } else {
                int selectorNum = mOptsSelectorNum.get(file.path) - 1;
                mOptsSelectorNum.put(file.path, selectorNum >= 0 ? selectorNum : 0);
            }
        }

        mOptAlbumsAdapter.setSelectorNums(mOptsSelectorNum);
        // init all image data
        Cursor cursor = mOptAlbumsAdapter.getCursor();
        mOptAlbumsAdapter.swapCursor(cursor);
        cursor.requery();
    }
}
