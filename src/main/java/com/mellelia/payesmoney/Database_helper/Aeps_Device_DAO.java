/*
 * Stores and reads a device identifier in the aeps_device_table that DBHelper creates. The class
 * hands out one shared instance, created on the first getInstance call. Each method closes the
 * SQLiteDatabase it is given in a finally block, so every call needs a freshly obtained handle.
 * Errors are logged and returned as false or null rather than thrown.
 */
package com.mellelia.payesmoney.Database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Aeps_Device_DAO {
    private final static String DAO = "aeps_device_dao";
    private static Aeps_Device_DAO aeps_device_dao;

    /**
     * instance of class*/
    public static Aeps_Device_DAO getInstance() {
        if (aeps_device_dao == null) {
            aeps_device_dao = new Aeps_Device_DAO();
        }
        return aeps_device_dao;
    }

    /**
     * Insert a data to the table
     * @return boolean
     * */
    public boolean insert_device_id(String id, final SQLiteDatabase db) {
        boolean insert_flag = false;
        try {
            ContentValues values = new ContentValues();
            // The table and column names here are literals that must stay equal to
            // DBHelper.TABLE_DEVICE and DBHelper.AEPS_DEVICE_ID.
            values.put("aeps_device_id", id);
            // Inserting Row
            long id_ = db.insert("aeps_device_table", null, values);
            // insert returns -1 on failure, and the autoincrement _id starts at 1, so any positive
            // id means the row was written.
            if (id_ > 0) {
                insert_flag = true;
            }

        } catch (Exception e) {
            Log.i(DAO, e.toString());
        } finally {
            db.close();
        }

        return insert_flag;
    }

    /**
     * Delete a data from the table
     * @return boolean
     * */
    public boolean deleteTableData(final SQLiteDatabase db) {
        boolean flag = false;
        String deleteQuery = "Delete From aeps_device_table";
        try {
            // execSQL already empties the table, so the delete call after it removes no rows and
            // returns 0; the result is true unless either call throws.
            db.execSQL(deleteQuery);
            if (db.delete("aeps_device_table", null, null) >= 0) {
                flag = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Error in Delete ", "Syntax error");
            return false;
        } finally {
            db.close();
        }
        return flag;
    }

    /**
     * give the stored device id (last row)
     * @return String
     */
    public String get_Device_ID(final SQLiteDatabase db){
        String device_id=null;
        Cursor cursor=null;
        try {
            String selectQuery = "SELECT * FROM aeps_device_table";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                // Each row overwrites device_id, so the value from the last row visited is
                // returned; rows "a" then "b" give "b", and an empty table gives null.
                do {
                    device_id= cursor.getString(cursor.getColumnIndex(DBHelper.AEPS_DEVICE_ID));
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            Log.i(DAO,e.toString());
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
        return device_id;
    }
}
