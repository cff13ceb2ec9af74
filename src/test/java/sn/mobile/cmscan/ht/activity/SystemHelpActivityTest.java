/*
 * Tests the settings screen opened from the main menu. It covers choosing and saving the order and
 * label printers, the checks that refuse a save, and reloading the local department and truck
 * tables from the stub server. Pairing is faked on Robolectric's Bluetooth adapter before a screen
 * is built, and the screen is built again after the pairing changes. Saved printer settings are
 * read back in two places: through PrintSharedPreferenceUtil, and from the static AppApplication
 * fields that the main menu refills when it resumes. Table reloads are followed through toasts and
 * local row counts, and one reload runs with the server stopped.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.sqlite.TruckDriverAccess;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System settings (menu 系统帮助): printers, label paper, department and truck tables. */
public class SystemHelpActivityTest extends AppTest {

    /** Pairs printers with the device, address then Bluetooth name. */
    private static void pairNamed(String... addressAndName) {
        // The arguments must come in address-then-name pairs; with an odd count the last address
        // has no name and addressAndName[i + 1] throws.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = new HashSet<>();
        for (int i = 0; i < addressAndName.length; i += 2) {
            BluetoothDevice device = adapter.getRemoteDevice(addressAndName[i]);
            shadowOf(device).setName(addressAndName[i + 1]);
            paired.add(device);
        }
        // The set given here becomes the adapter's whole bonded list, and the adapter is switched
        // on so the screen sees an enabled adapter.
        shadowOf(adapter).setBondedDevices(paired);
        shadowOf(adapter).setEnabled(true);
    }

    /** Selects the spinner row of that printer. */
    @SuppressWarnings("unchecked")
    private static void choose(Spinner spinner, String address) {
        // Each spinner row is a map holding BLUE_DEVICE_ADDRESS. The first matching row is
        // selected; if none matches, the test fails instead of keeping whatever was selected
        // before.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (address.equals(((Map<String, String>) spinner.getItemAtPosition(i)).get("BLUE_DEVICE_ADDRESS"))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(address + " not listed");
    }

    /** Clicks the main menu's 系统帮助 icon once the menu has come from the server. */
    private static SystemHelpActivity openFromMenu(MainMenuActivity menu) {
        clickMenu(menu, R.drawable.system_help);
        return next(menu, SystemHelpActivity.class);
    }

    @Test
    public void chosenPrintersAreSavedAndTheMainMenuReloadsThem() {
        // Two paired devices, so the order printer spinner below lists exactly two rows.
        pairNamed(ORDER_PRINTER, "XT4131A", LABEL_PRINTER, "XT423");
        LoginMenuActivity login = login("HT001", "123456");
        // The test waits for login to start the main menu, then builds the menu from that same
        // intent so it runs with what the login passed on.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainMenuActivity> menu =
                Robolectric.buildActivity(MainMenuActivity.class, shadowOf(login).getNextStartedActivity()).setup();

        SystemHelpActivity help = openFromMenu(menu.get());
        assertEquals("版本号:1.0", ((TextView) help.findViewById(R.id.systemHelp_versionCodeTv)).getText().toString());
        Spinner order = help.findViewById(R.id.BlueToothPrint_printOrderSpn);
        assertEquals(2, order.getCount());
        choose(order, ORDER_PRINTER);
        choose((Spinner) help.findViewById(R.id.BlueToothPrint_printLabelSpn), LABEL_PRINTER);
        ((Spinner) help.findViewById(R.id.BlueToothPrint_printLabelpaperSpn)).setSelection(1);
        ((CheckBox) help.findViewById(R.id.BlueToothPrint_isEnable_chk)).setChecked(true);
        // Both save conditions hold at this point: a paired printer exists and the enable box is
        // ticked.
        help.findViewById(R.id.BlueToothPrint_save_btn).performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        PrintInfo saved = PrintSharedPreferenceUtil.getPrintAddr(app());
        assertEquals(ORDER_PRINTER, saved.printBlueOrderAddr);
        assertEquals("XT4131A", saved.printBlueOrderModel);
        assertEquals(LABEL_PRINTER, saved.printBlueLabelAddr);
        assertEquals("XT423", saved.printBlueLabelModel);
        // The label paper value stored is the spinner position chosen above, 1.
        assertEquals(1, saved.labelPaper);
        assertTrue(saved.printBlueIsEnable);
        // Saving also sets the static label printer address at once, before any restart.
        assertEquals(LABEL_PRINTER, AppApplication.mLabelPrintAddr);

        // as after a new start of the app, the main menu takes the settings from the store
        AppApplication.mOrderPrintAddr = "";
        AppApplication.mLabelPrintAddr = "";
        AppApplication.mLabelPaper = -1;
        AppApplication.mBluePrinterIsEnable = false;
        // The statics were blanked just before this restart, so the values asserted next can only
        // have come from the saved settings when the menu resumed.
        menu.pause().stop().restart().resume();
        assertEquals(ORDER_PRINTER, AppApplication.mOrderPrintAddr);
        assertEquals("XT4131A", AppApplication.mOrderPrinterModel);
        assertEquals(LABEL_PRINTER, AppApplication.mLabelPrintAddr);
        assertEquals(1, AppApplication.mLabelPaper);
        assertTrue(AppApplication.mBluePrinterIsEnable);
    }

