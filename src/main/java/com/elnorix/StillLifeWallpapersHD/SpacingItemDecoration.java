package com.elnorix.StillLifeWallpapersHD;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration
  extends RecyclerView.ItemDecoration
{
  private final int halfSpacing;

  public SpacingItemDecoration(Context p_context, float p_spacingInDp)
  {
    // Each cell takes half the spacing on every side, so neighbours end up the whole spacing apart.
    this.halfSpacing = Math.round(p_spacingInDp * p_context.getResources().getDisplayMetrics().density / 2.0F);
  }

  @Override
  public void getItemOffsets(Rect p_outRect, View p_view, com.android.internal.widget.RecyclerView p_parent, RecyclerView.State p_state)
  {
    // Example: 8 dp at density 2 gives halfSpacing 8 px, so neighbouring cells sit 16 px apart,
    // and the outer edge gets 8 px.
    p_outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
  }
}
