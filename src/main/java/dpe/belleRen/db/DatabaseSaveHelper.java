/*
 * Copies the live database file to a fixed backup file, packs that backup into a dated zip,
 * extracts a zip into a cache file, and copies a chosen file back over the live database. All
 * paths are fixed in the constructor and shared by every method. zipBackUpDatabase reads the file
 * that saveDatabase writes. For a restore, unzipBackUp yields a temporary file for
 * replaceDatabase(File), while replaceDatabase() restores from the backup file directly.
 * saveDatabase and replaceDatabase call database.openDB() on every exit path. Failures are logged
 * and reported to the caller as false or null rather than thrown.
 */
package dpe.belleRen.db;

import android.content.Context;
import android.util.Log;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.bean.HandlingException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Keeps a file copy of the live database as "belleRen" in the app's external files directory, zips
 * and unzips that copy, and copies a file back over the live database.
 */
public class DatabaseSaveHelper {
	
    /**
     * Directory from getExternalFilesDir(null); it must be writable before saveDatabase or
     * zipBackUpDatabase does anything.
     */
    private File backUpPath;
    private File currentDB;
    private File backupDB;
    private Database database;

    /**
     * Chunk size in bytes for the read buffers and the buffered output stream.
     */
    private static final int BUFFER = 2048;

    /**
     * Resolves the backup location once from the database's context, so every instance uses the
     * same backup file "belleRen".
     */
    public DatabaseSaveHelper(final Database database, final File currentDB) {
        this.database = database;
        this.currentDB = currentDB;

        this.backUpPath = database.getContext().getExternalFilesDir(null);
        this.backupDB = new File(backUpPath, "belleRen");
    }

