// Stand-in for the support library's GridLayoutManager: hands on to the platform's own copy.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager
  extends com.android.internal.widget.GridLayoutManager
{
  public GridLayoutManager(Context p_context, int p_spanCount)
  {
    super(p_context, p_spanCount);
  }
}
