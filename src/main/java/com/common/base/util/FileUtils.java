/*
 * Builds and creates the app's working folders on disk: setWorkPath picks a storage root once,
 * caching it in static state, and appends the given folder name. The tmp, database and picture
 * getters then append their own subfolder to that working path, create it if absent and return it.
 * setWorkPath must run before any getter, because the getters only read mWorkPath.
 */
package com.common.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	private static final String TMP_PATH_NAME = "tmp";
	private static final String DB_PATH_NAME = "database";
	private static final String PIC_PATH_NAME = "picture";	
	private static String mSDpath;
	private static String mWorkPath;
	/**
	 * Set after the first root lookup so later calls reuse the cached mSDpath.
	 */
	private static Boolean mGetSDpath = false;	
	/**
	 * Stored by setWorkPath and read by getRootPath when external storage is not mounted.
	 */
	private static Context mContext;
	
	private static String getRootPath()
	{
		// Looks the root up again if it has not been resolved yet or the cached value is null.
		if(!mGetSDpath || mSDpath == null)
		{
			mGetSDpath = true;
			String sdState = Environment.getExternalStorageState();
			if(sdState.equals(Environment.MEDIA_MOUNTED))
			{
				mSDpath = Environment.getExternalStorageDirectory().toString();
			}
			else
			{
			    // Falls back to the app's internal files folder when external storage is not
			    // mounted.
			    mSDpath = mContext.getFilesDir().toString(); 
			}
		}
		
		return mSDpath;
	}
	
	public static void setWorkPath(Context context, String workName)
	{	
		mContext = context;
		
		if(getRootPath() != null)
		{
			// For example, root "/storage/emulated/0" and workName "app" give
			// "/storage/emulated/0/app".
			mWorkPath = mSDpath + "/" + workName;
		}
		
		File file = new File(mWorkPath);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}
	
	public static String  getWorkPath()
	{
		return mWorkPath;
	}
	
	public static String  getTmpPath()
	{
		// mkdirs also creates any missing parent folders, so this works even if the working folder
		// was removed.
		File file = new File(mWorkPath + "/" + TMP_PATH_NAME);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return mWorkPath + "/" + TMP_PATH_NAME;
	}
	
	public static String  getDBpath()
	{
		File file = new File(mWorkPath + "/" + DB_PATH_NAME);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return mWorkPath + "/" + DB_PATH_NAME;
	}
	
	public static String  getPicPath()
	{
		File file = new File(mWorkPath + "/" + PIC_PATH_NAME);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return mWorkPath + "/" + PIC_PATH_NAME;
	}
	
}
