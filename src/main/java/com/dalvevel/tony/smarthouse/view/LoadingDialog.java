package com.dalvevel.tony.smarthouse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;

/**
 * dialog and tv are static. Each createDialog replaces both, so show(...) on any instance writes
 * to the most recently created dialog's text.
 */
public class LoadingDialog extends Dialog {
  private static LoadingDialog dialog;
  private static TextView tv;

  public LoadingDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public LoadingDialog(Context context) {
    super(context);
  }

  public static LoadingDialog createDialog(Context context) {
    dialog = new LoadingDialog(context, R.style.LoadingDialog);
    //得到布局填充器
    LayoutInflater vInflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    View v = vInflater.inflate(R.layout.dialog_layout, null);
    tv = (TextView) v.findViewById(R.id.tvText);
    dialog.setContentView(v);
    // Touching outside does not dismiss the dialog.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  /**
   * Needs createDialog to have run first, or tv is null.
   */
  public void show(int resId) {
    tv.setText(resId);
    show();
  }

  public void show(String text) {
    tv.setText(text);
    show();
  }

}
