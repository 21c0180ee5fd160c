// Stand-in for the support library's RecyclerView, which no registry here serves: hands on to the
// platform's own copy.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView
  extends com.android.internal.widget.RecyclerView
{
  public RecyclerView(Context p_context, AttributeSet p_attrs)
  {
    super(p_context, p_attrs);
  }
}
