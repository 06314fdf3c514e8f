package com.selsano.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selsano.client.R;

public class JobLinkActivity extends JobActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // For a view link, the text before the first "|" (or all of it, if none) is parsed as a URI.
        // Its first path segment becomes the "jobId" extra.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            String data = intent.getData().toString();
            data = data.split("\\|", 2)[0];

            Uri uri = Uri.parse(data);
            getIntent().putExtra("jobId", uri.getPathSegments().get(0));
        }
        // The extra is set before super.onCreate, which reads it.
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_job);
    }
}
