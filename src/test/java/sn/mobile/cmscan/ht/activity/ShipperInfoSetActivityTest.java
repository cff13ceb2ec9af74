/*
 * Drives the shipper book reached from the waybill entry screen. Each shipper is added through the
 * add dialog, and the latest toast, the list's row count and the stub server's store show what was
 * kept. Refusals come first: a mobile that is too short, a bad ID card, a repeated mobile and a
 * repeated ID card. Then a row is deleted by long-press, and a tap on the remaining row hands its
 * data back to the entry screen. All steps share one book screen and its list, so each row count
 * and row index depends on the adds before it.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipperInfoSetActivityTest extends WaybillAppTest {

    /** Adds a shipper through the "+" dialog, as typed. */
    private static void add(ShipperInfoSetActivity book, String name, String mobile, String idCard) {
        // The dialog is taken as the latest one shown, so each add has to reach its save click
        // before the next add opens another dialog.
        book.findViewById(R.id.shipperInfo_add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shipper_info_add_nameEt)).setText(name);
        ((EditText) dialog.findViewById(R.id.shipper_info_add_mobileEt)).setText(mobile);
        ((EditText) dialog.findViewById(R.id.shipper_info_add_IdCardEt)).setText(idCard);
        dialog.findViewById(R.id.shipper_info_saveBtn).performClick();
    }

    @Test
    public void shipperBookKeepsValidShippersAndHandsThePickedOneToTheEntryScreen() {
        OrderYuWinActivity entry = entry();
        entry.findViewById(R.id.YW_Btn_ShipperInfoBtn).performClick();
        ShipperInfoSetActivity book = next(entry, ShipperInfoSetActivity.class);
        ListView list = book.findViewById(R.id.shipperInfo_list);

        // Ten digits, so the mobile check refuses it and nothing is added.
        add(book, "张三", "1380371016", "410102198501011236");
        assertEquals("请输入有效联系方式", ShadowToast.getTextOfLatestToast());
        // The ID card differs from the one accepted next only in its last character, and the ID
        // check refuses it.
        add(book, "张三", "13803710168", "410102198501011237");
        assertEquals("请输入有效身份证号", ShadowToast.getTextOfLatestToast());
        add(book, "张三", "13803710168", "410102198501011236");
        // Same mobile as the row just kept, so it is refused as already present even though the
        // other fields are new.
        add(book, "李四", "13803710168", "41030219900202234X");
        assertEquals("该联系方式已存在", ShadowToast.getTextOfLatestToast());
        add(book, "李四", "13803710169", "41030219900202234X");
        // a new mobile with an ID card the book already holds
        add(book, "王五", "13803710170", "41030219900202234X");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // Six adds in all, but only the two accepted ones are listed.
        assertEquals(2, list.getAdapter().getCount());
        // The server copy shows up only after some time, so the test polls for the row before
        // reading its department.
        waitFor(() -> server.getStore().find("shipperBook", "ShipperMobile", "13803710169") != null);
        assertEquals("郑州分公司", server.getStore().find("shipperBook", "ShipperMobile", "13803710169").get("DeptName").getAsString());
        finishAppWork();
        // This is checked only after finishAppWork, so the absence cannot be put down to a save
        // that has not landed yet.
        assertNull(server.getStore().find("shipperBook", "ShipperMobile", "13803710170"));

        // Index 0 is the first shipper kept. After it is deleted, the single row left is the
        // second, which the tap below picks.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);

        shadowOf(list).performItemClick(0);
        assertTrue(book.isFinishing());
        // The picked shipper's result is handed to the entry screen by hand with receiveResult.
        shadowOf(entry).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("李四", text(entry, R.id.YW_Edit_shipperTxt));
        assertEquals("13803710169", text(entry, R.id.YW_Edit_shipperMobileTxt));
        assertEquals("41030219900202234X", text(entry, R.id.YW_Edit_shipperIdCardTxt));
    }
}
