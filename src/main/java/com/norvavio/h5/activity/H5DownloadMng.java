/*
 * Fetches zipped web app bundles and unpacks them into the app-private "webapp" directory.
 * H5Download streams a URL into the "tmp" directory and checks its MD5 against the expected hash.
 * It then stages the file under a ".tmp" name in the "down_webapp_1.64" directory and renames it
 * into place. unZip later extracts every non-".tmp" file from there into "webapp" and deletes it.
 * unZipAssetToPosition seeds "webapp" from the packaged asset once per app version, tracked in
 * shared preferences.
 */
package com.norvavio.h5.activity;

import android.content.Context;
import android.content.res.AssetManager;

import com.norvavio.h5.util.BusinessController;
import com.norvavio.h5.util.FileUtil;
import com.norvavio.h5.util.SharedPreferencesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class H5DownloadMng
{
	
	private static H5DownloadMng instance = null;
	/**
	 * Keyed by the typeTag passed to H5Download and holding one of the constants below. H5Download
	 * itself only ever stores DOWNLOADMOVING.
	 */
	public HashMap<String, Integer> downloadStateMap = new HashMap<String, Integer>();
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADMOVING=2;
	public static final int DOWNLOADSUCCESS = 3;
	public static final int DOWNLOADFAIL = 4;

	
	private H5DownloadMng()
	{
		
	}
	/**
	 * Lazy singleton. The method is synchronized so two threads calling at once cannot create two
	 * instances.
	 */
	public synchronized static H5DownloadMng getInstance()
	{
		if(instance == null)
		{
			instance = new H5DownloadMng();
		}
		
		return instance;
	}
	
	public void writeH5UpdateLog( String log )
	{
		
	}

	public synchronized void checkUpdate()
	{
			
	}
	
	/**
	 * Returns true only when the body was saved, its MD5 matches dataHashCode ignoring case, and
	 * the staged copy was renamed to fileName. A non-200 response leaves zipFile null and falls
	 * through to false.
	 */
	public boolean H5Download( String url, String fileName, String typeTag, String dataHashCode )
	{
		File zipFile = null;
		
		try
		{
			URL netUrl = new URL( url );
			HttpURLConnection urlCon = ( HttpURLConnection )netUrl.openConnection();
			// Only the connect timeout is set, so reads use the connection's default timeout.
			urlCon.setConnectTimeout( 20000 );
			urlCon.setRequestMethod( "GET" );
			urlCon.connect();
			
			if( urlCon.getResponseCode() == 200 ) 
			{
				BufferedInputStream bInputStream = null;
				BufferedOutputStream bOutputStream = null;
				
				File file =  CtripBaseApplication.getInstance().getDir( "tmp", Context.MODE_PRIVATE );
				zipFile = new File( file.getAbsolutePath() + File.separator + fileName );
				zipFile.createNewFile();			
				bInputStream = new BufferedInputStream( urlCon.getInputStream() );
				bOutputStream = new BufferedOutputStream( new FileOutputStream(  zipFile ) );
				
				byte[] buf = new byte[8192];
				
				// copy the response body to the file until end of stream
				int r;
				while( ( r = bInputStream.read( buf ) ) != -1 )
				{
					bOutputStream.write( buf, 0, r );
				}

				bOutputStream.flush();
				bOutputStream.close();
				bInputStream.close();
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();

			return false;
		}
		
		if( zipFile != null )
		{
			try
			{
				String hashCode = FileUtil.getHash( zipFile, "MD5" );
				// A hash mismatch returns before the state map changes, and the downloaded file is
				// left in the tmp directory.
				if( !hashCode.equalsIgnoreCase(dataHashCode) )
				{
					return false;
				}
				
				downloadStateMap.put( typeTag, DOWNLOADMOVING );
				File webroot = CtripBaseApplication.getInstance().getDir("down_webapp_1.64", Context.MODE_PRIVATE );
				webroot.mkdir();
				// The file is written under a ".tmp" name first because unZip skips names ending
				// in ".tmp", so a half-copied bundle is never extracted. Only the final rename
				// makes the bundle visible to unZip.
				File mfileStore = new File( webroot.getAbsolutePath() + File.separator + fileName + ".tmp" );
				
				InputStream in = new FileInputStream( zipFile );
				OutputStream out = new FileOutputStream( mfileStore );
				if( !FileUtil.copyFile( in, out ) )
				{
					return false;
				}

				zipFile.delete();
				File last = new File( webroot.getAbsolutePath() + File.separator + fileName );
				// An older bundle with the same name is removed first, because how File.renameTo
				// treats an existing target is platform-dependent.
				if( last.exists() )
				{
					last.delete();
				}
				
				return mfileStore.renameTo( last );
			}
			catch( Exception e )
			{
				e.printStackTrace();

				return false;
			}
		}
		
		return false;
	}
	
	public boolean unZipAssetToPosition(){
	    String appVersion = BusinessController.getAppVersion(CtripBaseApplication.currentActivity);
        // The flag key embeds the app version, for example version "5.2" gives "E_5.2_F". Each new
        // app version therefore copies the asset once more.
        final String copyVersionKey = "E" + "_" + appVersion + "_" + "F";
        final boolean hasKeyd = SharedPreferencesUtil.hasKey(copyVersionKey);
        if (hasKeyd) {
        	final boolean copyAlready = SharedPreferencesUtil.readBooleanValue(copyVersionKey);
            if (copyAlready){
            	return true;
            }
        }
        
        AssetManager assetManager =  CtripBaseApplication.getInstance().getAssets();
        InputStream inputStream;
        try {
        	File mfileStore =  CtripBaseApplication.getInstance().getDir("down_webapp_1.64", Context.MODE_PRIVATE );
        	// unZipFile is given a File, so the asset is first copied out to disk here. Any
        	// leftover copy from an earlier run is removed beforehand.
        	File wbZipFile = new File(mfileStore.getAbsolutePath() + File.separator + "webapp.zip");
        	if(wbZipFile.exists()){
        		wbZipFile.delete();
        	}

			inputStream = assetManager.open("webapp.zip");
			final boolean copyResult = FileUtil.copyFile(inputStream, new FileOutputStream(wbZipFile));
			if(!copyResult){
			    return false;
			}
			
			File webappWorkFile = CtripBaseApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE);
			FileUtil.unZipFile(wbZipFile, webappWorkFile.getAbsoluteFile());
			if(wbZipFile.exists()){
				wbZipFile.delete();
			}
			// The flag is written only after extraction returns. An IOException skips it, so the
			// next call tries again.
			SharedPreferencesUtil.writePreference(copyVersionKey, true);
	        return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
        return false;
	}
	/**
	 * Extracts every finished bundle in the download directory into "webapp" and deletes each one
	 * afterwards. The stripped filename is used only in the log lines. Any exception ends the loop
	 * silently and leaves the remaining bundles for a later call.
	 */
	public void unZip()
    {
        try
        {
            File webroot = CtripBaseApplication.getInstance().getDir("down_webapp_1.64", Context.MODE_PRIVATE );
            File destFile = CtripBaseApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE );
            destFile.mkdirs();
            File[] filesList = webroot.listFiles();
			for( File file : filesList )
            {
                if( file != null && file.isFile() && !file.getName().endsWith(".tmp") )
                {
                	String filename = file.getName();
                	writeH5UpdateLog( "\ufffd\ufffd\u02bc\ufffd\ufffd\u0479:[" + filename + "]" );
                    
                    if( filename != null && filename.length() > 0 )
	                {
	                    int dot = filename.lastIndexOf( '.' );
	                    if( (dot >-1) && (dot < (filename.length())))
	                    {
	                    	filename = filename.substring( 0, dot );
	                    }
	                }
	                
                	FileUtil.unZipFile( file, destFile.getAbsoluteFile() );
                    file.delete();
                    writeH5UpdateLog( "\ufffd\ufffd\u0479\ufffd\ufffd\ufffd:[" + filename + "]" );
                }
            }
        }
        catch( Exception e )
        {
        }
    }

    
    /**
     * Removes direct children only. Unlike deleteDir it does not recurse, so subdirectories that
     * still hold files are left in place. A plain file argument does nothing.
     */
    public void deleteAllFile( File file )
    {
        if( file.isDirectory() )
        {
            File[] list = file.listFiles();
            for( File tmp : list )
            {
                tmp.delete();
            }
        }
    }
    /**
     * Works depth-first, removing children before their parent, because File.delete fails on a
     * non-empty directory.
     */
    public void deleteDir(File dir) {
        if (!dir.exists())
            return;

        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory())
                    deleteDir(file);
                else
                    file.delete();
            }
        }
        dir.delete();
    }

    
}
