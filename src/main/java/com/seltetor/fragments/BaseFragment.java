/*
 * Base for the app's screens: onCreateView inflates layout(), finds the content column and calls
 * build, which subclasses implement by appending views with the helpers here. text, button and
 * field each create a view and add it to the end of content, so the order of calls is the order on
 * screen. rebuild clears content and runs build again after data changes. then adapts a Consumer
 * to the HTTP callback type the API classes take, passing only the result object.
 */
package com.seltetor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.seltetor.R;
import com.seltetor.models.MenuItem;
import com.seltetor.sdk.DefaultHttpCallback;
import com.seltetor.sdk.ModelResult;
import com.seltetor.utils.Utils;
import com.seltetor.widgets.dialogs.Prompt;

import java.util.List;
import java.util.function.Consumer;

/** A screen: its views stand in a scrolling column (layout screen), or under a web page (layout web). */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and null before it, so no helper may run earlier.
     */
    protected View root;
    protected LinearLayout content;

    protected int layout() { return R.layout.screen; }

    /** Fills the screen. */
    protected abstract void build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(layout(), container, false);
        // Every layout() must provide a view with id content, since all helpers add to it.
        content = root.findViewById(R.id.content);
        // build runs only after root and content are set, because its helpers add views to
        // content.
        build();
        return root;
    }

    protected void rebuild() {
        // Only content is cleared; views of root outside it, such as a web view, stay as they are.
        content.removeAllViews();
        build();
    }

    protected MainActivity main() { return (MainActivity) getActivity(); }

    protected String saved(String key) { return Utils.getSharePersistent(getActivity(), key); }

    /**
     * Null when the fragment has no arguments or the key is absent.
     */
    protected String arg(String key) { return getArguments() == null ? null : getArguments().getString(key); }

    protected TextView text(CharSequence text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        // Padding is given in pixels, not density-independent units.
        view.setPadding(16, 12, 16, 12);
        content.addView(view);
        return view;
    }

    protected Button button(String label, View.OnClickListener onClick) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(onClick);
        content.addView(button);
        return button;
    }

    protected EditText field(String hint) {
        EditText field = new EditText(getActivity());
        field.setHint(hint);
        content.addView(field);
        return field;
    }

    /** The fields' texts, or null after a prompt when one is empty. */
    protected String[] required(EditText... fields) {
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Trimmed first, so a field holding only spaces counts as empty.
            values[i] = fields[i].getText().toString().trim();
            if (values[i].isEmpty()) {
                // Only the first empty field is reported; for example, with last name filled and
                // number blank, the prompt names the number field's hint and null is returned.
                Prompt.showDialog(getActivity(), getString(R.string.prompt_info), "Please enter " + fields[i].getHint() + ".");
                return null;
            }
        }
        return values;
    }

    /** A row for each item, which does onClick when tapped (when there is one). */
    protected <T> void rows(List<T> items, Consumer<T> onClick) {
        if (items == null) return;
        for (T item : items) {
            TextView row = text(item.toString());
            // Row text is each item's toString; with a null onClick the rows stay untappable.
            if (onClick != null) row.setOnClickListener(v -> onClick.accept(item));
        }
    }

    protected void menu(List<MenuItem> items) {
        if (items == null) return;
        // Each menu item becomes a button that hands the item to MainActivity.navigate.
        for (MenuItem item : items) button(item.getLabel(), v -> main().navigate(item));
    }

    /**
     * Only fragment, tag and bundle are passed on; the other startFragment arguments are null.
     */
    protected void open(Fragment fragment, String tag, Bundle bundle) { main().startFragment(fragment, tag, null, bundle, null); }

    protected void mail(String address) { startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))); }

    /** A callback that hands the answer's object to onSuccess (failures go the default way). */
    protected static DefaultHttpCallback then(Consumer<Object> onSuccess) {
        // The object is passed as Object; callers cast it to the type they requested.
        return new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) { onSuccess.accept(result.getObj()); }
        };
    }
}
