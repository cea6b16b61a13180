/*
 * Robolectric tests open the job card history from the drawer, with login, row reading and card
 * counting taken from the dashboard and main activity tests. The first test checks the title and
 * label colour, then checks that the history rows are this month's open job cards and number as
 * many as cards counts with the same filter. The second test opens another screen from the drawer
 * and checks that the history fragment has dropped its view and left no observers on its view
 * model's paged list.
 */
package com.mibetix.jobcard.ui.jobCard_history;

import static com.mibetix.jobcard.ui.dashboard.DashboardFragmentTest.cards;
import static com.mibetix.jobcard.ui.dashboard.DashboardFragmentTest.open;
import static com.mibetix.jobcard.ui.dashboard.DashboardFragmentTest.rows;
import static com.mibetix.jobcard.ui.dashboard.DashboardFragmentTest.thisMonth;
import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.drawerRow;
import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.login;
import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse.DashJobServiceResponse;
import com.mibetix.jobcard.ui.dashboard.DashboardViewModel;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobCardHistoryFragmentTest {

    @Before
    public void noStoredLogin() {
        // Clears SecurePreferences so each test starts logged out.
        SecurePreferences.getInstance().clear();
    }

    @Test
    public void drawerRowShowsThePagedHistoryOfOpenJobCards() {
        AppHost host = login("se.pune", "Se@1234");
        drawerRow(host, R.id.nav_job_card);
        assertTrue(shown(host) instanceof JobCardHistoryFragment);
        assertEquals("Job Card History", ((TextView) host.current().findViewById(R.id.tool_title)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) host.current().findViewById(R.id.tv_job_card)).getCurrentTextColor());
        List<DashJobServiceResponse> rows = rows(host, R.id.rv_history);
        // The expected size comes from cards filtered to job cards of this month that are open;
        // the loop below checks each row's status.
        assertEquals(cards(c -> thisMonth(c) && open(c)), rows.size());
        for (DashJobServiceResponse r : rows) {
            assertEquals("Open", r.getjCStatus());
        }
    }

    @Test
    public void theListLetsGoOfItsViewWhenAnotherScreenIsOpened() {
        AppHost host = login("sm.pune", "Svm@1234");
        drawerRow(host, R.id.nav_job_card);
        Fragment history = shown(host);
        drawerRow(host, R.id.nav_veh_detail);
        // Once another drawer row is opened, the history fragment's view has been destroyed.
        assertNull(history.getView());
        // Gets DashboardViewModel from the history fragment's own store and checks its paged
        // LiveData has no observers left after the view is gone.
        assertFalse(new ViewModelProvider(history).get(DashboardViewModel.class).getPagedListLiveData().hasObservers());
    }
}
