package com.valronia.staff.start

import android.widget.EditText
import android.widget.TextView
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.staff.AppTestSupport
import com.valronia.staff.AppTestSupport.byText
import com.valronia.staff.AppTestSupport.texts
import com.valronia.staff.AppTestSupport.waitFor
import com.valronia.staff.R
import com.valronia.staff.main.main.MainActivity
import com.valronia.staff.user.login.LoginActivity
import com.valronia.staff.user.organization.OrganizationChoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Launch, log in with phone, SMS code and organisation, and the rules around it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val phone = "13800000001"

    private fun loginScreen(): LoginActivity {
        AppTestSupport.start(null)
        return AppTestSupport.launch() as LoginActivity
    }

    private fun typePhone(a: LoginActivity, p: String) {
        a.findViewById<EditText>(R.id.et_login_by_phone_num).setText(p)
    }

    private fun sendCode(a: LoginActivity): String {
        a.findViewById<TextView>(R.id.tv_send_verify_code).performClick()
        waitFor { AppTestSupport.server().store().smsCode(phone) != null }
        return AppTestSupport.server().store().smsCode(phone)
    }

    @Test
    fun logsInWithSmsCodeAndReachesTheWorkbench() {
        val a = loginScreen()
        typePhone(a, phone)
        waitFor { a.findViewById<TextView>(R.id.tv_organization_name).text == "North company" }
        a.findViewById<EditText>(R.id.et_verify_code).setText(sendCode(a))
        a.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor { AppTestSupport.nextIntent()?.component?.className == MainActivity::class.java.name }
        assertTrue(a.isFinishing)
        assertEquals("SC01", OrganizationInfoStore.getInstance().structCode)
        assertEquals("Lin Wei", UserStore.getInstance().user.empName)
    }

    @Test
    fun launchWithASessionOpensTheMainScreen() {
        AppTestSupport.start(null)
        AppTestSupport.loginAs(phone)
        val main = AppTestSupport.main()
        assertTrue(main is MainActivity)
        assertTrue(texts(main).contains("Pickup"))
    }

    @Test
    fun choosesTheOrganisationToLogInTo() {
        val a = loginScreen()
        typePhone(a, phone)
        waitFor { a.findViewById<TextView>(R.id.tv_organization_name).text == "North company" }
        a.findViewById<android.view.View>(R.id.ll_organization_module).performClick()
        val choice = AppTestSupport.next<OrganizationChoiceActivity>()
        byText(choice.window.decorView, "East company")!!.performClick()
        AppTestSupport.idle()
        assertEquals("East company", a.findViewById<TextView>(R.id.tv_organization_name).text.toString())
        a.findViewById<EditText>(R.id.et_verify_code).setText(sendCode(a))
        a.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor { UserStore.getInstance().isLoggedIn }
        assertEquals("SC02", OrganizationInfoStore.getInstance().structCode)
    }

    @Test
    fun wrongCodeOrEmptyPhoneIsRefused() {
        val a = loginScreen()
        a.findViewById<TextView>(R.id.btn_login).performClick()
        a.findViewById<TextView>(R.id.tv_send_verify_code).performClick()
        AppTestSupport.idle()
        assertNull(AppTestSupport.server().store().smsCode(phone))
        typePhone(a, phone)
        waitFor { a.findViewById<TextView>(R.id.tv_organization_name).text == "North company" }
        val code = sendCode(a)
        a.findViewById<EditText>(R.id.et_verify_code).setText(if (code == "000000") "111111" else "000000")
        a.findViewById<TextView>(R.id.btn_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "wrong verification code" }
        assertFalse(UserStore.getInstance().isLoggedIn)
        assertNull(AppTestSupport.nextIntent())
    }

    @Test
    fun anExpiredSessionGoesBackToLogin() {
        AppTestSupport.start(null)
        val user = AppTestSupport.loginAs(phone)
        user.token = "expired"
        UserStore.getInstance().save(user)
        assertTrue(AppTestSupport.launch() is LoginActivity)
        assertFalse(UserStore.getInstance().isLoggedIn)
    }
}
