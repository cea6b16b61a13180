/*
 * Robolectric tests cover the instant feedback screens: logging in through LoginActivity, the
 * dashboard with today's job cards and today's feedback, the search screen and its modes, the
 * create form with five smiley ratings and a comment, and the details dialog of completed
 * feedback. The field host is set by openFeedback, or directly by a test, and every helper reads
 * it, so one of those must run first. Counts start as "00" until their data loads, and
 * openFeedback waits past that. Tests assert server messages as toasts after each tap, and they
 * compare counts before and after a submission.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import static com.mibetix.jobcard.ui.main_activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mibetix.jobcard.AppHost;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class InstantFeedbackTest {

    /**
     * One rating group per question, indexed 0 to 4 by rate and by the validation order checked in
     * the form test.
     */
    private static final int[] RATINGS = {R.id.q1_smile_rating, R.id.q2_smile_rating, R.id.q3_smile_rating,
            R.id.q4_smile_rating, R.id.q5_smile_rating};
    /**
     * Shared by the helpers below; null until openFeedback or a test's own launch assigns it.
     */
    private AppHost host;

    @Before
    public void noStoredLogin() {
        SecurePreferences.getInstance().clear();
    }

    /** Logs in and opens the feedback dashboard from the drawer row, or else from the dashboard's card. */
    private View openFeedback(String id, String password, boolean drawer) {
        host = AppHost.launch(LoginActivity.class, null);
        LoginActivity a = (LoginActivity) host.current();
        ((TextInputLayout) a.findViewById(R.id.tl_id)).getEditText().setText(id);
        ((TextInputLayout) a.findViewById(R.id.tl_password)).getEditText().setText(password);
        a.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous: wait until MainActivity is shown and its first fragment has a
        // view before tapping anything in it.
        host.until(() -> host.current() instanceof MainActivity && screen() != null && screen().getView() != null, 10_000);
        // The drawer row and the dashboard card are two ways into the same feedback dashboard; the
        // boolean picks which one the test takes.
        host.current().findViewById(drawer ? R.id.nav_instant_feedback : R.id.card_view_instance_feedback).performClick();
        host.until(() -> screen() instanceof InstantFeedbackDashboardFragment && screen().getView() != null, 10_000);
        View v = screen().getView();
        // The count reads "00" until the job cards load; a login with none shows the empty view
        // instead, so either condition ends the wait.
        host.until(() -> !((TextView) v.findViewById(R.id.tv_todays_jc_count)).getText().toString().equals("00")
                || v.findViewById(R.id.ll_no_JC_available).getVisibility() == View.VISIBLE, 10_000);
        return v;
    }

    private Fragment screen() {
        return shown(host);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitToast(String expected) {
        host.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10_000);
    }

    /** Waits for a list to fill, then taps the row whose job card number ends with the given text. */
    private void tapRow(RecyclerView rv, String jc) {
        // Waits until the list is visible and has at least one row, then walks the rows in order;
        // the number shown carries a prefix, so rows match by suffix, e.g. "JC10012-100005"
        // matches "100005".
        host.until(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10_000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            host.run(100);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_jc_no).endsWith(jc)) {
                row.performClick();
                return;
            }
        }
        fail("no row " + jc);
    }

    private View openSearch(String text, int mode) {
        // The search screen opens from the toolbar's filter menu item, clicked through
        // Robolectric's activity shadow.
        shadowOf(host.current()).clickMenuItem(R.id.action_filter_activity);
        host.until(() -> screen() instanceof SearchInstanceFeedbackFragment && screen().getView() != null, 10_000);
        View s = screen().getView();
        // Mode 0 keeps the screen's default search mode; otherwise mode is the id of the mode
        // button to tap before typing.
        if (mode != 0) s.findViewById(mode).performClick();
        ((TextView) s.findViewById(R.id.edt_searchJC)).setText(text);
        s.findViewById(R.id.btn_searchJC).performClick();
        return s;
    }

    /** Taps the face (0 worst .. 4 best) of the question, as a user does. */
    private static void rate(View form, int question, int face) {
        ((ViewGroup) ((ViewGroup) form.findViewById(RATINGS[question])).getChildAt(face)).getChildAt(0).performClick();
    }

    private View createScreen() {
        host.until(() -> screen() instanceof CreateFeedbackFragment && screen().getView() != null, 10_000);
        return screen().getView();
    }

    private static void rateAllAndComment(View form) {
        // 4 - q % 2 gives faces 4, 3, 4, 3, 4, so every question gets a rating in the upper range.
        for (int q = 0; q < 5; q++) rate(form, q, 4 - q % 2);
        ((TextView) form.findViewById(R.id.edt_user_comment)).setText("Good work");
    }

    @Test
    public void dashboardShowsCountsTodaysJobCardsAndTodaysFeedback() {
        View v = openFeedback("cre.pune", "Cre@1234", true);
        RecyclerView cards = v.findViewById(R.id.rv_jobcard_dash_list);
        host.until(() -> cards.getAdapter() != null, 10_000);
        // The job card count on the dashboard equals the number of rows in today's job card list.
        assertEquals(String.valueOf(cards.getAdapter().getItemCount()), text(v, R.id.tv_todays_jc_count));
        assertTrue(cards.getAdapter().getItemCount() > 0);

        String given = text(v, R.id.tv_feedback_count);
        v.findViewById(R.id.lin_todays_feedback_jobcard).performClick();
        RecyclerView done = v.findViewById(R.id.rv_feedback_list);
        host.until(() -> done.getAdapter() != null, 10_000);
        // Opening the feedback tab shows as many rows as the feedback count and hides the job card
        // list.
        assertEquals(given, String.valueOf(done.getAdapter().getItemCount()));
        assertEquals(View.GONE, cards.getVisibility());
    }

    @Test
    public void emptyListsShowTheirTextAndTheCreateButtonTakesATypedJobCard() {
        // This login has no job cards or feedback today, and it enters through the dashboard card
        // rather than the drawer.
        View v = openFeedback("sm.bhopal", "Svm@1234", false);
        v.findViewById(R.id.lin_todays_feedback_jobcard).performClick();
        host.until(() -> v.findViewById(R.id.ll_no_JC_available).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("Feedback Not available?", text(v, R.id.tv_no_list_found));

        v.findViewById(R.id.btn_create_feedback).performClick();
        View form = createScreen();
        // Opened from the create button rather than a row, the form shows the ll2 section for
        // typing a job card.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll2).getVisibility());
        LocalDate today = LocalDate.now();
        // The financial year starts in April: from month 4 on it starts in the current year,
        // before that in the previous one; the suffix is (start + 1) mod 100, padded to two
        // digits, so a start year ending in 99 gives the suffix "00".
        int start = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        host.until(() -> text(form, R.id.edt_jc_financial_year).equals(start + "-" + String.format("%02d", (start + 1) % 100)), 10_000);

        form.findViewById(R.id.btn_submit_user_feedback).performClick();
        // The checks run in order: an empty job card number is rejected first, then a five-digit
        // one, and six digits pass.
        assertEquals("Please Enter JC Number(Last 6 Digits)", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edt_jc_no)).setText("10002");
        form.findViewById(R.id.btn_submit_user_feedback).performClick();
        assertEquals("Please Enter Valid JC Number(Last 6 Digits)", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.edt_jc_no)).setText("100024");
        rateAllAndComment(form);
        form.findViewById(R.id.btn_submit_user_feedback).performClick();
        waitToast("Feedback Submitted Successfully");

        // The drawer row reopens the dashboard, and the new view must show the submitted feedback
        // counted.
        host.current().findViewById(R.id.nav_instant_feedback).performClick();
        host.until(() -> screen() instanceof InstantFeedbackDashboardFragment && screen().getView() != null, 10_000);
        View again = screen().getView();
        host.until(() -> again.findViewById(R.id.ll_no_JC_available).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("Today’s Job Card not available?", text(again, R.id.tv_no_list_found));
        host.until(() -> text(again, R.id.tv_feedback_count).equals("1"), 10_000);
        // A loaded count shows no leading zero, unlike the "00" shown before loading.
        assertEquals("0", text(again, R.id.tv_todays_jc_count));
    }

    @Test
    public void searchByEachFieldAndItsMessages() {
        openFeedback("cre.pune", "Cre@1234", true);
        // Searching with empty text in the default mode asks for a first name, so first name is
        // that default.
        View s = openSearch("", 0);
        assertEquals("Enter the First Name", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = s.findViewById(R.id.rv_jc_search);
        // Each pair holds the search text and the job card suffix expected as the only result;
        // modes lists the matching mode buttons in the same order.
        String[][] cases = {{"Deepa", "100007"}, {"Shinde", "100003"}, {"9890022005", "100006"}, {"100002", "100002"}};
        int[] modes = {R.id.btn_jc_firstname, R.id.btn_jc_Lastname, R.id.btn_jc_mobileNo, R.id.btn_jc_jobcardNo};
        for (int i = 0; i < cases.length; i++) {
            s.findViewById(modes[i]).performClick();
            ((TextView) s.findViewById(R.id.edt_searchJC)).setText(cases[i][0]);
            s.findViewById(R.id.btn_searchJC).performClick();
            String jc = cases[i][1];
            // Requires exactly one adapter item and one child view, so stale results from the
            // previous search cannot satisfy the wait.
            host.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1
                    && text(rv.getChildAt(0), R.id.tv_jc_no).endsWith(jc), 10_000);
        }
        ((TextView) s.findViewById(R.id.edt_searchJC)).setText("1000");
        s.findViewById(R.id.btn_searchJC).performClick();
        // In job card mode, four digits fail the six-digit check locally with a toast and no
        // search.
        assertEquals("Please Enter Valid Job Card Number(Last 6 Digits)", ShadowToast.getTextOfLatestToast());
        ((TextView) s.findViewById(R.id.edt_searchJC)).setText("999999");
        s.findViewById(R.id.btn_searchJC).performClick();
        // An unknown six-digit number reaches the server and comes back with a not-found toast and
        // the empty view shown.
        waitToast("Record not found in mobility database.");
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_non_available).getVisibility());
        // A name mode drops the six-digit limit of the job card mode.
        s.findViewById(R.id.btn_jc_Lastname).performClick();
        ((TextView) s.findViewById(R.id.edt_searchJC)).setText("Deshmukh");
        assertEquals("Deshmukh", text(s, R.id.edt_searchJC));

        host.current().onBackPressed();
        host.until(() -> screen() instanceof InstantFeedbackDashboardFragment && screen().getView() != null, 10_000);
        // The search is started with the feedback tab chosen, and it finds job card 100009, the
        // one with completed feedback in completedFeedbackOpensItsDetails.
        screen().getView().findViewById(R.id.lin_todays_feedback_jobcard).performClick();
        View f = openSearch("100009", 0);
        RecyclerView found = f.findViewById(R.id.rv_jc_search);
        host.until(() -> found.getChildCount() == 1 && text(found.getChildAt(0), R.id.tv_jc_no).endsWith("JC10012-100009"), 10_000);
    }

    @Test
    public void feedbackFromARowIsCheckedStoredCountedAndRefusedTheSecondTime() {
        View v = openFeedback("cre.pune", "Cre@1234", true);
        // Waits for the feedback count to load so both counts read below are real values, not
        // "00".
        host.until(() -> !text(v, R.id.tv_feedback_count).equals("00"), 10_000);
        int waiting = Integer.parseInt(text(v, R.id.tv_todays_jc_count));
        int given = Integer.parseInt(text(v, R.id.tv_feedback_count));
        tapRow(v.findViewById(R.id.rv_jobcard_dash_list), "100005");
        View form = createScreen();
        assertEquals("JC10012-100005", text(form, R.id.tv_job_id));
        assertEquals("Ritu Saxena", text(form, R.id.tv_job_custName));

        String[] messages = {"Please Rate the Overall Jobcard Opening Process", "Please Rate the Overall Service Advisor Performance",
                "Please Rate the Overall Work Shop Facilities", "Please Rate the Overall Quality of Service/Repair",
                "Please Rate the Overall Service Delivery", "Please Enter Comments"};
        // Each tap reports the first missing item; after each rating message question q is rated
        // with face q, so the next tap moves on, and the sixth message asks for the comment.
        for (int q = 0; q < messages.length; q++) {
            form.findViewById(R.id.btn_submit_user_feedback).performClick();
            assertEquals(messages[q], ShadowToast.getTextOfLatestToast());
            if (q < 5) rate(form, q, q);
        }
        ((TextView) form.findViewById(R.id.edt_user_comment)).setText("Fast and clean");
        form.findViewById(R.id.btn_submit_user_feedback).performClick();
        waitToast("Feedback Submitted Successfully");
        host.until(() -> screen() instanceof InstantFeedbackDashboardFragment && screen().getView() != null, 10_000);
        View back = screen().getView();
        // One submission adds one to the feedback count and removes one from today's job cards.
        host.until(() -> text(back, R.id.tv_feedback_count).equals(String.valueOf(given + 1)), 10_000);
        assertEquals(String.valueOf(waiting - 1), text(back, R.id.tv_todays_jc_count));

        // Searching by job card number finds the same card again; the second submission is refused
        // by the server.
        View s = openSearch("100005", R.id.btn_jc_jobcardNo);
        tapRow(s.findViewById(R.id.rv_jc_search), "100005");
        View second = createScreen();
        rateAllAndComment(second);
        second.findViewById(R.id.btn_submit_user_feedback).performClick();
        waitToast("Feedback already given.");
    }

    @Test
    public void aFaceTappedWhileTheListChangesIsIgnored() {
        host = AppHost.launch(LoginActivity.class, null);
        SmillyRecycleList faces = new SmillyRecycleList();
        ((AppCompatActivity) host.current()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, faces).commitNow();
        host.run(100);
        RecyclerView rv = faces.getView().findViewById(R.id.rv_jobcard_smilly);
        View first = rv.getChildAt(0);
        ((Feedback_smilley_Adapter) rv.getAdapter()).removeObject(4);
        first.performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void completedFeedbackOpensItsDetails() {
        View v = openFeedback("cre.pune", "Cre@1234", true);
        v.findViewById(R.id.lin_todays_feedback_jobcard).performClick();
        tapRow(v.findViewById(R.id.rv_feedback_list), "100009");
        host.until(() -> {
            // The details dialog is found by its tag, and the wait ends only once it shows the
            // tapped job card's number.
            DialogFragment d = (DialogFragment) ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("FeedbackDetails");
            return d != null && d.getView() != null && text(d.getView(), R.id.edt_jc_no).equals("JC10012-100009");
        }, 10_000);
        View d = ((DialogFragment) ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentByTag("FeedbackDetails")).getView();
        // The dialog must take more than half the window's width.
        assertTrue(d.getWidth() > host.current().getWindow().getDecorView().getWidth() / 2);
        assertEquals("Completed", text(d, R.id.edt_jc_feedbackstatus));
        assertEquals("Quick oil change, polite advisor.", text(d, R.id.edt_user_comment));
        int[] faces = {R.id.im_smile_rating1, R.id.im_smile_rating2, R.id.im_smile_rating3, R.id.im_smile_rating4, R.id.im_smile_rating5};
        // Expected faces for the five questions of the seeded feedback; getCreatedFromResId gives
        // the resource each ImageView's drawable was loaded from.
        int[] seeded = {R.drawable.ic_excellent, R.drawable.ic_very_good, R.drawable.ic_very_good, R.drawable.ic_excellent, R.drawable.ic_excellent};
        for (int i = 0; i < 5; i++) {
            assertEquals(seeded[i], shadowOf(((ImageView) d.findViewById(faces[i])).getDrawable()).getCreatedFromResId());
        }
    }
}
