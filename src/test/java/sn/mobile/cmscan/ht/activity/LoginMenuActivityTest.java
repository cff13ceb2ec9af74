package sn.mobile.cmscan.ht.activity;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginMenuActivityTest extends AppTest {

    @Test
    public void warehouseLoginReachesTheMainMenu() {
        LoginMenuActivity login = Robolectric.setupActivity(LoginMenuActivity.class);
        ((EditText) login.findViewById(R.id.userNameEdit)).setText("ht001");
        ((EditText) login.findViewById(R.id.passWordEdit)).setText("123456");
        ((Button) login.findViewById(R.id.loginButton)).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
