/*
 * Copies bank records between Datamodel_bank_list objects and the bank_list table. insert writes
 * one object as a row, geFromDB reads rows back into a list, and deleteTableData empties the
 * table. The class hands out one shared instance, created on the first getInstance call. Every
 * method closes the SQLiteDatabase it is given before returning, whether or not the work
 * succeeded. Failures are logged and reported as false or a shorter list instead of being thrown.
 */
package com.mellelia.payesmoney.Database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellelia.payesmoney.Model.Datamodel_bank_list;

import java.util.ArrayList;

public class Bank_list_DAO {
    private final static String DAO = "Bank_list_Dao";
    private static Bank_list_DAO bank_list_dao;
    Datamodel_bank_list datamodel_bank_list;
    /**
     * instance of class*/
    public static Bank_list_DAO getInstance() {
        if (bank_list_dao == null) {
            bank_list_dao = new Bank_list_DAO();
        }
        return bank_list_dao;
    }

    /**
     * Insert a data to the table
     *
     * @return boolean
     */
    public boolean insert(Datamodel_bank_list obj, final SQLiteDatabase db) {
        boolean insert_flag = false;
        try {
            ContentValues values = new ContentValues();
            // toString is called on every getter result, so a null field raises
            // NullPointerException. That exception is caught: nothing is inserted and false is
            // returned. All values are stored as text, including the allowed flags.
            values.put("bank_id", obj.getBank_id().toString());
            values.put("BankName", obj.getBank_name().toString());
            values.put("BankImage", obj.getBankImage().toString());
            values.put("PkId", obj.getPkId().toString());
            values.put("BankCode", obj.getBankCode().toString());
            values.put("BankEkoID", obj.getBankEkoID().toString());
            values.put("IsNeftAllowed", obj.getIsNeftAllowed().toString());
            values.put("IsImpsAllowed", obj.getIsImpsAllowed().toString());
            values.put("IsVerifyAllowed", obj.getIsVerifyAllowed().toString());
            values.put("BankIfsc", obj.getBankIfsc().toString());
            long id = db.insert(DBHelper.TABLE_BANK_LIST, null, values);
            // db.insert gives -1 on failure, and autoincrement ids start at 1, so a positive id
            // means success.
            if (id > 0) {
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
     * give data from table
     *
     * @return ArrayList of Datamodel_bank_list
     */
    public ArrayList<Datamodel_bank_list> geFromDB(SQLiteDatabase db) {
        ArrayList<Datamodel_bank_list> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            // GROUP BY BankName yields one row per distinct bank name. For duplicates, SQLite
            // fills the other columns from one of the grouped rows, so two rows named "X" come
            // back as a single entry.
            String selectQuery = "SELECT * FROM " + DBHelper.TABLE_BANK_LIST +" Group by "+DBHelper.BANK_NAME;
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // An exception part-way through leaves the rows already added in the returned
                    // list; an empty table returns an empty list.
                    Datamodel_bank_list data=new Datamodel_bank_list();
                    data.setBank_id(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_ID)));
                    data.setBank_name(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_NAME)));
                    data.setBankImage(cursor.getString(cursor.getColumnIndex( DBHelper.BANK_IMAGE)));
                    data.setPkId(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_PK_ID)));
                    data.setBankCode(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_CODE)));
                    data.setBankEkoID(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_EkoID)));
                    data.setIsNeftAllowed(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_IsNeftAllowed)));
                    data.setIsImpsAllowed(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_IsImpsAllowed)));
                    data.setIsVerifyAllowed(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_IsVerifyAllowed)));
                    data.setBankIfsc(cursor.getString(cursor.getColumnIndex(DBHelper.BANK_BankIfsc)));
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.i(DAO, e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }

        return list;
    }
    /**
     * Delete a data from the table
     *
     * @return boolean
     */
    public boolean deleteTableData(final SQLiteDatabase db) {
        boolean flag = false;
        String deleteQuery = "Delete From " + DBHelper.TABLE_BANK_LIST;
        try {
            // The execSQL statement removes all rows, so the delete call then finds none and
            // returns 0, which still counts as success.
            db.execSQL(deleteQuery);
            if (db.delete(DBHelper.TABLE_BANK_LIST, null, null) >= 0) {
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

}
