/*
 * Decodes image files into downsampled bitmaps off the UI thread and hands each result to a
 * listener on the UI thread. display starts a LoadTask whose background step turns each path into
 * a file Uri and decodes it through decodeSampledBitmap. That method reads the image twice through
 * the content resolver, first for its bounds only and then for its pixels at the chosen sample
 * size. The task's post-execute step passes a non-null bitmap, with the view the task was built
 * for, to an ImageSelectAdapter.ImageLoadedListener.
 */
package com.pelrarex.livetver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.pelrarex.livetver.ui.adapter.ImageSelectAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    private Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call builds and runs a new task, because an AsyncTask instance can be executed only
     * once.
     */
    public void display(ImageView view, ImageSelectAdapter.ImageLoadedListener listener, String...paths){
        new LoadTask(view, listener).execute(paths);
    }

    public class LoadTask extends AsyncTask<String, Void, Bitmap>{
        private ImageSelectAdapter.ImageLoadedListener listener;
        private ImageView imageView;
        public LoadTask(ImageView imageView, ImageSelectAdapter.ImageLoadedListener listener) {
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(String[] params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverBitmap(bitmap);
        }

        /**
         * Paths are decoded in turn with a 200x200 bound, and the bitmap from the last decoded
         * path is returned. A missing file ends the loop with whatever was decoded before it, and
         * a null array returns null.
         */
        protected Bitmap loadBitmap(String[] paths){
            Bitmap bitmap = null;
            if(paths != null){
                try {
                    for (int i = 0; i < paths.length; i++) {
                        Uri uri = Uri.fromFile(new File(paths[i]));
                        bitmap = decodeSampledBitmap(uri, 200, 200);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        /**
         * Runs on the UI thread through onPostExecute. A null bitmap, from a null path array or a
         * failed decode, reaches no listener.
         */
        protected void deliverBitmap(Bitmap bitmap){
            super.onPostExecute(bitmap);
            if(bitmap != null){
                listener.onImageLoaded(imageView, bitmap);
            }
        }
    }

    /**
     * The bounds set an upper limit for the sample factor. For example, 1000x600 against 200x200
     * gives ceil values of 5 and 3, both above 1, so 5 is used and the result is about 200x120. If
     * only one side exceeds its bound, as with 300x150, the factor stays 1.
     */
    public Bitmap decodeSampledBitmap(Uri selectedImage, int maxWidth, int maxHeight) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and returns no
        // pixels. The stream is used up by this pass, so a second stream is opened for the real
        // decode.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int sampleScale = 1;
        int widthScaleInt =(int) Math.ceil( imageWidth / (float) maxWidth);
        int heightScaleInt =(int) Math.ceil( imageHeight / (float) maxHeight);

        if (widthScaleInt > 1 && heightScaleInt > 1) {
            if (widthScaleInt > heightScaleInt) {
                sampleScale = widthScaleInt;
            } else {
                sampleScale = heightScaleInt;
            }
        }

        options.inSampleSize = sampleScale;
        options.inJustDecodeBounds = false;
        InputStream pixelStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(pixelStream, null, options);
        } finally {
            closeQuietly(pixelStream);
        }

        return bm;
    }

    /**
     * Accepts null and swallows IOException, so a failed close never replaces the decode result.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
