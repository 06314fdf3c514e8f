/*
 * Lists the goals from careplan.careplan.info.goals. Each goal gets a flagged title, start and end
 * date rows, and its details text. When there are no goals the screen shows a toast and closes.
 * The chat menu item opens the chat room list for the same client.
 */
package com.selsano.client.ui.careplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selsano.client.R;
import com.selsano.client.chat.ChatRoomListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareplanGoalsActivity extends CareplanBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_goals);

        try {
            // Goals
            JSONObject carePlanInfo = careplan.getJSONObject("careplan").optJSONObject("info");

            if (carePlanInfo == null || !carePlanInfo.has("goals")) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_info_avail), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            JSONArray array = carePlanInfo.getJSONArray("goals");

            // A goal without a title throws at getString, ending the loop; goals already shown
            // stay on screen.
            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);

                addImageAndTextToLayout(R.drawable.ic_flag_black_24dp, obj.getString("title"));
                // optString gives "" for a missing date, and addLeftAndRightLabels then drops the
                // row and its divider.
                addLeftAndRightLabels("Start Date", obj.optString("startDate"));
                addLeftAndRightLabels("End Date", obj.optString("endDate"));
                addTextViewToLayout(obj.optString("details"), false);
            }

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.global, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_chat) {
            Intent chatIntent = new Intent(this, ChatRoomListActivity.class);
            // The client id and name are forwarded from this activity's own intent, so they are
            // null unless the starter supplied them.
            chatIntent.putExtra("cid", getIntent().getStringExtra("clientId"));
            chatIntent.putExtra("name", getIntent().getStringExtra("name"));
            startActivity(chatIntent);
        }

        return super.onOptionsItemSelected(item);
    }
}
