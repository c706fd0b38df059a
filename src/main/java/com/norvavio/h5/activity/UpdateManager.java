/*
 * Checks a remote service for newer app and web-app versions, shows alerts about them, and
 * installs a downloaded web-app bundle. sendUpdateRequest signs the current versions and fetches
 * JSON on a worker thread, then posts it to the main thread, where handleUpdate picks which alerts
 * to show. Accepting a web-app update downloads a zip under a progress dialog and records its
 * version as pending. unzipAutoDownloadWebapp later extracts that pending zip and makes its
 * version the current one. sendGUIDRequest and sendMessageRequest follow the same
 * worker-thread-then-main-thread pattern, each guarded by its own in-flight flag.
 */
package com.norvavio.h5.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvavio.h5.plugin.H5PipePlugin;
import com.norvavio.h5.util.BusinessController;
import com.norvavio.h5.util.FileUtil;
import com.norvavio.h5.util.SharedPreferencesUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

    /**
     * Static, so it is shared by every instance: set to 1 when the download progress dialog is
     * shown and back to 0 when it is cancelled.
     */
    public static int isDownload = 0;
    /**
     * Created by mDgHandler on message 0 and cancelled on message 1, so both messages must arrive
     * in that order for one download.
     */
    private LoadingDialog dialog;
    private boolean isSendingMessageRequest;

    /**
     * Reads the app version from the current activity and the last installed web-app version from
     * preferences. When nothing is stored yet, as on first run, webappVersion falls back to
     * "1.64".
     */
    public UpdateManager()
    {
        appVersion = BusinessController.getAppVersion( CtripBaseApplication.currentActivity );
        webappVersion = SharedPreferencesUtil.readStringValue(kWebappVersionKey);
        if(StringUtil.emptyOrNull(webappVersion)){
            webappVersion = kDefinedWebAppVersion;
        }
        isSendingGUIDRequest = false;
        isSendingUpdateRequest = false;
    }

    /**
     * Returns a new instance on each call, so the in-flight flags and cached versions are not
     * shared between callers.
     */
    public static UpdateManager getInstance()
    {
        return new UpdateManager();
    }

    private final String kBaseURL = "https://m.h5-service.example/";

    private final String kSourceID = "8000";

    private final String kDefinedWebAppVersion = "1.64";

    private final String kUpdateURLPath = "RestAPI/Wireless/Common/Update";

    private final String kGUIDURLPath = "RestAPI/Wireless/Common/GUID";

    /**
     * Appended to the upper-cased query before hashing in getSignatureString; it is never placed
     * in the request URL itself.
     */
    private final String kDefinedKey = "YOUR_SIGN_KEY";

    private final String kMessageURLPath = "RestAPI/Wireless/Message/GetMessage";

    /**
     * Preference key for the version of the web app currently extracted into the webapp directory.
     */
    private final String kWebappVersionKey = "kWebappVersionKey";

    /**
     * Preference key for a version that is downloaded but not yet extracted; an empty value means
     * nothing is pending.
     */
    private final String kAutoDownloadWebappVersionKey = "kAutoDownloadWebappVersionKey";

    /**
     * Single fixed location for the downloaded zip, written by the download thread and read by
     * unzipAutoDownloadWebapp.
     */
    public final String kDownloadWebappPath = CtripBaseApplication.getInstance().getDir( "down_webapp_1.64", Context.MODE_PRIVATE )
            .getAbsolutePath() + File.separator + "webapp_d.zip";

    private String appVersion;

    private String webappVersion;

    /**
     * Set before a GUID fetch starts and cleared when the HTTP call returns, to avoid overlapping
     * fetches.
     */
    private boolean isSendingGUIDRequest;

    private boolean isSendingUpdateRequest;

    /**
     * Built without a looper argument, so it binds to the looper of the thread that constructs
     * this UpdateManager. The download thread sends what=0 to show the dialog and what=1 to cancel
     * it, which keeps dialog work off that worker thread.
     */
    private Handler mDgHandler =  new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UpdateManager.this.dialog = new LoadingDialog(CtripBaseApplication.currentActivity);
                    UpdateManager.this.dialog.setCanceledOnTouchOutside(false);
                    UpdateManager.this.dialog.show();
                    isDownload = 1;
                    break;

                case 1:
                    UpdateManager.this.dialog.cancel();
                    isDownload = 0;
                    break;
            }
        };
    };

    /**
     * Bound to the main looper whatever thread built the instance; worker threads use it to hand
     * results back for UI and preference work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // MD5 of the upper-cased query string with the signing key appended
    private String getSignatureString()
    {
        // Field order here must match the query built in sendUpdateRequest, because the server
        // gets both. With webappVersion "1.64" and appVersion "5.0", this becomes
        // "SOURCE=8000&WEBAPPVERSION=1.64&APPVERSION=5.0&PLATFORM=ANDROID" before the key is
        // appended.
        String signString1 = String.format("source=%s&webappVersion=%s&appVersion=%s&platform=android",
                kSourceID, webappVersion, appVersion);
        String signString2 = signString1.toUpperCase();

        String signString3 = signString2 + kDefinedKey;
        String signString4 = StringUtil.getMD5(signString3.getBytes());
        // Lower-cased so the hex digest is sent in one fixed case, whatever case getMD5 returns.
        String sign = signString4.toLowerCase();

        return sign;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; a null or empty URL does nothing.
     */
    private void openUrlBySystem( String urlStr )
    {
        if( !StringUtil.emptyOrNull(urlStr) )
        {
            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(urlStr) );
            // NEW_TASK is required because the intent is started from the application context
            // rather than from an activity.
            intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_NEW_TASK);
            CtripBaseApplication.getInstance().startActivity( intent );
        }
    }

    private void showUpdateAlert( String title, String msg, OnClickListener confirmCallback, OnClickListener cancelCallback, boolean isForceUpdate )
    {
        CustomDialog.Builder hBuilder = new CustomDialog.Builder( CtripBaseApplication.currentActivity );

        // Server text may carry the two characters backslash and n; these become real line breaks,
        // so "a\\nb" shows on two lines.
        if( msg.indexOf("\\n") > -1 )
        {
            msg = msg.replace("\\n","\n");
        }
        hBuilder.setMessage( msg );
        hBuilder.setTitle( title );
        hBuilder.setPositiveButton("\u78ba\u8a8d", confirmCallback );

        // A forced alert gets only the positive button. Together with setCancelable(false) and no
        // outside-touch dismissal, confirming is then the only way to close it.
        if( isForceUpdate == false )
        {
            hBuilder.setNegativeButton("\u53d6\u6d88", cancelCallback );
        }

        CustomDialog hAlert = hBuilder.create();
        hAlert.setCancelable( false );
        hAlert.setCanceledOnTouchOutside( false );
        hAlert.show();
    }

    /**
     * Runs on the main thread after sendUpdateRequest posts the parsed reply. A reply containing
     * "errorInfo" is ignored entirely. The app entry is checked first, and its result decides
     * whether the web-app entry is looked at.
     */
    private void handleUpdate( JSONObject jsonObj )
    {
        if( !jsonObj.has("errorInfo") )
        {
            boolean isAppForceUpdate = false;

            if( jsonObj.has("app") )
            {
                JSONObject obj = jsonObj.optJSONObject("app");
                String wAppVersion = obj.optString("version");
                // Any mismatch counts as an update, including an older version or an empty string
                // from a missing "version" field.
                if( !appVersion.equalsIgnoreCase(wAppVersion) )
                {
                    final boolean isForceUpdate = obj.optBoolean("isForce", false);
                    final String updateUrl = obj.optString("updateUrl", "");
                    final String title = obj.optString("title", "");
                    final String message = obj.optString("message", "");
                    isAppForceUpdate = isForceUpdate;

                    OnClickListener hConfirmCallback = new OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();
                            openUrlBySystem( updateUrl );
                        }
                    };

                    OnClickListener hCancelCallback = new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };

                    showUpdateAlert(title, message, hConfirmCallback, hCancelCallback, isForceUpdate);

                }
            }

            // A forced app update suppresses the web-app alert. A non-forced one lets both alerts
            // appear, one after the other.
            if( isAppForceUpdate == false )
            {
                if( jsonObj.has("webapp") )
                {
                    JSONObject obj = jsonObj.optJSONObject("webapp");
                    final String wWebAppVersion = obj.optString("version");
                    if( !webappVersion.equalsIgnoreCase(wWebAppVersion) )
                    {
                        final boolean isForceUpdate = obj.optBoolean("isForce", false);
                        final String updateUrl = obj.optString("updateUrl", "");
                        final String title = obj.optString("title", "");
                        final String message = obj.optString("message", "");

                        OnClickListener hConfirmCallback = new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Download runs on its own thread because it is network I/O and
                                // this click handler runs on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        mDgHandler.sendMessage( msg );

                                        // Only a successful download records the version as
                                        // pending. Extraction waits until unzipAutoDownloadWebapp
                                        // is called.
                                        boolean bRet = H5PipePlugin.downloadBinaryData( updateUrl, kDownloadWebappPath );

                                        Message msg2 = new Message();
                                        msg2.what = 1;
                                        mDgHandler.sendMessage( msg2 );

                                        if( bRet == true )
                                        {
                                            SharedPreferencesUtil.writePreference( kAutoDownloadWebappVersionKey, wWebAppVersion );

                                        }
                                    }
                                }).start();
                            }
                        };

                        // Only the confirm action carries behaviour. Declining leaves the current
                        // web app in place and records nothing.
                        showUpdateAlert( title, message, hConfirmCallback, null, isForceUpdate );
                    }
                }
            }
        }
    }

    /**
     * Needs both a non-empty pending version and an existing zip at kDownloadWebappPath; if either
     * is missing, nothing happens.
     */
    public void unzipAutoDownloadWebapp()
    {
        String downloadVer = SharedPreferencesUtil.readStringValue(kAutoDownloadWebappVersionKey);
        if( StringUtil.emptyOrNull(downloadVer) == false )
        {
            File downloadPath = new File(kDownloadWebappPath);
            if( downloadPath.exists() == true )
            {
                File destFile = CtripBaseApplication.getInstance().getDir( "webapp", Context.MODE_PRIVATE );
                if( destFile.exists() ){ destFile.delete(); }
                destFile.mkdirs();

                try {
                    FileUtil.unZipFile( downloadPath, destFile.getAbsoluteFile() );
                    // The current version is only replaced after the unzip returns. On a
                    // ZipException or IOException the previous version stays recorded.
                    SharedPreferencesUtil.writePreference( kWebappVersionKey, downloadVer );
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The zip and the pending key are cleared whether or not extraction succeeded, so
                // a broken archive is not tried again.
                downloadPath.delete();

                SharedPreferencesUtil.writePreference( kAutoDownloadWebappVersionKey, "" );
            }
        }
    }
    
    /**
     * Fetches a GUID only when none is stored and no fetch is in flight. The raw response body is
     * saved on the main thread.
     */
    public void sendGUIDRequest()
    {
        if( isSendingGUIDRequest == false )
        {
            String guid = SharedPreferencesUtil.readStringValue("K_GUID_KEY");
            if( StringUtil.emptyOrNull(guid) == true )
            {
                isSendingGUIDRequest = true;
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        String url = kBaseURL + kGUIDURLPath;
                        final String tmpGuid = H5PipePlugin.sendHTTPGetRequest(url);
                        isSendingGUIDRequest = false;

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferencesUtil.writePreference("K_GUID_KEY", tmpGuid);
                            }
                        });
                    }
                }).start();
            }
        }
    }
    
    /**
     * The flag blocks a second update check while one is running. It is cleared once the HTTP call
     * returns, so later calls can check again.
     */
    public void sendUpdateRequest()
    {
        if( isSendingUpdateRequest == false )
        {
            isSendingUpdateRequest = true;
            new Thread( new Runnable() {
                @Override
                public void run() {
                    String sig = getSignatureString();
                    String paramStr = String.format("source=%s&webappVersion=%s&appVersion=%s&platform=android&sign=%s",
                            kSourceID, webappVersion, appVersion, sig);
                    String url = kBaseURL + kUpdateURLPath + "?" + paramStr;

                    // A null or empty response, or one that fails to parse as JSON, ends the check
                    // silently. The flag is already reset, so the next call retries.
                    String jsonStr = H5PipePlugin.sendHTTPGetRequest(url);
                    isSendingUpdateRequest = false;

                    if( !StringUtil.emptyOrNull(jsonStr) )
                    {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        final JSONObject fjsonObj = jsonObj;
                        // handleUpdate builds dialogs, so it is posted to the main thread instead
                        // of being called here.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleUpdate( fjsonObj );
                            }
                        });
                    }
                }
            }).start();
        }

    }
    
    /**
     * Same worker-thread flow as sendUpdateRequest, but the URL is unsigned and the reply goes to
     * handleMessage.
     */
    public void sendMessageRequest()
    {
        if( isSendingMessageRequest == false )
        {
            isSendingMessageRequest = true;
            new Thread( new Runnable() {
                @Override
                public void run() {
                    String url = kBaseURL + kMessageURLPath;
                    String jsonStr = H5PipePlugin.sendHTTPGetRequest(url);
                    isSendingMessageRequest = false;

                    if( !StringUtil.emptyOrNull(jsonStr) )
                    {
                        JSONObject jsonObj = null;
                        try
                        {
                            jsonObj = new JSONObject(jsonStr);
                        }
                        catch( JSONException e )
                        {
                            e.printStackTrace();
                            return;
                        }

                        final JSONObject fjsonObj = jsonObj;
                        mHandler.post( new Runnable() {
                            @Override
                            public void run()
                            {
                                handleMessage( fjsonObj );
                            }
                        } );
                    }
                }
            }).start();
        }
    }

    /**
     * Expects a "data" object with a "message" string; an empty message shows nothing. It reuses
     * the update alert with force set, so only the confirm button appears and it just dismisses.
     */
    public void handleMessage( JSONObject jsonObj )
    {
        if( jsonObj.has("data") )
        {
            JSONObject obj = jsonObj.optJSONObject("data");
            String mInfo = obj.optString("message");
            if( mInfo.length() == 0 )
            {
                return;
            }
            final String mTitle = obj.optString("title");

            OnClickListener hConfirmCallback = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            showUpdateAlert(mTitle, mInfo, hConfirmCallback, null, true);
        }
    }
}
