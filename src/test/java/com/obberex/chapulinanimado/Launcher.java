package com.obberex.chapulinanimado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obberex.chapulinanimado.util.YoutubeConnector;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import youtube.YouTubeStandIn;

/**
 * The README's start command: Robolectric is the app's host. It starts the YouTube stand-in of
 * stubs/ on a data file, opens the app from its launcher intent as a user does, waits for the feed
 * and prints what the screen shows. The host's and the user's options, as system properties:
 * data=FILE (the playlists), offline=true (no connection at launch), drop=true (the connection
 * drops once the list is shown), tap=N (tap column N's thumbnail).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static int toastsSeen;

    @Test
    public void launch() throws Exception {
        HttpServer server = serve(System.getProperty("data", "stubs/playlists.tsv"));
        if (Boolean.getBoolean("offline")) {
            goOffline();
        }
        Activity activity = open().get();
        ViewGroup panel = activity.findViewById(R.id.videoPanel);
        waitFor(() -> thumbnailsArrived(panel));
        report(activity);

        if (Boolean.getBoolean("drop")) {
            dropConnection();
            System.out.println("The connection drops.");
            report(activity);
        }

        int tap = Integer.getInteger("tap", 0);
        if (tap > 0) {
            Activity player = tap(activity, tap - 1);
            System.out.println("Tapped column " + tap + ": " + player.getClass().getSimpleName()
                    + " opens and loads " + shadowOf(webView(player)).getLastLoadedUrl());
        }
        server.stop(0);
    }

    /** Starts the stand-in on a free port and points the app's connector at it. */
    public static HttpServer serve(String dataFile) throws Exception {
        HttpServer server = YouTubeStandIn.start(Paths.get(dataFile), 0);
        System.setProperty(YoutubeConnector.ROOT_URL, "http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Opens the app as the device's launcher does, and waits for its feed. */
    static ActivityController<? extends Activity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> controller =
                start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> feedArrived(controller.get()));
        return controller;
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The device loses its connection and tells the apps. */
    static void dropConnection() {
        goOffline();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the thumbnail of a column (from 0) and starts the activity that the tap asks for. */
    static Activity tap(Activity activity, int column) throws Exception {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.videoPanel)).getChildAt(column)).getChildAt(0).performClick();
        return start(shadowOf(activity).getNextStartedActivity()).get();
    }

    static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the main thread until done holds, for 20 seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean feedArrived(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.videoPanel)).getChildCount() > 0
                || ShadowToast.showedToast(activity.getString(R.string.fail_youtube));
    }

    static TextView title(ViewGroup panel, int column) {
        return (TextView) ((ViewGroup) panel.getChildAt(column)).getChildAt(1);
    }

    static Drawable thumbnail(ViewGroup panel, int column) {
        return ((GMUrlImageView) ((ViewGroup) panel.getChildAt(column)).getChildAt(0)).getDrawable();
    }

    static boolean thumbnailsArrived(ViewGroup panel) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (thumbnail(panel, i) == null) {
                return false;
            }
        }
        return true;
    }

    private static void report(Activity activity) {
        ViewGroup panel = activity.findViewById(R.id.videoPanel);
        System.out.println(activity.getClass().getSimpleName() + " shows " + panel.getChildCount() + " videos:");
        for (int i = 0; i < panel.getChildCount(); i++) {
            System.out.println("  " + (i + 1) + ". \"" + title(panel, i).getText()
                    + "\", thumbnail " + (thumbnail(panel, i) == null ? "missing" : "arrived"));
        }
        System.out.println("Error view " + (activity.findViewById(R.id.net_error).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", list " + (activity.findViewById(R.id.scroll).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
