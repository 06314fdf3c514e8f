/*
 * Connects the views of the job detail layout to typed fields, so callers can reach each view
 * without looking it up by id. Callers get an instance from one of the inflate methods, which
 * build the view tree from the layout and pass its root to bind. They can also call bind directly
 * on a tree they already have. bind finds each required child in a fixed order and stops at the
 * first one that is absent, reporting it by resource name; otherwise it hands every view to the
 * private constructor. An instance only holds references: it keeps no other state and changes no
 * view.
 */
package com.selsano.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconTextView;
import com.selsano.client.R;

/**
 * Holds one final reference per view, each set once in the constructor, so a caller keeps the
 * instance as long as it uses the views and reads fields instead of repeating findViewById.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityJobDetailBinding implements ViewBinding {
  /**
   * The top of the tree, returned by getRoot; bind casts the view it receives to LinearLayout only
   * after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final TextView additionalInfoLabel;

  /**
   * jobAccept and jobDecline are the layout's two Button views; nothing here attaches listeners to
   * them, so click handling belongs to whoever holds the binding.
   */
  @NonNull
  public final Button jobAccept;

  @NonNull
  public final TextView jobAvailable;

  @NonNull
  public final TextView jobCertLabel;

  @NonNull
  public final TableRow jobCertLabelRow;

  @NonNull
  public final LinearLayout jobCertLayout;

  @NonNull
  public final TableRow jobCertRow;

  @NonNull
  public final TextView jobClientAddress;

  @NonNull
  public final TableRow jobClientLabel;

  @NonNull
  public final TextView jobClientName;

  @NonNull
  public final TableRow jobClientValue;

  @NonNull
  public final TableLayout jobDateTable;

  @NonNull
  public final Button jobDecline;

  @NonNull
  public final TextView jobDesc;

  @NonNull
  public final LinearLayout jobEmptyLabel;

  @NonNull
  public final TextView jobEnds;

  @NonNull
  public final TextView jobEndsLabel;

  @NonNull
  public final LinearLayout jobExp;

  @NonNull
  public final TextView jobExpLabel;

  @NonNull
  public final TableRow jobExpLabelRow;

  @NonNull
  public final TableRow jobExpRow;

  /**
   * Typed as the Iconify IconTextView widget, so a view of any other class under this id makes the
   * assignment in bind throw ClassCastException instead of returning null.
   */
  @NonNull
  public final IconTextView jobHasBooking;

  @NonNull
  public final LinearLayout jobLang;

  @NonNull
  public final TableRow jobLangLabelRow;

  @NonNull
  public final TableRow jobLangRow;

  @NonNull
  public final TableRow jobLanguageInstructions;

  @NonNull
  public final TextView jobLocation;

  @NonNull
  public final TextView jobNum;

  @NonNull
  public final TextView jobPartial;

  @NonNull
  public final TextView jobPosted;

  @NonNull
  public final TextView jobRate;

  @NonNull
  public final TableRow jobRepeatsInstructions;

  @NonNull
  public final ScrollView jobScroll;

  @NonNull
  public final TextView jobStarts;

  @NonNull
  public final TextView jobStartsLabel;

  @NonNull
  public final TextView jobType;

  @NonNull
  public final TableRow ongoingLabels;

  /**
   * repeatTopLine and repeatBottomLine are typed as plain View, so bind accepts any widget class
   * under those ids.
   */
  @NonNull
  public final View repeatBottomLine;

  @NonNull
  public final View repeatTopLine;

  @NonNull
  public final TextView repeatsWarning;

  @NonNull
  public final TextView reqDriving;

  @NonNull
  public final TextView reqVehicle;

  /**
   * Parameters follow the field order, and the call at the end of bind passes them in that same
   * order, so adding or removing a view means editing the field list, this signature and that call
   * together.
   */
  private ActivityJobDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView additionalInfo,
      @NonNull TextView additionalInfoLabel, @NonNull Button jobAccept,
      @NonNull TextView jobAvailable, @NonNull TextView jobCertLabel,
      @NonNull TableRow jobCertLabelRow, @NonNull LinearLayout jobCertLayout,
      @NonNull TableRow jobCertRow, @NonNull TextView jobClientAddress,
      @NonNull TableRow jobClientLabel, @NonNull TextView jobClientName,
      @NonNull TableRow jobClientValue, @NonNull TableLayout jobDateTable,
      @NonNull Button jobDecline, @NonNull TextView jobDesc, @NonNull LinearLayout jobEmptyLabel,
      @NonNull TextView jobEnds, @NonNull TextView jobEndsLabel, @NonNull LinearLayout jobExp,
      @NonNull TextView jobExpLabel, @NonNull TableRow jobExpLabelRow,
      @NonNull TableRow jobExpRow, @NonNull IconTextView jobHasBooking,
      @NonNull LinearLayout jobLang, @NonNull TableRow jobLangLabelRow,
      @NonNull TableRow jobLangRow, @NonNull TableRow jobLanguageInstructions,
      @NonNull TextView jobLocation, @NonNull TextView jobNum, @NonNull TextView jobPartial,
      @NonNull TextView jobPosted, @NonNull TextView jobRate,
      @NonNull TableRow jobRepeatsInstructions, @NonNull ScrollView jobScroll,
      @NonNull TextView jobStarts, @NonNull TextView jobStartsLabel, @NonNull TextView jobType,
      @NonNull TableRow ongoingLabels, @NonNull View repeatBottomLine,
      @NonNull View repeatTopLine, @NonNull TextView repeatsWarning, @NonNull TextView reqDriving,
      @NonNull TextView reqVehicle) {
    this.rootView = rootView;
    this.additionalInfo = additionalInfo;
    this.additionalInfoLabel = additionalInfoLabel;
    this.jobAccept = jobAccept;
    this.jobAvailable = jobAvailable;
    this.jobCertLabel = jobCertLabel;
    this.jobCertLabelRow = jobCertLabelRow;
    this.jobCertLayout = jobCertLayout;
    this.jobCertRow = jobCertRow;
    this.jobClientAddress = jobClientAddress;
    this.jobClientLabel = jobClientLabel;
    this.jobClientName = jobClientName;
    this.jobClientValue = jobClientValue;
    this.jobDateTable = jobDateTable;
    this.jobDecline = jobDecline;
    this.jobDesc = jobDesc;
    this.jobEmptyLabel = jobEmptyLabel;
    this.jobEnds = jobEnds;
    this.jobEndsLabel = jobEndsLabel;
    this.jobExp = jobExp;
    this.jobExpLabel = jobExpLabel;
    this.jobExpLabelRow = jobExpLabelRow;
    this.jobExpRow = jobExpRow;
    this.jobHasBooking = jobHasBooking;
    this.jobLang = jobLang;
    this.jobLangLabelRow = jobLangLabelRow;
    this.jobLangRow = jobLangRow;
    this.jobLanguageInstructions = jobLanguageInstructions;
    this.jobLocation = jobLocation;
    this.jobNum = jobNum;
    this.jobPartial = jobPartial;
    this.jobPosted = jobPosted;
    this.jobRate = jobRate;
    this.jobRepeatsInstructions = jobRepeatsInstructions;
    this.jobScroll = jobScroll;
    this.jobStarts = jobStarts;
    this.jobStartsLabel = jobStartsLabel;
    this.jobType = jobType;
    this.ongoingLabels = ongoingLabels;
    this.repeatBottomLine = repeatBottomLine;
    this.repeatTopLine = repeatTopLine;
    this.repeatsWarning = repeatsWarning;
    this.reqDriving = reqDriving;
    this.reqVehicle = reqVehicle;
  }

  /**
   * Returns, unchanged, the same LinearLayout that bind received, typed more narrowly than the
   * View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the inflated root gets no layout parameters
   * from a container and the caller must place it, for example as an activity's content view.
   */
  @NonNull
  public static ActivityJobDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the job detail layout and binds it; when attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: a non-null parent still supplies layout parameters for the
    // root, and inflating without attaching returns the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_job_detail, parent, false);
    // Attaching happens before bind runs, so the tree is already inside parent when bind checks it
    // for required views.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each of the 43 required views below the root by id, in field order, and returns a
   * binding only when all are present. On the first absent one it throws NullPointerException
   * naming that id. It can be used on a tree that some other code has already inflated.
   */
  @NonNull
  public static ActivityJobDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it, with id
    // still holding the id that failed. A full pass returns from inside the block, so the code
    // after it runs only on failure. For example, if job_desc is absent, the lookups through
    // job_decline succeed, id becomes R.id.job_desc, and the break skips every later lookup.
    missingId: {
      id = R.id.additional_info;
      // findChildViewById searches the descendants of rootView but not rootView itself, and yields
      // null when no view has this id. The declared type is applied at the assignment, so a view
      // of the wrong class fails with ClassCastException rather than null.
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.additional_info_label;
      TextView additionalInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoLabel == null) {
        break missingId;
      }

      id = R.id.job_accept;
      Button jobAccept = ViewBindings.findChildViewById(rootView, id);
      if (jobAccept == null) {
        break missingId;
      }

      id = R.id.job_available;
      TextView jobAvailable = ViewBindings.findChildViewById(rootView, id);
      if (jobAvailable == null) {
        break missingId;
      }

      id = R.id.job_cert_label;
      TextView jobCertLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobCertLabel == null) {
        break missingId;
      }

      id = R.id.job_cert_label_row;
      TableRow jobCertLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (jobCertLabelRow == null) {
        break missingId;
      }

      id = R.id.job_cert_layout;
      LinearLayout jobCertLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobCertLayout == null) {
        break missingId;
      }

      id = R.id.job_cert_row;
      TableRow jobCertRow = ViewBindings.findChildViewById(rootView, id);
      if (jobCertRow == null) {
        break missingId;
      }

      id = R.id.job_client_address;
      TextView jobClientAddress = ViewBindings.findChildViewById(rootView, id);
      if (jobClientAddress == null) {
        break missingId;
      }

      id = R.id.job_client_label;
      TableRow jobClientLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobClientLabel == null) {
        break missingId;
      }

      id = R.id.job_client_name;
      TextView jobClientName = ViewBindings.findChildViewById(rootView, id);
      if (jobClientName == null) {
        break missingId;
      }

      id = R.id.job_client_value;
      TableRow jobClientValue = ViewBindings.findChildViewById(rootView, id);
      if (jobClientValue == null) {
        break missingId;
      }

      id = R.id.job_date_table;
      TableLayout jobDateTable = ViewBindings.findChildViewById(rootView, id);
      if (jobDateTable == null) {
        break missingId;
      }

      id = R.id.job_decline;
      Button jobDecline = ViewBindings.findChildViewById(rootView, id);
      if (jobDecline == null) {
        break missingId;
      }

      id = R.id.job_desc;
      TextView jobDesc = ViewBindings.findChildViewById(rootView, id);
      if (jobDesc == null) {
        break missingId;
      }

      id = R.id.job_empty_label;
      LinearLayout jobEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobEmptyLabel == null) {
        break missingId;
      }

      id = R.id.job_ends;
      TextView jobEnds = ViewBindings.findChildViewById(rootView, id);
      if (jobEnds == null) {
        break missingId;
      }

      id = R.id.job_ends_label;
      TextView jobEndsLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobEndsLabel == null) {
        break missingId;
      }

      id = R.id.job_exp;
      LinearLayout jobExp = ViewBindings.findChildViewById(rootView, id);
      if (jobExp == null) {
        break missingId;
      }

      id = R.id.job_exp_label;
      TextView jobExpLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobExpLabel == null) {
        break missingId;
      }

      id = R.id.job_exp_label_row;
      TableRow jobExpLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (jobExpLabelRow == null) {
        break missingId;
      }

      id = R.id.job_exp_row;
      TableRow jobExpRow = ViewBindings.findChildViewById(rootView, id);
      if (jobExpRow == null) {
        break missingId;
      }

      id = R.id.job_hasBooking;
      IconTextView jobHasBooking = ViewBindings.findChildViewById(rootView, id);
      if (jobHasBooking == null) {
        break missingId;
      }

      id = R.id.job_lang;
      LinearLayout jobLang = ViewBindings.findChildViewById(rootView, id);
      if (jobLang == null) {
        break missingId;
      }

      id = R.id.job_lang_label_row;
      TableRow jobLangLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (jobLangLabelRow == null) {
        break missingId;
      }

      id = R.id.job_lang_row;
      TableRow jobLangRow = ViewBindings.findChildViewById(rootView, id);
      if (jobLangRow == null) {
        break missingId;
      }

      id = R.id.job_language_instructions;
      TableRow jobLanguageInstructions = ViewBindings.findChildViewById(rootView, id);
      if (jobLanguageInstructions == null) {
        break missingId;
      }

      id = R.id.job_location;
      TextView jobLocation = ViewBindings.findChildViewById(rootView, id);
      if (jobLocation == null) {
        break missingId;
      }

      id = R.id.job_num;
      TextView jobNum = ViewBindings.findChildViewById(rootView, id);
      if (jobNum == null) {
        break missingId;
      }

      id = R.id.job_partial;
      TextView jobPartial = ViewBindings.findChildViewById(rootView, id);
      if (jobPartial == null) {
        break missingId;
      }

      id = R.id.job_posted;
      TextView jobPosted = ViewBindings.findChildViewById(rootView, id);
      if (jobPosted == null) {
        break missingId;
      }

      id = R.id.job_rate;
      TextView jobRate = ViewBindings.findChildViewById(rootView, id);
      if (jobRate == null) {
        break missingId;
      }

      id = R.id.job_repeats_instructions;
      TableRow jobRepeatsInstructions = ViewBindings.findChildViewById(rootView, id);
      if (jobRepeatsInstructions == null) {
        break missingId;
      }

      // Lookups cover all descendants, not just direct children, so views nested inside containers
      // such as this ScrollView are found the same way.
      id = R.id.job_scroll;
      ScrollView jobScroll = ViewBindings.findChildViewById(rootView, id);
      if (jobScroll == null) {
        break missingId;
      }

      id = R.id.job_starts;
      TextView jobStarts = ViewBindings.findChildViewById(rootView, id);
      if (jobStarts == null) {
        break missingId;
      }

      id = R.id.job_starts_label;
      TextView jobStartsLabel = ViewBindings.findChildViewById(rootView, id);
      if (jobStartsLabel == null) {
        break missingId;
      }

      id = R.id.job_type;
      TextView jobType = ViewBindings.findChildViewById(rootView, id);
      if (jobType == null) {
        break missingId;
      }

      id = R.id.ongoing_labels;
      TableRow ongoingLabels = ViewBindings.findChildViewById(rootView, id);
      if (ongoingLabels == null) {
        break missingId;
      }

      id = R.id.repeat_bottom_line;
      View repeatBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (repeatBottomLine == null) {
        break missingId;
      }

      id = R.id.repeat_top_line;
      View repeatTopLine = ViewBindings.findChildViewById(rootView, id);
      if (repeatTopLine == null) {
        break missingId;
      }

      id = R.id.repeats_warning;
      TextView repeatsWarning = ViewBindings.findChildViewById(rootView, id);
      if (repeatsWarning == null) {
        break missingId;
      }

      id = R.id.req_driving;
      TextView reqDriving = ViewBindings.findChildViewById(rootView, id);
      if (reqDriving == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required view was found.
      id = R.id.req_vehicle;
      TextView reqVehicle = ViewBindings.findChildViewById(rootView, id);
      if (reqVehicle == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root that is not a
      // LinearLayout surfaces as ClassCastException rather than as the missing-view error.
      return new ActivityJobDetailBinding((LinearLayout) rootView, additionalInfo,
          additionalInfoLabel, jobAccept, jobAvailable, jobCertLabel, jobCertLabelRow, jobCertLayout,
          jobCertRow, jobClientAddress, jobClientLabel, jobClientName, jobClientValue, jobDateTable,
          jobDecline, jobDesc, jobEmptyLabel, jobEnds, jobEndsLabel, jobExp, jobExpLabel,
          jobExpLabelRow, jobExpRow, jobHasBooking, jobLang, jobLangLabelRow, jobLangRow,
          jobLanguageInstructions, jobLocation, jobNum, jobPartial, jobPosted, jobRate,
          jobRepeatsInstructions, jobScroll, jobStarts, jobStartsLabel, jobType, ongoingLabels,
          repeatBottomLine, repeatTopLine, repeatsWarning, reqDriving, reqVehicle);
    }
    // Resources.getResourceName turns the int id into its full name in package:type/entry form, so
    // the message names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // For the job_desc example above, the message is the fixed prefix followed by the resolved
    // name of R.id.job_desc.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
