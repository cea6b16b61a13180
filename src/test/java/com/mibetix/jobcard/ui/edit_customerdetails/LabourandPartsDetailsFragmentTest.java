/*
 * Robolectric tests open the labour and parts history from a vehicle's details screen and check
 * its header fields and list rows for a seeded vehicle with history, a vehicle without any, and a
 * history call refused with status 200. The row helper scrolls before reading, since the list
 * binds views only for positions on screen.
 */
package com.mibetix.jobcard.ui.edit_customerdetails;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.openDetails;
import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LabourandPartsDetailsFragmentTest {

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    private static RecyclerView list(AppHost host) {
        // The history list; tests wait until it has an adapter, which marks the history answer as
        // handled.
        return host.current().findViewById(R.id.rv_labourpart_history);
    }

    private static String row(AppHost host, int position, int id) {
        RecyclerView rv = list(host);
        // findViewHolderForAdapterPosition returns null for a position that has no bound view, so
        // the row is scrolled into view and the host runs for 100 to lay it out before the lookup.
        rv.scrollToPosition(position);
        host.run(100);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLabourAndPartsOfTheVehiclesPastServices() {
        AppHost host = openDetails("MH12AB1234");
        host.current().findViewById(R.id.btn_view_labourpart).performClick();
        // The screen is shown before its data arrives, so the wait also needs the list's adapter;
        // run(300) then lets the rows bind.
        host.until(() -> shown(host) instanceof LabourandPartsDetailsFragment && list(host).getAdapter() != null, 10_000);
        host.run(300);
        assertEquals("Labour & Parts Details", text(host, R.id.tool_title));
        assertEquals("N", text(host, R.id.tv_recall_flag));
        assertEquals("Gold", text(host, R.id.tv_cust_cat));
        assertEquals(6, list(host).getAdapter().getItemCount());
        assertEquals("First free service", row(host, 0, R.id.tv_name));
        // Code rows join the code label and the SH Id with four spaces; labour rows use "Job Code"
        // and part rows use "Part No".
        assertEquals("Job Code: BRK-ADJ    SH Id: 1-SH5002", row(host, 2, R.id.tv_code));
        assertEquals("Part No: 31916-KRM-841    SH Id: 1-SH5002", row(host, 5, R.id.tv_code));
        assertEquals("Quantity: 1", row(host, 5, R.id.tv_detail));
    }

    @Test
    public void aVehicleWithoutHistoryShowsDashes() {
        AppHost host = openDetails("MH12CD5678");
        host.current().findViewById(R.id.btn_view_labourpart).performClick();
        host.until(() -> shown(host) instanceof LabourandPartsDetailsFragment && list(host).getAdapter() != null, 10_000);
        // With no history, the recall flag and customer category fall back to "--" and the list
        // has an adapter with zero rows.
        assertEquals("--", text(host, R.id.tv_recall_flag));
        assertEquals("--", text(host, R.id.tv_cust_cat));
        assertEquals(0, list(host).getAdapter().getItemCount());
    }

    @Test
    public void aHistoryRefusedWithStatus200ShowsTheServersMessage() {
        AppHost host = openDetails("MH12AB1234");
        // The refused path is the history prefix followed by the vehicle's AssetId read from the
        // store, so only this vehicle's history call is refused.
        String path = "HMSI/serviceserviceHistory/" + AppHost.backend().store().vehicle("VehicleLicenseNumber", "MH12AB1234").get("AssetId").getAsString();
        AppHost.backend().refuse(path, "No history on record");
        try {
            host.current().findViewById(R.id.btn_view_labourpart).performClick();
            host.until(() -> "No history on record".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        } finally {
            // Removed in finally so the shared backend answers normally even if the toast never
            // arrives.
            AppHost.backend().answers.remove(path);
        }
    }
}
