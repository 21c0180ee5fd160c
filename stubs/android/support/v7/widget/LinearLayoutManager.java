// Stand-in for the support library's LinearLayoutManager: hands on to the platform's own copy.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager
  extends com.android.internal.widget.LinearLayoutManager
{
  public LinearLayoutManager(Context p_context)
  {
    super(p_context);
  }
}
