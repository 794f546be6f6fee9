/*
 * Hosts every screen of a hotel guest app as fragments swapped into one container, and routes menu
 * taps and deep links to those screens. onCreate first checks for a network, then picks
 * multi-property or single-property mode from the "IsMultiPropertyMobileApp" property. Each mode
 * loads its remote configuration, and only inside that callback does it set up views, the device
 * token and the first fragment. startFragment is the common way to show a screen: it sets the
 * title bar from the menu item and pushes the screen onto the back stack, whose entry names
 * ("multi", START) later drive bar visibility and clearTop. navigate and toScreen map link targets
 * to fragments, while the location, permission, sharing and digital-key helpers share the cached
 * property data and location held in fields.
 */
package com.seltetor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.seltetor.R;
import com.seltetor.config.AppConfig;
import com.seltetor.config.MultiAppConfig;
import com.seltetor.config.SingleAppConfig;
import com.seltetor.fragments.book.CustomPageContentFragment;
import com.seltetor.fragments.book.CustomPageLinkFragment;
import com.seltetor.fragments.concierge.ConciergeFragment;
import com.seltetor.fragments.concierge.TracNCareFragment;
import com.seltetor.fragments.digitalKey.DigitalKeyAddFragment;
import com.seltetor.fragments.digitalKey.DigitalKeyEmailLookupFragment;
import com.seltetor.fragments.digitalKey.DigitalKeyRequestAccessFragment;
import com.seltetor.fragments.explore.ExploreAreaFragment;
import com.seltetor.fragments.explore.ExploreAttractionsFragment;
import com.seltetor.fragments.explore.ExploreDiningFragment;
import com.seltetor.fragments.explore.ExploreDiscountsFragment;
import com.seltetor.fragments.explore.ExploreEventsFragment;
import com.seltetor.fragments.explore.ExploreLocalInfoFragment;
import com.seltetor.fragments.explore.ExploreRssFeedFragment;
import com.seltetor.fragments.explore.ExploreShoppingFragment;
import com.seltetor.fragments.explore.ExploreTransportFragment;
import com.seltetor.fragments.multi.MultiHomeFragment;
import com.seltetor.fragments.multi.MultiWebViewFragment;
import com.seltetor.fragments.plan.ItineraryBuilderFirstTimeFragment;
import com.seltetor.fragments.plan.ItineraryBuilderFragment;
import com.seltetor.fragments.plan.PackingListFragment;
import com.seltetor.fragments.plan.PlanFragment;
import com.seltetor.fragments.property.ContactPropertyFragment;
import com.seltetor.fragments.property.PropertyAccomodationFragment;
import com.seltetor.fragments.property.PropertyAmenitiesFragment;
import com.seltetor.fragments.property.PropertyDetailFragment;
import com.seltetor.fragments.property.PropertyFragment;
import com.seltetor.fragments.property.PropertyOfferFragment;
import com.seltetor.fragments.reservations.ReservationFragment;
import com.seltetor.fragments.reservations.ReservationListFragment;
import com.seltetor.fragments.utility.LocationRequestFragment;
import com.seltetor.fragments.welcome.HomeFragment;
import com.seltetor.fragments.welcome.LoginFragment;
import com.seltetor.fragments.welcome.MessageFragment;
import com.seltetor.fragments.welcome.WelcomeFragment;
import com.seltetor.google.gcm.GcmManager;
import com.seltetor.google.map.MapManager;
import com.seltetor.listeners.OnCallListener;
import com.seltetor.managers.DigitalKeys.DigitalKeysService;
import com.seltetor.managers.ItineraryListManager;
import com.seltetor.managers.MessageManager;
import com.seltetor.managers.NetworkManager;
import com.seltetor.models.DeviceToken;
import com.seltetor.models.ExternalPageLink;
import com.seltetor.models.MarkerInfo;
import com.seltetor.models.MenuItem;
import com.seltetor.models.MessageResult;
import com.seltetor.models.PropertyBasicInfo;
import com.seltetor.models.PropertyData;
import com.seltetor.models.ReservationDetail;
import com.seltetor.models.ReservationLookupData;
import com.seltetor.models.Screen;
import com.seltetor.models.ScreenConfig;
import com.seltetor.models.ShareData;
import com.seltetor.sdk.AppComponentsAPI;
import com.seltetor.sdk.DefaultHttpCallback;
import com.seltetor.sdk.DeviceTokenAPI;
import com.seltetor.sdk.ModelResult;
import com.seltetor.sdk.NotificationAPI;
import com.seltetor.sdk.PropertyAPI;
import com.seltetor.sdk.ReservationsAPI;
import com.seltetor.sdk.ShareAPI;
import com.seltetor.utils.GlobalUtils;
import com.seltetor.utils.ImageUtils;
import com.seltetor.utils.StringUtils;
import com.seltetor.utils.Utils;
import com.seltetor.widgets.SlidingView;
import com.seltetor.widgets.TabMenu;
import com.seltetor.widgets.TitleBar;
import com.seltetor.widgets.dialogs.Progresser;
import com.seltetor.widgets.dialogs.Prompt;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static handle set in onCreate so that callbacks, such as the device-token response, can
     * reach the activity; it points at the most recently created instance.
     */
    public static MainActivity mainActivityInstance;

    /**
     * Back-stack entry name given to the first Home or Welcome screen; clearTop pops back to this
     * entry and keeps it.
     */
    public static final String START_FRAGMENT_NAME = "START";
    private FrameLayout mainFrameLayout;

    private RelativeLayout palmTrees;

    /**
     * Preference key read by showRequestLocationDialog to tell whether the user has turned down
     * location access before.
     */
    public static final String LOCATION_PERMISSIONS_DENIED = "LOCATION_PERMISSIONS_DENIED";
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them, so
     * code 0 leads to refreshing the saved location and code 1 to building the map.
     */
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 0;
    private static final int MAP_PERMISSION_ACCESS_FINE_LOCATION = 1;
    /**
     * Last known device location; starts as the empty Location made in onCreate and is replaced by
     * saveLocation once a fix arrives, so getCurrentLocation may return it before any fix exists.
     */
    private Location location;
    private GoogleApiClient googleApiClient;
    private MapManager mapManager;
    /**
     * Markers held by showMap so that the map can be built in onRequestPermissionsResult after the
     * user grants access.
     */
    private List<MarkerInfo> markers;
    /**
     * Created and started only during single-property setup, which is why onDestroy checks it for
     * null before stopping it.
     */
    private NetworkManager network;
    public FirebaseAnalytics mFirebaseAnalytics;
    private PropertyBasicInfo property;
    /**
     * Full property data filled by getProperty; it stays null until that response arrives, so the
     * website routes check it before use.
     */
    private PropertyData propertyData;
    private ExternalPageLink externalPageLink;
    /**
     * Created in initToken once a device token is stored, in both the fetched and the
     * already-saved case.
     */
    private GcmManager gcmManager;
    // views
    private TitleBar titleBar;
    /**
     * True when startFragment set the title bar from a menu item label, and false when the label
     * was missing or too long; exposed through getTitleBarWasSet.
     */
    private boolean titleBarWasSet;

    private TabMenu tabMenu;
    private SlidingMenu slidingMenu;
    private SlidingView slidingView;
    private TextView menu;
    /**
     * A new instance is registered in each onResume and unregistered in onPause.
     */
    private DigitalKeysConfigBroadcastReceiver receiver;

    /**
     * Needs titleBar, which only initView assigns during single-property setup.
     */
    public String getTitleBarText(){
        return this.titleBar.getTitleBelow();
    }

    public boolean getTitleBarWasSet(){return  this.titleBarWasSet;}

    public void setTitleBarWasSet(boolean set){this.titleBarWasSet = set;}

    /**
     * Basic property info filled by getProperty's cached request; null until that response
     * arrives.
     */
    public PropertyBasicInfo getPropery(){
        return property;
    }

    /**
     * Makes sure a device token is stored, then creates the GcmManager and, when asked, schedules
     * digital-key setup. With no saved "DEVICE_TOKEN" the token is fetched first and both steps
     * wait for the response; a null token in that response stops everything there.
     */
    public void initToken(final boolean loadDigitalKeys) {
        if (StringUtils.isEmpty(Utils.getSharePersistent(this, "DEVICE_TOKEN"))) {
            new DeviceTokenAPI(this).deviceToken(new DefaultHttpCallback() {
                @Override
                public void onSuccess(ModelResult result) {
                    DeviceToken deviceToken = (DeviceToken) result.getObj();
                    if (deviceToken == null) return;
                    Utils.saveSharePersistent(mainActivityInstance, "DEVICE_TOKEN", deviceToken.getDeviceToken());
                    gcmManager = new GcmManager();
                    if(loadDigitalKeys) {
                        // Digital-key setup runs one second later on the Timer's own background
                        // thread, not on the UI thread.
                        Timer mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ConfigureDigitalKeys();
                            }
                        }, 1000);
                    }
                }
            }, null, null);
        } else {
            // A token is already saved, so the same two steps run at once without a network call.
            gcmManager = new GcmManager();
            if(loadDigitalKeys) {
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ConfigureDigitalKeys();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityInstance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Stored messages are loaded before any screen opens, so MessageManager already holds them
        // when navigate checks them for the message center.
        MessageManager.getManager().loadData(this);

        mapManager = new MapManager(this);
        // Placeholder location with an empty provider name; its coordinates stay at zero until
        // saveLocation replaces it.
        location = new Location("");

        // The location client is built here but connected in onResume and disconnected in onPause;
        // onConnected then triggers saveLocation.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Without an active network the app shows a dialog and does no other setup: no layout is
        // set and no fragment is started.
        if(!isInternetAvailable(mainActivityInstance)){

            AlertDialog.Builder dialog = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog = new AlertDialog.Builder(mainActivityInstance, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                dialog = new AlertDialog.Builder(mainActivityInstance);
            }
            dialog.setTitle("No Internet connection")
                    .setMessage(Html.fromHtml("To use this app, you must have a network connection"))
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The OK button sends the user to the home screen instead of finishing
                            // the activity, so the activity stays in the background with no
                            // content.
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }else {
            // The property value is lowercased and compared with "true"; any other value, such as
            // "yes", selects single-property mode.
            if (Utils.getProperties().getProperty("IsMultiPropertyMobileApp").toLowerCase().equals("true")) {
                PopulateMultiApp();
            } else {
                ConfigureSingleApp(null, false);
            }
        }
    }

    /**
     * Multi-property mode sets its layout before configuration loads and stores "welcomed" as
     * true, so a later switch into single-property mode skips the Welcome screen.
     */
    private void PopulateMultiApp(){
        setContentView(R.layout.main_multi);
        Utils.saveSharePersistentBoolean(this, "welcomed", true);

        MultiAppConfig.getInstance().populateMultiAppConfig(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Digital keys are not configured in this mode; only the token and GcmManager are
                // set up before the home list opens under the "multi" back-stack name, which hides
                // the title and tab bars.
                initToken(false);
                startFragment(new MultiHomeFragment(), "Multi Home", null, null, "multi");

                return true;
            }
        });

    }

    /**
     * Loads one property's configuration, optionally switching the client name first, and builds
     * the single-property UI in the callback. A non-null clientName comes from a multi-property
     * deep link in toScreenMulti.
     */
    public void ConfigureSingleApp(String clientName, final boolean goToBookingEngine){
        if(clientName != null){
            AppConfig.getInstance().setClientName(clientName);
        }
        SingleAppConfig.getInstance().populateSingleAppConfig(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                initToken(true);
                // The booking shortcut opens the room engine link in a web view fragment over
                // whatever layout is current, skipping the single-property layout, the sliding
                // menu and the property fetch.
                if(goToBookingEngine){
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Booking");
                    bundle.putString("link", SingleAppConfig.getInstance().getRoomEngineLink());
                    bundle.putInt("type", 0);
                    startFragment(new MultiWebViewFragment(), "Multi Home", null, bundle, null);
                }
                else {
                    // Order matters here: the sliding menu must exist before initView wires the
                    // menu button to it, and before getProperty's response updates slidingView.
                    setContentView(R.layout.main);
                    initSlidingMenu();

                    initView();

                    network = new NetworkManager(MainActivity.this);
                    network.startMonitor();


                    // The first launch shows Welcome and records that it did; later launches show
                    // Home. Both are named START so that clearTop can return to them.
                    if (!Utils.getSharePersistentBoolean(MainActivity.this,"welcomed")) {
                        startFragment(new WelcomeFragment(), "Welcome", null, null, START_FRAGMENT_NAME);
                        Utils.saveSharePersistentBoolean(MainActivity.this,"welcomed",true);
                    } else {
                        startFragment(new HomeFragment(), "Home", null, null, START_FRAGMENT_NAME);
                    }
                    // Deep-link handling runs after the start screen is pushed, so linked screens
                    // stack above it and Back returns to it.
                    toScreen(getIntent());

                    getProperty();
                }

                return true;
            }
        });
    }

    /**
     * Back on a single-entry stack asks for a second press to exit; otherwise popBackStack handles
     * web-view history and fragment pops. The method returns false for every key, Back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                GlobalUtils.exitBy2Click(this);
            } else {
                popBackStack();
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * network exists only after single-property setup, hence the null check.
     */
    public void onDestroy() {
        if (network != null) network.stopMonitor();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnecting here pairs with connect in onResume, so the location client is only
        // connected while the activity is in the foreground.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // The visible screen's class name is saved on every pause so that
        // redirectToLastVisitedFragment can resume a flow later.
        saveLastVisitedFragment();
        unregisterReceiver(receiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        googleApiClient.connect();

        // Listens for the "configureKeys" broadcast action while the activity is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("configureKeys");
        receiver = new DigitalKeysConfigBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }

    private class DigitalKeysConfigBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * One-shot restore of a saved flow: the saved name is cleared before acting, so it is used
     * only once. Only "DigitalKeySuccessFragment" leads anywhere, reopening the digital-key entry
     * through navigate; any other name is discarded.
     */
    public void redirectToLastVisitedFragment() {
        String lastVisitedFragmentClassName = Utils.getSharePersistent(this, "LAST_VISITED_FRAGMENT");
        if (lastVisitedFragmentClassName == null || lastVisitedFragmentClassName.length() <= 0)
            return;
        Utils.saveSharePersistent(this, "LAST_VISITED_FRAGMENT", "");

        if (lastVisitedFragmentClassName.equals("DigitalKeySuccessFragment")) {
            MenuItem mi = new MenuItem();
            mi.setLinkTarget("/digitalKey");
            navigate(mi);
        }

    }

    /**
     * Replaces the current screen without a back-stack entry, so Back skips it; the menuItem
     * argument is not read and the title bar is left untouched.
     */
    public void startFragmentWithoutAddToStack(Fragment mFragment, String tag, MenuItem menuItem) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, mFragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Arguments are attached before the commit. The title bar is set only for labels of 1 to 20
     * characters, so a 25-character label keeps the previous title and leaves titleBarWasSet
     * false. A back-stack name of "multi" hides the title and tab bars, and toBackStack is the
     * entry name that clearTop and popBackStack later look for.
     */
    public void startFragment(Fragment mFragment, String tag, MenuItem menuItem, Bundle bundle, String toBackStack) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if(bundle != null){
            mFragment.setArguments(bundle);
        }

        setTitleBarWasSet(false);
        // The hotel name goes above, the label below, and the fragment's simple class name selects
        // the per-screen title bar styling.
        if (menuItem != null && menuItem.getLabel() != null && menuItem.getLabel().length() > 0 && menuItem.getLabel().length() <= 20) {
            setTitleBar(true, true, menuItem.getLabel(), SingleAppConfig.getInstance().getHotelName(), mFragment.getClass().getSimpleName());
            setTitleBarWasSet(true);
        }
        if(titleBar != null && toBackStack != null && toBackStack.equals("multi")){
            titleBar.setVisibility(View.GONE);
        }
        if(tabMenu != null && toBackStack != null && toBackStack.equals("multi")){
            tabMenu.setVisibility(View.GONE);
        }

        // Any exception from the commit, such as one raised after the activity state is saved, is
        // caught and dropped, leaving the current screen in place.
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, mFragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(toBackStack)
                    .commit();
        }catch(Exception err){}
    }

    /**
     * Back first walks web-view history when the current layout has a webview that can go back,
     * and in that case no fragment is popped. Pages whose original URL contains the check-in
     * confirmation, room-not-ready or error paths are not navigated back, so Back does nothing on
     * them.
     */
    public void popBackStack() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WebView mWebView = findViewById(R.id.webview);
        if(mWebView != null && mWebView.canGoBack()){
            String originalUrl = mWebView.getOriginalUrl();
            if(!StringUtils.containsIgnoreCase(originalUrl, "/Checkin/CheckInConfirmation")
                    && !StringUtils.containsIgnoreCase(originalUrl, "/Checkin/CheckInRoomNotReady")
                    && !StringUtils.containsIgnoreCase(originalUrl, "/Checkin/Error")) {
                mWebView.goBack();
            }
            return;
        }

        // Pops synchronously so that the new top entry can be read right away and the "multi" rule
        // that hides the bars can be applied again.
        getSupportFragmentManager().popBackStackImmediate();
        // An empty stack after the pop leaves nothing to restyle.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            return;
        }
        FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
        if (entry == null) return;
        if(titleBar != null && entry.getName() != null && entry.getName().equals("multi")){
            titleBar.setVisibility(View.GONE);
        }
        if(tabMenu != null && entry.getName() != null && entry.getName().equals("multi")){
            tabMenu.setVisibility(View.GONE);
        }
    }

    /**
     * The count is read once and one asynchronous pop is queued per entry; with three entries,
     * three pops are queued and all of them run later in order.
     */
    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            manager.popBackStack();
        }
    }

    /**
     * navigate pushes Home under the START name, queued after the pops, so Home ends up as the
     * only entry.
     */
    public void clearBackStackAndGoHomeSingle() {
        clearBackStack();

        MenuItem mi = new MenuItem();
        mi.setLinkTarget("/home-single");
        navigate(mi);
    }

    public void clearMessages() {
    }

    public void clearTop() {
        clearTop(START_FRAGMENT_NAME);
    }

    /**
     * Without the inclusive flag, entries above the named one are popped and the named entry
     * itself stays.
     */
    public void clearTop(String name) {
        getSupportFragmentManager().popBackStack(name, 0);
    }

    public void startMapFragment(List<MarkerInfo> locations) {
    }

    public void startMapFragment(double latitude, double longitude, String title, String address){
    }

    /**
     * Uses the cached property: either the in-app map or an external geo intent built as
     * "geo:0,0?q=address,city,state(name)". Without property data it starts a fetch and shows a
     * prompt, so the user has to try again once the data arrives.
     */
    public void startPropertyMapFragment() {
        if (property != null) {
            if(SingleAppConfig.getInstance().getUseInAppMaps()) {
                startMapFragment(property.getLatitude(), property.getLongitude(), property.getName(), property.getAddress());
            } else {
                String source = String.format(Locale.ENGLISH, "geo:0,0?q=%s,%s,%s(%s)", property.getAddress(), property.getCity(), property.getState(), property.getName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(source));
                startActivity(intent);
            }
        } else {
            getProperty();
            Prompt.showDialog(this, getString(R.string.prompt_info), getString(R.string.prompt_no_property_info));
        }
    }

    /**
     * Markers are kept in a field so that the permission callback can build the same map after the
     * user answers.
     */
    private void showMap(List<MarkerInfo> markers) {
        this.markers = markers;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // permission was denied.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MAP_PERMISSION_ACCESS_FINE_LOCATION);
        } else {
            // permission was granted
            mapManager.setUpMapIfNeeded(this.markers);
        }
    }

    /**
     * Code 0 refreshes the saved location whatever the answer and records a denial through Utils.
     * Code 1 builds the map only when the first result is granted; a cancelled request gives empty
     * arrays and does nothing. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ACCESS_FINE_LOCATION:
                saveLocation();
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // permission was denied.
					Utils.saveLocationPermissionsDenied(this);
				}
                break;
            case MAP_PERMISSION_ACCESS_FINE_LOCATION:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    mapManager.setUpMapIfNeeded(markers);

				}
                break;
        }
    }

    /**
     * Same as the six-argument form with the alternate back button turned off.
     */
    public void setTitleBar(boolean showBack, boolean doubleTitle, String title, String titleAbove, String fragmentName) {
        setTitleBar(showBack, doubleTitle, title, titleAbove, fragmentName, false);
    }

    /**
     * Styles the title bar for the named fragment. The background image starts from the
     * ScreenConfig home screen image, but an active per-screen config whose Android fragment name
     * equals fragmentName replaces both the transparency and the image. The image only acts as a
     * flag: on HomeFragment with an image, the titles, the left icon and, in single-property mode,
     * the home button are hidden. Returns at once when there is no title bar.
     */
    public void setTitleBar(boolean showBack, boolean doubleTitle, String title, String titleAbove, String fragmentName, boolean showAlternateBack) {
        if (titleBar == null) return;

        ScreenConfig screenConfig = SingleAppConfig.getInstance().getScreenConfig();
        List<Screen> screens = SingleAppConfig.getInstance().getScreens();
        String backgroundImage = "";
        boolean isTransparent = screenConfig != null && screenConfig.getHasTransparentTitleBar();

        //display screen background image, if available for screen set default to ScreenConfig
        if (screenConfig != null && screenConfig.getHasHomescreenBackgroundImage() && screenConfig.getHomeScreenBackgroundImageUrl().length() > 0 && screenConfig.getHomeScreenBackgroundImageUrl().startsWith("https://")) {
            backgroundImage = screenConfig.getHomeScreenBackgroundImageUrl();
        }

        if (screens != null && screens.size() > 0) {
            //display screen background image and title bar, if available for screen
            Screen thisscreen = null;
            for (int i = 0; i < screens.size(); i++) {
                if (screens.get(i).getAndroidFragment().equals(fragmentName)) {
                    thisscreen = screens.get(i);
                    break;
                }
            }

            if(thisscreen != null && thisscreen.getScreenConfigDetails() != null && thisscreen.getScreenConfigDetails().getIsActive()) {
                //Screen Config overrides so settings below are based on override and not default

                isTransparent = thisscreen.getScreenConfigDetails().getHasTransparentTitleBar();
                // Reset so the default home image does not carry over into a screen whose override
                // has no image.
                backgroundImage = "";

                //display screen background image
                if (thisscreen.getScreenConfigDetails().getHasImageBackground() && thisscreen.getScreenConfigDetails().getImageBackgroundUrl().length() > 0 && thisscreen.getScreenConfigDetails().getImageBackgroundUrl().startsWith("https://")) {
                    backgroundImage = thisscreen.getScreenConfigDetails().getImageBackgroundUrl();
                }
            }

            // The title bar color is only changed when a screens list exists; with no screens the
            // previous color stays.
            if(isTransparent){
                titleBar.findViewById(R.id.widget_title_bar_container).setBackgroundColor(Color.TRANSPARENT);
            }else{
                int titleBarColor = SingleAppConfig.getInstance().colorForKey("title_bar_background");
                titleBar.findViewById(R.id.widget_title_bar_container).setBackgroundColor(titleBarColor);
            }
        }

        // Messages are fetched only for HomeFragment; the unread dot this may show is hidden below
        // for every other screen.
        getMessages(fragmentName);

        titleBar.setShowBack(showBack, showAlternateBack);
        titleBar.setDoubleTitle(doubleTitle);
        if (doubleTitle) {
            titleBar.setTitleBelow(title);
            titleBar.setTitleAbove(titleAbove);

            //display image background, if available
            if(fragmentName.equals("HomeFragment") && backgroundImage.length() > 0 ) {
                titleBar.findViewById(R.id.title_below).setVisibility(View.GONE);
                titleBar.findViewById(R.id.title_above).setVisibility(View.GONE);
                titleBar.findViewById(R.id.title).setContentDescription("Hotel Name: " + titleAbove);
            } else {
                titleBar.findViewById(R.id.title_below).setVisibility(View.VISIBLE);
                titleBar.findViewById(R.id.title_above).setVisibility(View.VISIBLE);
            }

        } else {
            titleBar.setTitle(title);

            //display image background, if available
            if(fragmentName.equals("HomeFragment") && backgroundImage.length() > 0) {
                titleBar.findViewById(R.id.title).setVisibility(View.GONE);

            } else {
                titleBar.findViewById(R.id.title).setVisibility(View.VISIBLE);
            }
        }

        //display image background, if available
        if(fragmentName.equals("HomeFragment") && backgroundImage.length() > 0){
            titleBar.findViewById(R.id.toolbar_icon).setVisibility(View.GONE);
            if (Utils.getProperties().getProperty("IsMultiPropertyMobileApp").toLowerCase().equals("false")) {
                titleBar.findViewById(R.id.title_home_button).setVisibility(View.GONE);
            }
        }else{
            titleBar.findViewById(R.id.toolbar_icon).setVisibility(View.VISIBLE);
            titleBar.findViewById(R.id.title_home_button).setVisibility(View.VISIBLE);
        }

        // Home gets the message center button; every other screen hides the button and its unread
        // dot.
        if (fragmentName.equals("HomeFragment")) {
            if (Utils.getProperties().getProperty("IsMultiPropertyMobileApp").toLowerCase().equals("false")) {
                titleBar.findViewById(R.id.title_home_button).setVisibility(View.INVISIBLE);
            }

            titleBar.findViewById(R.id.title_message_center_button).setVisibility(View.VISIBLE);

        } else {
            titleBar.findViewById(R.id.title_message_center_button).setVisibility(View.INVISIBLE);
            titleBar.findViewById(R.id.title_message_center_dot).setVisibility(View.GONE);
        }
        // Multi-property apps always show the home button, overriding the hiding done above.
        if (Utils.getProperties().getProperty("IsMultiPropertyMobileApp").toLowerCase().equals("true")) {
            titleBar.findViewById(R.id.title_home_button).setVisibility(View.VISIBLE);
        }

        //Set center toolbar logo image if app is configured to show it in center and it exists in SingleAppConfig
        if(SingleAppConfig.getInstance().getToolbarLogoDisplayPosition() != null && SingleAppConfig.getInstance().getToolbarLogoDisplayPosition().equals("center")) {
            // Center-logo mode hides the left icon and the titles, then loads the logo from
            // configuration. The bundled toolbar_logo drawable shows while loading or for an empty
            // path, and a failed load hides the center image view.
            titleBar.findViewById(R.id.toolbar_icon).setVisibility(View.INVISIBLE);
            titleBar.findViewById(R.id.title_above).setVisibility(View.GONE);
            titleBar.findViewById(R.id.title).setVisibility(View.GONE);

            // ---------- set center toolbar logo image start -------------
            final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.toolbar_logo)
                    .showImageOnFail(R.drawable.toolbar_logo)
                    .showImageOnLoading(R.drawable.toolbar_logo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(SingleAppConfig.getInstance().getAppToolbarLogoImagePath(), (ImageView) titleBar.findViewById(R.id.toolbar_center_icon), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    titleBar.findViewById(R.id.toolbar_center_icon).setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    // Once the logo loads, Home shows it in place of the lower title; other
                    // screens hide it and keep the lower title.
                    if (fragmentName.equals("HomeFragment")) {
                        titleBar.findViewById(R.id.title_below).setVisibility(View.GONE);
                        titleBar.findViewById(R.id.toolbar_center_icon).setVisibility(View.VISIBLE);
                    } else {
                        titleBar.findViewById(R.id.title_below).setVisibility(View.VISIBLE);
                        titleBar.findViewById(R.id.toolbar_center_icon).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // ---------- set center toolbar logo image end -------------
        }

    }

    public void showTabMenu() {
        if (tabMenu != null)
            tabMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Requires initSlidingMenu to have run, since slidingMenu is only created there.
     */
    public void hideSlidingMenu() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        }
    }

    /**
     * The menu slides in from the right and can't be opened by swiping over the content, so only
     * the menu button wired in initView opens it.
     */
    public void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingView = new SlidingView(this);
        slidingMenu.setMenu(slidingView);
    }

    /**
     * Runs only when the "NOTIFICATION" preference is true and the screen is HomeFragment.
     * Received messages are stored through setMessages, and the unread dot is shown when at least
     * one message is unread, for example two unread out of five. The dot is never hidden here;
     * setTitleBar hides it on other screens. Failures are ignored.
     */
    public void getMessages(final String fragmentName) {
        if (Utils.getSharePersistentBoolean(MainActivity.this, "NOTIFICATION") && fragmentName.equals ("HomeFragment")) {
            new NotificationAPI(this).getNotificationsList(new DefaultHttpCallback() {
                @Override
                public void onSuccess(ModelResult result) {
                    MessageResult messageResult = (MessageResult) result.getObj();
                    if (messageResult == null) return;
                    setMessages(messageResult.getMessages());
                    if(messageResult.getMessages() != null && messageResult.getMessages().size() > 0){
                        int unread = 0;
                        for(int i=0;i<messageResult.getMessages().size();i++){
                            if(!messageResult.getMessages().get(i).getIsRead()){
                                unread++;
                            }
                        }
                        if(unread > 0) {
                            titleBar.findViewById(R.id.title_message_center_dot).setVisibility(View.VISIBLE);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, String error) {
                }
            });
        }
    }

    /**
     * Starts three independent cached requests. Each callback fills its field and copies settings
     * into shared preferences under fixed keys; this class later reads PROPERTY_PHONE and
     * WELCOME_PACKET from there. Completion order is not fixed, so code reading property or
     * propertyData must handle null.
     */
    public void getProperty() {
        PropertyAPI api = new PropertyAPI(this);
        api.dataBasicWithCache(new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) {
                property = (PropertyBasicInfo) result.getObj();
            }
        });

        api.dataWithCache(new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) {
                propertyData = (PropertyData) result.getObj();

                if (propertyData != null) {

                    boolean displayRegistration = propertyData.getConfigData().isDisplayRegistration();
                    Utils.saveSharePersistentBoolean(MainActivity.this, "MEMBER_DISPLAY_REGISTRATION", displayRegistration);
                    // The registration flag is also pushed to the sliding menu, which exists only
                    // after initSlidingMenu.
                    slidingView.setRegistrationDisplay(displayRegistration);

                    String listingsDisclaimer = propertyData.getConfigData().getListingsDisclaimer();
                    Utils.saveSharePersistent(MainActivity.this, "LISTINGS_DISCLAIMER", listingsDisclaimer);

                    boolean displayEmailConcierge = propertyData.getConfigData().getDisplayEmailConcierge();
                    Utils.saveSharePersistentBoolean(MainActivity.this, "DISPLAY_EMAIL_CONCIERGE", displayEmailConcierge);

                    String phone = propertyData.getInformation().getPhone();
                    Utils.saveSharePersistent(MainActivity.this, "PROPERTY_PHONE", phone);

                    String name = propertyData.getInformation().getName();
                    Utils.saveSharePersistent(MainActivity.this, "PROPERTY_NAME", name);

                    boolean showListingsFilter = propertyData.getConfigData().getShowListingsFilter();
                    Utils.saveSharePersistentBoolean(MainActivity.this, "SHOW_LISTINGS_FILTER", showListingsFilter);

                    String conciergeNoReservationLink = propertyData.getConfigData().getConciergeNoReservationLink();
                    Utils.saveSharePersistent(MainActivity.this, "CONCIERGE_NO_RESERVATION_LINK", conciergeNoReservationLink);

                    boolean showAccommodationsShareButton = propertyData.getConfigData().getShowAccommodationsShareButton();
                    Utils.saveSharePersistentBoolean(MainActivity.this, "SHOW_ACCOMMODATIONS_SHARE_BUTTON", showAccommodationsShareButton);

                    String homeScreenBannerImage = propertyData.getConfigData().getHomeScreenBannerImage();
                    Utils.saveSharePersistent(MainActivity.this, "HOME_SCREEN_BANNER_IMAGE", homeScreenBannerImage);
                    String homeScreenBannerLink = propertyData.getConfigData().getHomeScreenBannerLink();
                    Utils.saveSharePersistent(MainActivity.this, "HOME_SCREEN_BANNER_LINK", homeScreenBannerLink);

                }
            }
        });

        AppComponentsAPI appComponentsAPI = new AppComponentsAPI(this);
        appComponentsAPI.externalPageLinksWithCache(new DefaultHttpCallback() {
            @Override
            public void onSuccess(ModelResult result) {
                externalPageLink = (ExternalPageLink) result.getObj();

                if (externalPageLink != null) {
                    Utils.saveSharePersistent(MainActivity.this, "WELCOME_PACKET", externalPageLink.getWelcomePacket());
                    Utils.saveSharePersistent(MainActivity.this, "MEMBER_REGISTER_LINK", externalPageLink.getRegistration());

                }
            }
        });
    }

    /**
     * Binds the single-property layout views and colors the body from configuration. The menu
     * button toggles the sliding menu and refreshes its settings items each time before opening
     * it.
     */
    private void initView() {
        titleBar = findViewById(R.id.title_bar);

        tabMenu = findViewById(R.id.tab_menu);

        menu = findViewById(R.id.menu_button);

        mainFrameLayout = findViewById(R.id.main_frame_layout);
        mainFrameLayout.setBackgroundColor(SingleAppConfig.getInstance().colorForKey("body_background"));

        palmTrees = findViewById(R.id.bg_palm_trees);

        if (menu != null) {
            menu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (slidingMenu.isMenuShowing()) {
                        slidingMenu.showContent();
                    } else {
                        slidingView.renderSettingItems();
                        slidingMenu.showMenu();
                    }
                }
            });
        }
    }

    public void switchLogin() {
        slidingView.switchLogin();
    }

    /**
     * Null lists are ignored so the messages already stored are kept.
     */
    public void setMessages(List<com.seltetor.models.Message> messages) {
        if (messages != null) {
            MessageManager.getManager().saveListingItem(this, messages);
        }
    }

    /**
     * Requires tabMenu, which only initView assigns.
     */
    public void setTabMenu(boolean animate) {
        tabMenu.getToolbarItems(this, animate);
    }

    /**
     * Called by the location client after the connect in onResume.
     */
    public void onConnected(Bundle bundle) {
        saveLocation();
    }

    /**
     * Asks the fused provider for the last fix asynchronously; a null fix keeps the previous
     * location. If a location request listener is waiting and fine location is granted, it is
     * notified once and then cleared. Exceptions from the request, such as one for missing
     * permission, are caught so the stored location simply stays.
     */
    private void saveLocation() {
        try {
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                if(location != null) {
                    this.location = location;
                    if (mLocationRequestListener != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mLocationRequestListener.requestLocation();
                        mLocationRequestListener = null;
                    }
                }
            });
        }catch (Exception err){

        }
    }

    /**
     * Shows the location request dialog when the user has never denied access, or has denied it
     * but the system still allows a rationale; below Android M the rationale check is skipped and
     * treated as allowed. The listener is stored so that saveLocation can notify it once a fix
     * arrives.
     */
    public void showRequestLocationDialog(LocationRequestFragment.LocationRequestListener l) {
        SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
        boolean hasDeniedPreviously = settings.getBoolean(LOCATION_PERMISSIONS_DENIED, false);

		boolean canAskPermission = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			canAskPermission = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!hasDeniedPreviously || (hasDeniedPreviously && canAskPermission)) {
            mLocationRequestListener = l;

            FragmentManager fm = getSupportFragmentManager();
            LocationRequestFragment locationRequestFragment = LocationRequestFragment.newInstance(null);
            locationRequestFragment.setListener(l);
            locationRequestFragment.show(fm, "location_request_alert");
        }
    }

    /**
     * Returns the cached location at once. When permission is missing it also starts a request
     * whose result, code 0, refreshes the location later, so this call gets the old or empty
     * value.
     */
    public Location getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ACCESS_FINE_LOCATION);
        }
        return location;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Pending listener set by showRequestLocationDialog and cleared by saveLocation after one
     * notification.
     */
    public LocationRequestFragment.LocationRequestListener mLocationRequestListener;

    /**
     * Links that arrive while the activity is already running go to the handler for the current
     * mode.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(Utils.getProperties().getProperty("IsMultiPropertyMobileApp").toLowerCase().equals("true")) {
            toScreenMulti(intent);
        }else{
            toScreen(intent);
        }
    }

    /**
     * Handles a deep link in multi-property mode. A "link" containing "?property=" switches to
     * that property: for "/plan?property=abc" the split gives "/plan?" and "abc", the trailing '?'
     * is dropped so "/plan" is saved as linkToLoad, and ConfigureSingleApp("abc", false) loads
     * that property. Other links are saved and the multi home is rebuilt; a customId is saved as
     * customIdToLoad instead. An intent without data does nothing.
     */
    private void toScreenMulti(Intent intent){
        Uri uri = intent.getData();
        if (uri != null) {
            String singleLink = uri.getQueryParameter("link");
            String customId = uri.getQueryParameter("customId");
            String property = "";
            String page = "";
            if(singleLink != null && singleLink.length()>0){
                if(singleLink.indexOf("?property=") > -1){
                    property = singleLink.split("property=")[1].trim();
                    if(property != null && property.length() > 0){
                        page = singleLink.split("property=")[0].trim();
                        // Needs at least two characters so that cutting the last one leaves a
                        // non-empty page.
                        if(page != null && page.length() > 1){
                            page = page.substring(0,page.length()-1);
                            Utils.saveSharePersistent(MainActivity.this, "linkToLoad", page);
                        }
                        ConfigureSingleApp(property, false);
                    }
                }else{
                    Utils.saveSharePersistent(MainActivity.this, "linkToLoad", singleLink);
                    PopulateMultiApp();
                }
            }else if(customId != null && customId.length()>0){
                Utils.saveSharePersistentInt(MainActivity.this, "customIdToLoad", Integer.parseInt(customId));
                PopulateMultiApp();
            }
        }
    }

    /**
     * Routes a link to a screen. The link comes, in order of precedence, from a saved "linkToLoad"
     * value (cleared after use), the "link" extra, or the "link" query parameter of a VIEW intent.
     * Most routes receive a bundle with "deeplink" set to true.
     */
    private void toScreen(Intent intent) {
        String link = intent.getStringExtra("link");
        String url = intent.getStringExtra("url");
        String id = null;
        if (Utils.getSharePersistent(this, "linkToLoad") != null && Utils.getSharePersistent(this, "linkToLoad").length() > 0) {
            link = Utils.getSharePersistent(this, "linkToLoad");
            Utils.saveSharePersistent(this, "linkToLoad", null);
        }

        if (StringUtils.isEmpty(link)
                && Intent.ACTION_VIEW.equals(intent.getAction())) {

            Uri data = intent.getData();
            if (data != null) {
                link = data.getQueryParameter("link");

                /// handle backwards compat for old links that contain the id as part of the link
                if (data.getQueryParameterNames().contains("customId")) {
                    // Older links may carry the id as its own customId parameter, which is then
                    // used as the id.
                    id = data.getQueryParameter("customId");
                } else if (link != null) {
                    // Otherwise any text after '?' is split off: for "/a?xyz=V" the '?' is at
                    // index 2, url becomes "V" (from index 7) and link becomes "/a". The skip of
                    // five covers the '?' plus four more characters.
                    int index = link.indexOf("?");

                    if (index != -1) {
                        url = link.substring(index + 5);
                        link = link.substring(0, index);
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(link)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("deeplink", true);

            // Home logs a deep_link event to both analytics services and pops back to the START
            // screen.
            if ("/home".equals(link)) {
                Bundle param = new Bundle();
                param.putString("label", link);
                param.putString("value", "");
                mFirebaseAnalytics.logEvent("deep_link", param);

                Map<String, String> deepLink = new HashMap<>();
                deepLink.put("label", link);
                FlurryAgent.logEvent("deep_link", deepLink);
                clearTop();
            } else if ("/book".equals(link)) {
                startFragment(new CustomPageLinkFragment(0), "Custom-From Link", null, bundle, null);
            } else if ("/login".equals(link)) {
                startFragment(new LoginFragment(), "Login", null, bundle, null);
            } else if ("/express-check-in".equals(link)) {
                if (Utils.isLogin(this)) {
                    startFragment(new ReservationListFragment(), "Reservation-List", null, bundle, null);
                } else {
                    bundle.putString("reservationTargetParameter", "reservationDetails");
                    startFragment(new ReservationFragment(), "Reservations", null, bundle, null);
                }
            } else if ("/weather".equals(link)) {
                startFragment(new CustomPageLinkFragment(9), "Custom-From Link", null, bundle, null);
            } else if ("/explore-area".equals(link)) {
                startFragment(new ExploreAreaFragment(), "Explore Area", null, bundle, null);
            } else if ("/plan".equals(link)) {
                startFragment(new PlanFragment(), "Plan", null, bundle, null);
            } else if ("/packing-list".equals(link)) {
                startFragment(new PackingListFragment(), "Plan-Packing List", null, bundle, null);
            } else if ("/location-info".equals(link)) {
                startFragment(new PropertyFragment(), "Property", null, bundle, null);
            } else if (link.startsWith("http")) {
                // Any link starting with "http" opens through Utils.goToWebsite instead of a
                // fragment.
                Utils.goToWebsite(this, link);
            } else if ("/custom".equals(link)) {
                if (!StringUtils.isEmpty(id)) {
                    startFragment(new CustomPageContentFragment(Integer.parseInt(id), "Custom Page", null, null),
                            "Custom Content", null, bundle, null);
                }
            } else if (link.startsWith("/custom")) {
               // Other "/custom" links carry the id inline: "/custom&customId=42" lowercases to
               // "/custom&customid=42", and removing that prefix leaves "42".
               String customId = link.toLowerCase().replace("/custom&customid=", "");

                if (!StringUtils.isEmpty(customId)) {
                    startFragment(new CustomPageContentFragment(Integer.parseInt(customId), "Custom Page", null, null),
                            "Custom Content", null, bundle, null);
                }
            } else if ("/go-to-website".equals(link)) {
                // The stored device token is appended only when propertyData exists and the url
                // host equals the property website host; otherwise the token is empty, and the
                // device id is always empty. The parameters join with '?' or '&' depending on
                // whether the url already has a query.
                if (!StringUtils.isEmpty(url)) {
                    Utils.getSharePersistent(getBaseContext(), "registration_id");
                    String deviceToken = propertyData != null && Uri.parse(propertyData.getLinks().getWebsite()).getHost().equals(Uri.parse(url).getHost())
                            ? Utils.getSharePersistent(getBaseContext(), "DEVICE_TOKEN") : "";
                    String appendParams = "";
                    String format = "appAppendedDeviceType=%s&appAppendedDeviceId=%s&appAppendedDeviceToken=%s";
                    String deviceType = "android";
                    if (url.indexOf("?") == -1) {
                        url += "?";
                    } else {
                        url += "&";
                    }
                    appendParams = String.format(format, deviceType, "", deviceToken);
                    url += appendParams;

                    startFragment(new CustomPageLinkFragment(10, url), "Custom-From Link", null, bundle, null);
                }
            } else if ("/tracncare".equals(link)) {
                // Logged-in users pick from their reservation list; other users go to lookup
                // unless a saved lookup exists, in which case the target screen opens directly.
                if (Utils.isLogin(this)) {
                    startFragment(new ReservationListFragment(), "Reservation-List", null, bundle, null);
                } else {
                    ReservationLookupData reservationLookupData = Utils.GetExistingReservationLookup(this);
                    if (reservationLookupData == null) {
                        bundle.putString("reservationTargetParameter", "trackNCare");
                        startFragment(new ReservationFragment(), "Reservations", null, bundle, null);

                    } else {
                        startFragment(TracNCareFragment.newInstance(), "TrackNCare", null, bundle, null);
                    }
                }
            }
            else if ("/concierge".equals(link))
            {
                if (Utils.isLogin(this)) {
                    startFragment(new ReservationListFragment(), "Reservation-List", null, bundle, null);
                } else {
                    ReservationLookupData reservationLookupData = Utils.GetExistingReservationLookup(this);
                    if (reservationLookupData == null) {
                        bundle.putString("reservationTargetParameter", "concierge");
                        startFragment(new ReservationFragment(), "Reservations", null, bundle, null);

                    } else {
                        // This path passes no bundle, so the opened screen gets no "deeplink"
                        // flag.
                        startFragment(ConciergeFragment.newInstance(), "TrackNCare", null, null, null);
                    }
                }
            }
            else if ("/book-services".equals(link)) {
                // With a saved lookup the reservation is fetched again to obtain its book-services
                // link; the progress dialog is shown after the request starts and is closed in the
                // success callback.
                final ReservationLookupData reservationLookupData = Utils.GetExistingReservationLookup(this);
                if (Utils.isLogin(this)) {
                    startFragment(new ReservationListFragment(), "Reservation-List", null, bundle, null);
                } else {
                    if (reservationLookupData == null) {
                        bundle.putString("reservationTargetParameter", "book-services");
                        startFragment(new ReservationFragment(), "Reservations", null, bundle, null);

                    } else
                    {
                        ReservationsAPI reservationsAPI = new ReservationsAPI(this);
                        reservationsAPI.reservationRetrieval(reservationLookupData.getLastName(), reservationLookupData.getConfirmationNumber(), "",
                                new DefaultHttpCallback() {
                                    @Override
                                    public void onSuccess(ModelResult result) {
                                        ReservationDetail reservationDetail = (ReservationDetail) result.getObj();
                                        Progresser.close();
                                        startFragment(new CustomPageLinkFragment(7, reservationDetail.getBookServicesLink()), "Custom-From Link", null, null, null);
                                    }
                                });
                        Progresser.show(MainActivity.this, getString(R.string.prompt_getting_data));
                    }
                }
            }  else if("/welcomepacket".equals(link)) {
                // The whole data string is parsed for confirmationnumber and lastname, which are
                // appended together with the stored registration_id to the saved WELCOME_PACKET
                // address; the format starts with '&', so it expects that address to already have
                // a query.
                String query = intent.getData() == null ? "" : intent.getDataString();

                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(query);
                String confirmationNumber = sanitizer.getValue("confirmationnumber");
                String lastName = sanitizer.getValue("lastname");
                String registrationId = Utils.getSharePersistent(getBaseContext(), "registration_id");
                String menuUrl =  Utils.getSharePersistent(getBaseContext(), "WELCOME_PACKET") + String.format("&confirmationnumber=%s&lastname=%s&deviceType=android&deviceId=%s", confirmationNumber, lastName, registrationId);

                startFragment(new CustomPageLinkFragment(-1, menuUrl), "Custom-From Link", null, null, null);
            } else if ("/digitalKey".equals(link)) {
                // Digital-key and reservation links go through navigate, so they follow the same
                // rules as menu taps.
                MenuItem mi = new MenuItem();
                mi.setLinkTarget(link);
                navigate(mi);
            } else if ("/digitalKeyAdd".equals(link)) {
                MenuItem mi = new MenuItem();
                mi.setLinkTarget(link);
                navigate(mi);
            } else if ("/reservations".equals(link)) {
                MenuItem mi = new MenuItem();
                mi.setLinkTarget(link);
                navigate(mi);
            }
        }
    }

    /**
     * Fetches the share texts for the given app, property and content page, then opens the chooser
     * with them.
     */
    public void ShareData(final String app, int propertyId, int contentPageId) {
        new ShareAPI(this).getShareData("All", app, propertyId, contentPageId, new DefaultHttpCallback() {

            @Override
            public void onSuccess(ModelResult result) {
                ShareData shareData = new ShareData();

                shareData.setShareData(result.getMap());

                ShowSharingChooser(shareData);
            }
        });
    }

    /**
     * Builds a chooser whose main target is an email intent, then adds text-sharing apps matched
     * by package-name substrings as extra labeled choices, each filled with the body for its
     * channel type from shareData. Packages containing "android.gm" also get the email subject and
     * type. A package containing "android.email" is not added to the list; it is set as the email
     * intent's package instead.
     */
    private void ShowSharingChooser(ShareData shareData) {
        Intent email = new Intent();
        email.setAction(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_TEXT, shareData.getShareDataForType("Email").getBody());
        email.putExtra(Intent.EXTRA_SUBJECT, shareData.getShareDataForType("Email").getSubject());
        email.setType("message/rfc822");

        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");


        Intent openInChooser = Intent.createChooser(email, "");

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.contains("android.email")) {
                email.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") ||
                    packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getShareDataForType("Twitter").getBody());
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getShareDataForType("Facebook").getBody());
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getShareDataForType("Message").getBody());
                } else if (packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareData.getShareDataForType("Email").getBody());
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getShareDataForType("Email").getSubject());
                    intent.setType("message/rfc822");
                }

                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Routes a menu item to a screen, checking in this order: open in the system browser, "http"
     * targets in an in-app web fragment, custom "Feed" content as an RSS list, targets ending in
     * "insideMobileApp=true", "/listings", other custom content, and finally the fixed link
     * targets in the switch. A target matching no case does nothing.
     */
    public void navigate(MenuItem menuItem) {
        String linkTarget = menuItem.getLinkTarget();
        boolean isExternalLink = menuItem.isOpenInSystemBrowser();
        boolean isCustomContent = menuItem.isIsCustomContent();
        int customContentId = menuItem.getCustomContentId();
        String name = menuItem.getLabel();

        Bundle bundle = new Bundle();
        // The explore screens receive the whole MenuItem, serialized under "MenuItem", through
        // this bundle.
        Bundle bundleActivity = new Bundle();
        bundleActivity.putSerializable("MenuItem", menuItem);
        if (isExternalLink) {
            Utils.goToWebsite(this, linkTarget);
        } else if (!StringUtils.isEmpty(linkTarget) && linkTarget.startsWith("http")) {
            startFragment(new CustomPageLinkFragment(13, linkTarget), "Custom-From Link", menuItem, null, null);
        } else if(isCustomContent && menuItem.getCustomContentType().equals("Feed")){
            Fragment feed = new ExploreRssFeedFragment();
            Bundle b = new Bundle();
            b.putSerializable("MenuItem", menuItem);
            feed.setArguments(b);
            startFragment(feed, menuItem.getLabel(), menuItem, null, null);
        } else if(!StringUtils.isEmpty(linkTarget) && linkTarget.endsWith("insideMobileApp=true")) {
            startFragment(new CustomPageLinkFragment(-1, linkTarget), "Custom-From Link", menuItem, null, null);
        } else if(linkTarget != null && linkTarget.equals("/listings")){
            startFragment(new ExploreLocalInfoFragment(), "Explore Area-Shopping", menuItem, bundleActivity,null);
        } else {
            if(isCustomContent) {
                startFragment(new CustomPageContentFragment(customContentId, name, menuItem.getAppComponentButtons(), menuItem.getCustomContentScript()), "Property-Detail", menuItem, null, null);
            } else {
                // A switch on a String needs a non-null value, so items that are not custom
                // content must carry a link target.
                switch (linkTarget) {
                    case "/book":
                        startFragment(new CustomPageLinkFragment(0), "Custom-From Link", menuItem, null, null);
                        break;
                    case "/accommodations":
                        startFragment(new PropertyAccomodationFragment(), "Property-Accomodation", menuItem, null, null);
                        break;
                    case "/details":
                        startFragment(new PropertyDetailFragment(), "Property-Detail", menuItem, null, null);
                        break;
                    case "/amenities":
                        startFragment(new PropertyAmenitiesFragment(), "Property-Amenities", menuItem, null, null);
                        break;
                    case "/special-offers":
                        startFragment(new PropertyOfferFragment(), "Property-Offers", menuItem, null, null);
                        break;
                    case "/location-info":
                        // Location info also passes the item description; hotel info below passes
                        // only the component type id.
                        bundle = new Bundle();
                        bundle.putInt("mobileAppComponentTypeId", menuItem.getTargetMobileAppComponentTypeId());
                        bundle.putString("mobileAppComponentDescription", menuItem.getDescription());
                        startFragment(new PropertyFragment(), "Property", menuItem, bundle, null);
                        break;
                    case "/hotel-info":
                        bundle = new Bundle();
                        bundle.putInt("mobileAppComponentTypeId", menuItem.getTargetMobileAppComponentTypeId());
                        startFragment(new PropertyFragment(), "Property", menuItem, bundle, null);
                        break;
                    // Both map targets lead to the property map.
                    case "/map":
                        startPropertyMapFragment();
                        break;
                    case "/local-map":
                        startPropertyMapFragment();
                        break;
                    case "/reservations":
                        if (Utils.isLogin(this)) {
                            startFragment(new ReservationListFragment(), "Reservation-List", menuItem, null, null);
                        } else {
                            startFragment(new ReservationFragment(), "Reservations", menuItem, null, null);
                        }
                        break;
                    case "/login":
                        startFragment(new LoginFragment(), "Login", null, null, null);
                        break;
                    case "/local-attractions":
                        startFragment(new ExploreAttractionsFragment(), "Explore Area-Attractions", menuItem, bundleActivity, null);
                        break;
                    case "/discounts":
                        startFragment(new ExploreDiscountsFragment(), "Explore Area-Discounts", menuItem, bundleActivity, null);
                        break;
                    case "/dining":
                        startFragment(new ExploreDiningFragment(), "Explore Area-Dining", menuItem, bundleActivity, null);
                        break;
                    case "/shopping":
                        startFragment(new ExploreShoppingFragment(), "Explore Area-Shopping", menuItem, bundleActivity, null);
                        break;
                    case "/events":
                        startFragment(new ExploreEventsFragment(), "Explore Area-Events", menuItem, null, null);
                        break;
                    case "/area-events":
                        startFragment(new ExploreEventsFragment(), "Explore Area-Events", menuItem, null, null);
                        break;
                    case "/transport":
                        startFragment(new ExploreTransportFragment(), "Explore Area-Transport", menuItem, bundleActivity, null);
                        break;
                    case "/golf":
                        startFragment(new CustomPageLinkFragment(1), "Custom-From Link", menuItem, null, null);
                        break;
                    case "/explore-area":
                        startFragment(new ExploreAreaFragment(), "Explore Area", menuItem, null, null);
                        break;
                    // Opens only when stored messages exist; otherwise the tap does nothing.
                    case "/message-center":
                        if (MessageManager.getManager().getMessages() != null && MessageManager.getManager().getMessages().size() > 0)
                            startFragment(new MessageFragment(), "Message", null, null, null);
                        break;
                    case "/register-now":
                        startFragment(new CustomPageLinkFragment(2), "Custom-From Link", menuItem, null, null);
                        break;
                    case "/plan":
                        startFragment(new PlanFragment(), "Plan", null, null, null);
                        break;
                    case "/my-itinerary":
                        // Itinerary data is loaded first so that its emptiness picks between the
                        // first-time screen and the builder.
                        ItineraryListManager.getManager().loadData(this);
                        if (ItineraryListManager.getManager().isEmpty()) {
                            startFragment(new ItineraryBuilderFirstTimeFragment(), "Plan-Itinerary Welcome", menuItem, null, null);
                        } else {
                            startFragment(new ItineraryBuilderFragment(), "Plan-Itinerary Builder", menuItem, null, null);
                        }
                        break;
                    case "/packing-list":
                        startFragment(new PackingListFragment(), "Plan-Packing List", null, null, null);
                        break;
                    case "/contact-hotel":
                        startFragment(new ContactPropertyFragment(), "Contact Property", menuItem, null, null);
                        break;
                    // Uses the bundle created at the top of the method, with the expressCheckIn
                    // target.
                    case "/express-check-in":
                        bundle.putString("reservationTargetParameter", "expressCheckIn");
                        if (Utils.isLogin(this)) {
                            startFragment(new ReservationListFragment(), "Reservation-List", menuItem, bundle, null);
                        } else {
                            startFragment(new ReservationFragment(), "Reservations", menuItem, bundle, null);
                        }
                        break;
                    case "/weather":
                        startFragment(new CustomPageLinkFragment(9), "Custom-From Link", menuItem, null, null);
                        break;
                    // The stored property phone is shown in an OK/Cancel prompt, and
                    // OnCallListener acts on the answer.
                    case "/call-now":
                        String phone = Utils.getSharePersistent(getBaseContext(), "PROPERTY_PHONE");
                        Prompt.showOkCancelDialog(this, getString(R.string.prompt_confirmation), phone, new OnCallListener(this, phone));
                        break;
                    case "/share":
                        ShareData("App", 0, 0);
                        break;
                    case "/tracncare":
                        bundle = new Bundle();
                        bundle.putString("reservationTargetParameter", "trackNCare");
                        if (Utils.isLogin(this)) {
                            startFragment(new ReservationListFragment(), "Reservation-List", menuItem, bundle, null);
                        } else {
                            ReservationLookupData reservationLookupData = Utils.GetExistingReservationLookup(this);
                            if (reservationLookupData == null) {
                                startFragment(new ReservationFragment(), "Reservations", menuItem, bundle, null);
                            } else {
                                startFragment(TracNCareFragment.newInstance(), "TrackNCare", menuItem, null, null);
                            }
                        }
                        break;
                    case "/concierge":
                        bundle = new Bundle();
                        bundle.putString("reservationTargetParameter", "concierge");
                        if (Utils.isLogin(this)) {
                            startFragment(new ReservationListFragment(), "Reservation-List", menuItem, bundle, null);
                        } else {
                            ReservationLookupData reservationLookupData = Utils.GetExistingReservationLookup(this);
                            if (reservationLookupData == null) {
                                startFragment(new ReservationFragment(), "Reservations", menuItem, bundle, null);
                            } else {
                                startFragment(ConciergeFragment.newInstance(), "TrackNCare", menuItem, null, null);
                            }
                        }
                        break;
                    // Checks run in order: email lookup if enabled, then forced login when logged
                    // out (the login screen is told it serves digital keys), then reservation
                    // lookup when digital keys are active, and otherwise a not-enabled alert. With
                    // no digital key config only the alert can appear.
                    case "/digitalKey":
                        if (SingleAppConfig.getInstance().getDigitalKeyConfig() != null && SingleAppConfig.getInstance().getDigitalKeyConfig().getLookupKeyByEmail()) {
                            startFragment(new DigitalKeyEmailLookupFragment(), "Email Lookup", menuItem, null, null);
                        }
                        else if (!Utils.isLogin(this) && SingleAppConfig.getInstance().getDigitalKeyConfig() != null && SingleAppConfig.getInstance().getDigitalKeyConfig().getForceUserLogin()) {
                            bundle.putBoolean("isDigitalKey", true);
                            startFragment(new LoginFragment(), "Login", null, bundle, null);
                        } else if (SingleAppConfig.getInstance().getDigitalKeyConfig() != null &&
                                SingleAppConfig.getInstance().getDigitalKeyConfig().getIsActive()) {
                            bundle = new Bundle();
                            bundle.putString("reservationTargetParameter", "digitalKey");
                            startFragment(new ReservationFragment(), "Reservations", menuItem, bundle, null);

                        } else {

                            AlertDialog.Builder alertDialog = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                            } else {
                                alertDialog = new AlertDialog.Builder(this);
                            }
                            alertDialog.setMessage(R.string.digital_key_not_enabled)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Nothing to do; the dialog just closes.
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }
                        break;
                    case "/digitalKeyAdd":
                        startFragment(new DigitalKeyAddFragment(), "Add Key", null, null, null);
                        break;
                    case "/digitalKeyRequestAccess":
                        startFragment(new DigitalKeyRequestAccessFragment(), "Digital Key Request Access", null, bundle, null);
                        break;
                    case "/go-to-website":
                        if (propertyData != null)
                            Utils.goToWebsite(this, propertyData.getLinks().getWebsite());
                        break;
                    case "/welcomepacket":
                        bundle.putString("reservationTargetParameter", "welcomePacket");
                        if (Utils.isLogin(this)) {
                            startFragment(new ReservationListFragment(), "Reservation-List", menuItem, bundle, null);
                        } else {
                            startFragment(new ReservationFragment(), "Reservations", menuItem, bundle, null);
                        }
                        break;
                    // Named START so that clearTop and clearBackStackAndGoHomeSingle land here.
                    case "/home-single":
                        startFragment(new HomeFragment(), "Home", null, null, START_FRAGMENT_NAME);
                        break;
                    // With a saved lookup, the reservation is fetched to get its book-services
                    // link, which opens once the response arrives, behind a progress dialog.
                    case "/book-services":
                        bundle.putString("reservationTargetParameter", "book-services");
                        final ReservationLookupData reservationLookupData = Utils.GetExistingReservationLookup(this);
                        if (Utils.isLogin(this)) {
                            startFragment(new ReservationListFragment(), "Reservation-List", menuItem, bundle, null);
                        } else if (reservationLookupData == null) {
                            startFragment(new ReservationFragment(), "Reservations", menuItem, bundle, null);
                        } else {
                            ReservationsAPI reservationsAPI = new ReservationsAPI(this);
                            reservationsAPI.reservationRetrieval(reservationLookupData.getLastName(), reservationLookupData.getConfirmationNumber(), "", new DefaultHttpCallback() {
                                @Override
                                public void onSuccess(ModelResult result) {
                                    ReservationDetail reservationDetail = (ReservationDetail) result.getObj();
                                    Progresser.close();
                                    startFragment(new CustomPageLinkFragment(7, reservationDetail.getBookServicesLink()), "Custom-From Link", menuItem, null, null);
                                }
                            });

                            Progresser.show(this, getString(R.string.prompt_getting_data));
                        }
                        break;
                }

            }
        }
    }

    /**
     * 255 × 0.70 = 178.5, which rounds to 179 as the alpha for transparent tiles.
     */
    public int getTransparentTilesOpacity() {
        return (int) Math.round(255 * 0.70);
    }

    /**
     * Returns the bg_palm_trees layout bound in initView; null before that runs.
     */
    public RelativeLayout getMainLayout() {
        return palmTrees;
    }

    /**
     * Starts the digital key service and preloads the help GIF when the config is active.
     * initToken calls it from its Timer thread. Any exception is logged under a fixed tag and the
     * rest of the setup is skipped.
     */
    public void ConfigureDigitalKeys() {
        try {
            if (SingleAppConfig.getInstance().getDigitalKeyConfig() != null &&
                    SingleAppConfig.getInstance().getDigitalKeyConfig().getIsActive()) {
                DigitalKeysService.getInstance().start(); //Set up digital key access for this app as soon as possible
                ImageUtils.PreloadGifFromUrl(MainActivity.this, SingleAppConfig.getInstance().getDigitalKeyConfig().getDigitalKeyHelpImageUrl());
            }
        } catch (Exception err) {
            Log.i("Digital Key setup error", String.valueOf(err.getMessage()));
        }

    }

    /**
     * Only checks that an active network exists; it does not test whether that network actually
     * reaches the internet.
     */
    public static boolean isInternetAvailable(Context c){
        ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns true on an emulator without further checks. Otherwise Bluetooth must exist and be
     * on, and fine location must be granted; each failed check shows a dialog and returns false,
     * so the caller should stop there. Choosing OK on the location dialog requests the permission
     * through getCurrentLocation.
     */
    public boolean checkDigitalKeyConstraints() {
        if (Utils.isEmulator())
            return true;

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {

            AlertDialog.Builder dialog = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                dialog = new AlertDialog.Builder(this);
            }
            dialog.setTitle("Bluetooth must be turned on")
                    .setMessage(Html.fromHtml("Please turn on Bluetooth before you can use Digital Keys"))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        } else {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder dialog = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    dialog = new AlertDialog.Builder(this);
                }
                dialog.setTitle("App does not have location permissions")
                        .setMessage(Html.fromHtml("You must allow location permissions before you can use Digital Keys"))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                getCurrentLocation();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Cleared first so that a stale name is not kept when no fragment is visible.
     */
    private void saveLastVisitedFragment() {
        Utils.saveSharePersistent(this, "LAST_VISITED_FRAGMENT", "");
        Fragment fragment = getVisibleFragment();
        if (fragment != null) {
            Utils.saveSharePersistent(this, "LAST_VISITED_FRAGMENT", fragment.getClass().getSimpleName());
        }
    }

    /**
     * Returns the first visible fragment in FragmentManager order, or null when none is visible.
     */
    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }
}
