/*
 * Connects the views of the care plan screen to fields of CareplanActivity and disconnects them
 * again. Construction looks up each view by id in the given root view and stores it in the
 * matching target field. unbind later sets every one of those fields back to null and forgets the
 * target, so it can run only once per binding. Each lookup is optional, so a view missing from the
 * layout leaves its field null rather than failing.
 */
package com.selsano.client.ui.careplan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsano.client.R;

/**
 * unbind must be called at most once; a second call throws.
 */
public class CareplanActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null on unbind to mark the binding as cleared.
   */
  private CareplanActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * this runs or the lookups find nothing.
   */
  public CareplanActivity_ViewBinding(CareplanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is searched for each id, and the string argument names the field in error
   * messages.
   */
  public CareplanActivity_ViewBinding(CareplanActivity target, View source) {
    this.target = target;

    // With optional lookups a missing id leaves the field null, so code in CareplanActivity must
    // null-check any of these views that a layout variant may omit.
    target.reviewNow = Utils.findOptionalViewAsType(source, R.id.cp_review_now, "field 'reviewNow'", Button.class);
    target.thumb = Utils.findOptionalViewAsType(source, R.id.cp_thumb, "field 'thumb'", ImageView.class);
    target.pleaseReview = Utils.findOptionalViewAsType(source, R.id.cp_please_review, "field 'pleaseReview'", TextView.class);
    target.haveBeen = Utils.findOptionalViewAsType(source, R.id.cp_have_been, "field 'haveBeen'", TextView.class);
    target.lastReviewed = Utils.findOptionalViewAsType(source, R.id.cp_last_reviewed, "field 'lastReviewed'", TextView.class);
    target.summary = Utils.findOptionalViewAsType(source, R.id.cp_summary, "field 'summary'", LinearLayout.class);
    target.emergencyContacts = Utils.findOptionalViewAsType(source, R.id.cp_emergency_contacts, "field 'emergencyContacts'", LinearLayout.class);
    target.profile = Utils.findOptionalViewAsType(source, R.id.cp_profile, "field 'profile'", LinearLayout.class);
    target.medicationInformation = Utils.findOptionalViewAsType(source, R.id.cp_medication_info, "field 'medicationInformation'", LinearLayout.class);
    target.medicalHist = Utils.findOptionalViewAsType(source, R.id.cp_medical_hist, "field 'medicalHist'", LinearLayout.class);
    target.smokingLayout = Utils.findOptionalViewAsType(source, R.id.smoking_linear_layout, "field 'smokingLayout'", LinearLayout.class);
    target.homeSummary = Utils.findOptionalViewAsType(source, R.id.cp_home_summary, "field 'homeSummary'", LinearLayout.class);
    target.allergies = Utils.findOptionalViewAsType(source, R.id.cp_allergies, "field 'allergies'", LinearLayout.class);
    target.address = Utils.findOptionalViewAsType(source, R.id.cp_address, "field 'address'", TextView.class);
    target.unit = Utils.findOptionalViewAsType(source, R.id.cp_unit, "field 'unit'", TextView.class);
    target.unitLayout = Utils.findOptionalViewAsType(source, R.id.cp_unit_layout, "field 'unitLayout'", LinearLayout.class);
    target.entryLayout = Utils.findOptionalViewAsType(source, R.id.cp_entrycode_layout, "field 'entryLayout'", LinearLayout.class);
    target.entryCode = Utils.findOptionalViewAsType(source, R.id.cp_entrycode, "field 'entryCode'", TextView.class);
    target.petsLayout = Utils.findOptionalViewAsType(source, R.id.cp_pets_layout, "field 'petsLayout'", LinearLayout.class);
    target.dogsLayout = Utils.findOptionalViewAsType(source, R.id.cp_dogs_layout, "field 'dogsLayout'", LinearLayout.class);
    target.dogs = Utils.findOptionalViewAsType(source, R.id.cp_dogs, "field 'dogs'", TextView.class);
    target.catsLayout = Utils.findOptionalViewAsType(source, R.id.cp_cats_layout, "field 'catsLayout'", LinearLayout.class);
    target.cats = Utils.findOptionalViewAsType(source, R.id.cp_cats, "field 'cats'", TextView.class);
    target.otherPetsLayout = Utils.findOptionalViewAsType(source, R.id.cp_other_pets_layout, "field 'otherPetsLayout'", LinearLayout.class);
    target.otherPets = Utils.findOptionalViewAsType(source, R.id.cp_other_pets, "field 'otherPets'", TextView.class);
    target.smokingDetails = Utils.findOptionalViewAsType(source, R.id.cp_smoking_details, "field 'smokingDetails'", TextView.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.cp_name, "field 'name'", TextView.class);
    target.dnr = Utils.findOptionalViewAsType(source, R.id.cp_dnr, "field 'dnr'", TextView.class);
    target.chart = Utils.findOptionalViewAsType(source, R.id.cp_chart, "field 'chart'", LinearLayout.class);
    target.goals = Utils.findOptionalViewAsType(source, R.id.cp_goals, "field 'goals'", LinearLayout.class);
  }

  /**
   * Clears every field set in the constructor, so the activity no longer holds these views after
   * teardown.
   */
  @Override
  public void unbind() {
    CareplanActivity target = this.target;
    // Guards against a double unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as released even if a later
    // line throws.
    this.target = null;

    target.reviewNow = null;
    target.thumb = null;
    target.pleaseReview = null;
    target.haveBeen = null;
    target.lastReviewed = null;
    target.summary = null;
    target.emergencyContacts = null;
    target.profile = null;
    target.medicationInformation = null;
    target.medicalHist = null;
    target.smokingLayout = null;
    target.homeSummary = null;
    target.allergies = null;
    target.address = null;
    target.unit = null;
    target.unitLayout = null;
    target.entryLayout = null;
    target.entryCode = null;
    target.petsLayout = null;
    target.dogsLayout = null;
    target.dogs = null;
    target.catsLayout = null;
    target.cats = null;
    target.otherPetsLayout = null;
    target.otherPets = null;
    target.smokingDetails = null;
    target.name = null;
    target.dnr = null;
    target.chart = null;
    target.goals = null;
  }
}
