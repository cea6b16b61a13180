/*
 * Shows the selected names as comma-separated text. Each tap builds a fresh Picker, whose working
 * set starts as the entries currently marked selected. Typing in the search box refilters the
 * visible rows, and ticks are tracked per entry rather than per row. OK copies the working set
 * back to every entry, refreshes the text and notifies the listener; Cancel or dismissing the
 * dialog drops the working set.
 */
package com.mibetix.jobcard.design_utility.custom_spinner;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A field that shows the selected entries (or its android:hint when none is selected) and, when
 * tapped, opens a dialog with a search box over a multi-choice list of the entries.
 * <p>
 * setItems keeps the caller's list itself, so entries added to it later are offered too. The
 * selection is written back to the entries only when the dialog is confirmed.
 */
public class MultiSpinnerSearch extends AppCompatTextView {

    /**
     * Starts empty rather than null, so a tap before setItems opens an empty dialog instead of
     * failing.
     */
    private List<KeyPairBoolData> items = new ArrayList<>();
    /**
     * With the default of -1 there is no limit until setItems sets one.
     */
    private int limit = -1;
    private SpinnerListener listener;

    public MultiSpinnerSearch(Context context) {
        this(context, null);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new Picker().show();
            }
        });
    }

    /**
     * @param limit the most entries that may be selected; -1 (or any value below 1) means no limit
     */
    public void setItems(List<KeyPairBoolData> items, int limit, SpinnerListener listener) {
        this.items = items;
        this.limit = limit;
        this.listener = listener;
        // The text is refreshed at once from the entries' own flags, so preselected entries show
        // before the first tap.
        showSelection();
    }

    public List<KeyPairBoolData> getSelectedItems() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void showSelection() {
        StringBuilder sb = new StringBuilder();
        for (KeyPairBoolData item : getSelectedItems()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item.getName());
        }
        // An empty selection sets empty text, which lets the TextView show its hint.
        setText(sb.toString());
    }

    /**
     * The dialog. Ticks are kept in {@code checked} while the user filters, and copied to the
     * entries on OK.
     */
    private class Picker implements TextWatcher, AdapterView.OnItemClickListener {

        /**
         * Entries are matched by identity, since KeyPairBoolData defines no equals or hashCode, so
         * two entries with the same name stay distinct.
         */
        private final Set<KeyPairBoolData> checked = new HashSet<>(getSelectedItems());
        /**
         * shown.get(i) is the entry at ListView row i under the current filter; onItemClick relies
         * on this to map a row back to its entry.
         */
        private final List<KeyPairBoolData> shown = new ArrayList<>();
        private final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        private final ListView listView = new ListView(getContext());

        void show() {
            Context context = getContext();
            EditText search = new EditText(context);
            search.setSingleLine(true);
            search.setHint("Search");
            search.addTextChangedListener(this);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // An empty query matches every entry, so the dialog opens with the full list and its
            // ticks restored from checked.
            filter("");

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(search);
            layout.addView(listView);

            new AlertDialog.Builder(context)
                    .setTitle(getHint())
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // The loop covers every entry, not just the shown ones, so entries hidden
                        // by the filter keep their ticks.
                        for (KeyPairBoolData item : items) {
                            item.setSelected(checked.contains(item));
                        }
                        showSelection();
                        if (listener != null) {
                            listener.onItemsSelected(getSelectedItems());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private void filter(String query) {
            // Matching is a case-insensitive substring test in the default locale. For example, "
            // ab " trims to "ab" and matches both "Cab" and "ABC".
            String q = query.trim().toLowerCase(Locale.getDefault());
            shown.clear();
            adapter.clear();
            for (KeyPairBoolData item : items) {
                // A null name becomes an empty row, which only the empty query matches.
                String name = item.getName() == null ? "" : item.getName();
                if (name.toLowerCase(Locale.getDefault()).contains(q)) {
                    shown.add(item);
                    adapter.add(name);
                }
            }
            // ListView keeps check states by row position, so after the rows change every visible
            // row is re-ticked from checked.
            for (int i = 0; i < shown.size(); i++) {
                listView.setItemChecked(i, checked.contains(shown.get(i)));
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            KeyPairBoolData item = shown.get(position);
            // ListView has already toggled the row before this callback, so isItemChecked gives
            // the row's new state.
            if (!listView.isItemChecked(position)) {
                checked.remove(item);
            } else if (limit > 0 && checked.size() >= limit) {
                listView.setItemChecked(position, false);
                Toast.makeText(getContext(), "You can select up to " + limit + " items", Toast.LENGTH_SHORT).show();
            } else {
                checked.add(item);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            filter(s.toString());
        }
    }
}
