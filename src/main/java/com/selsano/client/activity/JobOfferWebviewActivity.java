/*
 * Chooses the page for a WebViewActivity and stores it as the "url" extra before the parent's
 * onCreate runs. A "link" extra is used as is; otherwise jobId "7", cgId "3" and hash "h" give the
 * organization base URL followed by "job/7/apply/3/h".
 */
package com.selsano.client.activity;

import android.os.Bundle;

import com.selsano.client.common.helpers.OrganizationHelpers;

public class JobOfferWebviewActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getExtras();
        String url;

        if (data.getString("link") != null) {
            url = data.getString("link");
        } else {
            String jobId = data.getString("jobId");
            String cgId = data.getString("cgId");
            String hash = data.getString("hash");

            url = OrganizationHelpers.generateOrganizationBaseUrl(this) + "job/" + jobId + "/apply/" + cgId + "/" + hash;
        }

        getIntent().putExtra("url", url);
        super.onCreate(savedInstanceState);
    }
}
