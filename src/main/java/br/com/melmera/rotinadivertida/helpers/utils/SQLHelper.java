/*
 * Copies an SQLite database file byte for byte between the app's private databases folder and
 * outside storage. importDB overwrites the app's database with a given backup file, and exportDB
 * writes a timestamped copy into the public Downloads folder. Both build the database path from
 * the data directory and the package name. Both return true on success and turn any exception into
 * false.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SQLHelper {

    public static String TAG = "SQLHelper";

    public static boolean importDB(Context context, String dbName, File backup) {
        try {
            File sd = Environment.getDataDirectory();

            // Joined under the data directory, this path points at the app's database file for
            // dbName, and an existing file there is overwritten in place.
            String destinyDBPath = "/data/" + context.getPackageName() + "/databases/" + dbName;
            Log.d(TAG, "destinyDBPath: " + destinyDBPath);
            File data = new File(sd, destinyDBPath);

            try (FileChannel src = new FileInputStream(backup).getChannel();
                 FileChannel dst = new FileOutputStream(data).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean exportDB(Context context, String dbName, int newVersion) {
        File sd = null;
        String destinyDBPath = "";
        try {
            File dbFile = null;

            sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File data = Environment.getDataDirectory();
            String currentDBPath = "/data/" + context.getPackageName() + "/databases/" + dbName;
            Log.d(TAG, "currentDBPath: " + currentDBPath);

            String currentDateTime = DateUtil.dateNowToString("yyyyMMdd_HHmm");
            dbFile = new File(data, currentDBPath);

            // The name becomes dbName_version_yyyyMMdd_HHmm, and createTempFile inserts random
            // digits before the .db suffix, so repeated exports within the same minute do not
            // collide.
            String fileName = dbName + "_" + newVersion + "_" + currentDateTime;
            File file = File.createTempFile(fileName, ".db", sd);
            destinyDBPath = file.getAbsolutePath();
            Log.d(TAG, "DestinationPath: " + destinyDBPath);
            try (FileChannel src = new FileInputStream(dbFile).getChannel();
                 FileChannel dst = new FileOutputStream(file).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
