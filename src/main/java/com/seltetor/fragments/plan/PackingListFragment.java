/*
 * Keeps a packing list as a saved object under PACKING_LIST. build reads it, then adds an entry
 * field, an Add button and a checkbox for each item. Adding saves and rebuilds; ticking a box
 * updates that item and saves the whole list without redrawing.
 */
package com.seltetor.fragments.plan;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.seltetor.fragments.BaseFragment;
import com.seltetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The packing list, kept on the device: add items, tick them off. */
public class PackingListFragment extends BaseFragment {
    @Override
    protected void build() {
        List<Item> saved = Utils.getSharePersistentObject(getActivity(), "PACKING_LIST", new TypeToken<List<Item>>() { }.getType());
        // With no saved list yet, the screen starts from an empty one.
        List<Item> items = saved != null ? saved : new ArrayList<>();
        EditText name = field("item");
        button("Add", v -> {
            String[] values = required(name);
            if (values == null) return;
            items.add(new Item(values[0]));
            Utils.saveSharePersistentObject(getActivity(), "PACKING_LIST", items);
            rebuild();
        });
        for (Item item : items) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(item.name);
            box.setChecked(item.packed);
            // The lambda changes the same Item object held in items, so saving items writes the
            // new ticked state.
            box.setOnCheckedChangeListener((view, packed) -> {
                item.packed = packed;
                Utils.saveSharePersistentObject(getActivity(), "PACKING_LIST", items);
            });
            content.addView(box);
        }
    }

    /**
     * The saved-object serializer stores these fields by name, so renaming them changes the stored
     * form.
     */
    static class Item {
        private final String name;
        private boolean packed;

        Item(String name) { this.name = name; }
    }
}
