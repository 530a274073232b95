/*
 * Tests SignInterceptor on an OkHttpClient whose second interceptor records the outgoing request
 * and answers 200 with "{}", so no network is used. The interceptor is built with true, and the
 * signing tests expect it to sort the params, drop empty values and append a sign. md5 recomputes
 * that sign from the sorted pairs joined with the salt pair. setUp clears the user, employee and
 * organisation stores, so headers start without a session.
 */
package com.valronia.customer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.valronia.core.AppContextHolder;
import com.valronia.core.EmployeeInfoStore;
import com.valronia.core.OrganizationInfoStore;
import com.valronia.core.UserStore;
import com.valronia.core.bean.EmployeeInfo;
import com.valronia.core.bean.SubCompanyInfo;
import com.valronia.core.bean.User;
import com.valronia.customer.api.interceptor.SignInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Every call carries the app's headers and, when signing is on, its params sorted and signed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInterceptorTest {

    /**
     * Overwritten by each call; holds the request as it left the chain.
     */
    private Request sent;
    private OkHttpClient client;

    @Before
    public void setUp() {
        AppContextHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        UserStore.getInstance().clear();
        EmployeeInfoStore.getInstance().clear();
        OrganizationInfoStore.getInstance().clear();
        // The request as it would leave the device, answered here instead of by a server.
        client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor(true))
                .addInterceptor(chain -> {
                    // Interceptors run in the order they were added, so this one sees the request
                    // after SignInterceptor rewrote it.
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
                })
                .build();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads to 32 hex digits, since the BigInteger drops leading zero bytes.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void getParamsAreSortedWithoutEmptiesAndSigned() throws Exception {
        client.newCall(new Request.Builder().url("http://127.0.0.1/w/list?pageNum=2&keyword=&city=sh").build()).execute();
        // keyword= is empty and dropped; city sorts before pageNum; the sign hashes the sorted
        // query with the salt pair appended, and the salt pair is not sent.
        assertEquals("city=sh&pageNum=2&sign=" + md5("city=sh&pageNum=2&sqzlKey=YOUR_SIGN_SALT"), sent.url().encodedQuery());
    }

    @Test
    public void postFormIsRewrittenSortedAndSigned() throws Exception {
        // remark is empty and dropped, so the body keeps code and phone and gains sign: three
        // fields.
        FormBody form = new FormBody.Builder().add("phone", "13800000001").add("code", "12 34").add("remark", "").build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/w/login").post(form).build()).execute();
        FormBody body = (FormBody) sent.body();
        assertEquals(3, body.size());
        assertEquals("code", body.name(0));
        assertEquals("phone", body.name(1));
        assertEquals("sign", body.name(2));
        // The hashed string uses the raw value "12 34", space included, not its form-encoded form.
        assertEquals(md5("code=12 34&phone=13800000001&sqzlKey=YOUR_SIGN_SALT"), body.value(2));
    }

    @Test
    public void headersCarryTheDeviceAndTheSession() throws Exception {
        client.newCall(new Request.Builder().url("http://127.0.0.1/w/x").build()).execute();
        // The device headers are sent even with no one logged in.
        assertEquals("1", sent.header("IZU-DEVICE-TYPE"));
        assertEquals("1", sent.header("IZU-DEVICE-OS-TYPE"));
        assertEquals("official", sent.header("IZU-DEVICE-CHANNEL"));
        // With the stores empty, the session headers are left out rather than sent blank.
        assertNull(sent.header("IZU-SESSION-TOKEN"));
        assertNull(sent.header("IZU-SESSION-STORE-ID"));

        User user = new User();
        user.setToken("tok-1");
        UserStore.getInstance().save(user);
        EmployeeInfo emp = new EmployeeInfo();
        emp.setBussStructId("B7");
        EmployeeInfoStore.getInstance().save(emp);
        SubCompanyInfo org = new SubCompanyInfo();
        org.setStructCode("SC01");
        OrganizationInfoStore.getInstance().save(org);
        // The stores are read again for this request, so the headers now carry the saved session.
        client.newCall(new Request.Builder().url("http://127.0.0.1/w/x").build()).execute();
        assertEquals("tok-1", sent.header("IZU-SESSION-TOKEN"));
        assertEquals("B7", sent.header("IZU-SESSION-STORE-ID"));
        // Both struct code headers take the saved organisation's code.
        assertEquals("SC01", sent.header("IZU-DEFAULT-STRUCT-CODE"));
        assertEquals("SC01", sent.header("IZU-CRM-STRUCT-CODE"));
    }
}
