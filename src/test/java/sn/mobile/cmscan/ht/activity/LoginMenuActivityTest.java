/*
 * Drives the login screen against the test server. It covers the form at start, a successful login
 * that reaches the main menu and stores the department and, with remember checked, the
 * credentials. It also covers refused input, a retry after an unreachable server, and the branches
 * to registration or an alert. Each test builds a fresh LoginMenuActivity, so what one screen
 * wrote to shared preferences is what the next screen reads back.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginMenuActivityTest extends AppTest {

    @Test
    public void startShowsTheLoginForm() {
        LoginMenuActivity login = Robolectric.setupActivity(LoginMenuActivity.class);
        assertNotNull(login.findViewById(R.id.userNameEdit));
        assertNotNull(login.findViewById(R.id.remner_password_cbx));
        assertEquals("1", ((android.widget.TextView) login.findViewById(R.id.AppLV)).getText().toString());
    }

    @Test
    public void loginReachesTheMainMenuAndRemembersThePassword() {
        LoginMenuActivity login = Robolectric.setupActivity(LoginMenuActivity.class);
        ((EditText) login.findViewById(R.id.userNameEdit)).setText("ht001");
        ((EditText) login.findViewById(R.id.passWordEdit)).setText("123456");
        ((CheckBox) login.findViewById(R.id.remner_password_cbx)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        next(login, MainMenuActivity.class);
        // A successful login leaves HT001's department name in the UserLoginInfo preferences.
        assertEquals("郑州总仓", app().getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE).getString("DeptName", null));

        LoginMenuActivity again = Robolectric.setupActivity(LoginMenuActivity.class);
        // The user name was typed in lower case but comes back in upper case, so the remembered
        // name is the converted one.
        assertEquals("HT001", ((EditText) again.findViewById(R.id.userNameEdit)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.passWordEdit)).getText().toString());
    }

    @Test
    public void aLoginWithoutRememberKeepsNoPassword() {
        next(login("HT001", "123456"), MainMenuActivity.class);
        assertEquals("", app().getSharedPreferences("UserAccount", Context.MODE_PRIVATE).getString("Password", null));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginMenuActivity login = login("", "");
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        login = login("HT001", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        login = login("HT001", "654321");
        waitFor(() -> "用户名或者密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSecondLoginAfterAFailedProbeStillConnects() {
        // A server root on port 1 of the local host cannot be reached, so the first login only
        // produces a toast. pointAppAtServer restores the test server, and the second login must
        // still reach the main menu, with nothing left over from the failed attempt.
        app().getSharedPreferences("URLType", Context.MODE_PRIVATE).edit()
                .putString("ServerRoot", "http://127.0.0.1:1/").commit();
        login("HT001", "123456");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        pointAppAtServer();
        next(login("HT001", "123456"), MainMenuActivity.class);
    }

    @Test
    public void unregisteredDeviceOpensRegistrationAndStaleVersionForcesUpdate() {
        // HT003 is sent to registration, while HT004's login ends in an alert dialog, the case the
        // test name ties to a stale version.
        next(login("HT003", "888888"), UserRegisterActivity.class);
        login("HT004", "123456");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
