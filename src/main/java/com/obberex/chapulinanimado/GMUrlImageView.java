package com.obberex.chapulinanimado;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that downloads the image at its URL off the main thread and shows it when it
 * arrives. An empty URL or a failed download leaves it empty.
 */
public class GMUrlImageView extends ImageView {

    public GMUrlImageView(Context context, final String url) {
        super(context);

        if (url == null || url.equals("")) {
            return;
        }

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream input = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
