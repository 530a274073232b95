/*
 * Tests the singletons that hold login state: the user, organisation and employee stores,
 * AppPrefs, the tab and function permission managers, and the saved city. The stores keep a memory
 * copy and write JSON to AppPrefs, so forgetCachedUser nulls UserStore's private field to force a
 * read from the prefs, as a new process would. setUp clears the three stores because they are
 * singletons that outlive a test. The logout test checks that one AppContextHolder.logout call
 * empties all of them.
 */
package com.valronia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valronia.core.bean.EmployeeInfo;
import com.valronia.core.bean.SubCompanyInfo;
import com.valronia.core.bean.User;
import com.valronia.core.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The login state the app keeps: the user, organisation and employee stores, the prefs and the permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresTest {

    @Before
    public void setUp() {
        AppContextHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        UserStore.getInstance().clear();
        OrganizationInfoStore.getInstance().clear();
        EmployeeInfoStore.getInstance().clear();
    }

    /** The store's memory copy, which a new process would not have. */
    private static void forgetCachedUser() throws Exception {
        // Reflection on the field name "user"; a rename there makes this throw
        // NoSuchFieldException.
        Field f = UserStore.class.getDeclaredField("user");
        f.setAccessible(true);
        f.set(UserStore.getInstance(), null);
    }

    private static User user(String token, String... permissionCodes) {
        User u = new User();
        u.setToken(token);
        u.setEmpPhone("13800000001");
        // Wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
        u.setAppPermissionCodes(new ArrayList<>(Arrays.asList(permissionCodes)));
        return u;
    }

    @Test
    public void userIsSavedAndRestoredFromThePrefs() throws Exception {
        UserStore store = UserStore.getInstance();
        assertFalse(store.isLoggedIn());
        // With no user, the token reads as "" rather than null.
        assertEquals("", store.getToken2());

        store.save(user("t-1"));
        assertTrue(store.isLoggedIn());

        // A new process has only the prefs: the user comes back from its JSON.
        forgetCachedUser();
        // The cache is empty, so this token can only come from the JSON in the prefs.
        assertEquals("t-1", store.getToken2());
        assertEquals("13800000001", store.getUser().getEmpPhone());

        // Saving null logs out: after the cache is dropped, the prefs hold no user either.
        store.save(null);
        forgetCachedUser();
        assertFalse(store.isLoggedIn());
    }

    @Test
    public void organisationAndEmployeeAreSavedAndRestored() {
        SubCompanyInfo org = new SubCompanyInfo();
        org.setStructCode("SC01");
        org.setStructName("North");
        OrganizationInfoStore.getInstance().save(org);
        EmployeeInfo emp = new EmployeeInfo();
        emp.setBussStructId("B7");
        EmployeeInfoStore.getInstance().save(emp);

        assertEquals("SC01", OrganizationInfoStore.getInstance().getStructCode());
        assertEquals("North", OrganizationInfoStore.getInstance().load().getStructName());
        assertEquals("B7", EmployeeInfoStore.getInstance().getBussStructId2());
        // Both live as JSON in the app prefs under their own keys.
        assertTrue(AppPrefs.getInstance().getString("key_organization_info", "").contains("SC01"));
        // The key is matched exactly, including its case.
        assertTrue(AppPrefs.getInstance().getString("key_employee_Info", "").contains("B7"));

        OrganizationInfoStore.getInstance().clear();
        // save(null) empties the employee store just as clear() empties the organisation store;
        // both getters then give "".
        EmployeeInfoStore.getInstance().save(null);
        assertEquals("", OrganizationInfoStore.getInstance().getStructCode());
        assertEquals("", EmployeeInfoStore.getInstance().getBussStructId2());
    }

    @Test
    public void appPrefsKeepEachTypeUntilRemoved() {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putString("k_s", "v");
        prefs.putInt("k_i", 3);
        prefs.putLong("k_l", 4L);
        prefs.putBoolean("k_b", true);
        assertEquals("v", prefs.getString("k_s", null));
        assertEquals(3, prefs.getInt("k_i", 0));
        assertEquals(4L, prefs.getLong("k_l", 0));
        assertTrue(prefs.getBoolean("k_b", false));
        prefs.remove("k_s");
        assertEquals("d", prefs.getString("k_s", "d"));
    }

    @Test
    public void logoutClearsTheStoresAndPermissions() {
        UserStore.getInstance().save(user("t-2"));
        SubCompanyInfo org = new SubCompanyInfo();
        org.setStructCode("SC01");
        OrganizationInfoStore.getInstance().save(org);
        UserPermissionManager.Companion.getInstance().savePermissions(new ArrayList<>(Arrays.asList(101)));
        ReceiveCarCity.INSTANCE.saveCity("310100", "Shanghai");

        // One call, expected to empty the stores, the permissions and the saved city.
        AppContextHolder.INSTANCE.logout();

        assertFalse(UserStore.getInstance().isLoggedIn());
        assertEquals("", OrganizationInfoStore.getInstance().getStructCode());
        assertFalse(UserPermissionManager.Companion.getInstance().hasPermission(101));
        // The cleared city reads as "", not null.
        assertEquals("", ReceiveCarCity.INSTANCE.getCityCode());
    }

    @Test
    public void tabPermissionsAreTheSavedTabNumbers() {
        UserPermissionManager pm = UserPermissionManager.Companion.getInstance();
        // hasPermission is membership in the saved list: 302 is in it, 8 is not.
        pm.savePermissions(new ArrayList<>(Arrays.asList(101, 302)));
        assertTrue(pm.hasPermission(302));
        assertFalse(pm.hasPermission(8));
        // The list comes back in saved order.
        assertEquals(Arrays.asList(101, 302), pm.loadPermissions());

        // An empty list removes them: nothing is allowed.
        pm.savePermissions(new ArrayList<>());
        // After an empty save the load gives null, not an empty list.
        assertNull(pm.loadPermissions());
        assertFalse(pm.hasPermission(101));
    }

    @Test
    public void functionPermissionsAreTheUsersPermissionCodes() {
        // setUp cleared the user, so no code is allowed yet.
        assertFalse(FunctionPermissionManager.INSTANCE.hasPermission("9"));
        // Function permissions are read from the saved user's appPermissionCodes, so only "9" and
        // "302010103" pass and "107" does not.
        UserStore.getInstance().save(user("t-3", "9", "302010103"));
        assertTrue(FunctionPermissionManager.INSTANCE.hasPermission("9"));
        assertTrue(FunctionPermissionManager.INSTANCE.hasPermission("302010103"));
        assertFalse(FunctionPermissionManager.INSTANCE.hasPermission("107"));
    }
}
