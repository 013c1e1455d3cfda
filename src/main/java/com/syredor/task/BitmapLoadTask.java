/*
 * Downloads an image over HTTP and decodes it into a Bitmap, returning null when connecting,
 * reading or decoding fails. Callers here run it with execute().get(), so they take the result
 * from the blocking get. onPostExecute only passes it on to deliverBitmap, which just calls the
 * base method.
 */
package com.syredor.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask<Void,Void,Bitmap> {

    private String url;

    public BitmapLoadTask(String url) {
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBitmap(voids);
    }

    protected Bitmap loadBitmap(Void... voids) {

        // Stays null if any exception is thrown, or if BitmapFactory cannot decode the stream.
        Bitmap image = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            image = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            // Catching Exception keeps every failure inside the task, so callers only ever see a
            // null result.
            e.printStackTrace();
        }

        return image;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // The base AsyncTask onPostExecute does nothing.
        super.onPostExecute(bitmap);
    }
}
