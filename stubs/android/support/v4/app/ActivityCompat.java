// Stand-in for the support library's ActivityCompat: hands on to the platform's Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat
{
  public static boolean shouldShowRequestPermissionRationale(Activity p_activity, String p_permission)
  {
    return p_activity.shouldShowRequestPermissionRationale(p_permission);
  }

  public static void requestPermissions(Activity p_activity, String[] p_permissions, int p_requestCode)
  {
    p_activity.requestPermissions(p_permissions, p_requestCode);
  }
}
