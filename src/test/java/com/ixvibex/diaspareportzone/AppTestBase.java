/*
 * Base for the screen tests. Before each test it starts and resets BackEnd and publishes its
 * addresses in the diaspa.url and diaspa.smsapi system properties. It also makes AsyncTasks run
 * inline and grants fine location with GPS enabled. Helpers then seed SharedPreferences as earlier
 * screens would, start or follow activities and drive views. Nearly every action ends with idle(),
 * so that work posted to the main looper has run before a test asserts. Tests keep the order
 * start, act, then follow or opened to read the intent the screen fired.
 */
package com.ixvibex.diaspareportzone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import backend.BackEnd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens under Robolectric against the stand-in back end of stubs/. Each test starts from the
 * seed. AsyncTasks run their request at once, and idle() runs what they post back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Parsed to an int by signedIn(), so it must stay numeric; tests compare it with stored
     * EMPLOYEE_ID strings.
     */
    protected static final String EMPLOYEE = "1001";
    protected BackEnd backEnd;

    @Before
    public void startBackEnd() throws IOException {
        backEnd = BackEnd.start();
        backEnd.reset();
        // Set before any screen starts, so that requests made by screens in this test go to this
        // back end's addresses.
        System.setProperty("diaspa.url", backEnd.url());
        System.setProperty("diaspa.smsapi", backEnd.smsApi());
        // Running on the calling thread makes each AsyncTask's background work finish inside the
        // click or start that launched it; only what it posts back waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // Both the permission and an enabled GPS provider are put in place, so a screen that
        // checks either finds them available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    protected static void offline() {
        // Clearing the active network makes InternetDetector.isOnline return false for the rest of
        // the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** What a signed-in employee leaves behind. */
    protected static void signedIn() {
        // commit writes synchronously, so the employee id is stored before the next screen is
        // started; it is written as an int, not a string.
        RuntimeEnvironment.getApplication().getSharedPreferences("employeeId_MyPrefs", 0)
                .edit().putInt("employeeId_KEY_PREF", Integer.parseInt(EMPLOYEE)).commit();
    }

    protected static void putPref(String file, String key, String value) {
        // Written with commit so the value is in place before the screen that reads it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().putString(key, value).commit();
    }

    /** The user being visited, as Feedback leaves it for the screens after it. */
    protected static void visiting(String type, String code, String mobile) {
        putPref("userType_MyPrefs", "userType_KEY_PREF", type);
        putPref("userCode_MyPrefs", "userCode_KEY_PREF", code);
        putPref("userMobile_MyPrefs", "userMobile_KEY_PREF", mobile);
    }

    /** The list laid out as on a phone screen, so that it has its rows. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // Without an explicit measure and layout the RecyclerView has no child views; exact 1080
        // by 1920 sizes give it a phone-sized area to fill with rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // asking for a row beyond the screen fails here with a NullPointerException.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the first letters into a search box, as a user would, and taps the suggestion of that name. */
    protected static void pick(AutoCompleteTextView search, String letters, String name) throws InterruptedException {
        // Setting the text starts the adapter's filter; its results arrive through the main
        // looper, which the loop below runs.
        search.setText(letters);
        ListAdapter suggestions = search.getAdapter();
        Filter filter = ((Filterable) suggestions).getFilter();
        // Polls every 10 ms for up to 5 seconds, running the main looper each time, until every
        // suggestion starts with the typed letters. An empty list, or suggestions left from
        // earlier text, keeps it waiting.
        for (long deadline = System.currentTimeMillis() + 5000; !suggested(suggestions, filter, letters); Thread.sleep(10)) {
            assertTrue("no suggestions for " + letters, System.currentTimeMillis() < deadline);
            idle();
        }
        // The drop-down must be showing for getLatestListPopupWindow to return this box's popup;
        // the 100 ms idle lets its posted setup run first.
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < suggestions.getCount(); i++) {
            // The match is exact, so typing sh and asking for Shah skips Sharma, which also starts
            // with sh.
            if (filter.convertResultToString(suggestions.getItem(i)).equals(name)) {
                ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not suggested for " + letters);
    }

    /** Whether the suggestions are those of the typed letters, the filter having run. */
    private static boolean suggested(ListAdapter suggestions, Filter filter, String letters) {
        for (int i = 0; i < suggestions.getCount(); i++) {
            // Case is ignored on both sides, so sh accepts both Shah and Sharma.
            if (!filter.convertResultToString(suggestions.getItem(i)).toString().toLowerCase().startsWith(letters.toLowerCase())) {
                return false;
            }
        }
        // The loop passes vacuously on an empty list, so an empty list is treated as the filter
        // not having run yet.
        return suggestions.getCount() > 0;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() carries the activity through create, start and resume; idle() then delivers what
        // those steps posted, including results of requests made while starting.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one opened last, after checking that it is the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // start gives null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    protected static Intent opened(Activity from) {
        // Null means the screen opened nothing, which tests use to show that a refused action
        // stayed put; like follow, it consumes the intent.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String toast() {
        // This is the latest toast of the whole test, not only since the last click, so an earlier
        // message can still be returned after a silent action.
        return ShadowToast.getTextOfLatestToast();
    }
}
