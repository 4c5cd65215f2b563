package oosc.bihar.com.bihargovt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import oosc.bihar.com.bihargovt.classes.MyApplication;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void launcherShowsLoginForm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        assertTrue(login.findViewById(R.id.login_enter_username_et) instanceof EditText);
        assertTrue(login.findViewById(R.id.login_enter_password_et) instanceof EditText);
        assertEquals("Login", ((Button) login.findViewById(R.id.login_submit_btn)).getText().toString());
    }

    @Test
    public void onlineLoginRunsDownloadChainToHome() {
        KRPMonitoringMainActivity home = logIn("krp1", "secret1");
        assertTrue(home.findViewById(R.id.oosc_data_entry_btn).isShown());
    }
}
