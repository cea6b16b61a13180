/*
 * Drives CreateSRFragment end to end through the real login, dashboard, frame-number search and
 * vehicle details screens, with AppHost stepping the looper and the backend's Store holding the
 * vehicles, service requests and job cards that the tests then read back. The helpers build on one
 * another: openCreateSr reaches the form, fillSr and createSr submit a service request,
 * createJobCard fills the date, time and place popup, and viewPdf accepts the PDF question and
 * reads the file handed to the viewer. Server failures are forced with refuse or answers.put and
 * are taken out again in finally, because the backend is shared by every test in the JVM. Tests
 * that create a request seed a fresh vehicle with newVehicle, and the after-hook closes the host.
 */
package com.mibetix.jobcard.ui.create_sr;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.dashboard.DashboardFragment;
import com.mibetix.jobcard.ui.jobCard_details.JobCardDetailsFragment;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragment;
import com.mibetix.jobcard.ui.vehicle_details.VehicleDetailsFragment;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import jobcardstub.Store;

@RunWith(RobolectricTestRunner.class)
public class CreateSRFragmentTest {
    private AppHost host;

    /**
     * The permissions are granted before anything launches, so the camera and storage steps go
     * straight through; newJobCardPhotosAreCapturedCheckedAndUploaded later takes CAMERA away
     * itself to reach the request path.
     */
    @Before
    public void noStoredLoginAndPermissionsGranted() {
        SecurePreferences.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeHost() {
        // Closing takes the host out of AppHost's open list and destroys its activities, so they
        // no longer observe the process-wide repositories when the next test launches.
        host.close();
    }

    /** Seeds a vehicle like 1-AST1005 (last reading 22480 km) under new numbers, so no request is open on it. */
    private static JsonObject newVehicle() {
        Store s = AppHost.backend().store();
        // The lock keeps the size read and the add together, so each seed gets its own number;
        // with 12 vehicles in the store n is "5012", giving 1-AST5012, ME4JC83ABMT005012 and
        // MH12ZZ5012.
        synchronized (s) {
            // deepCopy leaves the 1-AST1005 entry untouched while the copy's identifiers are
            // replaced.
            JsonObject v = s.vehicle("AssetId", "1-AST1005").deepCopy();
            String n = String.valueOf(5000 + s.vehicles.size());
            v.addProperty("AssetId", "1-AST" + n);
            v.addProperty("SerialNumber", "ME4JC83ABMT00" + n);
            v.addProperty("VehicleLicenseNumber", "MH12ZZ" + n);
            s.vehicles.add(v);
            return v;
        }
    }

    /**
     * Finds the first request in the store whose AssetId matches the vehicle's; returns null while
     * no request has been made for it.
     */
    private static Store.ServiceRequest requestOf(JsonObject vehicle) {
        for (Store.ServiceRequest r : AppHost.backend().store().serviceRequests) {
            if (r.data.get("AssetId").getAsString().equals(vehicle.get("AssetId").getAsString())) return r;
        }
        return null;
    }

    private Fragment screen() {
        return shown(host);
    }

    private <T extends View> T view(int id) {
        return screen().getView().findViewById(id);
    }

    private static EditText field(View parent, int layoutId) {
        // The screens wrap each field in a TextInputLayout, so fields are reached through the
        // layout's id and getEditText.
        return ((TextInputLayout) parent.findViewById(layoutId)).getEditText();
    }

    /**
     * Items are compared with equals, so the adapter must hold Strings equal to the text; a
     * missing item leaves the selection as it was, and for repeated items the last match wins. The
     * 100 ms run lets the selection listener's posted work finish.
     */
    private void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        host.run(100);
    }

