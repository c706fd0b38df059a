/*
 * Copies a bundled webapp.zip asset into a private download directory, unzips it into a private
 * extraction directory, then records a flag keyed by the app version name so later calls return
 * early. extractWebApp unzips each non-.tmp file already in the download directory into the same
 * extraction directory and deletes each source file once it has been unzipped. Both methods get
 * their directories from the application context by the same two names. One shared instance is
 * handed out by getInstance, and clearInstance drops it so the next getInstance builds a new one.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.norvavio.m.WingonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppCleaner {
    public static AppCleaner instance;
    private static final String WEB_APP_DIR = "webapp";
    private static final String WEB_DOWNLOAD_APP_DIR = "down_webapp_14.7.0";

    public static synchronized void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static synchronized AppCleaner getInstance() {
        if (instance == null) {
            instance = new AppCleaner();
        }
        return instance;
    }

    public void log(String msg) {
    }


    public void extractWebApp(){
        try {
            // Context.getDir creates the directory when it is absent, so both folders exist before
            // they are listed or written.
            File baseDirFile = WingonApplication.getInstance().getDir(WEB_DOWNLOAD_APP_DIR, Context.MODE_PRIVATE);
            File baseDirFileExtract = WingonApplication.getInstance().getDir(WEB_APP_DIR, Context.MODE_PRIVATE);
            baseDirFileExtract.mkdirs();

            File filelist[] = baseDirFile.listFiles();
            if (filelist != null) {
                for (int i = 0; i < filelist.length; i++) {
                    File fileObj = filelist[i];
                    // Entries whose names end in .tmp are left in place and not unzipped.
                    if (fileObj != null && fileObj.isFile() && !fileObj.getName().endsWith(".tmp")) {
                        String filename = fileObj.getName();
                        log("start to extract " + filename);
                        if (filename != null && filename.length() > 0) {
                            int dot = filename.lastIndexOf('.');
                            if ((dot > -1) && (dot < (filename.length()))) {
                                filename = filename.substring(0, dot);
                            }
                        }
                        // Each archive is unzipped into the shared extraction directory and then
                        // deleted, so a later call does not unzip it again. If any step throws,
                        // the empty catch ends the loop, and the remaining files stay for the next
                        // call.
                        AppFileUtils.unzipFile(fileObj, baseDirFileExtract.getAbsoluteFile());
                        fileObj.delete();
                        log("finish extracting " + filename);
                    }

                }
            }
        }catch (Exception e){

        }

    }

    public boolean installWebApp() {
        // The flag is tied to the version name, so each new app version installs again. For
        // example, version name 8.2.0 gives the key E_8.2.0_F.
        String installSuccessFlagKey = "E_" + AppPrefixUtils.getAppVersionName(WingonApplication.getInstance()) + "_F";

        //检查是否该版本存在
        if (ConfigPreferences.containsKey(installSuccessFlagKey) && ConfigPreferences.getBoolean(installSuccessFlagKey)) {
            return true;
        }

        final AssetManager assets = WingonApplication.getInstance().getAssets();
        try {
            File baseDirFile = WingonApplication.getInstance().getDir(WEB_DOWNLOAD_APP_DIR, Context.MODE_PRIVATE);
            // Any old copy of the zip is deleted first, so the asset is written to a fresh file.
            File readFile = new File(baseDirFile.getAbsolutePath() + File.separator + "webapp.zip");
            if(readFile.exists()){
                readFile.delete();
            }

            boolean ret = AppFileUtils.copyStream(assets.open("webapp.zip"), new FileOutputStream(readFile));
            // A failed copy returns false without setting the flag, so the next call tries the
            // whole install again.
            if(ret == false){
                return false;
            }else{
                AppFileUtils.unzipFile(readFile,WingonApplication.getInstance().getDir(WEB_APP_DIR, Context.MODE_PRIVATE).getAbsoluteFile());
                if(readFile.exists()){
                    readFile.delete();
                }
                // The flag is set only after unzipFile returns. An exception before this point
                // leaves it unset, and the install is retried.
                ConfigPreferences.putBoolean(installSuccessFlagKey,true);
                return true;
            }
        } catch (IOException e) {
            // IOException from opening the asset or creating the output file is logged, and the
            // method falls through to return false.
            AppLogger.error("Exception", e);
        }
        return false;
    }
}
