// Stand-in for the HyperLog library, which no registry serves: keeps a timestamped device log
// file under <external files dir>/LogFiles (or <files dir>/LogFiles) and hands it out for sharing.
package com.hypertrack.hyperlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HyperLog {
    private static final String FILE_NAME = "device_logs.txt";
    private static Context appContext;
    private static int logLevel = Log.VERBOSE;

    private HyperLog() { }

    /** Remembers the application context; d() only writes to the file after this. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** Messages below this android.util.Log level are dropped. */
    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void d(String tag, String message) {
        if (logLevel > Log.DEBUG) return;
        Log.d(tag, String.valueOf(message));
        if (appContext == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        File dir = logDir(appContext);
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, FILE_NAME), true)) {
            out.write(time + " D/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e("HyperLog", "could not write the device log", e);
        }
    }

    /** The log file holding every line logged so far, or null when nothing has been logged. */
    public static synchronized File getDeviceLogsInFile(Context context) {
        File file = new File(logDir(appContext != null ? appContext : context), FILE_NAME);
        return file.isFile() && file.length() > 0 ? file : null;
    }

    private static File logDir(Context context) {
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "LogFiles");
    }
}
