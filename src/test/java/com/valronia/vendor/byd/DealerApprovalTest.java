/*
 * Covers the dealer's approval screens, reached as workbench item 707 after logging in as the
 * dealer. The list keeps three tabs in a ViewPager, read one page at a time by instantiating the
 * fragment at a position: pending at 0, approved at 1, rejected at 2. The sample data holds order
 * BO7002 with a pending renewal BA7001, and BO7001 with an approved and a rejected request. The
 * tests approve and reject BA7001 from its detail screen and check the stored audit record. They
 * also check that a second, stale detail screen cannot audit the same request again.
 */
package com.valronia.vendor.byd;

import static com.valronia.staff.AppTestSupport.click;
import static com.valronia.staff.AppTestSupport.next;
import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.toast;
import static com.valronia.staff.AppTestSupport.waitFor;
import static com.valronia.staff.AppTestSupport.workbenchItem;
import static com.valronia.vendor.byd.Dealer.dealer;
import static com.valronia.vendor.byd.Dealer.dialogShowing;
import static com.valronia.vendor.byd.Dealer.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.valronia.common.jump.JumpManager;
import com.valronia.common.bean.JumpParams;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.vendor.byd.approval.detail.ApprovalDetailActivity;
import com.valronia.vendor.byd.approval.list.ApprovalListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dealer's approvals (workbench item 707): pending, approved and rejected tabs; approving and rejecting a request. */
@RunWith(RobolectricTestRunner.class)
public class DealerApprovalTest {

    /** The texts of the list page at this tab position. */
    private static String page(ApprovalListActivity list, int position) {
        // Asking the adapter to instantiate an item returns the fragment already held for that
        // position. Its view is null until created, so this returns "" and callers poll with
        // waitFor.
        ViewPager pager = list.findViewById(R.id.vp_approval_pager);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return f.getView() == null ? "" : texts(f.getView());
    }

    private static ApprovalListActivity approvals() throws Exception {
        // Each test begins from a fresh login, so approvals() is the only entry to the list and is
        // called first.
        dealer(null);
        ApprovalListActivity list = workbenchItem(707);
        // The pending tab loads asynchronously; waiting for BO7002 ensures the list is filled
        // before any click.
        waitFor(() -> page(list, 0).contains("Order no.: BO7002"));
        return list;
    }

    /** The pending renewal BA7001 opened from the pending tab. */
    private static ApprovalDetailActivity pendingRenewal() throws Exception {
        ApprovalListActivity list = approvals();
        // The click is searched inside the pager, so only rows of the visible pending page match.
        click(list.findViewById(R.id.vp_approval_pager), "Order no.: BO7002");
        ApprovalDetailActivity detail = next();
        // The detail screen of BO7002's pending renewal is ready once its header shows the request
        // type and state.
        waitFor(() -> texts(detail).contains("Renewal request|Pending"));
        return detail;
    }

    @Test
    public void listsRequestsByAuditStateInTabs() throws Exception {
        ApprovalListActivity list = approvals();
        // The pending tab shows only BO7002's renewal, with its review deadline, state, customer
        // and renewal period.
        assertTrue(page(list, 0).contains("Renewal|Review by 2024.07.03 18:00|Pending|Customer: Wang Fang"));
        assertTrue(page(list, 0).contains("Renewal: 2024.07.05 09:00 to 2024.07.08 09:00"));
        assertFalse(page(list, 0).contains("BO7001"));
        click(list, "Rejected");
        // The "Rejected" tab moves the pager to position 2, confirming the tab order used by
        // page().
        assertEquals(2, ((ViewPager) list.findViewById(R.id.vp_approval_pager)).getCurrentItem());
        waitFor(() -> page(list, 2).contains("Order|Rejected|Customer: Wang Fang|Phone: 13900000071|Order no.: BO7001"));
        assertTrue(page(list, 2).contains("Reject reason: Licence photo unreadable"));
        // BO7001 appears both as approved and as rejected, while BO7002 stays on the pending tab
        // only.
        waitFor(() -> page(list, 1).contains("Order|Approved|Customer: Wang Fang|Phone: 13900000071|Order no.: BO7001"));
        assertFalse(page(list, 1).contains("BO7002") || page(list, 2).contains("BO7002"));

        // A message of page 2043 for this user opens the list as well.
        JumpParams message = new JumpParams();
        message.setPhone("13800000007");
        // The jump carries the dealer's phone; an activity started from the application, not from
        // the list, must be the approval list.
        JumpManager.INSTANCE.executeJump(3, 2043, message);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(next() instanceof ApprovalListActivity);
    }

    @Test
    public void approvesAPendingRequest() throws Exception {
        ApprovalDetailActivity detail = pendingRenewal();
        // Approval goes through a confirmation dialog; the detail screen finishes once the server
        // accepts it.
        click(detail, "Approve");
        click(dialogShowing("Approve this request?"), "Confirm");
        waitFor(detail::isFinishing);
        JsonObject audit = record("vendorAudits", "orderAttachNo", "BA7001");
        // The stored request then has auditStatus 1, its status text "Approved" and no audit
        // permission left.
        assertEquals(1, audit.get("auditStatus").getAsInt());
        assertEquals("Approved", audit.getAsJsonObject("auditBaseInfoVo").get("auditStatusText").getAsString());
        assertFalse(audit.getAsJsonObject("auditBaseInfoVo").get("auditPermission").getAsBoolean());
    }

    @Test
    public void aRejectionKeepsItsReasonAndARequestIsAuditedOnlyOnceFromPending() throws Exception {
        ApprovalDetailActivity detail = pendingRenewal();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("key_order_type", "Renewal");
        extras.putString("key_order_id", "BA7001");
        // A second detail screen for the same request is opened straight through the route, before
        // any audit, so it keeps showing the request as pending.
        ApprovalDetailActivity stale = AppTestSupport.open("/byd/approval/detail", extras);
        waitFor(() -> texts(stale).contains("Renewal request|Pending"));

        click(detail, "Reject");
        // Answering "No" closes the dialog without auditing: the screen stays open and auditStatus
        // stays 0.
        click(dialogShowing("Reject this request?"), "No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || detail.isFinishing());
        assertEquals(0, record("vendorAudits", "orderAttachNo", "BA7001").get("auditStatus").getAsInt());
        click(detail, "Reject");
        View reject = dialogShowing("Reject this request?");
        ((EditText) reject.findViewById(R.id.etMessage)).setText("No car free");
        click(reject, "Yes");
        waitFor(detail::isFinishing);
        JsonObject audit = record("vendorAudits", "orderAttachNo", "BA7001");
        assertEquals(2, audit.get("auditStatus").getAsInt());
        assertEquals("No car free", audit.get("auditMemo").getAsString());

        // The second screen still shows the request as pending: its approval is refused, the rejection stays.
        click(stale, "Approve");
        click(dialogShowing("Approve this request?"), "Confirm");
        // The refusal shows as a toast while the stale screen stays open and the stored status
        // remains 2.
        waitFor(() -> "not allowed in this state".equals(toast()));
        assertFalse(stale.isFinishing());
        assertEquals(2, record("vendorAudits", "orderAttachNo", "BA7001").get("auditStatus").getAsInt());
    }
}
