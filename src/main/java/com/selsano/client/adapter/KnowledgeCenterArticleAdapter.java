/*
 * Lists knowledge-center articles with a title, a description, a relative "added" time and an
 * image fetched from S3. getView first clears the row's image and its tag. When the article has an
 * image URI, it derives the S3 object key from that URI, tags the ImageView with the key and
 * starts a DownloadImageTask. The task loads and decodes the object in the background and sets the
 * bitmap only if the view's tag still equals its key, so a recycled row does not show a late image
 * meant for another article. The article list is held by reference and replaced by setArticles,
 * which triggers a redraw.
 */
package com.selsano.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.data.Article;
import com.selsano.client.model.ServiceConsolidator;
import com.selsano.client.model.network.responses.auth.AwsConfiguration;

import java.util.List;
import java.util.TimeZone;

public class KnowledgeCenterArticleAdapter  extends BaseAdapter {

    /**
     * Held by reference and indexed directly; null entries render as blank rows.
     */
    private List<Article> articles = null;

    private final Context mContext;
    private final LayoutInflater inflater;

    private static final String TAG = "KnowledgeCenterArticleAdapter";

    public KnowledgeCenterArticleAdapter(Context mContext, List<Article> articles) {
        this.mContext = mContext;
        this.articles = articles;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.kc_article_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.article_header);
            holder.date = (TextView) convertView.findViewById(R.id.article_date);

            holder.desc = (TextView) convertView.findViewById(R.id.article_desc);
            holder.image = (ImageView) convertView.findViewById(R.id.article_image);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cleared before any early return, so a recycled row drops an earlier article's picture,
        // and a late download for that earlier key no longer matches the tag.
        holder.image.setImageBitmap(null);
        holder.image.setTag(null);
        // A null article gets blank text and no image; the early return also skips the date line.
        if (articles.get(position) == null) {
            holder.title.setText("");
            holder.desc.setText("");
            holder.date.setText("");
            return convertView;
        }
        holder.title.setText(articles.get(position).getTitle());
        holder.desc.setText(articles.get(position).getDesc());

        // getImageURI must be non-null. An empty value starts no download and leaves the image
        // cleared.
        String imageURI = articles.get(position).getImageURI();
        if (!imageURI.isEmpty()) {

            AwsConfiguration awsConfiguration = ServiceConsolidator.INSTANCE.getAwsConfiguration();
            String awsBucket = "";

            if (awsConfiguration != null) {
                awsBucket = awsConfiguration.getBucket();
            }

            // Object key is the part of the URI after the bucket name
            String imgUri = imageURI.substring(imageURI.indexOf(awsBucket) + awsBucket.length() + 1);
            holder.image.setTag(imgUri);
            Object[] things = {imgUri, holder.image};
            new DownloadImageTask().execute(things);
        }

        // The stored time is shifted by the device zone's current offset and then formatted by
        // DateUtils relative to now, with minute resolution.
        if (articles.get(position).getDate() != null) {
            long now = System.currentTimeMillis();
            TimeZone tz = TimeZone.getDefault();
            long sent = articles.get(position).getDate().getTime() + tz.getOffset(now);
            CharSequence relTime = DateUtils.getRelativeDateTimeString(mContext, sent, DateUtils.MINUTE_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, 0);
            // Joins the organization brand name and the relative time through the added_this
            // string resource.
            holder.date.setText(mContext.getString(R.string.added_this, OrganizationHelpers.generateOrganizationBrandName(), relTime));
        }

        return convertView;

    }


    private class ViewHolder {
        TextView title;
        TextView date;
        TextView desc;
        ImageView image;
    }

    /**
     * Fetches and decodes one S3 object. The key is kept in a field so onPostExecute can compare
     * it with the view's tag.
     */
    private class DownloadImageTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView imageView;
        String imageKey;

        @Override
        protected Bitmap doInBackground(Object... args) {
            imageKey = args[0].toString();

            AwsConfiguration awsConfiguration = ServiceConsolidator.INSTANCE.getAwsConfiguration();
            String awsAccessKeyId = "";
            String awsSecretAccessKey = "";
            String awsBucket = "";

            if (awsConfiguration != null) {
                awsAccessKeyId = awsConfiguration.getAccessKeyId();
                awsSecretAccessKey = awsConfiguration.getSecretAccessKey();
                awsBucket = awsConfiguration.getBucket();
            }

            // A client is built for each task from the current configuration; without a
            // configuration, the three values stay empty.
            BasicAWSCredentials credentials = new BasicAWSCredentials(awsAccessKeyId, awsSecretAccessKey);

            AmazonS3Client s3Client = new AmazonS3Client(credentials);

            try {
                S3Object s3Object = s3Client.getObject(awsBucket, args[0].toString());
                // The view is stored only after getObject succeeds, so a failed fetch leaves
                // imageView null and onPostExecute does nothing. A failed read or decode sets null
                // on a matching view, which already shows none.
                imageView = (ImageView) args[1];
                byte[] imgBytes;
                // try-with-resources closes the stream even when reading throws.
                try (S3ObjectInputStream content = s3Object.getObjectContent()) {
                    imgBytes = IOUtils.toByteArray(content);
                }

                return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            return null;
        }



        @Override
        protected void onPostExecute(final Bitmap result) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getView set the tag to this key. If the row has since been cleared or
                    // rebound to another article, the tag differs and the bitmap is dropped.
                    if (imageView != null && imageKey.equals(imageView.getTag())) {
                        imageView.setImageBitmap(result);
                    }
                }
            });

        }
    }


}
