/*
 * Lets the user pick pictures from the album or take a photo, then either hands processed copies
 * back to the hosting ImagePickerActivity, sends the first picture to the CropImage screen, or
 * uploads the pictures behind a progress dialog. The mode comes from the host: picker type 0
 * returns local files, type 1 uploads, and the edit flag routes to cropping first. Local
 * processing writes a thumbnail and a size-limited scaled copy into tempFolder, in most paths on a
 * background HandlerThread. That thread reports back through ProcessHandler to show or hide the
 * progress view. onCreate must run first, because it fills pickerActivity, tempFolder and
 * mMaxPicCount, which nearly every other method reads.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.fragment.ExtendDestMultiPicChoiceFragment;
import ctrip.business.pic.listener.DestMultiPicChoiceListener;
import ctrip.business.pic.picupload.cropimage.CropImage;
import ctrip.business.pic.support.BaseAlbumFragment;
import ctrip.business.pic.support.DestBasePicChoiceFragment;
import ctrip.business.pic.support.GalleryHelper;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.UiHandler;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DrawableResources;

/**
 * Overrides the album fragment's camera callback, its choice-fragment factory and its view setup,
 * and reads each decision from the hosting ImagePickerActivity.
 */
public class ImagePickerFragment extends BaseAlbumFragment {
    /**
     * ProcessHandler accepts the four codes from here through MSG_CREATE; it ignores the first
     * three, and MSG_CREATE reads a "pics" string list from the message data.
     */
    public static final int MSG_PROCESS = 100;
    public static final int MSG_SUCCESS = 101;
    public static final int MSG_FAILED = 102;
    public static final int MSG_CREATE = 103;
    /**
     * Sent from background work when building the picked list throws; the handler then removes the
     * progress view and shows a failure toast.
     */
    private static final int WHAT_MSG_EXCEPTION = 3;
    /**
     * Cast from the host in onCreate; methods called before that would hit a null reference.
     */
    private ImagePickerActivity pickerActivity;
    /**
     * Holds the thumbnail_ and scaled_ copies; it comes from the host, or from a fixed subfolder
     * of FileUtil.FOLDER when the host returns null.
     */
    private String tempFolder;
    /**
     * Selection limit reported to the choice fragment through getMaxPicNum.
     */
    private int mMaxPicCount = 0;
    /**
     * Counts uploads that process() saw succeed in the current batch; complete() compares it with
     * the result count and then resets it, and every dialog callback also resets it.
     */
    private int completeCount = 0;
    /**
     * Replaced on every uploadImage call, so the upload callbacks always drive the latest dialog.
     */
    private UploadDialog mDialog;
    /**
     * A fresh thread is created and started on each done action, and it overwrites this field.
     */
    HandlerThread thread;

