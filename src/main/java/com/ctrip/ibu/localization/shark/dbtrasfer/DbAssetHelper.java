/*
 * Builds a bundled database's asset path as the storage directory name, the platform separator,
 * then the db name.
 */
package com.ctrip.ibu.localization.shark.dbtrasfer;

import java.io.File;

import unnamed.DbPathUtils;

public class DbAssetHelper {

    public static String getDbAssetsPath(String dbName) {
        return String.format("%s%s%s", DbPathUtils.getStorageDirName(), File.separator, dbName);
    }
}
