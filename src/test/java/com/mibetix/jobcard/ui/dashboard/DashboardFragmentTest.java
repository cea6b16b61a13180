/*
 * Robolectric tests of the dashboard after login, checking its counters, list rows and filters
 * against the stub backend's Store. Expected numbers come from cards(), which counts the dealer
 * "10012" job cards passing a predicate built from today, thisMonth, open or the createdby field.
 * rows() makes the paged list load every page by scrolling to its end until the item count stops
 * growing, and returns a snapshot. Several tests register answers for pagination or image
 * endpoints in AppHost.backend().answers and remove them in finally, so the default stub answers
 * are back for the next test.
 */
package com.mibetix.jobcard.ui.dashboard;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.drawerRow;
import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.login;
import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse.DashJobServiceResponse;
import com.mibetix.jobcard.network_utils.NetworkState;
import com.mibetix.jobcard.pagination.JobCardDataSource;
import com.mibetix.jobcard.ui.jobCard_details.JobCardDetailsFragment;
import com.mibetix.jobcard.ui.jobCard_history.JobCardHistoryFragment;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import jobcardstub.Store;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @Before
    public void noStoredLogin() {
        // No stored preferences carry over, so each test's login starts fresh.
        SecurePreferences.getInstance().clear();
    }

    /** The rows of the shown list, scrolled to its end so that every page has loaded. */
    @SuppressWarnings("unchecked")
    public static List<DashJobServiceResponse> rows(AppHost host, int listId) {
        // The first 1.5 s lets the first page arrive. Each pass scrolls to the last item and runs
        // 1 s. If the count was 20 and a further page arrives, the count grows and another pass
        // runs, and the loop ends on a pass that adds nothing. Math.max keeps the scroll target at
        // 0 for an empty list.
        host.run(1500);
        RecyclerView list = host.current().findViewById(listId);
        int n;
        do {
            n = list.getAdapter().getItemCount();
            list.scrollToPosition(Math.max(0, n - 1));
            host.run(1000);
        } while (list.getAdapter().getItemCount() != n);
        // The rows are copied into a new list, so later paging changes do not alter what the
        // caller checks.
        return new ArrayList<>(((PagedListAdapter<DashJobServiceResponse, ?>) list.getAdapter()).getCurrentList());
    }

    /** The number of the Pune dealer's job cards in the stub that pass the test. */
    public static int cards(Predicate<Store.JobCard> test) {
        Store store = AppHost.backend().store();
        // The store is locked while its list is streamed, as the other direct reader of jobCards
        // in this class also does.
        synchronized (store) {
            return (int) store.jobCards.stream().filter(c -> c.dealer.equals("10012") && test.test(c)).count();
        }
    }

    static boolean today(Store.JobCard c) {
        // Only the calendar date of created counts, compared with today's date in the default time
        // zone.
        return c.created.toLocalDate().equals(LocalDate.now());
    }

    public static boolean thisMonth(Store.JobCard c) {
        // Any date on or after the first of the current month passes. A card created on the last
        // day of the previous month fails.
        return !c.created.toLocalDate().isBefore(LocalDate.now().withDayOfMonth(1));
    }

    public static boolean open(Store.JobCard c) {
        // Only a status of exactly "Open" counts as open, so !open(c) covers every other status.
        return c.data.get("JC_Status").getAsString().equals("Open");
    }

    static void assertRows(List<DashJobServiceResponse> rows, String count, String status, String datePrefix) {
        // count is the text of a counter view, so the row total is compared as a string. Each row
        // must have the given status, and its created date must start with datePrefix.
        assertEquals(count, String.valueOf(rows.size()));
        for (DashJobServiceResponse r : rows) {
            assertEquals(status, r.getjCStatus());
            assertTrue(r.getCreated_date(), r.getCreated_date().startsWith(datePrefix));
        }
    }

    @Test
    public void countsAndTheListLoadAndScrollPastTheFirstPage() {
        AppHost host = login("adv.anil", "Adv@1234");
        assertEquals(String.valueOf(cards(c -> today(c) && open(c))), text(host, R.id.tv_job_card_create_cnt));
        assertEquals(String.valueOf(cards(c -> today(c) && !open(c))), text(host, R.id.tv_job_card_closed_cnt));
        List<DashJobServiceResponse> rows = rows(host, R.id.rv_dash);
        assertEquals(cards(DashboardFragmentTest::today), rows.size());
        // More rows than one page proves that at least one later page was loaded.
        assertTrue(rows.size() > AppHost.backend().store().pageSize);
        RecyclerView list = host.current().findViewById(R.id.rv_dash);
        // This holder exists only because rows() left the list scrolled to its end.
        TextView last = list.findViewHolderForAdapterPosition(rows.size() - 1).itemView.findViewById(R.id.tv_job_id);
        assertEquals(rows.get(rows.size() - 1).getjCOrderNumber(), last.getText().toString());
    }

    @Test
    public void dateButtonsAndStatusCardsFilterCountsAndList() {
        AppHost host = login("adv.anil", "Adv@1234");
        // month is the first eight characters of the ISO date, meaning year, month and the dash
        // after them, so it prefixes every date in the month.
        String day = LocalDate.now().toString(), month = day.substring(0, 8);
        host.current().findViewById(R.id.card_view_job_card_create).performClick();
        // The open-cards counter text is the expected number of rows after tapping the created
        // card.
        assertRows(rows(host, R.id.rv_dash), text(host, R.id.tv_job_card_create_cnt), "Open", day);
        host.current().findViewById(R.id.card_view_job_card_closed).performClick();
        assertRows(rows(host, R.id.rv_dash), text(host, R.id.tv_job_card_closed_cnt), "Closed", day);

        // The month-to-date button changes both counters and the list to the current month.
        host.current().findViewById(R.id.btn_mtd_job_card).performClick();
        assertEquals(String.valueOf(cards(c -> thisMonth(c) && open(c))), text(host, R.id.tv_job_card_create_cnt));
        assertEquals(String.valueOf(cards(c -> thisMonth(c) && !open(c))), text(host, R.id.tv_job_card_closed_cnt));
        assertRows(rows(host, R.id.rv_dash), text(host, R.id.tv_job_card_create_cnt), "Open", month);
        host.current().findViewById(R.id.card_view_job_card_closed).performClick();
        assertRows(rows(host, R.id.rv_dash), text(host, R.id.tv_job_card_closed_cnt), "Closed", month);

        // Going back to the day button must restore today's counters and list.
        host.current().findViewById(R.id.btn_job_card).performClick();
        assertEquals(String.valueOf(cards(c -> today(c) && open(c))), text(host, R.id.tv_job_card_create_cnt));
        assertEquals(cards(DashboardFragmentTest::today), rows(host, R.id.rv_dash).size());
    }

    @Test
    public void toolbarSearchByMobileFiltersTheList() {
        AppHost host = login("adv.anil", "Adv@1234");
        int all = rows(host, R.id.rv_dash).size();
        Toolbar toolbar = host.current().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // A five-digit number is refused with a toast and leaves the list unfiltered.
        search.setQuery("12345", true);
        assertEquals(host.current().getString(R.string.pls_enter_valid_mobile), ShadowToast.getTextOfLatestToast());
        assertEquals(all, rows(host, R.id.rv_dash).size());

        search.setQuery("9890011001", true);
        List<DashJobServiceResponse> found = rows(host, R.id.rv_dash);
        // Matching is on the contact_no in each card's request, among today's cards.
        assertEquals(cards(c -> today(c) && c.request.data.get("contact_no").getAsString().equals("9890011001")), found.size());
        assertTrue(found.size() > 0 && found.size() < all);
        // An empty query, not submitted, must bring back the full list.
        search.setQuery("", false);
        assertEquals(all, rows(host, R.id.rv_dash).size());
    }

    @Test
    public void advisorFilterListsTheDealersAdvisorsAndFiltersCountsAndList() {
        AppHost host = login("sm.pune", "Svm@1234");
        host.current().findViewById(R.id.spin_sel_sa).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            names.add((String) dialog.getListView().getItemAtPosition(i));
        }
        // "Select ALL" heads the list before the dealer's advisors. Items 1 and 3 below are Anil
        // Patil and Imran Shaikh, whose cards have createdby adv.anil and adv.imran.
        assertEquals(Arrays.asList("Select ALL", "Anil Patil", "Sneha Joshi", "Imran Shaikh", "Neha Gupta"), names);
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(dialog.getListView()).performItemClick(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<String> chosen = Arrays.asList("adv.anil", "adv.imran");
        Predicate<Store.JobCard> byThem = c -> chosen.contains(c.data.get("createdby").getAsString());
        List<DashJobServiceResponse> rows = rows(host, R.id.rv_dash);
        assertEquals("Anil Patil,Imran Shaikh", text(host, R.id.spin_sel_sa));
        assertEquals(String.valueOf(cards(c -> byThem.test(c) && today(c) && open(c))), text(host, R.id.tv_job_card_create_cnt));
        assertEquals(String.valueOf(cards(c -> byThem.test(c) && today(c) && !open(c))), text(host, R.id.tv_job_card_closed_cnt));
        // With advisors chosen, the counters are checked against those advisors' cards from today
        // but the list against their cards from the whole month.
        assertEquals(cards(c -> byThem.test(c) && thisMonth(c)), rows.size());
        for (DashJobServiceResponse r : rows) {
            assertTrue(chosen.contains(r.getCreatedby()));
        }
    }

    @Test
    public void tappingARowOpensItsDetails() {
        AppHost host = login("adv.anil", "Adv@1234");
        DashJobServiceResponse row = rows(host, R.id.rv_dash).get(3);
        RecyclerView list = host.current().findViewById(R.id.rv_dash);
        // Scrolling binds the holder at position 3 before it is tapped.
        list.scrollToPosition(3);
        host.run(200);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.run(500);
        assertTrue(shown(host) instanceof JobCardDetailsFragment);
        assertEquals(row.getjCOrderNumber(), text(host, R.id.tv_jcId));
        assertEquals(row.getsRData().getContactFirstName(), text(host, R.id.tv_firstName));
        assertEquals(row.getsRData().getContactNo(), text(host, R.id.tv_phoneNo));
        assertEquals(row.getsRData().getRegisterNo(), text(host, R.id.tv_RegNo));
        assertEquals(row.gettMIServiceAt(), text(host, R.id.tv_service_at));
        assertEquals(row.getCreated_date(), text(host, R.id.tv_serDate));
        assertEquals("Job Card Details", text(host, R.id.tool_title));
    }

    @Test
    public void filtersStillWorkAfterComingBackFromTheHistory() {
        AppHost host = login("adv.anil", "Adv@1234");
        // Opens the history from the drawer and comes back, checking that the closed filter still
        // narrows the list afterwards.
        drawerRow(host, R.id.nav_job_card);
        assertTrue(shown(host) instanceof JobCardHistoryFragment);
        host.current().onBackPressed();
        host.run(1500);
        host.current().findViewById(R.id.card_view_job_card_closed).performClick();
        assertRows(rows(host, R.id.rv_dash), text(host, R.id.tv_job_card_closed_cnt), "Closed", LocalDate.now().toString());
    }

    static NetworkState.Status listState(AppHost host) {
        // Reads the DashboardViewModel scoped to the shown fragment and the status of its last
        // network state.
        return new ViewModelProvider(shown(host)).get(DashboardViewModel.class).getNetworkStateLiveData().getValue().status;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagingStatesEndWhenTheListLoadsOrFails() {
        AppHost host = login("adv.anil", "Adv@1234");
        RecyclerView list = host.current().findViewById(R.id.rv_dash);
        rows(host, R.id.rv_dash);
        // The data source is taken from the adapter's current paged list, whose first load must
        // have ended LOADED.
        JobCardDataSource source = (JobCardDataSource) ((PagedListAdapter<DashJobServiceResponse, ?>) list.getAdapter()).getCurrentList().getDataSource();
        assertEquals(NetworkState.LOADED, source.getInitialLoading().getValue());
        assertEquals(NetworkState.Status.SUCCESS, listState(host));
        // With an empty answer registered for page 0, the reload that the closed card starts must
        // end FAILED.
        AppHost.backend().answers.put("HMSI/service/pagination/0", new String[0]);
        try {
            host.current().findViewById(R.id.card_view_job_card_closed).performClick();
            host.run(1500);
            assertEquals(NetworkState.Status.FAILED, listState(host));
        } finally {
            AppHost.backend().answers.remove("HMSI/service/pagination/0");
        }
    }

    @Test
    public void aLaterPageThatFailsEndsTheLoading() {
        // Registered before login, so the dashboard's first load meets the failing second page,
        // and rows() still returns once paging stops.
        AppHost.backend().answers.put("HMSI/service/pagination/1", new String[0]);
        try {
            AppHost host = login("adv.anil", "Adv@1234");
            rows(host, R.id.rv_dash);
            assertEquals(NetworkState.Status.FAILED, listState(host));
            // A status 500 with an empty body is a second kind of failure, reached by reloading
            // through the day button.
            AppHost.backend().answers.put("HMSI/service/pagination/1", new String[]{"500", ""});
            host.current().findViewById(R.id.btn_job_card).performClick();
            rows(host, R.id.rv_dash);
            assertEquals(NetworkState.Status.FAILED, listState(host));
        } finally {
            AppHost.backend().answers.remove("HMSI/service/pagination/1");
        }
    }

    @Test
    public void aTapOnARowLeavingTheListOpensNothing() {
        AppHost host = login("adv.anil", "Adv@1234");
        List<DashJobServiceResponse> rows = rows(host, R.id.rv_dash);
        RecyclerView list = host.current().findViewById(R.id.rv_dash);
        list.scrollToPosition(0);
        host.run(200);
        int open = 0;
        while (!rows.get(open).getjCStatus().equals("Open")) open++;
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(open);
        host.current().findViewById(R.id.card_view_job_card_closed).performClick();
        // Once the closed filter replaces the list, the held holder loses its adapter position,
        // and a click on it must not open details.
        host.until(() -> row.getAdapterPosition() == RecyclerView.NO_POSITION, 10_000);
        row.itemView.performClick();
        host.run(500);
        assertTrue(shown(host) instanceof DashboardFragment);
    }

    @Test
    public void uncheckingEveryAdvisorDropsTheAdvisorFilter() {
        AppHost host = login("sm.pune", "Svm@1234");
        // Round one checks items 1 and 3 and round two unchecks them, leaving no advisor chosen.
        // Then the label is empty, the list holds the whole month for all advisors, and the
        // counters are for today.
        for (int round = 0; round < 2; round++) {
            host.current().findViewById(R.id.spin_sel_sa).performClick();
            host.run(200);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).performItemClick(1);
            shadowOf(dialog.getListView()).performItemClick(3);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.run(500);
        }
        assertEquals("", text(host, R.id.spin_sel_sa));
        assertEquals(cards(DashboardFragmentTest::thisMonth), rows(host, R.id.rv_dash).size());
        assertEquals(String.valueOf(cards(c -> today(c) && open(c))), text(host, R.id.tv_job_card_create_cnt));
    }

    @Test
    public void rowsWithoutServiceRequestDataShowNothingOfAnotherJob() {
        JsonArray data = new JsonArray();
        Store store = AppHost.backend().store();
        synchronized (store) {
            // Builds 40 rows from the data of the first ten stored cards (i % 10), each with its
            // own order number JC-T0 to JC-T39. Rows 10 to 39 lose SR_data, the delivery
            // estimation and created_date.
            for (int i = 0; i < 40; i++) {
                JsonObject row = store.jobCards.get(i % 10).data.deepCopy();
                row.addProperty("JC_OrderNumber", "JC-T" + i);
                if (i >= 10) {
                    row.remove("SR_data");
                    row.remove("TMIInitialDeliveryEstimation");
                    row.remove("created_date");
                }
                data.add(row);
            }
        }
        // Page 0 returns all 40 rows at once, and page 1 returns an empty data array so paging
        // ends there.
        AppHost.backend().answers.put("HMSI/service/pagination/0", new String[]{"200", "{\"statusCode\":200,\"success\":1,\"message\":\"OK\",\"data\":" + data + "}"});
        AppHost.backend().answers.put("HMSI/service/pagination/1", new String[]{"200", "{\"statusCode\":200,\"success\":1,\"message\":\"OK\",\"data\":[]}"});
        try {
            AppHost host = login("adv.anil", "Adv@1234");
            assertEquals(40, rows(host, R.id.rv_dash).size());
            RecyclerView list = host.current().findViewById(R.id.rv_dash);
            // Each row is scrolled into view so it is bound. Rows 0 to 9 are complete and skipped.
            // Every later row, possibly in a holder that showed an earlier job, must show an empty
            // title and date.
            for (int i = 0; i < 40; i++) {
                list.scrollToPosition(i);
                host.run(50);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (i < 10) continue;
                assertEquals("", ((TextView) row.itemView.findViewById(R.id.jc_dash_title)).getText().toString());
                assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_job_cr_date)).getText().toString());
                row.itemView.findViewById(R.id.tv_job_phone).performClick();
            }
            host.run(100);
            // Tapping the phone field of a row without service request data must never send a dial
            // intent.
            for (Intent sent : host.external) {
                assertFalse(sent.getDataString(), Intent.ACTION_DIAL.equals(sent.getAction()));
            }
        } finally {
            AppHost.backend().answers.remove("HMSI/service/pagination/0");
            AppHost.backend().answers.remove("HMSI/service/pagination/1");
        }
    }
}
