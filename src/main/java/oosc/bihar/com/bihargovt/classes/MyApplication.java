package oosc.bihar.com.bihargovt.classes;

import android.app.Application;
import android.util.Log;

import com.hypertrack.hyperlog.HyperLog;

/**
 * Runs once per process before any activity, so HyperLog is ready first.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize HyperLog library
        HyperLog.initialize(this);
        // Set a custom log level
        HyperLog.setLogLevel(Log.VERBOSE);
    }
}
