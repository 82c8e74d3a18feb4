/*
 * Base holder for scene-edit device rows. The constructor finds the shared header and device name,
 * then points the content stub at the subclass's layout and id and inflates it. It then gathers
 * buttons, glyphs and texts from the subclass's id arrays. The subclass hooks run inside this
 * constructor, before any subclass field is set, so they can only return values that do not depend
 * on such fields.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public abstract class ScenesViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout mmHeader;

  public TextView mmDeviceName;
  public ViewStub mmContentStub;
  
  public View mmContentLayout;
  
  public View[] mmButtons;
  public TextView[] mmButtonTexts;
  public ImageView[] mmButtonGlyphs;

  public ScenesViewHolder(LinearLayout view) {
    super(view);

    mmHeader = (LinearLayout) view.findViewById(R.id.scenes_card_header_background_layout);
    mmDeviceName = (TextView) view.findViewById(R.id.scenes_card_text);
    mmContentStub = (ViewStub) view.findViewById(R.id.scenes_content_stub);
    // Layout and inflated id must be set before inflate() for the stub to use them.
    mmContentStub.setLayoutResource(getLayoutResource());
    mmContentStub.setInflatedId(getInflateId());
    mmContentStub.inflate();
    
    // The inflated root takes the id from getInflateId, so this lookup returns the root of the
    // content.
    mmContentLayout = view.findViewById(getInflateId());
    
    int[] buttonIds = getButtonResourceIds();
    // An empty id array leaves the matching field null rather than an empty array. The same holds
    // for glyphs and texts below.
    if (buttonIds.length > 0) {
      mmButtons = new View[buttonIds.length];
      for (int i = 0; i < buttonIds.length; i++) {
        mmButtons[i] = view.findViewById(buttonIds[i]);
      }
    }
    
    int[] buttonGlyphIds = getButtonGlyphResourceIds();
    if (buttonGlyphIds.length > 0) {
      mmButtonGlyphs = new ImageView[buttonGlyphIds.length];
      for (int i = 0; i < buttonGlyphIds.length; i++) {
        mmButtonGlyphs[i] = (ImageView) view.findViewById(buttonGlyphIds[i]);
      }
    }
    
    int[] buttonTextIds = getButtonTextResourceIds();
    if (buttonTextIds.length > 0) {
      mmButtonTexts = new TextView[buttonTextIds.length];
      for (int i = 0; i < buttonTextIds.length; i++) {
        mmButtonTexts[i] = (TextView) view.findViewById(buttonTextIds[i]);
      }
    }
  }
  
  /**
   * These hooks run during construction and must not depend on subclass fields.
   */
  protected abstract int getLayoutResource();
  
  protected abstract int getInflateId();
  
  protected abstract int[] getButtonResourceIds();

  protected abstract int[] getButtonGlyphResourceIds();
  
  protected abstract int[] getButtonTextResourceIds();
}
