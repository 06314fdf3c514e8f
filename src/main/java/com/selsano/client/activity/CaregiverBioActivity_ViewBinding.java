/*
 * Binds and unbinds CaregiverBioActivity's five view fields. Each field is looked up by id in a
 * source view, by default the window's decor view, as an optional view of the expected type, so a
 * missing id leaves the field null instead of failing. unbind clears every field and the stored
 * target, and a second call throws.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsano.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CaregiverBioActivity_ViewBinding implements Unbinder {
    private CaregiverBioActivity target;

    public CaregiverBioActivity_ViewBinding(CaregiverBioActivity target) {
        // The decor view is the root of the whole window, so lookups reach every view set by
        // setContentView; binding must therefore follow setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public CaregiverBioActivity_ViewBinding(CaregiverBioActivity target, View source) {
        this.target = target;

        target.caregiverPic = Utils.findOptionalViewAsType(source, R.id.caregiver_bio_pic, "field 'caregiverPic'", CircleImageView.class);
        target.caregiverName = Utils.findOptionalViewAsType(source, R.id.caregiver_bio_name, "field 'caregiverName'", TextView.class);
        target.caregiverBioDetails = Utils.findOptionalViewAsType(source, R.id.caregiver_bio_details, "field 'caregiverBioDetails'", TextView.class);
        target.ratingBar = Utils.findOptionalViewAsType(source, R.id.caregiver_bio_rating, "field 'ratingBar'", AppCompatRatingBar.class);
        target.ratingButton = Utils.findOptionalViewAsType(source, R.id.ratingButton, "field 'ratingButton'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        CaregiverBioActivity target = this.target;
        // target doubles as the bound flag: nulling it below makes any later unbind throw
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.caregiverPic = null;
        target.caregiverName = null;
        target.caregiverBioDetails = null;
        target.ratingBar = null;
        target.ratingButton = null;
    }
}
