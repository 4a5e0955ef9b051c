package com.obberex.chapulinanimado;

import static com.obberex.chapulinanimado.Launcher.thumbnail;
import static com.obberex.chapulinanimado.Launcher.title;
import static com.obberex.chapulinanimado.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

    private HttpServer server;

    @Before
    public void serveSample() throws Exception {
        server = Launcher.serve("stubs/playlists.tsv");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Each column's title, left to right. */
    private static List<String> titles(ViewGroup panel) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            titles.add(title(panel, i).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsBothPlaylistsInOrderWithCleanTitlesAndThumbnails() throws Exception {
        Activity activity = Launcher.open().get();
        ViewGroup panel = activity.findViewById(R.id.videoPanel);

        assertEquals(Arrays.asList("El Chapulín Colorado", "La piedra filosofal", "El fantasma del Caribe  ",
                "El bote de basura"), titles(panel));
        assertEquals(0xFFFFFFFF, title(panel, 0).getCurrentTextColor());
        assertEquals(Typeface.BOLD, title(panel, 0).getTypeface().getStyle());

        waitFor(() -> Launcher.thumbnailsArrived(panel));
        assertEquals(120, thumbnail(panel, 3).getIntrinsicWidth());
        assertEquals(90, thumbnail(panel, 3).getIntrinsicHeight());
    }

    @Test
    public void aFailingPlaylistToastsAndLeavesThePanelEmpty() throws Exception {
        File onlyFirst = File.createTempFile("playlists", ".tsv");
        Files.write(onlyFirst.toPath(), Files.readAllLines(new File("stubs/playlists.tsv").toPath()).subList(0, 2));
        server.stop(0);
        server = Launcher.serve(onlyFirst.getPath());

        Activity activity = Launcher.open().get();

        assertTrue(ShadowToast.showedToast(activity.getString(R.string.fail_youtube)));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.videoPanel)).getChildCount());
    }

    @Test
    public void offlineAtLaunchShowsTheErrorView() throws Exception {
        Launcher.goOffline();

        Activity activity = Launcher.open().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scroll).getVisibility());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.not_connected)));
    }

    @Test
    public void losingTheConnectionShowsTheErrorView() throws Exception {
        Activity activity = Launcher.open().get();
        assertEquals(View.GONE, activity.findViewById(R.id.net_error).getVisibility());

        Launcher.dropConnection();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_error).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scroll).getVisibility());
    }

    @Test
    public void tappingAThumbnailPlaysThatVideo() throws Exception {
        Activity activity = Launcher.open().get();

        Activity player = Launcher.tap(activity, 1);

        assertTrue(player instanceof PlayerActivity);
        assertEquals("chA2rt5Mn8p", player.getIntent().getStringExtra(activity.getString(R.string.videoID)));
        assertEquals("https://www.youtube.com/embed/chA2rt5Mn8p", shadowOf(Launcher.webView(player)).getLastLoadedUrl());
    }

    @Test
    public void theBannerLoadsAndALoadedInterstitialShowsOnEachReturn() throws Exception {
        ActivityController<? extends Activity> controller = Launcher.open();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.adView)).getChildCount());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
