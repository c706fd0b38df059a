/*
 * Loads the emoticon catalogue once per singleton and answers lookups from it. The constructor
 * reads the current config from EmoticonInnerConfig and parses the sticker JSON from the package
 * directory that config names, falling back to bundled assets; each emoticon is then indexed by
 * code. loadedFromDisk, set during loading, decides whether bitmaps and URIs resolve against the
 * local directory or the asset folder. Because the config is captured at construction, later
 * package updates do not change what an existing instance reads.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonConfigModel;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonManager {
    /**
     * Filled by loadPackages; when a code appears twice, the entry from the later package is kept.
     */
    public final Map<String, Emoticon> emoticonsByCode = new HashMap<>();

    public volatile static EmoticonManager instance;
    // true when the packages were loaded from the downloaded package directory
    public boolean loadedFromDisk = false;

    // default or remote
    public EmoticonConfigModel config;

    /**
     * Fixing config here ties the sticker list and all later file paths to one package directory
     * for the life of this instance.
     */
    public EmoticonManager() {
        config = EmoticonInnerConfig.getCurrentConfig();
        loadPackages();
    }

    /**
     * Uses double-checked locking; the volatile field lets the unsynchronized first check see a
     * fully built manager. EmoticonDataManager reads instance directly to tell whether a manager
     * exists yet.
     */
    public static EmoticonManager getInstance() {
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();
                }
            }
        }
        return instance;
    }

    public final String getEmoticonAssetDir() {
        return "emoticon" + File.separator;
    }

    public final File getLocalEmoticonDir() {
        return EmoticonDataManager.getEmoticonDir(config);
    }

    /**
     * readLine strips line breaks, so lines are joined with nothing between them; that is harmless
     * for JSON but loses newlines in other text.
     */
    public final String readAll(Reader reader) throws IOException {
        StringBuilder buffer = new StringBuilder(18750);
        BufferedReader bufferedReader = new BufferedReader(reader);
        String temp;
        while ((temp = bufferedReader.readLine()) != null) {
            buffer.append(temp);
        }
        return buffer.toString();
    }

    public final String getStickersFileName() {
        return "ct_emoji_all_stickers.json";
    }

    public final String getTabPicturePath(String tabPictureName) {
        return "tabPicture" + File.separator + tabPictureName;
    }

    public String getEmojiFileChildPath(Emoticon emoticon) {
        return "emoji" + File.separator + emoticon.img;
    }

    /**
     * Decodes in two passes: first only the bounds, to get outWidth, then the pixels with
     * inSampleSize set to outWidth divided by defaultSampleWidth, floored at 1. Example: width 120
     * with 40 gives 3, and width 30 gives 0, raised to 1. Any failure, including a missing file or
     * a zero defaultSampleWidth dividing by zero, returns null.
     */
    public Bitmap getFileBitmap(String childPath, int defaultSampleWidth) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (loadedFromDisk) {
                String absoluteFilePath = new File(getLocalEmoticonDir(), childPath).getAbsolutePath();
                BitmapFactory.decodeFile(absoluteFilePath, options);
                options.inSampleSize = Math.max(1, options.outWidth / defaultSampleWidth);
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(absoluteFilePath, options);
            } else {
                String assetPath = getEmoticonAssetDir() + childPath;
                AssetManager assetManager = EmoticonKeyboardUtils.getApp().getResources().getAssets();
                //避免重复close同一个inputStream
                try (InputStream boundsStream = assetManager.open(assetPath)) {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                }
                options.inSampleSize = Math.max(1, options.outWidth / defaultSampleWidth);
                options.inJustDecodeBounds = false;
                // A fresh stream is needed because the bounds pass has already read the first one.
                try (InputStream stream = assetManager.open(assetPath)) {
                    return BitmapFactory.decodeStream(stream, null, options);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prefers the package directory when config names one. A read or parse error there only sets
     * packages to null, so the asset copy is used instead.
     */
    public final void loadPackages() {
        try {
            Context context = EmoticonKeyboardUtils.getApp();
            if (config.subDirName != null) {
                try {
                    packages =
                            JSON.parseArray(readAll(new FileReader(new File(EmoticonDataManager.getEmoticonDir(config),
                                    getStickersFileName()))),
                                    EmoticonPackage.class);
                } catch (Exception e) {
                    packages = null;
                }
            }
            // loadedFromDisk is set only for a non-empty list. An empty list from disk is kept as
            // is, so neither the asset fallback nor any indexing happens.
            if (packages != null && !packages.isEmpty()) {
                loadedFromDisk = true;
            }
            if (packages == null) {
                InputStreamReader inputStreamReader =
                        new InputStreamReader(context.getAssets().open(getEmoticonAssetDir() + getStickersFileName()));
                packages =
                        JSON.parseArray(readAll(inputStreamReader), EmoticonPackage.class);
            }
            // A package with a null emoticons list throws here and lands in the catch below.
            for (EmoticonPackage pkg : packages) {
                for (Emoticon emoticon : pkg.emoticons) {
                    emoticonsByCode.put(emoticon.code, emoticon);
                }
            }
        } catch (Exception e) {
            // An error after loading from disk resets and persists a fresh config, then reloads
            // from assets through recursion. Without loadedFromDisk, the result is an empty
            // package list rather than null.
            if (loadedFromDisk) { // remote提供资源文件出错
                config = new EmoticonConfigModel();//置为空
                loadedFromDisk = false;
                packages = null;
                EmoticonInnerConfig.setCurrentConfig(config);
                // load asset file
                loadPackages();
            } else {
                packages = new ArrayList<>();
            }
        }
    }

    public EmoticonConfigModel getConfig() {
        return this.config;
    }

    /**
     * Null until loadPackages runs. After that it holds the list from disk or assets, or an empty
     * list after a failed asset load.
     */
    public List<EmoticonPackage> packages;

    public List<EmoticonPackage> getEmoticonPackages() {
        return this.packages;
    }

    public Bitmap getEmojiBitmap(Emoticon emoticon, int defaultSampleWidth) {
        return getFileBitmap(getEmojiFileChildPath(emoticon), defaultSampleWidth);
    }

    public Bitmap getTabBitmap(String fileName, int defaultSampleWidth) {
        return getFileBitmap(getTabPicturePath(fileName), defaultSampleWidth);
    }

    public URI getEmojiURI(Emoticon emoticon) {
        if (loadedFromDisk) {
            return new File(getLocalEmoticonDir(), getEmojiFileChildPath(emoticon)).toURI();
        } else {
            String childPath = getEmojiFileChildPath(emoticon);
            return URI.create("asset:///" + getEmoticonAssetDir() + childPath);
        }
    }

    public Emoticon getEmoticon(String code) {
        return emoticonsByCode.get(code);
    }
}
