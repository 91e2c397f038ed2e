package com.dalvevel.tony.smarthouse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.tony.smarthouse.R;

/**
 * show(...) writes to the text view inside the dialog instance it is called on.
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
    LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
    //得到布局填充器
    LayoutInflater vInflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    View v = vInflater.inflate(R.layout.dialog_layout, null);
    dialog.setContentView(v);
    // Touching outside does not dismiss the dialog.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  /**
   * Needs the dialog to come from createDialog, or the text view is missing.
   */
  public void show(int resId) {
    ((TextView) findViewById(R.id.tvText)).setText(resId);
    show();
  }

  public void show(String text) {
    ((TextView) findViewById(R.id.tvText)).setText(text);
    show();
  }

}
