/*
 * Defines the SQLite schema of the app's local database and opens it. Four tables are declared
 * from the column-name constants below, which the DAO classes also use to build their queries and
 * read their cursors. getInstance creates one shared helper and registers it with
 * ApplicationContext, so ApplicationContext.getDBObject can hand out database handles. onCreate
 * builds the tables on first open, and onUpgrade rebuilds them from scratch when the version
 * number rises.
 */
package com.mellelia.payesmoney.Database_helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "city_recharge.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops all
     * four tables, so every stored row is lost.
     */
    private static final int DATABASE_VERSION = 7;

    /*Logs*/
    private static final String LOG = "DatabaseHelper";

    /*Operator Table*/
    public static final String TABLE_OPERATOR = "operator_table";
    /**
     * BaseColumns._ID, used as the autoincrement primary key of the device table.
     */
    public static final String ID = BaseColumns._ID;
    /**
     * Autoincrement primary key of the operator table, not of the device table.
     */
    public static final String AEPS_ID = "_aeps_id";
    public static final String OPERATOR_ID = "providerAlias";
    public static final String OPERATOR_NAME = "providerName";
    public static final String OPERATOR_IMAGE = "providerImage";
    public static final String SERVICE_ID = "serviceId";

    /*Aeps_Device Table*/
    public static final String TABLE_DEVICE = "aeps_device_table";
    public static final String AEPS_DEVICE_ID = "aeps_device_id";


    /*Bank List Table*/
    public static final String TABLE_BANK_LIST = "bank_list";
    /**
     * Autoincrement primary key of bank_list, starting at 1; the bank DAO never writes it, and
     * every other column in this table is text.
     */
    public static final String ID_ = "_id_";
    public static final String BANK_ID = "bank_id";
    public static final String BANK_NAME = "BankName";
    public static final String BANK_IMAGE = "BankImage";
    public static final String BANK_PK_ID = "PkId";
    public static final String BANK_CODE = "BankCode";
    public static final String BANK_EkoID = "BankEkoID";
    public static final String BANK_IsNeftAllowed = "IsNeftAllowed";
    public static final String BANK_IsImpsAllowed = "IsImpsAllowed";
    public static final String BANK_IsVerifyAllowed = "IsVerifyAllowed";
    public static final String BANK_BankIfsc = "BankIfsc";

    /*DMT Bank List Table*/
    public static final String TABLE_DMT_BANK_LIST = "dmt_bank_list";
    /**
     * The DMT table repeats the bank_list layout with a dmt_ prefix on every column, so its DAO
     * must use these constants, not the bank_list ones.
     */
    public static final String DMT_ID_ = "dmt_id_";
    public static final String DMT_BANK_ID = "dmt_bank_id";
    public static final String DMT_BANK_NAME = "dmt_BankName";
    public static final String DMT_BANK_IMAGE = "dmt_BankImage";
    public static final String DMT_BANK_PK_ID = "dmt_PkId";
    public static final String DMT_BANK_CODE = "dmt_BankCode";
    public static final String DMT_BANK_EkoID = "dmt_BankEkoID";
    public static final String DMT_BANK_IsNeftAllowed = "dmt_IsNeftAllowed";
    public static final String DMT_BANK_IsImpsAllowed = "dmt_IsImpsAllowed";
    public static final String DMT_BANK_IsVerifyAllowed = "dmt_IsVerifyAllowed";
    public static final String DMT_BANK_BankIfsc = "dmt_BankIfsc";

    private static DBHelper dbHandler;


    /*Operator Table*/
    private static final String CREATE_OPERATOR_TABLE = "create table "+TABLE_OPERATOR+" ( "+AEPS_ID+" integer primary key autoincrement, "+ OPERATOR_ID +" text  , "+OPERATOR_NAME+" text , "+OPERATOR_IMAGE+" text , "+SERVICE_ID+" text);";

    /*Aeps_Device Table*/
    private static final String CREATE_AEPS_DEVICE_TABLE = "create table "+TABLE_DEVICE+" ( "+ID+" integer primary key autoincrement, "+ AEPS_DEVICE_ID +" text );";


    /*Bank List Table*/
    private static final String CREATE_BANK_LIST = "create table " + TABLE_BANK_LIST + " ( " + ID_ + " integer primary key autoincrement, "
            + BANK_ID + " text, "
            + BANK_NAME + " text , "
            + BANK_IMAGE + " text , "
            + BANK_PK_ID + " text, "
            + BANK_CODE + " text , "
            + BANK_EkoID + " text, "
            + BANK_IsNeftAllowed + " text , "
            + BANK_IsImpsAllowed + " text , "
            + BANK_IsVerifyAllowed + " text,"
            + BANK_BankIfsc + " text );";


    /*DMT Bank List Table*/
    private static final String CREATE_DMT_BANK_LIST = "create table "+ TABLE_DMT_BANK_LIST +" ( "+DMT_ID_+" integer primary key autoincrement, "
            + DMT_BANK_ID + " text, "
            + DMT_BANK_NAME + " text , "
            + DMT_BANK_IMAGE + " text , "
            + DMT_BANK_PK_ID + " text, "
            + DMT_BANK_CODE + " text , "
            + DMT_BANK_EkoID + " text, "
            + DMT_BANK_IsNeftAllowed + " text , "
            + DMT_BANK_IsImpsAllowed + " text , "
            + DMT_BANK_IsVerifyAllowed + " text,"
            + DMT_BANK_BankIfsc + " text );";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * For getting instance of this class
     * and all other DAOs through this object
     *
     * @return DBHelper
     */
    public static DBHelper getInstance(Context context) {
        // Only the first call's context builds the helper and later contexts are ignored, but each
        // call registers the same helper with ApplicationContext again.
        if (dbHandler == null) {
            dbHandler = new DBHelper(context);
        }
        ApplicationContext.setDbHandler(dbHandler);
        return dbHandler;
    }

    /**
     * For get DBObject
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase getDBObject(int mode) {
        // Mode 1 opens the database for writing; any other value, such as 0, gives a readable
        // database.
        if (mode == 1)
            return getWritableDatabase();
        else
            return getReadableDatabase();
    }

    /**
     * Runs when the database file does not yet exist, creating all four tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_OPERATOR_TABLE);
        sqLiteDatabase.execSQL(CREATE_AEPS_DEVICE_TABLE);
        sqLiteDatabase.execSQL(CREATE_BANK_LIST);
        sqLiteDatabase.execSQL(CREATE_DMT_BANK_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // The old and new version numbers are ignored: every upgrade drops the four tables and
        // recreates them empty through onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATOR);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK_LIST);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DMT_BANK_LIST);

        onCreate(sqLiteDatabase);
    }

    /**
     * Returns a readable database for every mode value, including 1.
     */
    public SQLiteDatabase readDBObject(int mode) {
        if (mode == 1)
            return getReadableDatabase();
        else
            return getReadableDatabase();
    }
}
