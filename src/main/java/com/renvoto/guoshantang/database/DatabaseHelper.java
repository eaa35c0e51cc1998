/*
 * Opens the app's SQLite database through SQLiteOpenHelper. Callers share one instance, and it
 * includes helpers to run a raw-resource SQL script and to build parameterised REPLACE statements.
 */
package com.renvoto.guoshantang.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renvoto.guoshantang.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Created on the first getInstance call; the Context from that call is kept, and later
	 * contexts are ignored.
	 */
	private static DatabaseHelper instance;
	private static final String DB_NAME = "wz.db";
	private static final int DB_VERSION = 1;
	private Context context;
	public static DatabaseHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	DatabaseHelper(Context context)
	{
		// The version is passed to SQLiteOpenHelper, which runs onUpgrade when it rises above the
		// stored version.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			// Begins and marks successful a transaction with no statements in it; any exception is
			// logged and rethrown, and the finally block always ends the transaction.
			db.beginTransaction();
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			LogUtil.log("DBHelper", e.getMessage());
			throw new RuntimeException("创建数据库异常!!!", e);
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			// Same empty-transaction pattern as onCreate, whatever the old and new versions.
			db.beginTransaction();
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			LogUtil.log("DBHelper", e.getMessage());
			throw new RuntimeException("重构数据库异常!!!", e);
		}
		finally
		{
			db.endTransaction();
		}
	}

	/**
	 * 执行SQL文件
	 */
	private void executeSqlFile(SQLiteDatabase db,int rawResId) throws IOException
	{
		// Statements are split where a trimmed line ends in ";"; the text collected up to that
		// line is run as one statement, newlines included, and then the buffer is cleared.
		BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawResId)));
		StringBuffer sql = new StringBuffer();
		String line = null;
		while ((line = br.readLine()) != null)
		{
			sql.append(line).append('\n');
			if (line.trim().endsWith(";"))
			{
				// Any text after the last ";" is never executed.
				db.execSQL(sql.toString());
				sql.setLength(0);
			}

		}
		br.close();
	}

	public static String buildReplaceSql(String table, String[] columns)
	{
		// An empty table name or an empty or null column list gives null, not SQL.
		if (TextUtils.isEmpty(table) || columns == null || columns.length <= 0)
			return null;
		// For table t and columns {a,b} the result is "REPLACE INTO t (a,b) VALUES(?,?)", one
		// placeholder per column, to be bound in the same order.
		StringBuffer sb = new StringBuffer();
		sb.append("REPLACE INTO ").append(table);
		sb.append(" (");
		int size = columns.length;
		for (int i = 0; i < size; i++)
		{
			sb.append(columns[i]);
			if (i != size - 1)
			{
				sb.append(",");
			}
		}
		sb.append(") VALUES(");
		for (int i = 0; i < size; i++)
		{
			sb.append("?");
			if (i != size - 1)
			{
				sb.append(",");
			}
		}
		sb.append(")");
		return sb.toString();
	}
}
