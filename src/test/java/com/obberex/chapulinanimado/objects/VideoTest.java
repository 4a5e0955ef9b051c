package com.obberex.chapulinanimado.objects;

import static com.obberex.chapulinanimado.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obberex.chapulinanimado.Launcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void loadImageDownloadsTheThumbnailAndSkipsAnEmptyUrl() throws Exception {
        HttpServer server = Launcher.serve("stubs/playlists.tsv");
        Video video = new Video("", "", "http://localhost:" + server.getAddress().getPort() + "/thumb/chA1xq7Lw2k.png", "chA1xq7Lw2k");
        Video noThumb = new Video("", "", "", "id");

        video.loadImage();
        noThumb.loadImage();
        waitFor(() -> video.getImage() != null);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);

        assertEquals(120, video.getImage().getWidth());
        assertEquals(90, video.getImage().getHeight());
        assertNull(noThumb.getImage());
    }
}
