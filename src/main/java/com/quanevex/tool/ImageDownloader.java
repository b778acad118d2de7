package com.quanevex.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL off the main thread and sets it on the view; a failed load leaves the
 * view as it was.
 */
public class ImageDownloader {

	public void download(String url, final ImageView imageView) {
		// doInBackground runs off the main thread; onPostExecute runs on it, which is where the
		// view may be touched.
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					InputStream is = new URL(params[0]).openStream();
					// decodeStream gives null for data that is not an image, which then leaves the
					// view unchanged.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					return bitmap;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
			}
		}.execute(url);
	}
}
