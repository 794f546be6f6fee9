package com.seltetor.fragments.digitalKey;

import android.widget.EditText;

import com.seltetor.fragments.BaseFragment;
import com.seltetor.managers.DigitalKeys.DigitalKeysService;

import java.util.HashMap;
import java.util.Map;

/** Adds a key by its code; the device's keys below. */
public class DigitalKeyAddFragment extends BaseFragment {
    @Override
    protected void build() { form("key code", "Add key", "code"); }

    /** A field and a button that requests keys for what the field holds, sent as key. */
    protected void form(String hint, String label, String key) {
        EditText field = field(hint);
        button(label, v -> {
            String[] values = required(field);
            // Map.of gives an immutable map; request copies it into a HashMap before it goes to
            // requestKeys.
            if (values != null) request(Map.of(key, values[0]));
        });
    }

    /** Has keys issued for what body finds, then shows all of this device's keys. */
    protected void request(Map<String, String> body) {
        // The keys show only after the request succeeds and the service has started. The list
        // replaces the whole screen, form included.
        DigitalKeysService.getInstance().requestKeys(new HashMap<>(body), then(issued -> DigitalKeysService.getInstance().start(() -> {
            content.removeAllViews();
            text("Your keys");
            rows(DigitalKeysService.getInstance().getKeys(), null);
        })));
    }
}