    /**
     * Overwrites backupDB with a full copy of currentDB and returns true only when the transfer
     * finished. The writability check comes before the existence check; either failure is routed
     * through HandlingException and yields false.
     */
    public boolean saveDatabase(final Context c) {
        FileInputStream fin = null;
        FileOutputStream fout = null;

        try {
            if (backUpPath.canWrite()) {
                if (currentDB.exists()) {
                    fin = new FileInputStream(currentDB);
                    fout = new FileOutputStream(backupDB);

                    // Opening the FileOutputStream truncates any older backup, so a smaller
                    // database leaves no stale trailing bytes; transferFrom then copies size bytes
                    // starting at position 0.
                    fout.getChannel().transferFrom(fin.getChannel(), 0, fin.getChannel().size());
                    // Returning here still runs the finally block, so the streams are closed and
                    // the database is reopened before the caller sees true.
                    return true;
                } else
                    throw new Exception("WTF, current DB does not exist: " + currentDB.getAbsolutePath());
            } else
                throw new Exception("Cant write on backup path: " + backUpPath.getAbsolutePath());
        } catch (Exception e) {
            // The message carries the exception's string form, which is its class name plus its
            // message.
            new HandlingException(e).transferException("DBHelper", "Database saving: " + e.fillInStackTrace());
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException ign) {}
            if (fout != null)
                try {
                    fout.close();
                } catch (IOException ign) {}
            // Runs on success and failure alike, so the caller always gets a reopened database.
            database.openDB();
        }
        return false;
    }

    /**
     * Extracts the zip into "tmp_belleRen" in the external cache directory and returns that file,
     * or null on any exception or when the zip has no entries. With several entries only the last
     * one's bytes remain. With no entries the file is never written.
     */
    public File unzipBackUp(final File zip) {
        final byte[] buffer = new byte[BUFFER];
        // Fixed name, so each call overwrites the previous extraction.
        final File tmp_file = new File(database.getContext().getExternalCacheDir(), "tmp_belleRen");
        // Set by the first entry; it separates an empty archive from one that was extracted.
        boolean extracted = false;

        try (final FileInputStream is = new FileInputStream(zip);
                final BufferedInputStream bis = new BufferedInputStream(is);
                final ZipInputStream zis = new ZipInputStream(bis);) {

            // every entry is written to the same temporary file
            while (zis.getNextEntry() != null) {
                extracted = true;
                try (final FileOutputStream fos = new FileOutputStream(tmp_file);
                        final BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER)) {

                    int count;
                    // Reads stop at the end of the current entry; getNextEntry then moves to the
                    // next one.
                    while ((count = zis.read(buffer)) > 0)
                        dest.write(buffer, 0, count);
                }
            }
        } catch (final Exception e) {
            new HandlingException(e).transferException("DBHelper", "Database unzipping: " + e.fillInStackTrace());
            return null;
        }
        // A zip with entries but a zero-length entry still returns the file, which is then empty.
        return extracted ? tmp_file : null;
    }

    /**
     * Zips backupDB, not the live file, as the single entry "belleRen.sqlite" in
     * "belleRen_<yyyy-MM-dd>.zip". A second run on the same day overwrites that day's zip. Returns
     * null when the path is not writable or no backup exists. Once the name is set, the file is
     * returned even if a later write throws.
     */
    public File zipBackUpDatabase() {
        File zippedBackUp = null;
        ZipOutputStream zipOut = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        FileInputStream fin = null;

        try {
            if (backUpPath.canWrite()) {
                if (backupDB.exists()) {
                    final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
                    zippedBackUp = new File(backUpPath, "belleRen_" + date + ".zip");

                    fos = new FileOutputStream(zippedBackUp);
                    zipOut = new ZipOutputStream(new BufferedOutputStream(fos));

                    fin = new FileInputStream(backupDB);
                    bis = new BufferedInputStream(fin, BUFFER);

                    final byte[] buffer = new byte[BUFFER];
                    zipOut.putNextEntry(new ZipEntry("belleRen.sqlite"));

                    int count;
                    while ((count = bis.read(buffer, 0, BUFFER)) != -1)
                        zipOut.write(buffer, 0, count);
                    // Writes the zip's central directory; without it the archive cannot be read.
                    zipOut.finish();
                } else
                    throw new Exception("WTF, backUp DB does not exist: " + backupDB.getAbsolutePath());
            } else
                throw new Exception("Cant write on backup path: " + backUpPath.getAbsolutePath());
        } catch (final Exception e) {
            new HandlingException(e).transferException("DBHelper", "Database zipping: " + e.fillInStackTrace());
        } finally {
            // zipOut is closed before fos so its buffered bytes are flushed into the file; the
            // later close of fos is then a repeat and has no effect.
            if (zipOut != null)
                try {
                    zipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException ign) {}
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException ign) {}
        }
        return zippedBackUp;
    }

    /**
     * Restores from the file written by saveDatabase.
     */
    public boolean replaceDatabase() { return replaceDatabase(backupDB); }

    /**
     * Copies replacementFile over currentDB. Both files must exist; if either is missing it
     * returns false without logging and without closing the database.
     */
    public boolean replaceDatabase(final File replacementFile) {
        FileInputStream fin = null;
        FileOutputStream fout = null;

        try {
            if (replacementFile.exists() && currentDB.exists()) {
                // The database is closed before its file is truncated and rewritten.
                database.closeDB();

                fin = new FileInputStream(replacementFile);
                fout = new FileOutputStream(currentDB);

                // The output stream truncated currentDB on opening, so afterwards the live file
                // holds exactly the replacement's bytes.
                fout.getChannel().transferFrom(fin.getChannel(), 0, fin.getChannel().size());
                return true;
            }
        } catch (final Exception e) {
            Log.e("DBHelper", "Could not replace database", e);
        } finally {
            if (fin != null)
                try {
                    fin.close();
                } catch (IOException ign) {}
            if (fout != null)
                try {
                    fout.close();
                } catch (IOException ign) {}
            // Reopens on every path, including when the existence check failed and closeDB was
            // never called.
            database.openDB();
        }
        return false;
    }

    public boolean isBackUpAvailable() { return backupDB.exists(); }

    /**
     * With a backup, gives the translated label plus the backup file's modification time in the
     * default locale's date-time format; otherwise gives the translated no-backup text.
     */
    public String getBackUpFileStatus() {
        if (isBackUpAvailable()) {
            final java.util.Date d = new java.util.Date(backupDB.lastModified());
            return TranslationContext.getInstance().getTranslation(R.string.Settings_text_lastBackupFrom) + " " + DateFormat.getDateTimeInstance().format(d);
        }
        return TranslationContext.getInstance().getTranslation(R.string.Settings_text_noBackup);
    }
}
