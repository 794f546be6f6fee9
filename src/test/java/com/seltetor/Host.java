package com.seltetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetor.config.AppConfig;
import com.seltetor.fragments.MainActivity;
import com.seltetor.models.MenuItem;
import com.seltetor.sdk.BaseAPI;
import com.seltetor.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import stubserver.ApiServer;

/** Runs the app under Robolectric against the stub API server, and reads and works its screen as a guest would. */
public class Host {
    static {
        // The server lives for the whole JVM. A second start throws IOException, which is taken to
        // mean it is already running.
        try {
            ApiServer.start(8089);
        } catch (IOException alreadyRunning) {
            // started by an earlier test class
        }
    }

    private static ActivityController<MainActivity> controller;

    /** Starts MainActivity, with a deep link (seltetor://open?link=...) when link isn't null, and lets it settle. */
    public static ActivityController<MainActivity> start(String link) {
        // The link travels encoded as one query value, so its own ? and & survive.
        controller = Robolectric.buildActivity(MainActivity.class, link == null ? new Intent(Intent.ACTION_MAIN) : deepLink("link=" + Uri.encode(link)));
        // setup() takes the activity through create, start and resume before settling.
        controller.setup();
        settle();
        return controller;
    }

    public static Intent deepLink(String query) { return new Intent(Intent.ACTION_VIEW, Uri.parse("seltetor://open?" + query)); }

    /** Hands the running MainActivity a new intent, as a deep link or a notification does. */
    public static void open(Intent intent) {
        controller.newIntent(intent);
        settle();
    }

    /** Runs the main looper until the API calls are answered and nothing more is waiting. */
    public static void settle() {
        // Stops after three quiet rounds in a row, or after 1000 rounds. Each round runs the main
        // looper and then waits 5 ms, so the cap is about 5 s of waiting.
        for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any running or queued API work resets the count, because its answer will post more
            // to the looper.
            quiet = BaseAPI.EXECUTOR.getActiveCount() > 0 || !BaseAPI.EXECUTOR.getQueue().isEmpty() ? 0 : quiet + 1;
            LockSupport.parkNanos(5_000_000);
        }
    }

    /** Runs body in the multi-property app, then goes back to the single one. */
    public static void multi(Runnable body) {
        // The finally block restores single-property mode and clears the picked client even when
        // body fails.
        Utils.getProperties().setProperty("IsMultiPropertyMobileApp", "true");
        try {
            body.run();
        } finally {
            Utils.getProperties().setProperty("IsMultiPropertyMobileApp", "false");
            AppConfig.getInstance().setClientName(null);
        }
    }

    /**
     * The most recently created MainActivity, through its own static field.
     */
    public static MainActivity main() { return MainActivity.mainActivityInstance; }

    public static Context context() { return RuntimeEnvironment.getApplication(); }

    public static void navigate(String target) {
        MenuItem item = new MenuItem();
        item.setLinkTarget(target);
        main().navigate(item);
        settle();
    }

    /** Fails unless the screen shows text. */
    public static void shows(String text) {
        String screen = screen();
        if (!screen.contains(text)) throw new AssertionError("\"" + text + "\" not on the screen:\n" + screen);
    }

    /** What the screen shows: texts, [buttons], fields, web pages and the open dialog, a line each. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        for (View view : shown(main().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof WebView) {
                ShadowWebView web = shadowOf((WebView) view);
                // Pages loaded as data show their HTML, and pages loaded by URL show the URL.
                out.append("web: ").append(web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : ((WebView) view).getUrl()).append('\n');
            } else if (view instanceof EditText) {
                out.append("field ").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append('\n');
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String text = ((TextView) view).getText().toString();
                // Checkboxes show [x] or [ ], other clickable texts show in brackets, and the rest
                // show plain.
                out.append(view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + text : view.isClickable() ? "[" + text + "]" : text).append('\n');
            }
        }
        // Only the latest dialog counts, and only while it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            out.append("dialog: ").append(shadow.getTitle()).append(" | ").append(shadow.getMessage()).append('\n');
        }
        return out.toString();
    }

    /** Taps the shown clickable view whose text starts with text. */
    public static void click(String text) {
        // Matching by prefix lets a multi-line button be tapped by its first line.
        View view = find(v -> v instanceof TextView && v.isClickable() && ((TextView) v).getText().toString().startsWith(text));
        if (view == null) throw new AssertionError("no \"" + text + "\" on the screen:\n" + screen());
        view.performClick();
        settle();
    }

    /** Presses the open dialog's OK (or another button). */
    public static void press(int button) {
        // With no dialog ever opened, this throws NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** The next activity the app started, or null. */
    public static Intent started() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    /** Types into the shown field whose hint is hint. */
    public static void type(String hint, String text) {
        ((EditText) find(v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()))).setText(text);
    }

    /** The first shown view that matches. */
    public static View find(Predicate<View> match) {
        // The first match in depth-first order, from the decor view down.
        return shown(main().getWindow().getDecorView(), new ArrayList<>()).stream().filter(match).findFirst().orElse(null);
    }

    private static List<View> shown(View view, List<View> out) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) return out;
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
