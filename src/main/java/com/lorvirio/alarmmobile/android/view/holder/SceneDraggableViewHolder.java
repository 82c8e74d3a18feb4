/*
 * Holds a draggable scene list item. It caches the item's icon and name views and returns the
 * container and drag-handle ids the base class asks for.
 */
package com.lorvirio.alarmmobile.android.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class SceneDraggableViewHolder extends AlarmBaseDraggableItemViewHolder {

  public ImageView mSceneIcon;
  public TextView mSceneName;

  public SceneDraggableViewHolder(View itemView) {
    super(itemView);
    mSceneIcon = (ImageView) itemView.findViewById(R.id.scene_image);
    mSceneName = (TextView) itemView.findViewById(R.id.scene_name);
  }

  @Override
  protected int getContainerResourceId() {
    // The container id comes from the design support library's resources, not from the app's own
    // R.
    return android.support.design.R.id.container;
  }

  @Override
  protected int getDragHandleResourceId() {
    return R.id.drag_handle;
  }

}
