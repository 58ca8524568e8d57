/*
 * Stores provider rows in the SQLite table operator_table and reads them back as
 * Datamodel_provider objects, using the columns providerAlias, providerName, providerImage and
 * serviceId. Callers get one shared instance through getInstance and pass an open SQLiteDatabase
 * into each data method. Every method that takes a database closes it in its finally block, so
 * each call needs a freshly opened handle. The read methods walk a cursor and copy each row into a
 * new model, filtering on serviceId either through a bound argument or a fixed literal. Exceptions
 * are logged, not rethrown, so a failure shows up only as false or as a shorter or empty list.
 */
package com.mellelia.payesmoney.Database_helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mellelia.payesmoney.Model.Datamodel_provider;

import java.util.ArrayList;

/**
 * Methods read and write only through the SQLiteDatabase passed to them; no method keeps a cursor
 * or a database between calls.
 */
public class Operator_DAO {

    /**
     * Log tag used when caught exceptions are logged with Log.i.
     */
    private static final String DAO = "Operator_Dao";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static Operator_DAO operator_Dao;
    /**
     * insert declares a parameter with the same name, which shadows this field, so insert never
     * reads or writes it.
     */
    Datamodel_provider operators_model;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Operator_DAO getInstance() {
        if (operator_Dao == null) {
            operator_Dao = new Operator_DAO();
        }
        return operator_Dao;
    }

    /**
     * Copies the model's four getter values into ContentValues keyed by column name and inserts
     * one row. Each value goes through toString, so a null from any getter throws a
     * NullPointerException before the insert; it is caught and logged, no row is written, and the
     * method returns false.
     */
    public boolean insert(Datamodel_provider operators_model, SQLiteDatabase database) {
        boolean flag = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("providerAlias", operators_model.
                    getS_provider_alias().toString());
            contentValues.put("providerName", operators_model.
                    getS_provider_name().toString());
            contentValues.put("providerImage", operators_model.
                    getS_provider_image().toString());
            contentValues.put("serviceId", operators_model.getS_service_id()
                    .toString());


            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so this
            // id check is what turns an error such as a constraint conflict into false. Ids start
            // at 1 in a normal rowid table, so any successful insert passes the test.
            long id = database.insert("operator_table", null, contentValues);
            if (id > 0) {
                flag = true;
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            // Runs on success and on failure alike, so the caller's handle is always unusable
            // after this call.
            database.close();
        }
        return flag;
    }

