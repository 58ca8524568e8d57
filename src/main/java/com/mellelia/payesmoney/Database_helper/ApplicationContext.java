/*
 * Keeps the DBHelper registered by DBHelper.getInstance in a static field and forwards getDBObject
 * to it; calling before registration throws NullPointerException.
 */
package com.mellelia.payesmoney.Database_helper;

import android.database.sqlite.SQLiteDatabase;

public class ApplicationContext {
    private static DBHelper dbHandler;

    public ApplicationContext() {
    }

    public static void setDbHandler(DBHelper dbHandler) {
        ApplicationContext.dbHandler = dbHandler;
    }



    public static SQLiteDatabase getDBObject(int accessMode) {
        return dbHandler.getDBObject(accessMode);
    }


}
