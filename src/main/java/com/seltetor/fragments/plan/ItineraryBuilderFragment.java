/*
 * Loads the saved itinerary, then shows two fields, an Add button and one row per entry. Every
 * change goes through ItineraryListManager and is followed by rebuild, which loads and redraws the
 * list.
 */
package com.seltetor.fragments.plan;

import android.widget.EditText;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.managers.ItineraryListManager;
import com.seltetor.widgets.dialogs.Prompt;

/** The itinerary: add an entry (what and when), tap one to remove it. */
public class ItineraryBuilderFragment extends BaseFragment {
    @Override
    protected void build() {
        ItineraryListManager manager = ItineraryListManager.getManager();
        manager.loadData(getActivity());
        EditText what = field("what"), when = field("when");
        button("Add", v -> {
            // Only what is required; when may stay empty.
            String[] values = required(what);
            if (values == null) return;
            manager.add(getActivity(), new ItineraryListManager.Entry(values[0], when.getText().toString().trim()));
            rebuild();
        });
        // Removal waits for OK in the confirmation dialog.
        rows(manager.getEntries(), entry -> Prompt.showOkCancelDialog(getActivity(), "Remove", entry.toString(), (dialog, which) -> {
            manager.remove(getActivity(), entry);
            rebuild();
        }));
    }
}