    /**
     * Reads every row of operator_table in the order SQLite returns them, since the query has no
     * ORDER BY. Unlike the filtered readers below, it also fills serviceId. An empty table gives
     * an empty list.
     */
    public ArrayList<Datamodel_provider> geFromDB(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM operator_table", null);

            // moveToFirst returns false for an empty result, so the do-while body, which reads the
            // current row before advancing, only runs when there is at least one row.
            if (cursor.moveToFirst()) {
                do {
                    Datamodel_provider operators = new Datamodel_provider();
                    // getColumnIndex returns -1 when a column name is not in the result, so the
                    // four names here must match the table's column names exactly.
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operators.setS_service_id(cursor.getString(cursor.getColumnIndex("serviceId")));
                    operatorlist.add(operators);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            // cursor stays null when rawQuery throws, so the null check keeps the finally block
            // from throwing in that case.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The cursor is closed before the database that produced it.
            database.close();
        }
        return operatorlist;
    }

    /**
     * Clears every row of operator_table. It returns true only when both delete steps ran without
     * an exception, and false when either one threw.
     */
    public boolean deleteTableData(SQLiteDatabase database) {
        boolean flag = false;
        try {

            try {
                // execSQL returns nothing, so the only sign of success is that no exception is
                // thrown here.
                database.execSQL("Delete From operator_table");
                // With a null where clause, delete removes any rows left and returns how many it
                // removed (none after the raw statement). flag becomes true once both have run.
                if (database.delete("operator_table", null, null) >= 0) {
                    flag = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Error in Delete ", "Syntax error");
                // Returning from inside the outer try still runs the outer finally, so the
                // database is closed on this error path too.
                return false;
            }
        } finally {
            database.close();
        }
        return flag;
    }

    /**
     * Returns the providers whose serviceId equals service_id, with one entry per providerName.
     * Like the fixed-id readers below, it fills only alias, name and image and leaves serviceId
     * unset on each model.
     */
    public ArrayList<Datamodel_provider> get_operator(SQLiteDatabase database, String service_id) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            // service_id is bound through the ? placeholder rather than joined into the SQL text.
            // String.valueOf of a null String gives the text "null", so a null argument matches
            // only rows whose serviceId is that text. Group by providerName collapses rows that
            // share a name; for the other columns SQLite takes the values from one row of each
            // group. For example, two rows named A with different images come back as a single A
            // carrying one of those images.
            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = ? Group by providerName",
                    new String[]{String.valueOf(service_id)});

            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    // serviceId is not copied here, even though the query filtered on it.
                    operatorlist.add(operators);

                } while (cursor.moveToNext());

            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;
    }

    /**
     * Same row mapping as get_operator, but the filter is the literal '4' and there is no
     * grouping. Two rows with the same providerName under id 4 therefore both appear in the list.
     */
    public ArrayList<Datamodel_provider> getMobile_Postpaid_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorPostpaidlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            // The id is written into the SQL text, so the selection-argument array is null.
            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '4'", null);


            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorPostpaidlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        // If an exception is thrown partway through the loop, the rows added before it are still
        // returned.
        return operatorPostpaidlist;

    }

    /**
     * Returns all rows whose serviceId is '2', ungrouped, each mapped to alias, name and image
     * only.
     */
    public ArrayList<Datamodel_provider> getMetro_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Only the literal differs between this reader and the others that use a fixed id.
            // Changing the value changes which rows come back, with no check that any rows exist;
            // an unmatched id simply gives an empty list.
            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '2'", null);
            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '3', ungrouped. The result differs from
     * get_operator(database, "3") only where several rows share a providerName.
     */
    public ArrayList<Datamodel_provider> getDTH_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '3'", null);
            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // As in every reader, the database is closed here, so a second call needs its own open
            // handle.
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '5', using the same cursor walk and cleanup as the other
     * fixed-id readers.
     */
    public ArrayList<Datamodel_provider> getLandline_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '5'", null);
            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '6', with serviceId left unset on each returned model.
     */
    public ArrayList<Datamodel_provider> getDataCard_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {


            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '6'", null);

            // An empty match makes moveToFirst false, so the method returns an empty list rather
            // than null.
            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '7', in the order SQLite returns them.
     */
    public ArrayList<Datamodel_provider> getElectricity_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '7'", null);

            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '8', ungrouped and mapped to alias, name and image.
     */
    public ArrayList<Datamodel_provider> getGas_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '8'", null);
            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '9'. Failures are logged under the class tag and give
     * whatever rows were collected.
     */
    public ArrayList<Datamodel_provider> getInsurance_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '9'", null);

            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '10'. The comparison is against the text '10', written
     * with quotes like the other fixed ids.
     */
    public ArrayList<Datamodel_provider> getWater_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '10'", null);

            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();

        }
        return operatorlist;

    }

    /**
     * Returns all rows whose serviceId is '13', using the same cursor loop and cleanup as the
     * other fixed-id readers.
     */
    public ArrayList<Datamodel_provider> getAEPS_Operator(SQLiteDatabase database) {
        ArrayList<Datamodel_provider> operatorlist = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("SELECT * FROM " +
                    "operator_table where serviceId = '13'", null);
            if (cursor.moveToFirst()) {
                do {

                    Datamodel_provider operators = new Datamodel_provider();
                    operators.setS_provider_alias(cursor.getString(cursor.getColumnIndex("providerAlias")));
                    operators.setS_provider_name(cursor.getString(cursor.getColumnIndex("providerName")));
                    operators.setS_provider_image(cursor.getString(cursor.getColumnIndex("providerImage")));
                    operatorlist.add(operators);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.i(DAO, ex.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Closing here ends the caller's handle, the same as in every other method that takes
            // a database.
            database.close();

        }
        return operatorlist;

    }

}
