/*
 * Tests the vehicle search screen after logging in: a registration, frame or engine number opens
 * the details fragment, failed searches show toasts, and the scan button asks for the camera
 * permission and fills the field from a scanner's result. openSearch logs in with the advisor
 * account and opens the search from a drawer row or the dashboard button, search picks a radio
 * button, types and presses Search, and openDetails chains both. openSearch, openDetails and text
 * are public for other tests, and preferences are cleared before each test.
 */
package com.mibetix.jobcard.ui.scan_vehicle;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.vehicle_details.VehicleDetailsFragment;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanVehicleFragmentTest {

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    /** Logs in as the service advisor and opens the vehicle search from the drawer. */
    public static AppHost openSearch() {
        // Defaults to the drawer's vehicle row.
        return openSearch(R.id.nav_veh_detail);
    }

    /** Logs in as the service advisor and opens the vehicle search from the drawer row or the dashboard's button. */
    static AppHost openSearch(int entry) {
        AppHost host = AppHost.launch(LoginActivity.class, null);
        Activity a = host.current();
        ((TextInputLayout) a.findViewById(R.id.tl_id)).getEditText().setText("adv.anil");
        ((TextInputLayout) a.findViewById(R.id.tl_password)).getEditText().setText("Adv@1234");
        a.findViewById(R.id.btn_login).performClick();
        host.until(() -> host.current() instanceof MainActivity, 10_000);
        // Clicks the entry view directly, without opening the drawer first.
        host.current().findViewById(entry).performClick();
        host.until(() -> shown(host) instanceof ScanVehicleFragment, 5_000);
        return host;
    }

    /** Searches a vehicle by registration number and waits for its details screen. */
    public static AppHost openDetails(String registration) {
        AppHost host = openSearch();
        search(host, R.id.rb_reg_no, registration);
        host.until(() -> shown(host) instanceof VehicleDetailsFragment, 10_000);
        // The extra 500 after the fragment appears lets its fields be filled before their text is
        // read.
        host.run(500);
        return host;
    }

    public static String text(AppHost host, int id) {
        // Reads from the current activity's view tree, so the fragment holding the id must be the
        // one shown.
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** Picks the search type, types the value and presses Search. */
    static void search(AppHost host, int radio, String value) {
        Activity a = host.current();
        ((RadioButton) a.findViewById(radio)).performClick();
        ((TextInputLayout) a.findViewById(R.id.tl_scan_val)).getEditText().setText(value);
        a.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void registrationNumberFindsTheVehicleAndOpensItsDetails() {
        // The registration is typed in lower case and still finds the vehicle.
        AppHost host = openDetails("mh12ab1234");
        assertEquals("ME4JF50AFKT000101", text(host, R.id.tv_FrameNo));
        assertEquals("Vehicle Details", text(host, R.id.tool_title));
    }

    @Test
    public void frameAndEngineNumbersSearchTheirOwnField() {
        AppHost host = openSearch();
        search(host, R.id.rb_frame_no, "ME4KC09CFGT000303");
        host.until(() -> shown(host) instanceof VehicleDetailsFragment, 10_000);
        host.run(500);
        assertEquals("MH14EF2468", text(host, R.id.tv_RegNo));
        // Back returns from the details to the search fragment, so the next search starts from
        // that screen.
        host.current().onBackPressed();
        host.until(() -> shown(host) instanceof ScanVehicleFragment, 5_000);
        // an engine number typed under "Frame No" finds nothing
        search(host, R.id.rb_frame_no, "JF39ET0004404");
        // Waits on the prefix only, then asserts the whole message, which names the field
        // searched.
        host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("No vehicle"), 10_000);
        assertEquals("No vehicle found for frame number JF39ET0004404", ShadowToast.getTextOfLatestToast());
        search(host, R.id.rb_eng_no, "JF39ET0004404");
        host.until(() -> shown(host) instanceof VehicleDetailsFragment, 10_000);
        host.run(500);
        assertEquals("MH12GH1357", text(host, R.id.tv_RegNo));
    }

    @Test
    public void noMatchShowsTheServersMessageAndEmptyFieldItsOwn() {
        AppHost host = openSearch();
        search(host, R.id.rb_reg_no, "");
        // An empty value is refused on the screen: the toast is read with no wait.
        assertEquals(host.current().getString(R.string.enter_frame), ShadowToast.getTextOfLatestToast());
        search(host, R.id.rb_reg_no, "MH01ZZ0000");
        host.until(() -> ShadowToast.getTextOfLatestToast().startsWith("No vehicle"), 10_000);
        assertEquals("No vehicle found for registration number MH01ZZ0000", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(host) instanceof ScanVehicleFragment);
        // a refusal answered with status 200
        AppHost.backend().refuse("HMSI/service/Vehicle/Details", "No vehicle on record");
        try {
            search(host, R.id.rb_reg_no, "MH12AB1234");
            host.until(() -> "No vehicle on record".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        } finally {
            AppHost.backend().answers.remove("HMSI/service/Vehicle/Details");
        }
        assertTrue(shown(host) instanceof ScanVehicleFragment);
    }

    /** The scanner the app started reads a code (or is backed out of), answers and closes. */
    private static void scanner(AppHost host, Activity main, int resultCode, Intent result) {
        // Needs the camera permission already granted, so the click starts another activity
        // instead of asking.
        main.findViewById(R.id.img_scan).performClick();
        host.until(() -> host.current() != main, 5_000);
        Activity scanner = host.current();
        Intent scan = scanner.getIntent();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The result is set on the scanner before finish, then handed to main through its shadow
        // with the same intent, and main handles it as it would a returned scan.
        scanner.setResult(resultCode, result);
        scanner.finish();
        host.until(() -> host.current() == main, 5_000);
        shadowOf(main).receiveResult(scan, resultCode, result);
    }

    @Test
    public void scanAsksForTheCameraThenFillsTheFieldWithTheScannedText() {
        AppHost host = openSearch(R.id.fab_dash);
        Activity main = host.current();
        main.findViewById(R.id.img_scan).performClick();
        // Without the permission, the click only requests CAMERA and main stays current.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertTrue(host.current() == main);

        // Granting CAMERA on the application lets the next clicks start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner(host, main, Activity.RESULT_CANCELED, null);
        // A cancelled scan with no data shows the Cancelled toast and leaves the field as it was.
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        scanner(host, main, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ME4JF91AHPT000606").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        EditText field = ((TextInputLayout) main.findViewById(R.id.tl_scan_val)).getEditText();
        assertEquals("ME4JF91AHPT000606", field.getText().toString());
        // Searching the scanned value opens its details, checked by the registration number shown
        // there.
        main.findViewById(R.id.btn_search).performClick();
        host.until(() -> shown(host) instanceof VehicleDetailsFragment, 10_000);
        host.run(500);
        assertEquals("MP04LM9753", text(host, R.id.tv_RegNo));
    }
}
