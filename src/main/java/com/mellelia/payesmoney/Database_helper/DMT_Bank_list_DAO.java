/*
 * Mirrors the bank-list storage for the dmt_bank_list table, using the same Datamodel_bank_list
 * model but the dmt_-prefixed column names from DBHelper. insert_dmt writes one object as a row,
 * geFromDB_dmt reads rows back grouped by bank name, and deleteTableData_dmt empties the table.
 * The class hands out one shared instance, created on the first getInstance call. Each method
 * closes the SQLiteDatabase it receives in a finally block, so that handle cannot be reused for
 * the next call. Failures are logged and reported through the return value.
 */
package com.mellelia.payesmoney.Database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellelia.payesmoney.Model.Datamodel_bank_list;

import java.util.ArrayList;

public class DMT_Bank_list_DAO {
    private final static String DAO = "dmt_Bank_list_Dao";
    private static DMT_Bank_list_DAO bank_list_dao;
    Datamodel_bank_list datamodel_bank_list;
    /**
     * instance of class*/
    public static DMT_Bank_list_DAO getInstance() {
        if (bank_list_dao == null) {
            bank_list_dao = new DMT_Bank_list_DAO();
        }
        return bank_list_dao;
    }

    /**
     * Insert a data to the table
     *
     * @return boolean
     */
    public boolean insert_dmt(Datamodel_bank_list obj, final SQLiteDatabase db) {
        boolean insert_flag = false;
        try {
            ContentValues values = new ContentValues();


            // Calling toString on each getter means a null field throws NullPointerException; it
            // is caught, no row is inserted and false is returned.
            values.put(DBHelper.DMT_BANK_ID, obj.getBank_id().toString());
            values.put(DBHelper.DMT_BANK_NAME, obj.getBank_name().toString());
            values.put(DBHelper.DMT_BANK_IMAGE, obj.getBankImage().toString());
            values.put(DBHelper.DMT_BANK_PK_ID, obj.getPkId().toString());
            values.put(DBHelper.DMT_BANK_CODE, obj.getBankCode().toString());
            values.put(DBHelper.DMT_BANK_EkoID, obj.getBankEkoID().toString());
            values.put(DBHelper.DMT_BANK_IsNeftAllowed, obj.getIsNeftAllowed().toString());
            values.put(DBHelper.DMT_BANK_IsImpsAllowed, obj.getIsImpsAllowed().toString());
            values.put(DBHelper.DMT_BANK_IsVerifyAllowed, obj.getIsVerifyAllowed().toString());
            values.put(DBHelper.DMT_BANK_BankIfsc, obj.getBankIfsc().toString());

            // Inserting Row
            long id = db.insert(DBHelper.TABLE_DMT_BANK_LIST, null, values);
            // A positive row id means the insert succeeded; insert returns -1 on failure.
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
    public ArrayList<Datamodel_bank_list> geFromDB_dmt(SQLiteDatabase db) {
        ArrayList<Datamodel_bank_list> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Grouping by dmt_BankName returns one row per distinct name. For a name stored twice,
            // SQLite takes the remaining columns from one of the grouped rows.
            String selectQuery = "SELECT * FROM " + DBHelper.TABLE_DMT_BANK_LIST+" Group by "+DBHelper.DMT_BANK_NAME;
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    // Maps each dmt_ column back onto the same setters the bank_list DAO uses, so
                    // callers get one model type from both tables.
                    Datamodel_bank_list data=new Datamodel_bank_list();
                    data.setBank_id(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_ID)));
                    data.setBank_name(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_NAME)));
                    data.setBankImage(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_IMAGE)));
                    data.setPkId(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_PK_ID)));
                    data.setBankCode(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_CODE)));
                    data.setBankEkoID(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_EkoID)));
                    data.setIsNeftAllowed(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_IsNeftAllowed)));
                    data.setIsImpsAllowed(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_IsImpsAllowed)));
                    data.setIsVerifyAllowed(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_IsVerifyAllowed)));
                    data.setBankIfsc(cursor.getString(cursor.getColumnIndex(DBHelper.DMT_BANK_BankIfsc)));
                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Rows added before an exception stay in the returned list; an empty table yields an
            // empty list, never null.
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
    public boolean deleteTableData_dmt(final SQLiteDatabase db) {
        boolean flag = false;
        String deleteQuery = "Delete From " + DBHelper.TABLE_DMT_BANK_LIST;
        try {
            // This statement clears the table, so the delete call after it removes nothing and
            // returns 0, which passes the >= 0 test.
            db.execSQL(deleteQuery);
            if (db.delete(DBHelper.TABLE_DMT_BANK_LIST, null, null) >= 0) {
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
