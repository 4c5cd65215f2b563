/*
 * The README's start: runs the replacement server and the app's launcher (MyApplication, then
 * LoginActivity) under Robolectric, the app's host here, and prints what the first screen shows.
 * Constants.BASE_URL is pointed at the server from the setting server.port. With -Duser=... and
 * -Dpassword=... it also types them in, submits, and prints the screen that opens.
 */
package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import oosc.bihar.com.bihargovt.LoginActivity;
import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.classes.Constants;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(Integer.getInteger("server.port", 8089));
        Constants.BASE_URL = server.baseUrl();
        System.out.println("Replacement server at " + server.baseUrl());
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            settle(2000, () -> false);
            print(login);
            String user = System.getProperty("user");
            if (user != null) {
                ((EditText) login.findViewById(R.id.login_enter_username_et)).setText(user);
                ((EditText) login.findViewById(R.id.login_enter_password_et)).setText(System.getProperty("password", ""));
                login.findViewById(R.id.login_submit_btn).performClick();
                settle(30000, () -> shadowOf(login).peekNextStartedActivity() != null);
                Intent next = shadowOf(login).getNextStartedActivity();
                print(next == null ? login : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get());
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper (where Volley delivers replies) until done or the time is up. */
    private static void settle(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printViews(activity.getWindow().getDecorView(), "  ");
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() == null ? "" : "[" + textView.getHint() + "]";
            if (!text.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
