/*
 * Tests JumpManager.executeJump, which turns a source code, a page code and JumpParams into an
 * ARouter navigation, or refuses it with a toast. setUp starts TestHost and writes JumpRecorder
 * straight into ARouter's Warehouse maps, both as the PretreatmentService provider and as a route.
 * As a result, each navigation outside ARouter's own /arouter/ paths lands in the static JUMPS
 * list before it is resolved. jump clears the list, runs one jump, idles TestHost and returns the
 * last recorded Postcard, or null when nothing navigated.
 */
package com.valronia.common.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.valronia.common.bean.JumpParams;
import com.valronia.thirdplatform.TestHost;
import com.valronia.core.UserStore;
import com.valronia.thirdplatform.R;
import com.valronia.thirdplatform.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestHost.App.class)
public class JumpManagerTest {
    /**
     * Used both to log in and as the params phone, so the phone check passes unless a test passes
     * another number.
     */
    private static final String STAFF = "13800000001";
    /**
     * Static because ARouter builds JumpRecorder from its class, not through the test instance;
     * setUp and jump clear it, since it outlives each test.
     */
    private static final List<Postcard> JUMPS = new ArrayList<>();

    /** Sees every navigation before ARouter resolves it (its pretreatment hook): the path and extras a jump asks for. */
    public static final class JumpRecorder implements PretreatmentService {
        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            // Paths under /arouter/ are ARouter's own service lookups, including this recorder's
            // route, and would otherwise be recorded as jumps.
            if (!postcard.getPath().startsWith("/arouter/")) JUMPS.add(postcard);
            // Returning true lets the navigation go on after it is recorded.
            return true;
        }

