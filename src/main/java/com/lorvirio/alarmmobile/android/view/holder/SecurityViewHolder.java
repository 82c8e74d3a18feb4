/*
 * Builds the scene-edit row for security arming: three arming buttons plus four arming-option
 * rows, each holding a checkbox and a title. The constructor hides all four rows and sets their
 * titles. It files each option's row, checkbox and title in three maps under the same
 * ArmingOptionEnum key, so one key reaches all of that option's views.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;

import java.util.HashMap;

public class SecurityViewHolder extends ScenesViewHolder {

  /**
   * Each of the three maps holds exactly the four options put in by the constructor.
   */
  public HashMap<ArmingOptionEnum, LinearLayout> mmRows;
  
  public HashMap<ArmingOptionEnum, CheckBox> mmCheckBoxes;

  public HashMap<ArmingOptionEnum, TextView> mmTextViews;
  
  public SecurityViewHolder(LinearLayout view) {
    super(view);
    // The maps are created after super returns, so they are not yet set while the parent
    // constructor calls the hooks.
    mmRows = new HashMap<>();
    mmCheckBoxes = new HashMap<>();
    mmTextViews = new HashMap<>();
    
    LinearLayout silentArming = (LinearLayout) view.findViewById(R.id.silent_arming);
    LinearLayout noEntryDelay = (LinearLayout) view.findViewById(R.id.no_entry_delay);
    LinearLayout bypass = (LinearLayout) view.findViewById(R.id.bypass);
    LinearLayout nightArming = (LinearLayout) view.findViewById(R.id.night_arming);
    
    // All four option rows start hidden, and nothing in this class shows them again.
    silentArming.setVisibility(View.GONE);
    noEntryDelay.setVisibility(View.GONE);
    bypass.setVisibility(View.GONE);
    nightArming.setVisibility(View.GONE);
    
    mmRows.put(ArmingOptionEnum.SILENT_ARMING, silentArming);
    mmRows.put(ArmingOptionEnum.NO_ENTRY_DELAY, noEntryDelay);
    mmRows.put(ArmingOptionEnum.BYPASS, bypass);
    mmRows.put(ArmingOptionEnum.NIGHT_ARMING, nightArming);
    
    // Every row holds its checkbox under the same id, control, so each lookup is scoped to its own
    // row to get the right one.
    mmCheckBoxes.put(ArmingOptionEnum.SILENT_ARMING, (CheckBox) silentArming.findViewById(R.id.control));
    mmCheckBoxes.put(ArmingOptionEnum.NO_ENTRY_DELAY, (CheckBox) noEntryDelay.findViewById(R.id.control));
    mmCheckBoxes.put(ArmingOptionEnum.BYPASS, (CheckBox) bypass.findViewById(R.id.control));
    mmCheckBoxes.put(ArmingOptionEnum.NIGHT_ARMING, (CheckBox) nightArming.findViewById(R.id.control));

    // Finds each row again by id and takes its title view, whose id comes from the support compat
    // resources.
    TextView silentArmingTextView = (TextView) view.findViewById(R.id.silent_arming).findViewById(android.support.compat.R.id.title);
    TextView noEntryDelayTextView = (TextView) view.findViewById(R.id.no_entry_delay).findViewById(android.support.compat.R.id.title);
    TextView bypassTextView = (TextView) view.findViewById(R.id.bypass).findViewById(android.support.compat.R.id.title);
    TextView nightArmingTextView = (TextView) view.findViewById(R.id.night_arming).findViewById(android.support.compat.R.id.title);

    // Titles are set in code from string resources, so the four rows can share one layout.
    silentArmingTextView.setText(R.string.scenes_silent_arming);
    noEntryDelayTextView.setText(R.string.scenes_no_entry_delay);
    bypassTextView.setText(R.string.scenes_bypass);
    nightArmingTextView.setText(R.string.scenes_night_arming);

    mmTextViews.put(ArmingOptionEnum.SILENT_ARMING, silentArmingTextView);
    mmTextViews.put(ArmingOptionEnum.NO_ENTRY_DELAY, noEntryDelayTextView);
    mmTextViews.put(ArmingOptionEnum.BYPASS, bypassTextView);
    mmTextViews.put(ArmingOptionEnum.NIGHT_ARMING, nightArmingTextView);
  }
  
  @Override
  protected int getLayoutResource() {
    return R.layout.scenes_edit_security_layout;
  }
  
  @Override
  protected int getInflateId() {
    return R.id.arming_buttons_layout;
  }
  
  @Override
  protected int[] getButtonResourceIds() {
    // The three ids run disarm, stay, away, matching the state order in SecurityAdapterHelper.
    return new int[]{R.id.arming_disarm_button, R.id.arming_arm_stay_button, R.id.arming_arm_away_button};
  }
  
  @Override
  protected int[] getButtonGlyphResourceIds() {
    return new int[]{R.id.arming_disarm_button_glyph, R.id.arming_arm_stay_button_glyph, R.id.arming_arm_away_button_glyph};
  }
  
  @Override
  protected int[] getButtonTextResourceIds() {
    return new int[]{R.id.arming_button_disarm_text, R.id.arming_button_arm_stay_text, R.id.arming_button_arm_away_text};
  }

}
