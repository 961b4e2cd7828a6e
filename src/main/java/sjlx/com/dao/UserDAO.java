/*
 * Keeps a token and an Android ID in a local SQLite table opened through DBHelper. Each method
 * opens the database, runs one statement and closes it in a finally block, so no connection
 * outlives a call. Reads take the first row, and update rewrites every row, which fits the single
 * row DBHelper seeds on creation.
 */
package sjlx.com.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sjlx.com.db.DBHelper;
import sjlx.com.modle.UserInfo;

/**
 * 存取token 和 用户的ID
 *
 */
public class UserDAO {

	private DBHelper helper;

	public UserDAO(Context context) {
		helper = new DBHelper(context);
	}
	
	private String insertusername = "insert into user (token,android_id) values(?,?);";

	/**
	 * 插入用户的信息
	 * 
	 * @param token
	 * @param android_id
	 */
	public void Insertusername(String user_id, String shop_id, String token, String android_id) {

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(insertusername, new String[] {token,android_id });
		} finally {
			db.close();
		}

	}
	
	private String selecttoken = "select token from user;";
	
	public String selectToken(){
		SQLiteDatabase db = helper.getWritableDatabase();
		String name = null;
		List<String> list = new ArrayList<String>();
		try {
			// A null token stops the scan and returns null at once; otherwise the token of the
			// first row read is returned, and the row seeded on creation means a freshly made
			// table has one to read.
			Cursor cursor = db.rawQuery(selecttoken, null);
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor.getColumnIndex("token"));
				list.add(name);
				if (name == null) {
					cursor.close();
					return name;
				}
			}
			cursor.close();
		} finally {
			db.close();
		}
		name = list.get(0);
		return name;
	}
	
	private String updateuser = "update user set token=?,android_id=?;";
	
	public void update(UserInfo user){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.execSQL(updateuser, new Object[] {user.getToken(),user.getAndroid_id()});
		} finally {
			db.close();
		}
	}
	

}
