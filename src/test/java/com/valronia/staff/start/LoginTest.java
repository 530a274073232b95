/*
 * Tests the login screen against the test server. Typing the phone number loads its organisation,
 * tapping send makes the server store an SMS code, and logging in with that code saves the session
 * and opens the main screen. typePhone must run before sendCode, because without a phone number no
 * code is stored, as the refused case checks. The last test saves a session whose token the server
 * does not accept and expects a launch to land on the login screen.
 */
package com.valronia.staff.start;

import static com.valronia.staff.AppTestSupport.texts;
import static com.valronia.staff.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.valronia.core.OrganizationInfoStore;
import com.valronia.core.UserStore;
import com.valronia.core.bean.User;
import com.valronia.staff.AppTestSupport;
import com.valronia.staff.R;
import com.valronia.staff.main.main.MainActivity;
import com.valronia.staff.user.login.LoginActivity;
import com.valronia.staff.user.organization.OrganizationChoiceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Launch, log in with phone, SMS code and organisation, and the rules around it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";

    /**
     * With no saved session the first screen must be the login screen; otherwise the cast fails.
     */
    private LoginActivity loginScreen() throws Exception {
        AppTestSupport.start(null);
        return (LoginActivity) AppTestSupport.launch();
    }

    private static TextView text(LoginActivity a, int id) {
        return a.findViewById(id);
    }

    private void typePhone(LoginActivity a) {
        ((EditText) a.findViewById(R.id.et_login_by_phone_num)).setText(PHONE);
        // Waits for the organisation fetched for the typed number, which login needs.
        waitFor(() -> "North company".contentEquals(text(a, R.id.tv_organization_name).getText()));
    }

    private String sendCode(LoginActivity a) {
        text(a, R.id.tv_send_verify_code).performClick();
        // Returns the code the server actually stored, so the test types a correct one.
        waitFor(() -> AppTestSupport.server().store().smsCode(PHONE) != null);
        return AppTestSupport.server().store().smsCode(PHONE);
    }

    @Test
    public void logsInWithSmsCodeAndOpensTheMainScreen() throws Exception {
        LoginActivity a = loginScreen();
        typePhone(a);
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(sendCode(a));
        text(a, R.id.btn_login).performClick();
        // Login saves the session before it opens the main screen.
        waitFor(UserStore.getInstance()::isLoggedIn);
        Intent next = AppTestSupport.nextIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Without a choice the login uses the organisation loaded for the phone.
        assertEquals("SC01", OrganizationInfoStore.getInstance().getStructCode());
        assertEquals("Lin Wei", UserStore.getInstance().getUser().getEmpName());
    }

    @Test
    public void launchWithASessionOpensTheWorkbench() throws Exception {
        AppTestSupport.start(null);
        AppTestSupport.loginAs(PHONE);
        assertTrue(AppTestSupport.main() instanceof MainActivity);
        assertTrue(texts(AppTestSupport.current()).contains("Pickup"));
    }

    @Test
    public void choosesTheOrganisationToLogInTo() throws Exception {
        LoginActivity a = loginScreen();
        typePhone(a);
        a.findViewById(R.id.ll_organization_module).performClick();
        OrganizationChoiceActivity choice = AppTestSupport.next();
        AppTestSupport.click(choice, "East company");
        // The chosen organisation replaces the loaded one on the login screen, and the login below
        // uses its code.
        assertEquals("East company", text(a, R.id.tv_organization_name).getText().toString());
        ((EditText) a.findViewById(R.id.et_verify_code)).setText(sendCode(a));
        text(a, R.id.btn_login).performClick();
        waitFor(UserStore.getInstance()::isLoggedIn);
        assertEquals("SC02", OrganizationInfoStore.getInstance().getStructCode());
    }

    @Test
    public void wrongCodeOrEmptyPhoneIsRefused() throws Exception {
        LoginActivity a = loginScreen();
        // With no phone typed, neither tap should reach the server; idle() runs pending tasks so a
        // late request would still store a code.
        text(a, R.id.tv_send_verify_code).performClick();
        text(a, R.id.btn_login).performClick();
        AppTestSupport.idle();
        assertNull(AppTestSupport.server().store().smsCode(PHONE));
        typePhone(a);
        String code = sendCode(a);
        ((EditText) a.findViewById(R.id.et_verify_code)).setText("000000".equals(code) ? "111111" : "000000");
        text(a, R.id.btn_login).performClick();
        waitFor(() -> "wrong verification code".equals(AppTestSupport.toast()));
        assertFalse(UserStore.getInstance().isLoggedIn());
        // A refused login starts no screen.
        assertNull(AppTestSupport.nextIntent());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        AppTestSupport.start(null);
        User user = AppTestSupport.loginAs(PHONE);
        // Saves the session with a token the server rejects, so the next launch has to handle the
        // rejection.
        user.setToken("expired");
        UserStore.getInstance().save(user);
        // The launch lands on login and clears the saved session.
        assertTrue(AppTestSupport.launch() instanceof LoginActivity);
        assertFalse(UserStore.getInstance().isLoggedIn());
    }
}