    /**
     * With editing on, the photo only goes to the crop screen. Otherwise a thumbnail (size
     * argument 100) and a scaled copy capped at the host's max file size are written on the
     * calling thread. Type 0 returns the single picture and finishes the host. Type 1 uploads the
     * scaled copy when force upload is set, or returns it like type 0. Any other picker type does
     * nothing further.
     */
    @Override
    public void cameraCallBack(String cameraPhotoPath) {
        if (pickerActivity.getCanEdit()) {
            cropCameraImage(cameraPhotoPath);
        } else {
            ArrayList<ImagePicker.ImageInfo> pickedList = new ArrayList<ImagePicker.ImageInfo>();
            ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
            pickerInfo.originImagePath = cameraPhotoPath;
            // Both derived paths reuse the source file name, so for a file a.jpg the thumbnail
            // goes to tempFolder + "/thumbnail_a.jpg" and a later pick of another a.jpg writes to
            // the same path.
            String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
            String thumbPath = tempFolder + "/thumbnail_" + fileName;
            String scaledPath = tempFolder + "/scaled_" + fileName;
            if (pickerActivity.getPickerType() == 0) {
                //本地图片选择
                try {
                    pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath,
                            100);
                    pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath,
                            scaledPath, pickerActivity.getMaxImageFileSize(), false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                pickedList.add(pickerInfo);
                // -1 falls to ProcessHandler's default case, which removes the progress view.
                ProcessHandler.sendEmptyMessage(-1);
                pickerActivity.onImagePickerSelected(pickedList);
                pickerActivity.finish();
            } else if (pickerActivity.getPickerType() == 1) {
                //图片上传
                try {
                    pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath,
                            100);
                    pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath,
                            scaledPath, pickerActivity.getMaxImageFileSize(), false);
                    pickerInfo.isFromCamera = true;

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                pickedList.add(pickerInfo);
                ProcessHandler.sendEmptyMessage(-1);
                // Force upload sends only the scaled path. The result then reaches the host from
                // uploadImage's complete callback, and the dialog's success callback finishes the
                // activity.
                if (pickerActivity.isForceUpload()) {
                    ArrayList<String> danPic = new ArrayList<String>();
                    danPic.add(pickerInfo.imagePath);
                    uploadImage(danPic, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), null);
                } else {
                    pickerActivity.onImagePickerSelected(pickedList);
                    pickerActivity.finish();
                }
            }
        }
    }

    /**
     * Called from each upload dialog callback so that a retried upload counts successes from zero.
     */
    public void clearCompleteCount()
    {
        completeCount =0;
    }

    /**
     * Builds the multi-choice fragment and gives it a listener that answers its queries from the
     * captured arguments and fields and handles the done and back actions. The runnables below
     * iterate the same selectImgs reference that getSelectImgs hands out, so they see the list as
     * it stands when they run.
     */
    @Override
    public ExtendDestMultiPicChoiceFragment getPicChoiceFragment(final int albumId, final ArrayList<ImageInfo> selectImgs, final BaseAlbumFragment albumFragment, final String displayName) {
        ExtendDestMultiPicChoiceFragment extendDestMultiPicChoiceFragment = new ExtendDestMultiPicChoiceFragment();
        extendDestMultiPicChoiceFragment.setDestMultiPicListener(new DestMultiPicChoiceListener() {
            @Override
            public int getAlbumId() {
                return albumId;
            }

            @Override
            public ArrayList<ImageInfo> getImageContent() {
                return null;
            }

            @Override
            public int getMaxPicNum() {
                return mMaxPicCount;
            }

            @Override
            public ArrayList<ImageInfo> getSelectImgs() {
                return selectImgs;
            }

            @Override
            public BaseAlbumFragment getPickerFragment() {
                return albumFragment;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            // Type 0 shows the progress view, then builds a thumbnail and a scaled copy for every
            // selection on a new HandlerThread. Type 1 does no background work: it crops the first
            // picture, or uploads the original files directly on the calling thread.
            @Override
            public void haveDoneAction(final TextView textView) {
                if (pickerActivity.getPickerType() == 0) {
                    //添加进度框
                    ProcessHandler.sendEmptyMessage(0);
                }

                thread = new HandlerThread("pic");
                thread.start();
                if (pickerActivity.getPickerType() == 0) {

                    new Handler(thread.getLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ArrayList<ImagePicker.ImageInfo> pickedList = new ArrayList<ImagePicker.ImageInfo>();
                                final ArrayList<String> compressPics = new ArrayList<String>();
                                for (ImageInfo path : selectImgs) {
                                    ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
                                    pickerInfo.originImagePath = path.allPath;
                                    String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
                                    String thumbPath = tempFolder + "/thumbnail_" + fileName;
                                    String scaledPath = tempFolder + "/scaled_" + fileName;
                                    try {
                                        // For the "im" channel the thumbnail comes from
                                        // ImageUtils' two-argument version instead of the size-100
                                        // one.
                                        if (!StringUtil.emptyOrNull(pickerActivity.getChannel()) && pickerActivity.getChannel().equals("im")) {
                                            pickerInfo.thumbnailPath = ImageUtils.createThumbnail(pickerInfo.originImagePath, thumbPath);
                                        } else {
                                            pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath,
                                                    100);
                                        }
                                        pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath,
                                                scaledPath, pickerActivity.getMaxImageFileSize(), false);
                                        // Only original paths are collected, and only when both
                                        // steps succeeded, so a picture whose processing threw
                                        // still sits in pickedList but is left out of
                                        // compressPics.
                                        compressPics.add(pickerInfo.originImagePath);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    pickedList.add(pickerInfo);
                                }
                                // The progress view is removed before branching, so cropping or
                                // finishing does not leave it on screen.
                                ProcessHandler.sendEmptyMessage(-1);
                                // Editing crops only the first selection; the copies made for the
                                // other pictures are not used.
                                if (pickerActivity.getCanEdit()) {
                                    if (pickedList.size() > 0) {
                                        ImagePicker.ImageInfo pickerInfo = pickedList.get(0);
                                        cropAlbumImage(pickerInfo.originImagePath);
                                    }
                                } else if (pickerActivity.getPickerType() == 0) {
                                    pickerActivity.onImagePickerSelected(pickedList);
                                    pickerActivity.finish();
                                } else if (pickerActivity.getPickerType() == 1) {
                                    UiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadImage(compressPics, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), textView);
                                        }
                                    });
                                }
                            } catch (Throwable e) {
                                // The exception message moves the failure to the main thread, and
                                // the worker thread quits because no more work will be posted to
                                // it.
                                e.printStackTrace();
                                ProcessHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
                                thread.quit();
                            }
                        }

                    });

                } else if (pickerActivity.getPickerType() == 1) {
                    //图片上传
                    if (pickerActivity.getCanEdit()) {
                        // Only the first selection is cropped; a null or empty list does nothing.
                        if (selectImgs != null && selectImgs.size() > 0)
                            cropAlbumImage(selectImgs.get(0).allPath);
                    } else {
                        ArrayList<String> pathList = new ArrayList<String>();

                        // The original files are uploaded uncompressed; uploadImage passes the
                        // host's max size to the uploader with each option, and textView lets a
                        // failed upload relabel the button.
                        for (ImageInfo path : selectImgs) {
                            pathList.add(path.allPath);
                        }
                        uploadImage(pathList, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), textView);
                    }
                }
            }

            // Wires the right title button, the back arrow, the done button and the bottom bar.
            // Both cancel paths notify the host and set RESULT_OK with size 0 and position -1. The
            // right button finishes the whole activity, while the back arrow only removes the
            // fragment registered under tag.
            @Override
            public void initClickListener(DestBasePicChoiceFragment.TitleView title, final String tag) {

                title.album_pic_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is fetched up front and null-checked, since the fragment
                        // may be detached when the click arrives.
                        Activity activity = getActivity();
                        if (pickerActivity != null) {
                            pickerActivity.onImagePickerCanceled();
                        }
                        UBTLogUtil.logAction("c_back", null);
                        Intent intent = new Intent();
                        intent.putExtra("size", 0);
                        intent.putExtra("position", -1);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        ImagePickerFragment.this.finishCurrentActivity();
                    }
                });
                title.album_pic_title_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (pickerActivity != null) {
                            pickerActivity.onImagePickerCanceled();
                        }
                        UBTLogUtil.logAction("c_back", null);
                        Intent intent = new Intent();
                        intent.putExtra("size", 0);
                        intent.putExtra("position", -1);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        CtripFragmentExchangeController.removeFragment(pickerActivity.getSupportFragmentManager(), tag);
                    }
                });
                // Shared by the done button and the bottom bar. It follows haveDoneAction, except
                // that it keeps no compressPics, quits the thread in finally, and passes
                // mChoiceDone to uploadImage.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pickerActivity.getPickerType() == 0) {
                            //本地图片选择
                            //添加进度框
                            ProcessHandler.sendEmptyMessage(0);
                        }

                        thread = new HandlerThread("pic");
                        thread.start();
                        if (pickerActivity.getPickerType() == 0) {

                            new Handler(thread.getLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //本地图片选择
                                        ArrayList<ImagePicker.ImageInfo> pickedList = new ArrayList<ImagePicker.ImageInfo>();
                                        for (ImageInfo path : selectImgs) {
                                            ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
                                            pickerInfo.originImagePath = path.allPath;
                                            String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
                                            String thumbPath = tempFolder + "/thumbnail_" + fileName;
                                            String scaledPath = tempFolder + "/scaled_" + fileName;
                                            try {
                                                if (!StringUtil.emptyOrNull(pickerActivity.getChannel()) && pickerActivity.getChannel().equals("im")) {
                                                    pickerInfo.thumbnailPath = ImageUtils.createThumbnail(pickerInfo.originImagePath, thumbPath);
                                                } else {
                                                    pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath, thumbPath,
                                                            100);
                                                }
                                                pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath,
                                                        scaledPath, pickerActivity.getMaxImageFileSize(), false);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            pickedList.add(pickerInfo);
                                        }
                                        // In the non-edit branch the results reach the host before
                                        // the progress view is removed, the reverse of the order
                                        // in haveDoneAction.
                                        if (pickerActivity.getCanEdit()) {
                                            ProcessHandler.sendEmptyMessage(-1);
                                            if (pickedList.size() > 0) {
                                                ImagePicker.ImageInfo pickerInfo = pickedList.get(0);
                                                cropAlbumImage(pickerInfo.originImagePath);
                                            }
                                        } else {
                                            pickerActivity.onImagePickerSelected(pickedList);
                                            ProcessHandler.sendEmptyMessage(-1);
                                            pickerActivity.finish();
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        ProcessHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
                                    } finally {
                                        // Runs on success and on failure, so each click's thread
                                        // ends after its single task; the check guards the shared
                                        // field.
                                        if (thread != null)
                                            thread.quit();
                                    }
                                }

                            });


                        } else if (pickerActivity.getPickerType() == 1) {
                            //图片上传
                            if (pickerActivity.getCanEdit()) {
                                if (selectImgs != null && selectImgs.size() > 0)
                                    cropAlbumImage(selectImgs.get(0).allPath);
                            } else {
                                ArrayList<String> pathList = new ArrayList<String>();

                                for (ImageInfo path : selectImgs) {
                                    pathList.add(path.allPath);
                                }
                                // 显示进度条
                                uploadImage(pathList, pickerActivity.getChannel(), pickerActivity.isPublic(), pickerActivity.isNeedPicInfo(), title.mChoiceDone);
                            }
                        }
                    }
                };
                title.mChoiceDone.setOnClickListener(listener);
                title.mPicBottom.setOnClickListener(listener);
                // With nothing selected, the done, bottom and count views become non-clickable;
                // nothing in this method enables them again.
                if (selectImgs.size() <= 0) {
                    title.mChoiceDone.setClickable(false);
                    title.mPicBottom.setClickable(false);
                    title.mCountTv.setClickable(false);
                }

            }
        });
        return extendDestMultiPicChoiceFragment;
    }

    /**
     * Recolors the title after the base view is built: a white bar with black text, or a blue bar
     * with white text. When the host allows the camera, the camera icon is shown, and the white
     * style also tints it black. With the camera off, the white style hides only the icon, while
     * the other style hides the whole right area.
     */
    @Override
    public View initView(View root, ViewGroup container, Bundle savedInstanceState) {
        View cView = super.initView(root, container, savedInstanceState);
        if (pickerActivity.isWhiteTitle()) {
            itinerary_title_view.setBackgroundColor(Color.parseColor("#ffffff"));
            itinerary_title_text.setTextColor(Color.parseColor("#000000"));
            itinerary_left_text.setTextColor(Color.parseColor("#000000"));
            if (pickerActivity.isShowCamera()) {
                itinerary_right.setVisibility(View.VISIBLE);
                itinerary_right_icon.setImageResource(DrawableResources.common_icon_itinerary_album_camera);
                itinerary_right_icon.setColorFilter(Color.BLACK);

            } else {
                itinerary_right_icon.setVisibility(View.GONE);
            }
        } else {
            itinerary_title_view.setBackgroundColor(Color.parseColor("#099fde"));
            itinerary_title_text.setTextColor(Color.parseColor("#ffffff"));
            itinerary_left_text.setTextColor(Color.parseColor("#ffffff"));
            if (pickerActivity.isShowCamera()) {
                itinerary_right.setVisibility(View.VISIBLE);
                itinerary_right_icon.setImageResource(DrawableResources.common_icon_itinerary_album_camera);
            } else {
                itinerary_right.setVisibility(View.GONE);
            }
        }
        return cView;
    }

    /**
     * Fields are filled before super.onCreate, so anything the base class calls during creation
     * already sees the host, folder and limit. The cast throws if the host is not an
     * ImagePickerActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pickerActivity = ((ImagePickerActivity) getActivity());
        tempFolder = pickerActivity.getTempFolderPath();
        if (tempFolder == null) {
            tempFolder = FileUtil.FOLDER + "/pickertemp/";
        }

        mMaxPicCount = pickerActivity.getMaxSelectCount();

        super.onCreate(savedInstanceState);
    }

    /**
     * After the base class starts the camera, logs c_img_photo with the host's channel under the
     * key "BU".
     */
    @Override
    public void startCamera() {
        super.startCamera();
        HashMap<String, Object> map = new HashMap<>();
        map.put("BU", pickerActivity.getChannel());
        UBTLogUtil.logAction("c_img_photo", map);
    }

    /**
     * Shows a dialog sized to the list and builds one upload option per path, each carrying the
     * channel, the max size and the public and exif flags, then uploads the whole list. process()
     * counts each success and advances the dialog. complete() maps every result to an
     * ImagePicker.ImageInfo but delivers the list only when all of them succeeded. Example: with 3
     * images and 2 successes, completeCount is 2, not 3, so the dialog shows the failed state and
     * nothing is delivered.
     */
    public void uploadImage(final ArrayList<String> imageList, final String channel, final boolean aPublic, final boolean needPicInfo, final TextView haveDown) {
        mDialog = new UploadDialog();
        final CtripFileUploader ctripFileUploader = new CtripFileUploader();

        // Closing hides the dialog and cancels pending uploads; success finishes the host; failure
        // relabels the done button, if one was passed, so the user can upload again.
        mDialog.setmCloseUpload(new UploadDialog.CloseUpload() {
            @Override
            public void onCloseDialog() {
                mDialog.hideDialog();
                ctripFileUploader.cancelAll();
                clearCompleteCount();
            }

            @Override
            public void onDialogSuccess() {
                pickerActivity.finish();
                clearCompleteCount();
            }

            @Override
            public void onDialogFailed() {
                if (haveDown != null) {
                    haveDown.setText("重新上传");
                }
                clearCompleteCount();
            }

        });
        //显示图片上传对话框
        mDialog.showUploadDialog(getActivity(), 1, imageList.size());

        ArrayList<CtripFileUploader.ImageUploadOption> list = new ArrayList<CtripFileUploader.ImageUploadOption>();
        for (String imagePath : imageList) {
            CtripFileUploader.ImageUploadOption imageOption = new CtripFileUploader.ImageUploadOption();
            imageOption.channel = channel;
            imageOption.maxSize = pickerActivity.getMaxImageFileSize();
            imageOption.isPublic = aPublic;//是否公开
            imageOption.needExif = needPicInfo;
            imageOption.filePath = imagePath;
            list.add(imageOption);
        }
        //测试环境验证并发功能
        CtripFileUploader.ExtraConfig extraConfig = new CtripFileUploader.ExtraConfig();
        // Concurrent upload is switched on only in the test environment; otherwise the default
        // ExtraConfig is used.
        if (Env.isTestEnv()) {
            extraConfig.isConcurrent = true;//可设置是否需要并发
        }
        ctripFileUploader.uploadImageFileList(list,
                extraConfig,
                new CtripFileUploader.UploadFileListCallBack() {
                    @Override
                    public void complete(
                            ArrayList<CtripFileUploader.UploadResultInfo> responseList) {
                        // The response order decides the order of the list the host receives.
                        ArrayList<ImagePicker.ImageInfo> infoList = new ArrayList<>();

                        for (int i = 0; i < responseList.size(); i++) {
                            ImagePicker.ImageInfo imageInfo;
                            imageInfo = new ImagePicker.ImageInfo();
                            imageInfo.nativePath = responseList
                                    .get(i).localFilePath;
                            imageInfo.servicePath = responseList
                                    .get(i).remoteFilePath;
                            imageInfo.uploadedFileName = responseList
                                    .get(i).remoteFileName;
                            infoList.add(imageInfo);
                        }
                        // An exact match is required, so a single failed or null result marks the
                        // whole batch as failed.
                        if (completeCount == responseList.size()) {
                            mDialog.setDialogState(2, 0);//上传完成
                            pickerActivity.onImagePickerSelected(infoList);
                        } else {
                            mDialog.setDialogState(3, 0);//上传失败
                        }
                        // Reset here too, so the next batch starts from zero even if no dialog
                        // callback fires.
                        completeCount = 0;
                        if (Env.isTestEnv()) {
                            CommonUtil.showToast("全部图片上传结束");
                        }

                    }

                    @Override
                    public void process(CtripFileUploader.UploadResultInfo resultInfo) {
                        // Null or failed results leave the counter and the dialog progress
                        // unchanged.
                        if (resultInfo != null) {
                            if (resultInfo.uploadResult) {
                                completeCount = completeCount + 1;
                                mDialog.setDialogState(1, completeCount);//变更进度上传第几张
                                Env.isTestEnv();
                            }
                        }
                    }
                });
    }

    /**
     * Opens CropImage on the saved photo with a 3:2 aspect and passes the picker's size, type,
     * channel and flags, so the crop screen can carry on the same flow. The result goes to the
     * host activity under request code 291, not to this fragment.
     */
    public void cropCameraImage(String oldImagePath) {
        Intent intent = new Intent(pickerActivity, CropImage.class);
        intent.putExtra("image-path", oldImagePath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", pickerActivity.getMaxImageFileSize());
        intent.putExtra("PARAM_PICKER_TYPE", pickerActivity.getPickerType());
        intent.putExtra("PARAM_PICKER_CHANNEL", pickerActivity.getChannel());
        intent.putExtra("PARAM_PICKER_PUBLIC", pickerActivity.isPublic());
        intent.putExtra("PARAM_PICKER_PICINFO", pickerActivity.isNeedPicInfo());
        pickerActivity.startActivityForResult(intent, 291);
    }

    /**
     * Same as the camera crop, but with a square aspect, a 360 by 360 output and return-data set.
     * It uses the same request code, so the host cannot tell the two crops apart by code.
     */
    public void cropAlbumImage(String oldImagePath) {
        Intent intent = new Intent(pickerActivity, CropImage.class);
        intent.putExtra("image-path", oldImagePath);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        intent.putExtra("PARAM_MAX_IMAGE_FILE_SIZE", pickerActivity.getMaxImageFileSize());
        intent.putExtra("PARAM_PICKER_TYPE", pickerActivity.getPickerType());
        intent.putExtra("PARAM_PICKER_CHANNEL", pickerActivity.getChannel());
        intent.putExtra("PARAM_PICKER_PUBLIC", pickerActivity.isPublic());
        intent.putExtra("PARAM_PICKER_PICINFO", pickerActivity.isNeedPicInfo());
        pickerActivity.startActivityForResult(intent, 291);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the background runnables post here to change the UI. Code 0 shows the progress view,
     * WHAT_MSG_EXCEPTION hides it and shows a toast, and -1 or any unlisted code only hides it.
     */
    Handler ProcessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showProcessView(false, "", false, false, false, "\u5373\u5c06\u5448\u73b0", null);
                    break;
                case 1: {
                    // msg.obj must be an ArrayList of album ImageInfo; the thumbnails and scaled
                    // copies are then made here on the handler's own thread, after which the host
                    // gets the list and is finished.
                    ArrayList<ImageInfo> result = (ArrayList<ImageInfo>) msg.obj;
                    ArrayList<ImagePicker.ImageInfo> pickedList = new ArrayList<ImagePicker.ImageInfo>();
                    for (ImageInfo path : result) {
                        //写入图片信息
                        ImagePicker.ImageInfo pickerInfo = new ImagePicker.ImageInfo();
                        pickerInfo.originImagePath = path.allPath;
                        String fileName = GalleryHelper.getFileName(pickerInfo.originImagePath);
                        String thumbPath = tempFolder + "/thumbnail_" + fileName;
                        String scaledPath = tempFolder + "/scaled_" + fileName;
                        try {
                            pickerInfo.thumbnailPath = ImagePickerUtil.createThumbnail(pickerInfo.originImagePath,
                                    thumbPath, 100);
                            pickerInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(pickerInfo.originImagePath,
                                    scaledPath, pickerActivity.getMaxImageFileSize(), false);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        pickedList.add(pickerInfo);
                    }
                    pickerActivity.onImagePickerSelected(pickedList);
                    getActivity().finish();
                    break;
                }
                case WHAT_MSG_EXCEPTION:
                    removeProcessView();
                    CommonUtil.showToast("获取图片失败");
                    break;
                case MSG_PROCESS:
                case MSG_SUCCESS:
                case MSG_FAILED:
                    break;
                case MSG_CREATE:
                    ArrayList<String> obj = msg.getData().getStringArrayList("pics");
                    break;
                // Reached by the -1 that the processing paths send when they are done.
                default:
                    removeProcessView();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
