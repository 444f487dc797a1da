package com.soltefen.mobile.store;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

/**
 * Opens the reports database and creates the single reports table on first use.
 */
public class ReportsDbHelper extends SQLiteOpenHelper {
    private static final Logger log = LogManager.getLogger(ReportsDbHelper.class);
    private static final String DATABASE_NAME = "GB.db";
    /**
     * Raising this value runs onUpgrade on existing installs, which drops every stored report.
     */
    private static final int DATABASE_VERSION = 45;
    /**
     * One row per (session, counter) pair, so inserting the same pair twice fails. date defaults
     * to the insert time.
     */
    private static final String CREATE_TABLE_REPORTS = "CREATE TABLE reports ( session TEXT,counter INTEGER,metadata BLOB,attrs TEXT,snapshot BLOB,date DATETIME DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY ( session,counter ) )";

    ReportsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * On the fly creation of the relevant tables.
     * @param sqLiteDatabase The related database
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            log.log('d', "On create database %s with create statement %s", DATABASE_NAME, CREATE_TABLE_REPORTS);
            sqLiteDatabase.execSQL(CREATE_TABLE_REPORTS);
        } catch (SQLException e) {
            // The error is only logged, so the database can open without the reports table.
            log.logWithThrowable('e', "Invalid sql statement", e);
        }
    }

    /**
     * No migration: the reports table is dropped and created again.
     * @param sqLiteDatabase The related database
     * @param oldVersion The old version number.
     * @param newVersion The new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            log.log('w', "On upgrade from %d to %d", oldVersion, newVersion);
            // Stored rows are not carried over. onCreate must run next or the table is gone.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS reports");
            onCreate(sqLiteDatabase);
        } catch (SQLException e) {
            log.logWithThrowable('e', "Invalid sql statement", e);
        }
    }
}
