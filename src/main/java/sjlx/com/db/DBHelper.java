/*
 * Opens the local usersInfo.db database at version 1 and, on first creation, builds the user table
 * and seeds it with one row, so reads in the DAO find a row before any insert.
 */
package sjlx.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	/**
	 * 数据库存放token 和 用户的ID
	 */
	private static final String DBNAME = "usersInfo.db";
	/**
	 * 数据库的版本号，注意每次修改数据库都需要升级版本号
	 */
	private static final int DBVERSION = 1;
	/**
	 * 建表语句
	 * 
	 */
	private String CreateUser="create table user(token varchar(100),android_id varchar(100));";
	
	private  String insertid = "insert into user (token,android_id) values(0,0);";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}

	
	public DBHelper(Context context){
		this(context,DBNAME,null,DBVERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CreateUser);
		System.out.println("建上了没有1111111111111");
		db.execSQL(insertid);
	}
	
	/**
	 * Nothing runs on upgrade, so raising DBVERSION leaves the existing table and its rows as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