        @Override
        public void init(Context context) {}
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        TestHost.start(null);
        // The group "arouter" matches the path's first segment, as ARouter's route keys expect.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, JumpRecorder.class, "/arouter/test/jumps", "arouter", null, -1, Integer.MIN_VALUE);
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        // providersIndex is keyed by the interface name, so ARouter's lookup of a
        // PretreatmentService finds this meta; routes is keyed by path, so that meta resolves to
        // JumpRecorder.
        for (String name : new String[]{"providersIndex", "routes"}) {
            Field f = warehouse.getDeclaredField(name);
            f.setAccessible(true);
            ((Map<String, Object>) f.get(null)).put(name.equals("routes") ? meta.getPath() : PretreatmentService.class.getName(), meta);
        }
        // Cleared after registration, so nothing recorded by an earlier test or during setup
        // remains.
        JUMPS.clear();
    }

    /**
     * The construction number and type are fixed here; pageCodesOpenTheirScreens checks them on
     * page 2022.
     */
    private static JumpParams params(String phone) {
        JumpParams p = new JumpParams();
        p.setPhone(phone);
        p.setConstruction_no("W2024001");
        p.setConstruction_type(2);
        return p;
    }

    /**
     * Takes the last Postcard, because one executeJump can navigate more than once; null means the
     * jump was refused.
     */
    private static Postcard jump(int from, int page, JumpParams params) {
        JUMPS.clear();
        JumpManager.INSTANCE.executeJump(from, page, params);
        // Idling runs the work the jump posted, so its navigation reaches the recorder before
        // JUMPS is read.
        TestHost.idle();
        return JUMPS.isEmpty() ? null : JUMPS.get(JUMPS.size() - 1);
    }

    @Test
    public void aBannerLinkOpensItsWebPage() throws Exception {
        TestHost.loginAs(STAFF);
        TestHost.main();
        String link = TestHost.server().url() + "notice.html";
        JumpParams p = params(null);
        p.setLink(link);
        p.setTitle("Spring offer");
        // Source 1 with page 2000 and a link should open the link in WebViewActivity under the
        // given title.
        JumpManager.INSTANCE.executeJump(1, 2000, p);
        WebViewActivity web = TestHost.next();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(TestHost.texts(web).contains("Spring offer"));
    }

    @Test
    public void pageCodesOpenTheirScreens() throws Exception {
        TestHost.loginAs(STAFF);
        TestHost.main();
        // Each row holds a page code, the expected route path, the extra's key and its expected
        // int value.
        Object[][] cases = {
                {2002, "/assets/receive/car/pager", "key_index", 1},
                {2011, "/assets/transfer/car/pager", "key_index", 0},
                {2023, "/maintenance/edit/await_repair/maintenance/commit_repair_price", "commitType", 2},
                {2027, "/maintenance/edit/repairing/accident/complete", "key_page_type", 3},
                {2029, "/maintenance/maintenance_list", "key_maintenance_code", 4},
                {2125, "/maintenance/accident_list", "key_maintenance_code", 3},
                {2034, "/order/reception", "key_index", 1},
                {2038, "/schedule/list/pager", "key_index", 1},
                {2042, "/vendor/order/reception", "key_index", 1},
                {2054, "/warning/list", "key_index", 3},
        };
        for (Object[] c : cases) {
            Postcard card = jump(2, (Integer) c[0], params(STAFF));
            assertEquals("page " + c[0], c[1], card.getPath());
            // The default -1 keeps an absent extra from passing as 0, which page 2011 expects for
            // key_index.
            assertEquals("page " + c[0], c[3], card.getExtras().getInt((String) c[2], -1));
        }
        // From source 3, page 2022 passes the construction fields as string extras: the int type 2
        // arrives as "2".
        Postcard repair = jump(3, 2022, params(STAFF));
        assertEquals("W2024001", repair.getExtras().getString("construction_no"));
        assertEquals("2", repair.getExtras().getString("construction_type"));
        // Blank params give no navigation at all.
        assertEquals(null, jump(3, 2022, new JumpParams()));
    }

    @Test
    public void jumpsAreRefusedForAnotherPhoneAnUnknownPageOrAMissingPermission() throws Exception {
        TestHost.loginAs(STAFF);
        TestHost.main();
        // From source 2, another phone is refused with a toast; from source 1, the same params
        // open /order/pickup.
        assertEquals(null, jump(2, 2031, params("13900000000")));
        assertEquals("This message is for another account", TestHost.toast());
        assertEquals("/order/pickup", jump(1, 2031, params("13900000000")).getPath());

        // Page 9999 has no screen, so the jump is refused.
        assertEquals(null, jump(3, 9999, params(STAFF)));
        assertEquals("This page cannot be opened", TestHost.toast());

        // The phone matches this account, so the refusal below comes only from its permissions.
        String supplier = "13800000003";
        TestHost.loginAs(supplier);
        assertEquals(null, jump(2, 2031, params(supplier)));
        assertEquals("You do not have permission for this page", TestHost.toast());
    }

    /**
     * TestHost.main is not called first, so the jump meets a cold start.
     */
    @Test
    public void aJumpOnAColdStartWaitsForTheMainScreen() throws Exception {
        TestHost.loginAs(STAFF);
        JumpParams p = params(STAFF);
        p.setLink(TestHost.server().url() + "notice.html");
        JumpManager.INSTANCE.executeJump(2, 2000, p);
        TestHost.idle();
        // JUMPS is read directly, because jump() would clear the splash record.
        assertEquals("/main/splash", JUMPS.get(JUMPS.size() - 1).getPath());
        TestHost.main();
        JumpManager.INSTANCE.resumePending(); // what the main screen does once it runs (MainController)
        TestHost.idle();
        // The held jump resumes once the main screen exists and opens the web page route.
        assertEquals("/thirdplatform/webview", JUMPS.get(JUMPS.size() - 1).getPath());

        // With no user logged in, the same banner jump goes to the main screen instead.
        UserStore.getInstance().clear();
        assertEquals("/main/main", jump(1, 2000, p).getPath());
    }
}
