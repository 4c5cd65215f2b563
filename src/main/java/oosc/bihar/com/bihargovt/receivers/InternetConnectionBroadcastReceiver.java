/*
 * When a broadcast arrives and the connectivity check passes, starts the upload services; without
 * a connection the broadcast is ignored.
 */
package oosc.bihar.com.bihargovt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import oosc.bihar.com.bihargovt.classes.CommonMethods;

public class InternetConnectionBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (CommonMethods.checkInternetConnection(context)) {
            CommonMethods.startUploadServices(context);
        }
    }
}
