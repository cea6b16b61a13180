/*
 * Robolectric tests drive the customer form reached from the details screen of a vehicle with no
 * customer, against the fake backend from AppHost.backend(), checking toasts, field errors and the
 * details screen shown after a save. The state, city and pincode spinners fill one after another,
 * each from its own list call, so every test waits on a spinner's item count before picking the
 * next level. The vehicle object read from the store is snapshotted when the test instance is
 * built and restored in place after each test, so a customer added in one test does not reach the
 * next. refused installs a refusal for one path and removes it in a finally block.
 */
package com.mibetix.jobcard.ui.edit_customerdetails;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.openDetails;
import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.vehicle_details.VehicleDetailsFragment;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditCustomerDetailsFragmentTest {
    /**
     * Kept as a reference, not a copy: vehicleAsSeeded rewrites this same object in place, and the
     * refusal test reads PrimaryContactFirstName from it after the app's attempt.
     */
    private final JsonObject vehicle = AppHost.backend().store().vehicle("VehicleLicenseNumber", "MH12CD5678");
    /**
     * JUnit builds a new instance for every test, so this snapshot always holds the vehicle as it
     * was when that test began.
     */
    private final JsonObject seeded = vehicle.deepCopy();

    @Before
    public void noStoredLogin() {
        // Clears SecurePreferences so that no login stored by an earlier test carries into this
        // one.
        SecurePreferences.getInstance().clear();
    }

    @After
    public void vehicleAsSeeded() {
        // The keys are copied into a list first, because removing from the JsonObject while
        // iterating its own keySet would throw ConcurrentModificationException.
        for (String k : new ArrayList<>(vehicle.keySet())) vehicle.remove(k);
        // Re-adds every snapshot entry, so any field the app added or changed goes back to its
        // seeded value.
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) vehicle.add(e.getKey(), e.getValue());
    }

    /** Opens the form for the vehicle without a customer and waits for its states. */
    private static AppHost openForm() {
        return openForm(openDetails("MH12CD5678"));
    }

    /** Opens the form from the details screen shown and waits for its states. */
    private static AppHost openForm(AppHost host) {
        host.current().findViewById(R.id.ll_edit_cust_details).performClick();
        // A count above one means the state list has arrived, not just a lone entry, so a pick
        // made right after this finds real states; the wait gives up at the 10_000 limit.
        host.until(() -> shown(host) instanceof EditCustomerDetailsFragment && spinner(host, R.id.spin_state).getCount() > 1, 10_000);
        return host;
    }

    private static Spinner spinner(AppHost host, int id) {
        return host.current().findViewById(id);
    }

    private static void pick(AppHost host, int id, String item) {
        // Matches items by toString and selects the first equal one, then runs the host for 100 so
        // the selection listener and any list call it starts get processed; a missing item fails
        // as, say, "Goa not in 4 items".
        Spinner s = spinner(host, id);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(item)) {
                s.setSelection(i);
                host.run(100);
                return;
            }
        }
        throw new AssertionError(item + " not in " + s.getCount() + " items");
    }

    private static void type(AppHost host, int id, String value) {
        ((EditText) host.current().findViewById(id)).setText(value);
    }

    @Test
    public void stateCityPincodeCascadeAndAValidFormAddTheCustomer() {
        AppHost host = openForm();
        assertEquals("Create Customer", text(host, R.id.tool_title));
        assertEquals(4, spinner(host, R.id.spin_state).getCount());
        pick(host, R.id.spin_state, "Maharashtra");
        // The city list arrives asynchronously after the state pick; the extra run(500) lets the
        // spinner's automatic first selection fire, and that selection raises the toast checked
        // below.
        host.until(() -> spinner(host, R.id.spin_city).getCount() == 4, 10_000);
        host.run(500);
        // the city placeholder asks for a city and requests no pincodes
        assertEquals("Please Select City", ShadowToast.getTextOfLatestToast());
        // No adapter on the pincode spinner shows that no pincode list was loaded for the
        // placeholder.
        assertNull(spinner(host, R.id.spin_pincode).getAdapter());
        pick(host, R.id.spin_city, "Pune");
        host.until(() -> spinner(host, R.id.spin_pincode).getCount() == 7, 10_000);
        host.run(500);
        pick(host, R.id.spin_pincode, "411014");
        type(host, R.id.edt_firstname, "Meena");
        type(host, R.id.edt_lastname, "Joshi");
        pick(host, R.id.spin_gender, "Female");
        type(host, R.id.edt_mobile_no, "9822012345");
        pick(host, R.id.spin_consentfor_calling, "Yes");
        type(host, R.id.customer_address, "12 Viman Nagar");
        host.current().findViewById(R.id.btn_create_user).performClick();
        host.until(() -> shown(host) instanceof VehicleDetailsFragment, 10_000);
        assertEquals("User Create Successfully", ShadowToast.getTextOfLatestToast());
        host.until(() -> text(host, R.id.tv_firstName).equals("Meena"), 10_000);
        assertEquals("Joshi", text(host, R.id.tv_lastName));
        assertEquals("9822012345", text(host, R.id.tv_phoneNo));
        // The shown address joins the typed address, city, state and pincode with comma and space,
        // in that order.
        assertEquals("12 Viman Nagar, Pune, Maharashtra, 411014", text(host, R.id.tv_accAdd));
    }

    @Test
    public void theFormsChecksShowTheirMessagesAndTheServerItsRefusal() {
        // Each tap on create stops at the first failing check, so the test fixes one field per
        // tap, in the form's order: first name, gender, mobile, consent, address, state, city,
        // pincode.
        AppHost host = openForm();
        Activity a = host.current();
        EditText first = a.findViewById(R.id.edt_firstname);
        EditText mobile = a.findViewById(R.id.edt_mobile_no);
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals(a.getString(R.string.enter_first_name), first.getError().toString());
        type(host, R.id.edt_firstname, "Meena2");
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Please Remove Numeric Digit", first.getError().toString());
        type(host, R.id.edt_firstname, "Meena");
        type(host, R.id.edt_lastname, "Joshi");
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        pick(host, R.id.spin_gender, "Female");
        // Five digits fail the local length check and set an error on the field, not a toast.
        type(host, R.id.edt_mobile_no, "98220");
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals(a.getString(R.string.pls_enter_valid_mobile), mobile.getError().toString());
        // Ten digits starting with 5 pass every local check, so the rejection only comes later,
        // from the server, after the pincode is filled in.
        type(host, R.id.edt_mobile_no, "5822012345");
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Select Consent Calling", ShadowToast.getTextOfLatestToast());
        pick(host, R.id.spin_consentfor_calling, "No");
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Please Enter valid Address", ShadowToast.getTextOfLatestToast());
        type(host, R.id.customer_address, "12 Viman Nagar");
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        pick(host, R.id.spin_state, "Karnataka");
        host.until(() -> spinner(host, R.id.spin_city).getCount() == 3, 10_000);
        host.run(300);
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Please Select Vaild City", ShadowToast.getTextOfLatestToast());
        pick(host, R.id.spin_city, "Mysuru");
        host.until(() -> spinner(host, R.id.spin_pincode).getCount() == 2, 10_000);
        host.run(300);
        a.findViewById(R.id.btn_create_user).performClick();
        assertEquals("Please Select PinCode", ShadowToast.getTextOfLatestToast());
        pick(host, R.id.spin_pincode, "570001");
        a.findViewById(R.id.btn_create_user).performClick();
        // The server answer comes asynchronously, so the test waits for the toast before asserting
        // its full text.
        host.until(() -> ShadowToast.getTextOfLatestToast().contains("mobile number"), 10_000);
        assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        // a refusal answered with status 200
        type(host, R.id.edt_mobile_no, "9822012345");
        // The backend answers with status 200 but a refusal message; the form must stay on screen
        // and the vehicle's first name must stay empty.
        refused(host, "HMSI/service/Vehicle/addCustomer", () -> a.findViewById(R.id.btn_create_user).performClick());
        assertTrue(shown(host) instanceof EditCustomerDetailsFragment);
        assertEquals("", vehicle.get("PrimaryContactFirstName").getAsString());
    }

    /** Does the step while the call at path is refused with status 200, and waits for the refusal's message. */
    private static void refused(AppHost host, String path, Runnable step) {
        // From now on the backend answers this path with the refusal text, which the step's toast
        // is expected to show.
        AppHost.backend().refuse(path, "Refused: " + path);
        try {
            step.run();
            host.until(() -> ("Refused: " + path).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        } finally {
            // The removal is in finally so that a wait which times out still leaves the shared
            // backend answering this path normally for later calls and tests.
            AppHost.backend().answers.remove(path);
        }
    }

    @Test
    public void stateCityAndPincodeListsRefusedWithStatus200ShowTheServersMessage() {
        AppHost host = openDetails("MH12CD5678");
        // Refuses the state list while the form opens; the test then goes back and reopens it, and
        // with the refusal removed the states load.
        refused(host, "HMSI/service/statelist", () -> host.current().findViewById(R.id.ll_edit_cust_details).performClick());
        host.current().onBackPressed();
        AppHost h = openForm(host);
        refused(h, "HMSI/service/citylist", () -> pick(h, R.id.spin_state, "Maharashtra"));
        // Karnataka's city list loads normally and gives three items, so the pincode refusal can
        // then be tried on Mysuru.
        pick(h, R.id.spin_state, "Karnataka");
        h.until(() -> spinner(h, R.id.spin_city).getCount() == 3, 10_000);
        h.run(300);
        refused(h, "HMSI/service/pincodelist", () -> pick(h, R.id.spin_city, "Mysuru"));
    }
}
