/*
 * Wraps an xUtils DbUtils database named data.db for one entity class T, tied to the user ID given
 * at construction. The constructor picks and creates the folder, opens the database and turns on
 * transactions, and every other method then goes through mdbUtils. Inserts and list deletes fill a
 * blank mUserID with that ID. Queries and condition deletes add a User_ID = ID clause.
 * DbExceptions are caught and come back as false or null instead of being thrown.
 */
package com.common.base.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库初始化，以及相关方法调用
 * @param <T>
 */
public class DBbean<T extends ModelBase> {

	private final static String TAG = DBbean.class.getName();

	private final String DBname = "data.db";
	private final static String Col_User_ID = "User_ID";
	private final DbUtils mdbUtils;
	private String DBpath;
	private final Context mContext;
	private final Class<T> mType;
	private final String mUID;

	/**
	 * 构建函数
	 * @param ctx
	 * @param dbBean
	 * @param uID
	 */
	public DBbean(Context ctx, Class<T> dbBean, String uID) {
		mContext = ctx;
		mType = dbBean;
		mUID = uID;
		// Under external storage when mounted, else the app's files directory. mkdirs also makes
		// any missing parent folders.
		DBpath = "/txb/data/";
		File dataDir = ctx.getFilesDir();
		File testDir = Environment.getExternalStorageDirectory();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {//判断SD卡是否存在     sd card is present
			dir = testDir;
		} else {
			dir = dataDir;
		}
		File dbDir = new File(dir + DBpath);
		if (!dbDir.exists()) {
			dbDir.mkdirs();
		}
		// File normalizes the joined path and drops the trailing slash, giving <dir>/txb/data,
		// which DbUtils.create uses as the folder for data.db.
		DBpath = dbDir.getPath();
		mdbUtils = DbUtils.create(ctx, DBpath, DBname);
		mdbUtils.configAllowTransaction(true);
	}

	/**
	 * 添加数据
	 * @param obj Base对象
	 * @return 结果
	 */
	public Boolean insert(T obj) {
		try {
			if (mdbUtils == null)
				return false;
			// A record with no owner gets this instance's ID, so a later selectAll, which filters
			// on User_ID, finds it.
			if (obj.mUserID == null || obj.mUserID.length() == 0) {
				obj.mUserID = getCurUserID();
			}
			// True only means saveOrUpdate threw no DbException.
			mdbUtils.saveOrUpdate(obj);
			return true;
		} catch (com.lidroid.xutils.exception.DbException e) {
			Log.e(TAG, e.toString());
		}
		return false;
	}

	/**
	 * 选择全部数据
	 * @return 结果
	 */
	public List<T> selectAll(String colname, boolean bSort) {
		try {
			// A null or empty colname falls back to the unsorted query; otherwise bSort goes to
			// orderBy as its second argument.
			if (TextUtils.isEmpty(colname)) {
				return selectAll();
			}
			if (mdbUtils == null)
				return null;
			return mdbUtils.findAll(Selector.from(mType)
					.where(Col_User_ID, "=", getCurUserID())
					.orderBy(colname, bSort));

		} catch (com.lidroid.xutils.exception.DbException e) {
			try {
				// A failed query may mean T's table does not exist yet; creating it here lets the
				// next call work, but this call still returns null.
				mdbUtils.createTableIfNotExist(mType);
			} catch (com.lidroid.xutils.exception.DbException e1) {
				e1.printStackTrace();
			}
			Log.e(TAG, e.toString());
		}
		return null;
	}

	public List<T> selectAll() {
		try {
			if (mdbUtils == null)
				return null;
			return mdbUtils.findAll(Selector.from(mType).where(Col_User_ID,
					"=", getCurUserID()));
		} catch (com.lidroid.xutils.exception.DbException e) {
			try {
				mdbUtils.createTableIfNotExist(mType);
			} catch (com.lidroid.xutils.exception.DbException e1) {
				e1.printStackTrace();
			}
			Log.e(TAG, e.toString());
		}
		return null;
	}

	public List<T> select(String colName, String whereCondition, Object value) {
		try {
			if (mdbUtils == null)
				return null;
			// The caller's condition is ANDed with the user filter; unlike selectAll, a failure
			// here does not create the table.
			return mdbUtils
					.findAll(Selector.from(mType).where(colName, whereCondition, value)
							.and(Col_User_ID, "=", getCurUserID()));
		} catch (com.lidroid.xutils.exception.DbException e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}

	public Boolean deleteRecord(List<T> dataList) {
		List<T> delList = new ArrayList<T>();
		for (T data : dataList) {
			if (data.mCheck) {
				if (data.mUserID == null || data.mUserID.length() == 0) {
					data.mUserID = getCurUserID();
				}
				delList.add(data);
			}
		}
		try {
			if (mdbUtils == null)
				return null;
			mdbUtils.deleteAll(delList);
			return true;
		} catch (DbException e) {
			return false;
		}
	}

	public Boolean deleteRecord(String colName, String operation, int iValue) {
		WhereBuilder builder = WhereBuilder.b(colName, operation, iValue).and(
				Col_User_ID, "=", getCurUserID());
		try {
			if (mdbUtils == null)
				return false;
			// delete reports no row count, so true only means no DbException was thrown, not that
			// any row matched.
			mdbUtils.delete(mType, builder);
		} catch (DbException e) {
			Log.e(TAG, e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Always the uID passed to the constructor, fixed for the life of the instance.
	 */
	private String getCurUserID() {
		return mUID;
	}
}
