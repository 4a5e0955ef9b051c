package com.obberex.chapulinanimado.util;

import android.content.Context;

import com.obberex.chapulinanimado.R;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

import java.io.IOException;
import java.util.Collections;

/**
 * Builds the YouTube Data API v3 request for the items of one playlist.
 */
public class YoutubeConnector {

    /**
     * System property with the API's root URL. Unset, the real service is used.
     */
    public static final String ROOT_URL = "youtube.rootUrl";

    private final YouTube.PlaylistItems.List query;

    public YoutubeConnector(Context context, String playlistId) throws IOException {
        YouTube youtube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setApplicationName(context.getResources().getString(R.string.app_name))
                .setRootUrl(System.getProperty(ROOT_URL, YouTube.DEFAULT_ROOT_URL))
                .build();

        // One full page: 50 is the most the service gives at once.
        query = youtube.playlistItems().list(Collections.singletonList("snippet"));
        query.setKey(context.getResources().getString(R.string.youtube_api_key));
        query.setPlaylistId(playlistId);
        query.setMaxResults(50L);
    }

    public YouTube.PlaylistItems.List getQuery() {
        return query;
    }
}
