/*
 * Keeps the itinerary in one shared in-memory list and mirrors it to persistent storage under
 * ITINERARY. loadData replaces the list with the saved one, or with an empty list when nothing is
 * saved. add and remove change the list and then save all of it again, so storage follows each
 * change.
 */
package com.seltetor.managers;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.seltetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** The guest's itinerary, kept on the device. */
public class ItineraryListManager {
    private static final ItineraryListManager manager = new ItineraryListManager();
    private List<Entry> entries = new ArrayList<>();

    public static ItineraryListManager getManager() { return manager; }

    public void loadData(Context context) {
        List<Entry> saved = Utils.getSharePersistentObject(context, "ITINERARY", new TypeToken<List<Entry>>() { }.getType());
        entries = saved != null ? saved : new ArrayList<>();
    }

    public boolean isEmpty() { return entries.isEmpty(); }

    public List<Entry> getEntries() { return entries; }

    public void add(Context context, Entry entry) {
        entries.add(entry);
        Utils.saveSharePersistentObject(context, "ITINERARY", entries);
    }

    public void remove(Context context, Entry entry) {
        // Entry does not override equals, so only the very same Entry instance is removed; entries
        // reloaded by loadData are new objects.
        entries.remove(entry);
        Utils.saveSharePersistentObject(context, "ITINERARY", entries);
    }

    public static class Entry {
        private final String what, when;

        public Entry(String what, String when) {
            this.what = what;
            this.when = when;
        }

        @Override
        public String toString() { return when + "  " + what; }
    }
}
