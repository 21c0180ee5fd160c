/*
 * Base activity: onCreate runs the platform setup, then the subclass's setContentView hook, then
 * hides the action bar if isToolbarEnabled is false and shows its up arrow only when a parent
 * class name is found. Home presses use the same lookup. With a parent, that class is started with
 * clear-top and single-top flags and this activity finishes; without one, the platform's default
 * handling runs. The other hooks return fixed defaults for subclasses to override.
 */
package com.elnorix.StillLifeWallpapersHD;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public abstract class AndromoActivity
  extends Activity
{
  protected String getActivityTitleForAnalytics()
  {
    return getTitle().toString();
  }

  protected abstract String getActivityTypeForAnalytics();

  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  public abstract String[] getParentClassNamesArray();

  protected boolean isDetailActivity()
  {
    return false;
  }

  protected boolean isParentReachable()
  {
    return ParentHelper.findParent(this) != null;
  }

  protected boolean isToolbarEnabled()
  {
    return true;
  }

  protected abstract void setContentView();

  public void onDelayedAdLoad()
  {
  }

  @Override
  protected void onCreate(Bundle p_savedInstanceState)
  {
    super.onCreate(p_savedInstanceState);
    // Subclasses lay out their view here, so their own onCreate can find views as soon as
    // super.onCreate returns.
    setContentView();
    ActionBar actionBar = getActionBar();
    if (actionBar != null)
    {
      if (!isToolbarEnabled()) {
        actionBar.hide();
      }
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int p_titleId)
  {
    setTitle(p_titleId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem p_item)
  {
    if (p_item.getItemId() == android.R.id.home)
    {
      String parentClassName = ParentHelper.findParent(this);
      if (parentClassName != null)
      {
        // Returns to the parent already in the task rather than stacking a new one.
        Intent intent = new Intent().setClassName(this, parentClassName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(p_item);
  }

  public static class ParentHelper
  {
    public boolean isReachable(AndromoActivity p_activity, String p_style)
    {
      return findParent(p_activity) != null;
    }

    /**
     * Returns the first listed name that differs from the runtime class name, or null for an empty
     * list; e.g. the list {A} gives null when called from A itself but gives A from any other
     * class.
     */
    static String findParent(AndromoActivity p_activity)
    {
      for (String className : p_activity.getParentClassNamesArray())
      {
        if (!className.equals(p_activity.getClass().getName())) {
          return className;
        }
      }
      return null;
    }
  }
}
