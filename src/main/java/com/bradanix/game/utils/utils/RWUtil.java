/*
 * Stores string values by key in a SQLite database under the current Unity activity's files
 * directory, and reads or writes plain text on the system clipboard. Every database call opens its
 * own connection and closes it in a finally block, so no connection is held between calls. Writing
 * creates the directory, database file and user_key table on demand, while reading returns an
 * empty string when the file is absent. Database and clipboard-write failures are caught and
 * reported as an empty string or false instead of being thrown.
 */
package com.bradanix.game.utils.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class RWUtil {

    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static RWUtil rwUtil;

    public static RWUtil getInstance() {
        if (rwUtil == null) {
            rwUtil = new RWUtil();
        }
        return rwUtil;
    }

    public String getUser(String key){
       return readSqlite(key);
    }

    public boolean setUser(String key,String text){
        return writeSqlite(key,text);
    }

    public String getCD(Context context){
        return readCD(context);
    }


    public boolean setCD(String text, Context context){
        return writeCD(text, context);
    }


    /**
     * Opens the file read-only, so a read never creates it; a missing file, no matching row, a
     * missing table or any other exception all yield "".
     */
    private String readSqlite(String key)  {
        String val = "";
        SQLiteDatabase db = null;
        try {
            String path = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
            String dbPath = path + "/rrby";
            Log.i("rrby------------->", dbPath);
            File dbFile = new File(dbPath + "/rrby.db");
            if(!dbFile.exists()){
                return val;
            }
            db = SQLiteDatabase.openDatabase(dbPath + "/rrby.db", null, SQLiteDatabase.OPEN_READONLY);
            if (db == null) {
                return val;
            }
            String select_sql = "select * from user_key where key = ?";
            Cursor cursor = db.rawQuery(select_sql, new String[]{String.valueOf(key)});
            // Only the first row is read; key is the table's primary key, so at most one row
            // matches. Column 1 is val, since the table is created as key then val.
            if (cursor.moveToNext())
            {
                val = cursor.getString(1);
            }
            cursor.close();
        }catch (Exception e){
            val = "";
            e.printStackTrace();
        }finally {
            if (db != null) {
                db.close();
            }
        }

        return val;
    }


    /**
     * Upserts by counting rows for the key first: setUser("a","x") finds count 0 and inserts, then
     * setUser("a","y") finds count 1 and updates val to "y".
     */
    private Boolean writeSqlite(String key, String text) {

        SQLiteDatabase db = null;
        Boolean flag = false;
        try {
            String path = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
            String dbPath = path + "/rrby";
            Log.i("rrby1------------->", dbPath);
            File dbDir = new File(dbPath);
            if(!dbDir.exists()){
                dbDir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbPath + "/rrby.db", null);

            // This check opens a second connection to the same file while db is still open, and
            // that connection can also create the directory and file.
            if(!tabbleIsExist("user_key")){
                String user_key = "create table user_key (key varchar PRIMARY KEY,val text)";
                db.execSQL(user_key);
            }

            int tmp_val = 0;
            String sql = "select count(*) from user_key where key=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(key)});
            if (cursor.moveToNext())
            {
                tmp_val = cursor.getInt(0);
            }
            cursor.close();
            String insert_sql = "insert into user_key values (?,?)";
            // String.valueOf on a null key or text gives the text "null", so a null argument is
            // stored as that four-letter string.
            Object[] bindArgs = new Object[]{String.valueOf(key), String.valueOf(text)};
            if(tmp_val>0){
                insert_sql = "update user_key set val = ? where key = ?";
                bindArgs = new Object[]{String.valueOf(text), String.valueOf(key)};
            }
            db.execSQL(insert_sql, bindArgs);
            flag = true;
        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        } finally {
           if(db!=null){
              db.close();
           }
        }

        return flag;
    }


    /**
     * Looks the name up in sqlite_master after trimming it, and returns true only for a count
     * above zero. Exceptions are swallowed and give false. As a side effect it creates the
     * directory and an empty database file when they are missing.
     */
    public boolean tabbleIsExist(String tableName){
        boolean result = false;
        if(tableName == null){
            return false;
        }
        SQLiteDatabase db = null;
        try {
            String path = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
            String dbPath = path + "/rrby";
            Log.i("rrby2--->", dbPath);
            File dbDir = new File(dbPath);
            if(!dbDir.exists()){
                dbDir.mkdir();
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbPath+"/rrby.db", null);
            String sql="select count(*) as c from Sqlite_master where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }

            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;

    }




    /**
     * Returns true once the clip is set; a failed service lookup or setPrimaryClip is caught and
     * returns false.
     */
    private boolean writeCD(String text, Context context){
        boolean flag = false;
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", text);
            cmb.setPrimaryClip(clipData);
            flag = true;
        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    /**
     * Returns null when the clipboard is empty or its description lacks text/plain, unlike
     * readSqlite, which returns "". Only the first item is read, and exceptions here are not
     * caught.
     */
    private String readCD(Context context){
        String text = null;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription description = clipboardManager.getPrimaryClipDescription();
        if (description != null && description.hasMimeType("text/plain")) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            text = item.getText().toString();
        }
        return text;

    }

}
