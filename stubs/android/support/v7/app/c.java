// Stand-in for the support library's alert dialog under its shrunk names: the builder c.a hands on
// to the platform's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c
{
  public static class a
    extends AlertDialog.Builder
  {
    public a(Context p_context)
    {
      super(p_context);
    }

    public a b(CharSequence p_message)
    {
      setMessage(p_message);
      return this;
    }

    public a a(int p_textId, DialogInterface.OnClickListener p_listener)
    {
      setPositiveButton(p_textId, p_listener);
      return this;
    }

    public a b(int p_textId, DialogInterface.OnClickListener p_listener)
    {
      setNegativeButton(p_textId, p_listener);
      return this;
    }

    public AlertDialog c()
    {
      return create();
    }
  }
}
