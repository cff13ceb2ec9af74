/*
 * Tests device registration. An employee whose device is not registered is sent from login to the
 * registration screen. That screen shows the name and device id, sends the typed phone and remark
 * to the stub server, finishes on success, and lets the same login then reach the main menu. An
 * empty phone or a phone of the wrong length is refused before sending, and a refusal from the
 * server keeps the form open. Registrations made for that employee are removed after each test, so
 * other tests start from an unregistered device.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserRegisterActivityTest extends AppTest {

    /** Others' tests may expect HT002's device to be unregistered. */
    @After
    public void dropRegistration() {
        // Every registration stored under that employee name is removed, not only the latest one.
        for (JsonObject reg : server.getStore().findAll("registrations", "epame", "李娜")) {
            server.getStore().table("registrations").remove(reg);
        }
    }

    private static void type(UserRegisterActivity register, String phone, String remark) {
        ((EditText) register.findViewById(R.id.MobileEditText)).setText(phone);
        ((EditText) register.findViewById(R.id.RemarkEditText)).setText(remark);
        register.findViewById(R.id.RegisterButton).performClick();
    }

    @Test
    public void registrationLetsTheDeviceLogIn() {
        // A fixed device id lets the test check both the id the form shows and the machine name
        // the server stores.
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000012");
        UserRegisterActivity register = next(login("HT002", "123456"), UserRegisterActivity.class);
        assertEquals("李娜", ((EditText) register.findViewById(R.id.UserNameEditText)).getText().toString());
        String device = ((EditText) register.findViewById(R.id.imeiEditText)).getText().toString();

        type(register, "13903710012", "新手机");
        waitFor(register::isFinishing);
        assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
        JsonObject reg = server.getStore().find("registrations", "epame", "李娜");
        assertEquals("860000000000012", device);
        // The stored machine name is the device model with its spaces removed, followed by the
        // device id.
        assertEquals(Build.MODEL.replace(" ", "") + device, Store.str(reg, "machinename"));
        assertEquals("13903710012", Store.str(reg, "empTel"));
        assertEquals("新手机", Store.str(reg, "remark"));
        assertEquals("102", Store.str(reg, "deptId"));

        // The same login now leads straight to the main menu, so the registration took effect.
        next(login("HT002", "123456"), MainMenuActivity.class);
    }

    @Test
    public void wrongPhoneLengthsAndServerErrorsKeepTheForm() {
        // no login before: the employee's name is missing, which the server refuses
        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        type(register, "", "");
        assertEquals("电话不能为空，请输入电话!", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused as the wrong length before any request goes out.
        type(register, "1390371001", "");
        assertEquals("电话位数不对，请检查!", ShadowToast.getTextOfLatestToast());

        // Points the app at the stub server's MobileHT root; the screen is then built again after
        // this is stored.
        app().getSharedPreferences("URLType", Context.MODE_PRIVATE).edit().putString("URLType", server.getRoot() + "MobileHT").commit();
        register = Robolectric.setupActivity(UserRegisterActivity.class);
        // Eight characters pass the local length check, so the request is sent and the server's
        // refusal comes back as a toast.
        type(register, "03712345", "");
        waitFor(() -> "设备号或员工姓名为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }
}