    private Dialog shownWith(int id) {
        // Matching by a view the dialog contains, not by the latest dialog, matters because date
        // and time pickers open over the popup and become the latest ones.
        host.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id) != null), 10_000);
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).findFirst().get();
    }

    private void toastIs(String text) {
        // Waits rather than asserting at once, because most of these toasts come only after the
        // backend has answered.
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }

    /** Advisor login, dashboard FAB, frame number search, the vehicle's service FAB; waits for the lists. */
    private void openCreateSr(String frame) {
        // Each call launches a new host, which ends the lifecycle of activities left open by an
        // earlier launch.
        host = AppHost.launch(LoginActivity.class, null);
        field(host.current().getWindow().getDecorView(), R.id.tl_id).setText("adv.anil");
        field(host.current().getWindow().getDecorView(), R.id.tl_password).setText("Adv@1234");
        host.current().findViewById(R.id.btn_login).performClick();
        host.until(() -> host.current() instanceof MainActivity && screen() instanceof DashboardFragment, 10_000);
        view(R.id.fab_dash).performClick();
        host.until(() -> screen() instanceof ScanVehicleFragment, 5_000);
        field(screen().getView(), R.id.tl_scan_val).setText(frame);
        view(R.id.btn_search).performClick();
        host.until(() -> screen() instanceof VehicleDetailsFragment, 10_000);
        view(R.id.fab_service).performClick();
        // The form counts as ready only when both spinners hold items, that is, once their lists
        // have arrived from the backend; the extra 500 ms lets the remaining posted work run.
        host.until(() -> screen() instanceof CreateSRFragment && ((Spinner) view(R.id.spin_ser_type)).getCount() > 0
                && ((Spinner) view(R.id.spin_job_source)).getCount() > 0, 10_000);
        host.run(500);
    }

    private void fillSr(String km, String type) {
        field(screen().getView(), R.id.edt_curKm).setText(km);
        choose(view(R.id.spin_fule_level), "1/2");
        choose(view(R.id.spin_job_source), "Walk-in");
        choose(view(R.id.spin_ser_type), type);
    }

    private void createSr(String type) {
        fillSr("22500", type);
        view(R.id.btn_service).performClick();
        // The job card button turning on is the sign that the request was created, as the first
        // test shows right after the service_created toast.
        host.until(() -> view(R.id.btn_job).isEnabled(), 10_000);
    }

    private void pickDate(Dialog popup, int daysFromToday) {
        popup.findViewById(R.id.pop_date).performClick();
        // The date field opens its picker over the popup, so the latest dialog is that picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries over month and year, so one day after the last day of a month is
        // the first of the next.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    private void pickTime(Dialog popup, int hour, int minute) {
        popup.findViewById(R.id.pop_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    /** "Create job card" for tomorrow 10:30 at the given place; answers the new job card number. */
    private String createJobCard(String serviceAt) {
        view(R.id.btn_job).performClick();
        Dialog popup = shownWith(R.id.pop_submit);
        pickDate(popup, 1);
        pickTime(popup, 10, 30);
        choose(popup.findViewById(R.id.spin_serviceAt), serviceAt);
        popup.findViewById(R.id.pop_submit).performClick();
        // String.valueOf turns a missing toast into "null", so the check runs before any toast
        // exists; the order number is everything before the fixed suffix.
        host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" job card created"), 10_000);
        return ShadowToast.getTextOfLatestToast().replace(" job card created", "");
    }

    /** Answers "Yes" to the view-PDF question; the viewer gets the downloaded PDF of the job card. */
    private String viewPdf(String question, String orderNo) throws IOException {
        // The wait needs both an androidx AlertDialog and that it is showing, since the latest
        // dialog may be an older, already dismissed one.
        host.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        // AppHost puts intents with no component into external, and the first one is read, so
        // external must hold nothing older when this is called.
        host.until(() -> !host.external.isEmpty(), 10_000);
        Intent intent = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // ISO-8859-1 maps each byte to one char, so binary PDF content reads without decoding
        // errors and ASCII markers such as "%PDF-" and the job card line can be searched.
        String pdf = new String(Files.readAllBytes(new File(intent.getData().getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("(Job card no: " + orderNo + ")"));
        return pdf;
    }

    @Test
    public void serviceRequestFormChecksThenCreatesTheRequestEvenAfterLeavingTheApp() {
        JsonObject vehicle = newVehicle();
        openCreateSr(vehicle.get("SerialNumber").getAsString());
        assertEquals(8, ((Spinner) view(R.id.spin_ser_type)).getCount());
        assertEquals(5, ((Spinner) view(R.id.spin_job_source)).getCount());
        assertEquals(6, ((Spinner) view(R.id.spin_fule_level)).getCount());
        // Stopping and restarting the activity before the checks shows the form still validates
        // and submits after the user comes back from another app.
        host.leaveAndComeBack();

        EditText km = field(screen().getView(), R.id.edt_curKm);
        // Each click exposes the next rule in order: km empty, then km not above the last reading,
        // then job source, fuel level, service type, and for Running Repair a complaint code; each
        // step fixes just one field.
        view(R.id.btn_service).performClick();
        assertEquals(screen().getString(R.string.enter_current_km), km.getError().toString());
        // 22480 equals the last reading copied from 1-AST1005, so it is rejected; 22500 passes.
        km.setText("22480");
        view(R.id.btn_service).performClick();
        assertEquals(screen().getString(R.string.current_km_less_last_service), km.getError().toString());
        km.setText("22500");
        view(R.id.btn_service).performClick();
        assertEquals(screen().getString(R.string.sel_source_type), ShadowToast.getTextOfLatestToast());
        choose(view(R.id.spin_job_source), "Walk-in");
        view(R.id.btn_service).performClick();
        assertEquals(screen().getString(R.string.sel_fule_level), ShadowToast.getTextOfLatestToast());
        choose(view(R.id.spin_fule_level), "1/2");
        view(R.id.btn_service).performClick();
        assertEquals(screen().getString(R.string.sel_service_type), ShadowToast.getTextOfLatestToast());
        choose(view(R.id.spin_ser_type), "Running Repair");
        view(R.id.btn_service).performClick();
        assertEquals(screen().getString(R.string.sel_comp_code), ShadowToast.getTextOfLatestToast());
        // The refused submission leaves the job card button disabled, as no request exists yet.
        assertFalse(view(R.id.btn_job).isEnabled());

        // Paid goes through with no complaint code picked, and it also shows the lin_amc section.
        choose(view(R.id.spin_ser_type), "Paid");
        assertEquals(View.VISIBLE, view(R.id.lin_amc).getVisibility());
        view(R.id.btn_service).performClick();
        toastIs(screen().getString(R.string.service_created));
        assertTrue(view(R.id.btn_job).isEnabled());
        assertFalse(view(R.id.btn_service).isEnabled());
        Store.ServiceRequest request = requestOf(vehicle);
        assertEquals("Paid", request.data.get("SRType").getAsString());
        assertEquals("22500", request.data.get("CurrentMileage").getAsString());
        assertEquals("Walk-in", request.data.get("source").getAsString());
        // The fuel level is checked on its own ServiceRequest field rather than in data.
        assertEquals("1/2", request.fuelLevel);

        // refuse gives back the answers key it used, and finally removes that key.
        String refused = AppHost.backend().refuse("HMSI/service/JobCard", "Job card could not be created");
        try {
            view(R.id.btn_job).performClick();
            Dialog popup = shownWith(R.id.pop_submit);
            pickDate(popup, 1);
            pickTime(popup, 10, 30);
            // No place is chosen here, so the popup submits with the spinner's default.
            popup.findViewById(R.id.pop_submit).performClick();
            toastIs("Job card could not be created");
        } finally {
            AppHost.backend().answers.remove(refused);
        }
    }

    @Test
    public void complaintCodesAreSearchedPickedAndSentWithTheirDescriptions() {
        JsonObject vehicle = newVehicle();
        openCreateSr(vehicle.get("SerialNumber").getAsString());
        view(R.id.searchMultiSpinnerUnlimited).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(picker.getWindow().getDecorView());
        assertEquals(6, list.getCount());
        // The search box is the first child of the list's parent in the picker layout.
        EditText search = (EditText) ((android.view.ViewGroup) list.getParent()).getChildAt(0);
        search.setText("oil");
        // Searching "oil" leaves one row, and clicking position 0 checks that code; with the
        // filter cleared it sits at position 4 of six and stays checked, so checks follow the
        // item, not the filtered position.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        search.setText("");
        assertEquals(6, list.getCount());
        assertTrue(list.isItemChecked(4));
        // Position 0 of the full list is checked too; the field then shows ENG01 before OIL05, in
        // list order and not in click order, each as code and description.
        list.performItemClick(null, 0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals("ENG01-Engine noise, OIL05-Oil leakage", ((TextView) view(R.id.searchMultiSpinnerUnlimited)).getText().toString());
        // Two codes picked show two description rows and hide the third.
        assertEquals(View.VISIBLE, view(R.id.lin_comp2).getVisibility());
        assertEquals(View.GONE, view(R.id.lin_comp3).getVisibility());
        field(screen().getView(), R.id.edt_comDesc1).setText("knocks when cold");
        field(screen().getView(), R.id.edt_comDesc2).setText("drips near the sump");

        fillSr("22500", "Running Repair");
        view(R.id.btn_service).performClick();
        toastIs(screen().getString(R.string.service_created));
        Store.ServiceRequest request = requestOf(vehicle);
        assertEquals("ENG01-Engine noise, OIL05-Oil leakage", request.data.get("CustomerComplaintCode").getAsString());
        // The descriptions are joined with ", " in the same order as the codes.
        assertEquals("knocks when cold, drips near the sump", request.data.get("cust_compt_des").getAsString());
    }

    /**
     * Depth-first search that returns the first ListView under v, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void serverRefusalShowsItsMappedMessage() {
        JsonArray codes = new JsonArray();
        // Each active code of the store is added twice, making the array sent as the complaint
        // code list.
        for (int i = 0; i < 2; i++) {
            AppHost.backend().store().complaintCodes.stream().filter(c -> c.get("is_active").getAsBoolean()).forEach(codes::add);
        }
        AppHost.backend().answers.put("HMSI/service/common/complaintCode", new String[]{"200", "{\"statusCode\":200,\"success\":1,\"message\":\"OK\",\"data\":" + codes + "}"});
        try {
            openCreateSr("ME4JF39AGKT000404");
        } finally {
            // The answer is removed right after the form opens, since the list is fetched while it
            // loads.
            AppHost.backend().answers.remove("HMSI/service/common/complaintCode");
        }
        // the six codes twice: twelve picked, one more than there are description fields
        view(R.id.searchMultiSpinnerUnlimited).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(picker.getWindow().getDecorView());
        // All twelve positions are clicked, so every row is picked.
        for (int i = 0; i < 12; i++) list.performItemClick(null, i, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        // This fixed frame number, not a seeded vehicle, is expected to end in the
        // service_already_present_app message, leaving the job card button disabled.
        fillSr("15100", "Paid");
        view(R.id.btn_service).performClick();
        toastIs(screen().getString(R.string.service_already_present_app));
        assertFalse(view(R.id.btn_job).isEnabled());
    }

    @Test
    public void jobCardTakesDateTimeAndPlaceAndShowsOnTheDashboardWithItsPdf() throws IOException {
        JsonObject vehicle = newVehicle();
        openCreateSr(vehicle.get("SerialNumber").getAsString());
        createSr("Paid");
        view(R.id.btn_job).performClick();
        Dialog popup = shownWith(R.id.pop_submit);
        // Submitting the empty popup flags the date first; once a date is set, the time is
        // flagged.
        popup.findViewById(R.id.pop_submit).performClick();
        assertEquals(screen().getString(R.string.pl_sel_date), ((TextInputLayout) popup.findViewById(R.id.tl_pop_date)).getError().toString());
        pickDate(popup, 0);
        popup.findViewById(R.id.pop_submit).performClick();
        assertEquals(screen().getString(R.string.pl_sel_time), ((TextInputLayout) popup.findViewById(R.id.tl_pop_time)).getError().toString());
        // Midnight today is already past, so the time is refused with a toast and the field is
        // left empty.
        pickTime(popup, 0, 0);
        assertEquals("Please select a future time", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(popup.getWindow().getDecorView(), R.id.tl_pop_time).getText().toString());
        pickDate(popup, 1);
        pickTime(popup, 14, 5);
        // 14:05 shows as "02:05 PM": twelve-hour clock with a padded hour.
        assertEquals("02:05 PM", field(popup.getWindow().getDecorView(), R.id.tl_pop_time).getText().toString());
        choose(popup.findViewById(R.id.spin_serviceAt), "Home Service");
        popup.findViewById(R.id.pop_submit).performClick();
        host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" job card created"), 10_000);
        String orderNo = ShadowToast.getTextOfLatestToast().replace(" job card created", "");
        Store.JobCard card = AppHost.backend().store().jobCard(orderNo);
        assertEquals(requestOf(vehicle), card.request);
        assertEquals("Home Service", card.data.get("TMIServiceAt").getAsString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The store keeps the estimate as month/day/year with a 24-hour time, built from
        // tomorrow's date and the picked 14:05.
        assertEquals(String.format("%1$tm/%1$td/%1$tY 14:05:00", tomorrow), card.data.get("TMIInitialDeliveryEstimation").getAsString());

        // After the job card is created, the amounts popup opens.
        Dialog amounts = shownWith(R.id.pop_labour_submit);
        ((EditText) amounts.findViewById(R.id.pop_labour)).setText("300");
        ((EditText) amounts.findViewById(R.id.pop_part)).setText("200");
        String refused = AppHost.backend().refuse("HMSI/service/JobCard/updateAmount", "Amounts could not be updated");
        try {
            amounts.findViewById(R.id.pop_labour_submit).performClick();
            // The toast carries the server's message.
            toastIs("Amounts could not be updated");
        } finally {
            AppHost.backend().answers.remove(refused);
        }

        // to the photos and back: the complaint codes are listed once
        view(R.id.btn_capture_image).performClick();
        host.until(() -> screen() instanceof CaptureImageFragment, 5_000);
        host.current().onBackPressed();
        host.until(() -> screen() instanceof CreateSRFragment, 5_000);
        // The extra run lets the form reload its lists after returning; the count of six then
        // shows the codes were not appended a second time.
        host.run(500);
        view(R.id.searchMultiSpinnerUnlimited).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, findList(picker.getWindow().getDecorView()).getCount());
        picker.dismiss();
        assertEquals(5, ((Spinner) view(R.id.spin_job_source)).getCount());
        host.current().findViewById(R.id.rl_custom_notification).performClick();
        // Waits for row 0 to be bound; the new job card is expected first on the dashboard.
        host.until(() -> screen() instanceof DashboardFragment && ((RecyclerView) view(R.id.rv_dash)).findViewHolderForAdapterPosition(0) != null, 10_000);
        View row = ((RecyclerView) view(R.id.rv_dash)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(orderNo, ((TextView) row.findViewById(R.id.tv_job_id)).getText().toString());
        row.performClick();
        host.until(() -> screen() instanceof JobCardDetailsFragment, 5_000);
        assertEquals("Home Service", ((TextView) view(R.id.tv_service_at)).getText().toString());
        view(R.id.fab_pdf_details).performClick();
        viewPdf("Do you want view pdf?", orderNo);

        // back from the viewer, a refusal of the server still reaches the details screen
        host.leaveAndComeBack();
        // With the request's job card cleared in the store, the next PDF request is refused with a
        // message naming the request id.
        requestOf(vehicle).jobCard = null;
        view(R.id.fab_pdf_details).performClick();
        toastIs("No job card for service request " + requestOf(vehicle).id);
    }

    @Test
    public void fscCodeThenAmountsThenPdfOfAVehicleWithNoColour() throws IOException {
        JsonObject vehicle = newVehicle();
        // The vehicle gets an empty colour, and the PDF is still expected to build.
        vehicle.addProperty("JLRColor", "");
        openCreateSr(vehicle.get("SerialNumber").getAsString());
        createSr("Free Service 1");
        String orderNo = createJobCard("Workshop");
        Store.JobCard card = AppHost.backend().store().jobCard(orderNo);
        Dialog fsc = shownWith(R.id.tv_resend);
        TextView resend = fsc.findViewById(R.id.tv_resend);
        // The test waits for this text before typing, and again after each resend.
        host.until(() -> "Please Resend FSC Code".equals(resend.getText().toString()), 10_000);
        String first = card.fscCode;
        int[] boxes = {R.id.edt_otp1, R.id.edt_otp2, R.id.edt_otp3, R.id.edt_otp4, R.id.edt_otp5, R.id.edt_otp6};
        // Only five of the six boxes are filled, so the sixth gets the error.
        for (int i = 0; i < 5; i++) ((EditText) fsc.findViewById(boxes[i])).setText(first.substring(i, i + 1));
        fsc.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen().getString(R.string.pls_enter_digit), ((EditText) fsc.findViewById(boxes[5])).getError().toString());
        ((EditText) fsc.findViewById(boxes[5])).setText(first.charAt(5) == '9' ? "0" : "9");
        fsc.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen().getString(R.string.enter_correct_fsc), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) fsc.findViewById(boxes[0])).getText().toString());

        String refused = AppHost.backend().refuse("HMSI/service/JobCard/jobcardOTP_response", "FSC code could not be sent");
        try {
            resend.performClick();
            toastIs("FSC code could not be sent");
            assertEquals("Please Resend FSC Code", resend.getText().toString());
        } finally {
            AppHost.backend().answers.remove(refused);
        }
        resend.performClick();
        // A resend is awaited until the store holds a different code from the first one.
        host.until(() -> "Please Resend FSC Code".equals(resend.getText().toString()) && !card.fscCode.equals(first), 10_000);
        for (int i = 0; i < 6; i++) ((EditText) fsc.findViewById(boxes[i])).setText(card.fscCode.substring(i, i + 1));
        fsc.findViewById(R.id.btn_submit).performClick();
        toastIs(screen().getString(R.string.fsc_code_verified));
        assertTrue(card.fscVerified);

        Dialog amounts = shownWith(R.id.pop_labour_submit);
        amounts.findViewById(R.id.pop_labour_submit).performClick();
        assertEquals(screen().getString(R.string.enter_labour_amnt), ((EditText) amounts.findViewById(R.id.pop_labour)).getError().toString());
        ((EditText) amounts.findViewById(R.id.pop_labour)).setText("450.5");
        // The estimate is rounded: 450.5 shows 451, and with 1200 parts 1650.5 shows 1651, while
        // the labour amount is stored as typed.
        assertEquals("451", field(amounts.getWindow().getDecorView(), R.id.tl_pop_est).getText().toString());
        ((EditText) amounts.findViewById(R.id.pop_part)).setText("1200");
        assertEquals("1651", field(amounts.getWindow().getDecorView(), R.id.tl_pop_est).getText().toString());
        amounts.findViewById(R.id.pop_labour_submit).performClick();
        toastIs("Amounts updated for job card " + orderNo);
        assertEquals("450.5", card.data.get("LabourAmount").getAsString());
        assertEquals("1200", card.data.get("PartAmount").getAsString());
        assertEquals("1651", card.data.get("EstimatedAmount").getAsString());

        view(R.id.fab_pdf).performClick();
        String pdf = viewPdf(screen().getString(R.string.view_pdf), orderNo);
        assertTrue(pdf.contains("(Estimated amount: 1651)"));
        assertTrue(pdf.contains("(Service type: Free Service 1)"));
        // The engine number printed in the PDF comes from the vehicle's Build field.
        assertTrue(pdf.contains("(Engine no: " + vehicle.get("Build").getAsString() + ")"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newJobCardPhotosAreCapturedCheckedAndUploaded() throws Exception {
        PhotoAttachmentsTest.installCamera();
        openCreateSr(newVehicle().get("SerialNumber").getAsString());
        createSr("Paid");
        String orderNo = createJobCard("Workshop");
        // "Not now" closes the amounts popup without sending amounts.
        shownWith(R.id.pop_labour_not_now).findViewById(R.id.pop_labour_not_now).performClick();
        view(R.id.btn_capture_image).performClick();
        host.until(() -> screen() instanceof CaptureImageFragment, 5_000);
        view(R.id.btn_submit).performClick();
        assertEquals("Please add atleast one Image!", ShadowToast.getTextOfLatestToast());

        // With CAMERA denied, choosing the first option asks for the permission instead of opening
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        view(R.id.cv_camera).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        host.run(100);
        assertEquals(Manifest.permission.CAMERA, shadowOf(host.current()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Emptied so the intents checked below come only from the steps that follow.
        host.external.clear();

        // a photo that can't be stored (a file holds the folder's name) is not listed
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JC_Mobileapp_images");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        File picked = PhotoAttachmentsTest.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 0x993366, 1600);
        shadowOf(host.current()).receiveResult(PhotoAttachmentsTest.pick(host, 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        toastIs("Image could not be saved!");
        assertEquals(null, ((RecyclerView) view(R.id.rv_attachment_photos)).getAdapter());
        assertTrue(folder.delete());

        PhotoAttachmentsTest.takePhoto(host, 0x336699);
        Intent gallery = PhotoAttachmentsTest.pick(host, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(host.current()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        PhotoAttachmentsTest.takePhoto(host, 0x669933);
        PhotoAttachmentsTest.takePhoto(host, 0x996633);
        RecyclerView grid = view(R.id.rv_attachment_photos);
        // Four photos are expected: three taken and one picked from the gallery.
        host.until(() -> grid.getAdapter().getItemCount() == 4, 10_000);
        for (File f : folder.listFiles()) {
            // Every stored photo must be at most 200,000 bytes.
            assertTrue(f.length() <= 200_000);
        }
        view(R.id.cv_camera).performClick();
        // A fifth photo is refused once four are listed.
        assertEquals("Can not Click more than Four Images!", ShadowToast.getTextOfLatestToast());

        // a refused upload says so and stays for another try
        AppHost.backend().refuse("HMSI/service/JobCard/jobCardImages", "Images not saved");
        try {
            view(R.id.btn_submit).performClick();
            toastIs("Images not saved");
            assertTrue(screen() instanceof CaptureImageFragment);
        } finally {
            // The key refused under is the path itself, so it is removed by that literal.
            AppHost.backend().answers.remove("HMSI/service/JobCard/jobCardImages");
        }
        view(R.id.btn_submit).performClick();
        toastIs("Images Uploaded Successfully");
        String[] stored = AppHost.backend().store().jobCard(orderNo).images;
        // The first four image slots hold .jpg names and the fifth stays empty.
        for (int i = 0; i < 4; i++) assertTrue(stored[i], stored[i].endsWith(".jpg"));
        assertEquals("", stored[4]);
    }
}
