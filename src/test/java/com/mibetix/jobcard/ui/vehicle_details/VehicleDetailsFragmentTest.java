/*
 * Robolectric tests of the vehicle details screen: each test opens it through openDetails for a
 * registration number and reads the shown text of views through text. The second test also puts a
 * canned reply for the details call into AppHost.backend().answers before reloading.
 * SecurePreferences is cleared before each test so state saved by an earlier test does not carry
 * over.
 */
package com.mibetix.jobcard.ui.vehicle_details;

import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.openDetails;
import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.text;
import static org.junit.Assert.assertEquals;

import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsFragmentTest {

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    @Test
    public void showsTheVehicleFoundWithItsDatesAsDayMonthYear() {
        AppHost host = openDetails("MH12JK8642");
        // ids and shown are parallel arrays: shown[i] is the expected text of view ids[i], so both
        // must be edited together. Dates are expected as day-month-year, for example 20-05-2022.
        int[] ids = {R.id.tv_firstName, R.id.tv_lastName, R.id.tv_phoneNo, R.id.tv_accName, R.id.tv_accPhNo, R.id.tv_accAdd,
                R.id.tv_FrameNo, R.id.tv_RegNo, R.id.tv_modCat, R.id.tv_modVari, R.id.tv_modColor, R.id.tv_selDeal,
                R.id.tv_dealInvDate, R.id.tv_endDate, R.id.tv_expKm, R.id.tv_ewEndDate, R.id.tv_amcEndDate,
                R.id.tv_serDate, R.id.tv_serDeal, R.id.tv_serKm, R.id.tv_lst_typ};
        String[] shown = {"Lata", "Kale", "9890011005", "Lata Kale", "AC-2005", "3 Aundh, Pune 411007",
                "ME4JC83ABMT000505", "MH12JK8642", "MOTORCYCLE", "SP125", "MATTE AXIS GRAY", "Sunrise Motors Pune",
                "20-05-2022", "19-05-2027", "60000", "19-05-2029", "19-05-2026",
                "11-02-2025", "Sunrise Motors Pune", "22480", "Paid"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(host, ids[i]));
        }
    }

    @Test
    public void aReloadAnsweredWithoutDataShowsTheServersMessageAndKeepsTheVehicle() {
        AppHost host = openDetails("MH12JK8642");
        // The reply is status 200 with success 1 but null data, keyed by the details path. The
        // finally block removes it so later tests get the normal answer again.
        AppHost.backend().answers.put("HMSI/service/Vehicle/Details", new String[]{"200", "{\"statusCode\":200,\"success\":1,\"message\":\"No vehicle on record\",\"data\":null}"});
        try {
            host.leaveAndComeBack();
            // until waits, with a limit of 10_000, for the latest toast to carry the server's
            // message.
            host.until(() -> "No vehicle on record".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        } finally {
            AppHost.backend().answers.remove("HMSI/service/Vehicle/Details");
        }
        // The registration number still shown after the empty reply proves the earlier vehicle was
        // kept.
        assertEquals("MH12JK8642", text(host, R.id.tv_RegNo));
    }
}
