/*
 * Checks two CommonUtil helpers with no app set up. It checks how getErrorList leaves the static
 * error field after a failing, an empty and a blank reply. It also checks how shipperYjInfo splits
 * ^-joined lists of uneven length.
 */
package sn.mobile.cmscan.ht.util;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sn.mobile.cmscan.ht.entity.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void errorListOfASuccessReplyLeavesNoStaleError() throws Exception {
        // CommonUtil.error is static and keeps its value between calls, so the empty reply after a
        // failing one must reset it to "" and return null.
        CommonUtil.getErrorList(new JSONArray("[{\"ErrorInfo\":\"运单不存在\"}]"));
        assertEquals("运单不存在", CommonUtil.error);
        assertNull(CommonUtil.getErrorList(new JSONArray("[]")));
        assertEquals("", CommonUtil.error);
        CommonUtil.getErrorList(new JSONArray("[{\"ErrorInfo\":\"\"}]"));
        assertEquals("", CommonUtil.error);
    }

    @Test
    public void payeesWithUnevenListsKeepEveryEntry() {
        // Two accounts and three names give three entries; the missing account becomes "" and the
        // single mobile lands on the first entry.
        List<UserInfo> payees = CommonUtil.shipperYjInfo("6222^6228", "张三^李四^王五", "13800000001");
        assertEquals(3, payees.size());
        assertEquals("王五", payees.get(2).ManagePic);
        assertEquals("", payees.get(2).BankAccount);
        assertEquals("13800000001", payees.get(0).ManagePicMobile);
    }
}
