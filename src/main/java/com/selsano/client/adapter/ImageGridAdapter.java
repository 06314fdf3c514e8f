/*
 * Shows a grid of thumbnails downloaded from an S3 bucket, one cell per object key in imageThumbs,
 * and opens FullScreenImageActivity on tap. getView shows the cached bitmap for a position when
 * one exists. Otherwise it starts a DownloadImageTask, which fetches and decodes the object in the
 * background. Back on the UI thread, the task stores the bitmap in bitmaps at that position and
 * shows it only if the view still displays that position. imageThumbs, bitmaps and
 * fullScreenImages are read by the same position. Callers fill the key and URL lists through the
 * getters, and setImageThumbs empties the cache.
 */
package com.selsano.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.activity.ClientMainActivity;
import com.selsano.client.activity.FullScreenImageActivity;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

public class ImageGridAdapter extends BaseAdapter {


    /**
     * Object keys, one per grid cell; getCount is its size, and download results are checked
     * against it before they are cached.
     */
    private Vector<String> imageThumbs = new Vector<>();
    /**
     * Decoded bitmaps indexed by position. It can be shorter than imageThumbs and holds null slots
     * for positions that are not loaded or whose download failed.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * URLs handed to FullScreenImageActivity, read at the tapped cell's position; only callers
     * fill it, through getFullScreenImages.
     */
    private final Vector<String> fullScreenImages = new Vector<>();

    private final Context mContext;

    public ImageGridAdapter(Context context) {
        super();
        mContext = context;
    }


    @Override
    public int getCount() {
        return imageThumbs.size();
    }

    /**
     * No item objects are exposed; the grid works from positions alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // New cells are 200 by 200 pixels with 8 pixels of padding, cropped to fill.
            imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // Use the cached bitmap if loaded, otherwise download the thumbnail
        imageView.setTag(position);
        // The size check covers a cache shorter than the grid. A null slot, for example after a
        // failed download, starts another download on the next bind.
        if (!bitmaps.isEmpty() && bitmaps.size() > position && bitmaps.get(position) != null) {
            imageView.setImageBitmap(bitmaps.get(position));
        } else {
            // The task reads this untyped array by index: key at 0, target view at 1, position at
            // 2.
            Object[] things = {imageThumbs.elementAt(position), imageView, position};
            new DownloadImageTask().execute(things);
        }

        // A new listener is set on every bind so it captures the position the recycled view now
        // shows; the cast requires mContext to be an Activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FullScreenImageActivity.class);
                // fullScreenImages needs an entry at every thumbnail position.
                intent.putExtra("url", fullScreenImages.elementAt(position));
                ((Activity)mContext).startActivityForResult(intent, ClientMainActivity.FULL_SCREEN_IMAGE);
            }
        });


        return imageView;
    }


    public Vector<String> getFullScreenImages() {
        return fullScreenImages;
    }


    public Vector<String> getImageThumbs() {
        return imageThumbs;
    }

    /**
     * Swaps the key list and empties the cache so old bitmaps are not shown at new positions. No
     * redraw is requested here.
     */
    public void setImageThumbs(Vector<String> imageThumbs) {
        this.imageThumbs = imageThumbs;
        bitmaps.clear();
    }

    /**
     * One task per uncached bind. It fills its fields during doInBackground so onPostExecute can
     * check the key and position before caching.
     */
    private class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView imageView;
        String key;
        int position;

        @Override
        protected Bitmap doInBackground(Object... args) {

            // Credentials and bucket are read afresh for each download; without a configuration,
            // the three values stay empty.
            AwsConfiguration awsConfiguration = ServiceConsolidator.INSTANCE.getAwsConfiguration();
            String awsAccessKeyId = "";
            String awsSecretAccessKey = "";
            String awsBucket = "";

            if (awsConfiguration != null) {
                awsAccessKeyId = awsConfiguration.getAccessKeyId();
                awsSecretAccessKey = awsConfiguration.getSecretAccessKey();
                awsBucket = awsConfiguration.getBucket();
            }

            try {
                BasicAWSCredentials credentials = new BasicAWSCredentials(awsAccessKeyId, awsSecretAccessKey);

                AmazonS3Client s3Client = new AmazonS3Client(credentials);
                S3Object s3Object = s3Client.getObject(awsBucket, args[0].toString());

                InputStream content = s3Object.getObjectContent();
                byte[] imgBytes;
                // The stream is closed whether or not reading succeeds.
                try {
                    imgBytes = IOUtils.toByteArray(content);
                } finally {
                    content.close();
                }

                // decodeByteArray returns null for bytes it cannot decode, and that null is cached
                // like a failed download.
                Bitmap bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                imageView = (ImageView) args[1];

                // The bitmap is cached at its position on the UI thread in onPostExecute.
                key = args[0].toString();
                position = (Integer) args[2];
                return bmp;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        }



        @Override
        protected void onPostExecute(final Bitmap result) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Applies only if the position still exists and still holds the same key, so a
                    // result for keys replaced by setImageThumbs is dropped.
                    if (imageView != null && position < imageThumbs.size()
                            && key.equals(imageThumbs.elementAt(position))) {
                        // Pads with null slots so that set is in range, e.g. size 2 and position 4
                        // adds three nulls, making the size 5.
                        while (bitmaps.size() <= position) {
                            bitmaps.add(null);
                        }
                        bitmaps.set(position, result);
                        // The tag holds the position the view was last bound to. A view recycled
                        // for another cell keeps its image, while the cache still receives the
                        // bitmap.
                        if (Integer.valueOf(position).equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                }
            });

        }
    }
}