    @Test
    public void saveNeedsAPairedPrinterAndEnabling() {
        // Nothing has been paired yet in this test, so saving is refused even with the box ticked.
        SystemHelpActivity help = Robolectric.setupActivity(SystemHelpActivity.class);
        ((CheckBox) help.findViewById(R.id.BlueToothPrint_isEnable_chk)).setChecked(true);
        help.findViewById(R.id.BlueToothPrint_save_btn).performClick();
        assertEquals("请至少配对一台蓝牙打印机!", ShadowToast.getTextOfLatestToast());

        pairNamed(ORDER_PRINTER, "XT4131A");
        // A fresh screen, built after pairing so it lists the printer; this time the enable box is
        // left unticked.
        help = Robolectric.setupActivity(SystemHelpActivity.class);
        help.findViewById(R.id.BlueToothPrint_save_btn).performClick();
        assertEquals("请勾选启用后,再点击保存!", ShadowToast.getTextOfLatestToast());
        // A refused save stores no order printer address.
        assertEquals("", PrintSharedPreferenceUtil.getPrintAddr(app()).printBlueOrderAddr);
    }

    @Test
    public void departmentAndTruckTablesReload() {
        LoginMenuActivity login = login("HT001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The screen is built directly rather than from the menu. The login above supplies the
        // user data that the truck reload relies on, such as the department read at the
        // truck-table check.
        SystemHelpActivity help = Robolectric.setupActivity(SystemHelpActivity.class);

        help.findViewById(R.id.systemHelp_updateDeptBtn).performClick();
        waitFor(() -> "部门信息更新完毕！".equals(ShadowToast.getTextOfLatestToast()));
        // After a reload, the local department table holds as many rows as the server's
        // departments table.
        assertEquals(server.getStore().table("departments").size(), new DeptInfoAccess(app()).queryAll().size());
        // an update the server doesn't answer keeps the stored departments
        VoyageTest.whileServerDown(() -> {
            help.findViewById(R.id.systemHelp_updateDeptBtn).performClick();
            waitFor(() -> "网络错误,连接失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(server.getStore().table("departments").size(), new DeptInfoAccess(app()).queryAll().size());

        help.findViewById(R.id.systemHelp_updateTruckBtn).performClick();
        waitFor(() -> "车辆信息更新完毕！".equals(ShadowToast.getTextOfLatestToast()));
        TruckDriverAccess trucks = new TruckDriverAccess(app());
        // The truck table records the department it was loaded for, which here is the department
        // stored by the login.
        assertEquals("郑州总仓", trucks.getDeptName());
        assertEquals("豫A54321", trucks.getDriverByTruckCode("豫A54321").TruckCode);

        // a department without trucks: the table empties and the dialog still closes
        app().getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE).edit().putString("DeptName", "开封分理处").commit();
        // Counting toasts lets the wait tell this reload's toast apart from the earlier one with
        // the same text.
        int toasts = ShadowToast.shownToastCount();
        help.findViewById(R.id.systemHelp_updateTruckBtn).performClick();
        // The dialog is taken right after the click, so it is this reload's progress dialog; it
        // must be closed once the toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("车辆信息更新完毕！", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        // The truck row count comes back as a string, and "0" shows the table was emptied.
        assertEquals("0", new TruckDriverAccess(app()).getDateCount());
    }
}
