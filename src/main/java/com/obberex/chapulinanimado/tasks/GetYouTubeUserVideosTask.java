/*
 * Builds the video list from two YouTube playlist queries and hands it to a Handler. run, meant
 * for a background thread, executes the query for resource id youtube_id and then for youtube_id2.
 * It turns each item that has thumbnails into a Video and appends them in that order. It then
 * posts exactly one Message: a Library under LIBRARY on success, or ERROR=true if anything throws,
 * in which case the videos gathered so far are dropped.
 */
package com.obberex.chapulinanimado.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obberex.chapulinanimado.R;
import com.obberex.chapulinanimado.objects.Library;
import com.obberex.chapulinanimado.objects.Video;
import com.obberex.chapulinanimado.util.YoutubeConnector;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetYouTubeUserVideosTask implements Runnable {
    private final Handler replyTo;

    private final String username;

    private static YouTube youtube;

    private final Context context;

    /**
     * Keys into the reply Bundle; the receiver checks ERROR first, and a success message carries
     * only LIBRARY.
     */
    public static final String ERROR = "ERROR";
    public static final String LIBRARY = "Library";

    public GetYouTubeUserVideosTask(Handler replyTo, String username, Context context) {
        this.replyTo = replyTo;
        // username only names the Library; the playlists to query are chosen from resources inside
        // run.
        this.username = username;
        this.context = context;
    }

    @Override
    public void run() {
        try {

            YoutubeConnector yc = new YoutubeConnector(context, context.getResources().getString(R.string.youtube_id));
            // Blocking network call; any failure here jumps to the catch blocks.
            PlaylistItemListResponse searchResponse = yc.getQuery().execute();
            List<PlaylistItem> searchResultList = searchResponse.getItems();

            List<Video> videos = new ArrayList<Video>();

            int i;
            for (i = 0; i < searchResultList.size(); i++) {
                PlaylistItem searchResult = searchResultList.get(i);
                // Items without thumbnails are skipped, and the rest use the high-resolution
                // thumbnail URL; for example, two items, one without thumbnails, yield one Video.
                if (searchResult.getSnippet().getThumbnails() != null) {
                    String id = searchResult.getSnippet().getResourceId().getVideoId();
                    String title = searchResult.getSnippet().getTitle();
                    String description = searchResult.getSnippet().getDescription();
                    String thumbUrl = searchResult.getSnippet().getThumbnails().getHigh().getUrl();
                    videos.add(new Video(description, title, thumbUrl, id));
                }
            }

            // The second source goes through the same conversion, and its videos follow the first
            // source's in the list.
            yc = new YoutubeConnector(context, context.getResources().getString(R.string.youtube_id2));
            searchResponse = yc.getQuery().execute();
            searchResultList = searchResponse.getItems();

            for (i = 0; i < searchResultList.size(); i++) {
                PlaylistItem searchResult = searchResultList.get(i);
                if (searchResult.getSnippet().getThumbnails() != null) {
                    String id = searchResult.getSnippet().getResourceId().getVideoId();
                    String title = searchResult.getSnippet().getTitle();
                    String description = searchResult.getSnippet().getDescription();
                    String thumbUrl = searchResult.getSnippet().getThumbnails().getHigh().getUrl();
                    videos.add(new Video(description, title, thumbUrl, id));
                }
            }

            // Aquí ya tiene el Playlist

            Library lib = new Library(username, videos);
            Bundle data = new Bundle();
            data.putSerializable(LIBRARY, lib);
            // what is left at 0, so the receiver tells success from failure by the Bundle keys
            // alone.
            Message msg = Message.obtain();
            msg.setData(data);
            replyTo.sendMessage(msg);

        } catch (IOException e) {
            Log.e("Feck", e.getMessage(), e);

            Bundle data = new Bundle();
            data.putBoolean(ERROR, true);
            Message msg = Message.obtain();
            msg.setData(data);
            replyTo.sendMessage(msg);
        } catch (Exception e) {
            Log.e("Feck", e.getMessage(), e);

            Bundle data = new Bundle();
            data.putBoolean(ERROR, true);
            Message msg = Message.obtain();
            msg.setData(data);
            replyTo.sendMessage(msg);
        }
    }

}
