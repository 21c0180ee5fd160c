// Stand-in for the support library's ContextCompat: hands on to the platform's Context.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat
{
  public static int checkSelfPermission(Context p_context, String p_permission)
  {
    return p_context.checkSelfPermission(p_permission);
  }
}
