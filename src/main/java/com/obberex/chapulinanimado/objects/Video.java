/*
 * Holds one video's metadata, taken from a playlist item, and can fetch its thumbnail bitmap in
 * the background. loadImage starts an AsyncTask that downloads thumbUrl off the UI thread and
 * stores the decoded bitmap when it finishes. Until then, or if the download or decoding fails,
 * getImage returns null or the image set earlier.
 */
package com.obberex.chapulinanimado.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public class Video implements Serializable {
    private String title;
    private String thumbUrl;
    private String id;
    private String description;

    private Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    /**
     * Description comes first, unlike the field order; the task calls it as (description, title,
     * thumbUrl, id).
     */
    public Video(String description, String title, String thumbUrl, String id) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.id = id;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getId() {
        return id;
    }

    public void loadImage()
    {
        // A null or empty URL skips loading, so image stays as it was.
        if (thumbUrl != null && !thumbUrl.equals(""))
        {
            new ImageLoadTask().execute(thumbUrl);
        }
    }

    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... param) {
            Bitmap ret = null;
            try {
                ret = getBitmapFromURL(param[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Returns null on an IOException or when BitmapFactory cannot decode the stream; the
         * finally block disconnects in either case.
         */
        private Bitmap getBitmapFromURL(String src) {
            Bitmap myBitmap = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(src);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }

            return myBitmap;
        }


        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap ret) {

            // Runs on the UI thread; a failed load never overwrites an image already set.
            if (ret != null) {
                image = ret;
            }
        }

    }
}
