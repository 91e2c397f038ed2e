/*
 * Builds and shows the app's AlertDialog popups: confirmations, prompts, upgrade notices, text
 * entry, time, weekday and interval pickers, a six-box password setter, wait spinners and a
 * download progress panel. Most methods create a new dialog and show it. They then replace its
 * window content with a custom layout, size it to four fifths of the screen width, and wire
 * buttons that run a caller's callback and dismiss. State is kept across calls only for the wait
 * dialog, the upgrade wait dialog and the download dialog with its views. hideDialog or
 * hideDownloadProgressDialog must run before a later call can build a new one. Pickers report the
 * choice by writing text and tags onto a TextView the caller passes in.
 */
package com.dalvevel.tony.smarthouse.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.dalvevel.tony.smarthouse.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reached through getInstance, so the wait and download dialog fields below are shared by every
 * caller of the class.
 */
public class DialogUtils {
    /**
     * Assigned only inside getInstance, so once created it and its dialog fields stay for the life
     * of the class.
     */
    private static DialogUtils instance;

    private DialogUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the null
     * check and the assignment use no locking.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Single action run by the confirm button of a dialog; depending on the method it runs before
     * or after the dismissal.
     */
    public interface DialogCallback {
        void exectEvent();
    }

    /**
     * Pair of actions for dialogs that report both the confirm button and the cancel button back
     * to the caller.
     */
    public interface DialogNewCallback {
        void exectEvent();

        void exectCancel();
    }

    /**
     * Used alone by the one-button info dialog, and next to DialogCallback in the upgrade dialogs
     * to report the cancel button.
     */
    public interface CancelDialogCallback {
        void exectCancel();
    }

    /**
     * Receives the six-character password once it has been typed twice with the same value in
     * showPasswordDialog.
     */
    public interface PasswordDialogCallback {
        void onPasswordSet(String first);
    }

    public interface PasswordConfirmCallback {
        void onPasswordConfirmed(String password);
    }

    /**
     * Shared spinner dialog for every showWait variant. Whichever variant creates it fixes its
     * layout until hideDialog sets this back to null.
     */
    private AlertDialog mWaitDialog = null;
    /**
     * Upgrade wait dialog, kept apart from mWaitDialog so it has its own layout and frame
     * animation; hideDialog clears both fields.
     */
    private AlertDialog mWaitUpgradeDialog = null;
    /**
     * Rotation running on the wait dialog's loading image, kept so hideDialog and
     * showWaitDialogPlayback can cancel it.
     */
    private Animation mWaitAnim = null;
    /**
     * Current download panel; non-null only between showDownloadProgressDialog and the next
     * hideDownloadProgressDialog.
     */
    private AlertDialog mDownloadProgressDialog = null;
    /**
     * The download views are looked up once when the panel is shown so the update methods can
     * write to them later; hideDownloadProgressDialog resets them all to null.
     */
    private TextView mDownloadDatetimeTv;
    private TextView mDownloadSizeTv;
    private TextView mDownloadDurationTv;
    private ProgressBar mDownloadProgressBar;
    private TextView mDownloadProgressTv;

    /**
     * Message dialog with a single ensure button. No cancel flags are set here, so closing by back
     * or by an outside touch follows the dialog defaults and style, and never runs the callback.
     */
    public void showDialog(Context context, String msg, final DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        // The dialog is shown before its window content is replaced, because showing runs the
        // AlertDialog's own content setup, which would overwrite a layout set earlier.
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.alert_dialog_layout);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        // On a 1079 px wide screen this gives 4 * 1079 / 5 = 863; multiplying before dividing
        // keeps the precision that 1079 / 5 * 4 = 860 would lose.
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        TextView dialogContent = mWindow.findViewById(R.id.dialog_content);
        dialogContent.setText(msg);
        mWindow.findViewById(R.id.dialog_ensure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the callback; with a null callback the button only
                // closes the dialog.
                dialog.dismiss();
                if (callback != null) {
                    callback.exectEvent();
                }
            }
        });
    }

    /**
     * positive, negative and title are only compared with -1. Any other value shows the item, and
     * the button labels always come from R.string.ensure and R.string.cancel, not from these
     * arguments.
     */
    public void showDialog(Context context, View contentView, int title, int positive, int negative, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        if (title != -1) {
            builder.setTitle(title);
        }
        if (positive != -1) {
            // The callback is called without a null check, so it must be non-null whenever
            // positive is not -1; a standard button click also closes the dialog by itself.
            builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.exectEvent();
                }
            });

        }
        if (negative != -1) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Title, message and two standard buttons, all from resources. callback must be non-null
     * because the positive handler calls it directly.
     */
    public void showDialog(Context context, int title, int msg, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.exectEvent();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * bool decides whether a cancel button is added; with false only the ensure button appears. In
     * this overload callback may be null.
     */
    public void showDialog(Context context, int title, int msg, boolean bool, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.exectEvent();
                }
            }
        });
        if (bool) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Confirm reports exectEvent and cancel reports exectCancel. Leaving with the back key reports
     * neither, because no cancel listener is set.
     */
    public void showDialog(Context context, int title, String msg, final DialogNewCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.exectEvent();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.exectCancel();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as the overload above, with the title passed as text instead of a resource id.
     */
    public void showDialog(Context context, String title, String msg, final DialogNewCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.exectEvent();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.exectCancel();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 设备昵称设置的Dialog
     *
     * @param context
     * @param tv
     * @param callback
     */
    public void showDialog(final Activity context, final TextView tv, final DialogCallback callback) {
        // Nickname dialog. Touching outside does not close it, but the back key does. On ensure
        // the text is written into tv before callback runs, so the callback can read the new name
        // from tv.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_set_nickname);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        final EditText editText = mWindow.findViewById(R.id.nickname_et);
        // Returning false lets the EditText still handle the touch itself, after its focus and the
        // keyboard mode have been set.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                showSoftInputFromWindow(
                        context,
                        editText);
                return false;
            }
        });
        TextView cancel, ensure;
        cancel = mWindow.findViewById(R.id.cancel);
        ensure = mWindow.findViewById(R.id.ensure);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss(), so any cancel listener on the dialog also
                // fires; tv keeps its old text.
                dialog.cancel();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a zero-length entry is refused with a toast, and the dialog stays open; a
                // name made of spaces is accepted.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    tv.setText(editText.getText().toString());
                    if (callback != null) {
                        callback.exectEvent();
                    }
                    dialog.dismiss();
                } else {
                    ToastUtils.getInstance().showToast(context, R.string.input_device_nick_name);
                    return;
                }
            }
        });
        // Keeps the keyboard visible whenever this dialog window has focus.
        dialog.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The AlertDialog marks its window with FLAG_ALT_FOCUSABLE_IM when its own content has no
        // text field. The custom layout went in after show, so the flag is cleared here to let the
        // EditText bring up the keyboard.
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // After 100 ms the keyboard is forced open, which gives the newly shown window time to
        // take focus. The timer cancels itself inside run, so its thread ends after this single
        // task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * 升级Dialog
     *
     * @param context
     * @param title
     * @param version
     * @param content
     * @param callback
     */
    public void showDialog(Context context, int title, String version, String content, final CancelDialogCallback cancelCallback, final DialogCallback callback) {
        // Upgrade dialog that neither back nor an outside touch can close, so one of the two
        // buttons must be pressed. cancelCallback is called without a null check and must be
        // non-null; callback may be null.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_upgrade);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        TextView titleTv = mWindow.findViewById(R.id.upgrade_title);
        // title is a string resource id, while version and content are plain text shown as given.
        titleTv.setText(title);
        TextView versionTv = mWindow.findViewById(R.id.upgrade_version);
        versionTv.setText(version);
        TextView contentTv = mWindow.findViewById(R.id.upgrade_content);
        contentTv.setText(content);
        Button cancel, ensure;
        cancel = mWindow.findViewById(R.id.cancel_btn);
        ensure = mWindow.findViewById(R.id.ensure_btn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelCallback.exectCancel();
                dialog.dismiss();
            }
        });
        // Both buttons run their callback first and dismiss afterwards.
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectEvent();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 更改服务器确认Dialog
     *
     * @param context
     * @param callback
     */
    public void showDialog(Context context, final DialogCallback callback) {
        // Server change confirmation. Only the ensure button runs callback, cancel just closes,
        // and back or an outside touch cannot close it.
        final AlertDialog ensureDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        ensureDialog.setCanceledOnTouchOutside(false);
        ensureDialog.setCancelable(false);
        ensureDialog.show();
        final Window mWindow = ensureDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_change_server);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        Button ensureBtn = mWindow.findViewById(R.id.ensure_btn);
        Button cancelBtn = mWindow.findViewById(R.id.cancel_btn);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectEvent();
                }
                ensureDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureDialog.dismiss();
            }
        });
    }

    /**
     * 提示现在更新Dialog
     *
     * @param context
     * @param callback
     */
    public void showDialog(Context context, final CancelDialogCallback cancelCallback, final DialogCallback callback) {
        // Upgrade-now prompt built like the upgrade dialog, but its texts come only from the
        // layout; here both callbacks may be null.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_upgrade_now);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        Button cancel, ensure;
        cancel = mWindow.findViewById(R.id.cancel_btn);
        ensure = mWindow.findViewById(R.id.ensure_btn);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.exectCancel();
                }
                dialog.dismiss();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectEvent();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Passes null labels, so the cancel and confirm texts defined in the layout stay.
     */
    public void showAskDialog(final Context context, String title, String content,
                              final DialogNewCallback callback) {
        showAskDialog(context, title, content, null, null, callback);
    }


    /**
     * Question dialog with optional button labels; back and outside touches are blocked, so only
     * the two buttons close it.
     */
    public void showAskDialog(final Context context, String title, String content, String cancel,
                              String confirm, final DialogNewCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window mWindow = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the inflater does not apply layout params on the root of
        // dialog_ask; the window attributes set below decide the size.
        mWindow.setContentView(inflater.inflate(R.layout.dialog_ask, null));
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        TextView mTitle = mWindow.findViewById(R.id.titile);
        TextView mContent = mWindow.findViewById(R.id.content);
        mTitle.setText(title);
        mContent.setText(content);
        TextView cancelTv = mWindow.findViewById(R.id.cancel);
        // A null or empty label keeps the layout's text; for example cancel "" leaves the default
        // cancel wording.
        if (cancel != null && cancel.length() != 0) {
            cancelTv.setText(cancel);
        }
        cancelTv.setClickable(true);
        TextView ok = mWindow.findViewById(R.id.sure);
        if (confirm != null && confirm.length() != 0) {
            ok.setText(confirm);
        }
        ok.setClickable(true);
        // Each button runs its callback before dismissing: the cancel view reports exectCancel and
        // the sure view reports exectEvent.
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectCancel();
                }
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectEvent();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Same behaviour as the labelled showAskDialog, but with the dialog_network_error layout,
     * which must contain the same ids: titile, content, cancel and sure.
     */
    public void showNetworkErrorDialog(final Context context, String title, String content, String cancel,
                                       String confirm, final DialogNewCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window mWindow = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        mWindow.setContentView(inflater.inflate(R.layout.dialog_network_error, null));
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        TextView mTitle = mWindow.findViewById(R.id.titile);
        TextView mContent = mWindow.findViewById(R.id.content);
        mTitle.setText(title);
        mContent.setText(content);
        TextView cancelTv = mWindow.findViewById(R.id.cancel);
        if (cancel != null && cancel.length() != 0) {
            cancelTv.setText(cancel);
        }
        cancelTv.setClickable(true);
        TextView ok = mWindow.findViewById(R.id.sure);
        if (confirm != null && confirm.length() != 0) {
            ok.setText(confirm);
        }
        ok.setClickable(true);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectCancel();
                }
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectEvent();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * One-button info dialog. The button is the view with id cancel; pressing it runs exectCancel
     * and then dismisses, and no other way closes the dialog.
     */
    public void showDialog(Context context, String title, String content, String ensure, final CancelDialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_info);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        TextView mTitle = mWindow.findViewById(R.id.titile);
        TextView mContent = mWindow.findViewById(R.id.content);
        mTitle.setText(title);
        mContent.setText(content);

        // ensure only relabels that view; null or empty keeps its layout text.
        TextView ensureBtn = mWindow.findViewById(R.id.cancel);
        if (ensure != null && ensure.length() > 0) {
            ensureBtn.setText(ensure);
        }
        ensureBtn.setClickable(true);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.exectCancel();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * The upgrade wait dialog is created, shown and animated only when the field is null; later
     * calls only replace its text.
     */
    public void showWaitUpgradeDialog(Context context, String msg) {
        if (mWaitUpgradeDialog == null) {
            mWaitUpgradeDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
            mWaitUpgradeDialog.setCanceledOnTouchOutside(false);
            mWaitUpgradeDialog.setCancelable(false);
            mWaitUpgradeDialog.show();
            Window mWindow = mWaitUpgradeDialog.getWindow();
            mWindow.setContentView(R.layout.dialog_wait_upgrade);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            int phoneWidth = context.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
            int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
            attributes.width = dialogWidth;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(attributes);
            // The back icon only dismisses the window. The field is cleared, and the frame
            // animation stopped, by hideDialog.
            ImageView backIv = mWaitUpgradeDialog.findViewById(R.id.back_iv);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWaitUpgradeDialog.dismiss();
                }
            });
            // The frame animation is set as the background and started once here. hideDialog later
            // casts that same background back to AnimationDrawable, so the resource must stay a
            // frame animation.
            mWaitUpgradeDialog.findViewById(R.id.loading_iv).setBackgroundResource(R.drawable.video_animation_loading);
            Drawable loadingDrawable = mWaitUpgradeDialog.findViewById(R.id.loading_iv).getBackground();
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingDrawable;
            animationDrawable.start();
        }
        // msg is also written to content_tv, which is the text the custom layout shows.
        mWaitUpgradeDialog.setMessage(msg);
        TextView contentTv = mWaitUpgradeDialog.findViewById(R.id.content_tv);
        contentTv.setText(msg);
    }

    /**
     * 等待Dialog
     *
     * @param context
     * @param msg
     */
    public void showWaitDialog(Context context, String msg) {
        // Plain wait dialog. If any showWait variant already created mWaitDialog, that layout is
        // reused and only the text changes, so the first variant called decides the look until
        // hideDialog.
        if (mWaitDialog == null) {
            mWaitDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
            Window mWindow = mWaitDialog.getWindow();
            mWindow.setContentView(R.layout.dialog_wait);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // Wrap-content width, unlike the four-fifths width of the prompt dialogs, so the
            // spinner box sizes to its layout.
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(attributes);
        }
        mWaitDialog.setMessage(msg);
        // This lookup searches whichever wait layout created the dialog, and the result is used
        // without a null check.
        TextView contentTv = mWaitDialog.findViewById(R.id.content_tv);
        contentTv.setText(msg);
    }

    /**
     * Delegates with no avoidView, so the dialog is centred on the screen.
     */
    public void showWaitDialogNew(Context context, String msg) {
        showWaitDialogNew(context, msg, null);
    }

    /**
     * 等待Dialog
     *
     * @param context
     * @param msg
     */
    public void showWaitDialogNew(Context context, String msg, View avoidView) {
        // avoidView counts only when this call creates the dialog; a later call with another view
        // keeps the first position.
        if (mWaitDialog == null) {
            mWaitDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
            Window mWindow = mWaitDialog.getWindow();
            mWindow.setContentView(R.layout.dialog_wait_new);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Centres the window on avoidView's centre, given as an offset from the screen centre.
            // Gravity is CENTER in both branches.
            if (avoidView != null) {
                int[] location = new int[2];
                avoidView.getLocationOnScreen(location); // 获取监控块在屏幕中的坐标
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                attributes.gravity = Gravity.CENTER;
                // For a 1080 px wide screen and a view at x = 100 with width 400, the view centre
                // is 300, so x = 300 - 540 = -240 and the dialog sits 240 px left of centre. y is
                // worked out the same way from the heights.
                attributes.x = location[0] + avoidView.getWidth() / 2 - screenWidth / 2;
                attributes.y = location[1] + avoidView.getHeight() / 2 - screenHeight / 2;
            } else {
                attributes.gravity = Gravity.CENTER; // 居中显示
            }
            mWindow.setAttributes(attributes);
            ImageView loadingIv = mWaitDialog.findViewById(R.id.loading_iv);
            // The rotation is kept in mWaitAnim so hideDialog can cancel it before dismissing.
            mWaitAnim = AnimationUtils.loadAnimation(context, R.anim.record_rotate_anim);
            loadingIv.startAnimation(mWaitAnim);
        }
        mWaitDialog.setMessage(msg);
        TextView contentTv = mWaitDialog.findViewById(R.id.content_tv);
        contentTv.setText(msg);
    }

    /**
     * Delegates with a null avoidView; the overload it calls centres the dialog in any case.
     */
    public void showWaitDialogPlayer(Context context, String msg) {
        showWaitDialogPlayer(context, msg, null);
    }

    /**
     * 等待Dialog
     *
     * @param context
     * @param msg
     */
    public void showWaitDialogPlayer(Context context, String msg, View avoidView) {
        // avoidView is not read here; the dialog is always centred with the player layout.
        if (mWaitDialog == null) {
            mWaitDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
            Window mWindow = mWaitDialog.getWindow();
            mWindow.setContentView(R.layout.dialog_wait_player);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER; // 居中显示
            mWindow.setAttributes(attributes);
            ImageView loadingIv = mWaitDialog.findViewById(R.id.loading_iv);
            mWaitAnim = AnimationUtils.loadAnimation(context, R.anim.record_rotate_anim);
            loadingIv.startAnimation(mWaitAnim);
        }
        mWaitDialog.setMessage(msg);
        TextView contentTv = mWaitDialog.findViewById(R.id.content_tv);
        contentTv.setText(msg);
    }

    /**
     * Playback wait dialog. Unlike the other variants, it shows an existing dialog again if that
     * dialog is hidden, and it restarts the spinner on every call.
     */
    public void showWaitDialogPlayback(Context context, String msg) {
        if (mWaitDialog == null) {
            mWaitDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
            Window mWindow = mWaitDialog.getWindow();
            mWindow.setContentView(R.layout.dialog_wait_playback);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER; // 居中显示
            mWindow.setAttributes(attributes);
        } else if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
        // The old animation is cancelled before a new one is loaded and started, so repeated calls
        // leave only one rotation on the image. The null check lets this pass when the current
        // layout has no loading_iv.
        ImageView loadingIv = mWaitDialog.findViewById(R.id.loading_iv);
        if (loadingIv != null) {
            if (mWaitAnim != null) {
                mWaitAnim.cancel();
            }
            mWaitAnim = AnimationUtils.loadAnimation(context, R.anim.record_rotate_anim);
            loadingIv.startAnimation(mWaitAnim);
        }
    }

    /**
     * 等待Dialog
     *
     * @param context
     * @param msg
     */
    public void showWaitDialog(Context context, String msg, View avoidView) {
        // Centred wait dialog using dialog_wait_center; avoidView is not read.
        if (mWaitDialog == null) {
            mWaitDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
            Window mWindow = mWaitDialog.getWindow();
            mWindow.setContentView(R.layout.dialog_wait_center);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER; // 居中显示
            mWindow.setAttributes(attributes);
        }
        mWaitDialog.setMessage(msg);
        TextView contentTv = mWaitDialog.findViewById(R.id.content_tv);
        contentTv.setText(msg);
    }

    /**
     * Download panel. It returns without showing anything when the context is an Activity that is
     * finishing or destroyed. Otherwise any previous panel is closed first, so only one exists and
     * the cached views always belong to it.
     */
    public void showDownloadProgressDialog(Context context, String datetime, String duration,
                                           android.view.View.OnClickListener cancelClickListener) {
        // 检查Activity是否可用，避免在销毁的Activity上显示Dialog
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        // Dismisses the old panel and clears its fields before the new ones are assigned.
        hideDownloadProgressDialog();
        mDownloadProgressDialog =
                new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        mDownloadProgressDialog.setCanceledOnTouchOutside(false);
        mDownloadProgressDialog.setCancelable(false);
        mDownloadProgressDialog.show();

        Window mWindow = mDownloadProgressDialog.getWindow();
        // The views are looked up and filled only when the window exists, and each one is
        // null-checked, so a layout that lacks a view still shows.
        if (mWindow != null) {
            mWindow.setContentView(R.layout.dialog_download_progress);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            int phoneWidth = context.getResources().getDisplayMetrics().widthPixels;
            int dialogWidth = 4 * phoneWidth / 5;
            attributes.width = dialogWidth;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(attributes);

            // 获取各个UI组件
            mDownloadDatetimeTv = mWindow.findViewById(R.id.download_datetime_tv);
            mDownloadSizeTv = mWindow.findViewById(R.id.download_size_tv);
            mDownloadDurationTv = mWindow.findViewById(R.id.download_duration_tv);
            mDownloadProgressBar = mWindow.findViewById(R.id.download_progress_bar);
            mDownloadProgressTv = mWindow.findViewById(R.id.download_progress_tv);
            // Back and outside touches are disabled, so the panel closes only through
            // cancelClickListener on closeIv or a call to hideDownloadProgressDialog.
            ImageView closeIv = mWindow.findViewById(R.id.download_close_iv);

            // 设置关闭按钮点击事件
            if (cancelClickListener != null && closeIv != null) {
                closeIv.setOnClickListener(cancelClickListener);
            }

            // 初始化显示内容
            if (mDownloadDatetimeTv != null) {
                mDownloadDatetimeTv.setText(datetime);
            }
            if (mDownloadDurationTv != null) {
                mDownloadDurationTv.setText(duration);
            }
            // Starts from zero size and zero progress; updateDownloadProgress replaces these
            // values.
            if (mDownloadSizeTv != null) {
                mDownloadSizeTv.setText("0 KB");
            }
            if (mDownloadProgressBar != null) {
                mDownloadProgressBar.setProgress(0);
            }
            if (mDownloadProgressTv != null) {
                mDownloadProgressTv.setText("0%");
            }
        }
    }

    /**
     * Updates are dropped unless the panel is showing. For progress 42 and currentSizeKB 1536 the
     * bar gets 42 and the labels read "42%" and "1536 KB"; the values are not clamped.
     */
    public void updateDownloadProgress(int progress, int currentSizeKB) {
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            if (mDownloadProgressBar != null) {
                mDownloadProgressBar.setProgress(progress);
            }
            if (mDownloadProgressTv != null) {
                mDownloadProgressTv.setText(progress + "%");
            }
            if (mDownloadSizeTv != null) {
                mDownloadSizeTv.setText(currentSizeKB + " KB");
            }
        }
    }

    /**
     * Unlike updateDownloadProgress, this skips the showing check and needs only the cached view;
     * a null duration is ignored.
     */
    public void updateDownloadDuration(String duration) {
        if (mDownloadDurationTv != null && duration != null) {
            mDownloadDurationTv.setText(duration);
        }
    }

    /**
     * True only while a panel built by showDownloadProgressDialog is on screen.
     */
    public boolean isDownloadProgressDialogShowing() {
        return mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing();
    }

    /**
     * Does nothing when no panel exists. Otherwise it dismisses the panel and nulls the dialog and
     * every cached view, so the update methods do nothing until the next show.
     */
    public void hideDownloadProgressDialog() {
        if (mDownloadProgressDialog != null) {
            mDownloadProgressDialog.dismiss();
            mDownloadProgressDialog = null;
            // 清理引用，避免内存泄漏
            mDownloadDatetimeTv = null;
            mDownloadSizeTv = null;
            mDownloadDurationTv = null;
            mDownloadProgressBar = null;
            mDownloadProgressTv = null;
        }
    }

    /**
     * 日历Dialog
     */
    public void showCalendarDialog(Context context) {
        // Full-width calendar with no listeners wired here; back or an outside touch closes it,
        // and y = 50 shifts the window 50 px from where its gravity places it.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        final Window mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_calendar);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.y = 50;
        mWindow.setAttributes(attributes);
    }

    /**
     * 选择时间段dialog 弹出
     */
    public void showSelectTimeDialog(Context context, String time, TextView time_tv) {
        // Hour-range picker. time must look like "8:00 ~ 18:30": it is split on "~", then each
        // side on ":", and only the trimmed hours 8 and 18 preset the pickers. A string without
        // "~" throws after the dialog is already shown.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        final Window mWindow = mAlertDialog.getWindow();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.dialog_select_time, null);
        mWindow.setContentView(v);
        // This dialog uses the default theme, so its background comes from shape_dialog_bg set on
        // the inflated root.
        v.setBackgroundResource(R.drawable.shape_dialog_bg);

        final TimePicker start_time = mWindow.findViewById(R.id.start_time);
        start_time.setIs24HourView(true);
        final TimePicker end_time = mWindow.findViewById(R.id.end_time);
        end_time.setIs24HourView(true);
        TextView select_time = mWindow.findViewById(R.id.select_time);
        // select_time shows the incoming string unchanged; only the ensure handler rewrites
        // time_tv.
        select_time.setText(time);
        String[] strings = time.split("~");
        String[] start = strings[0].split(":");
        String[] end = strings[1].split(":");
        start_time.setCurrentHour(Integer.parseInt(start[0].trim()));
        end_time.setCurrentHour(Integer.parseInt(end[0].trim()));

        TextView ensure = mWindow.findViewById(R.id.ensure);

        // 通过反射隐藏上午/下午选择器
        for (Field f : start_time.getClass().getDeclaredFields()) {
            // Fields are matched by name on the picker's runtime class, and each match hides
            // mAmPmSpinner on both pickers; if no field has the name, nothing is hidden.
            if ("mAmPmSpinner".equals(f.getName())) {
                f.setAccessible(true);
                Object o = new Object();
                try {
                    o = f.get(start_time);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) o).setVisibility(View.GONE);
            }
            if ("mAmPmSpinner".equals(f.getName())) {
                f.setAccessible(true);
                Object o = new Object();
                try {
                    o = f.get(end_time);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) o).setVisibility(View.GONE);
            }

        }
        // Only hours are used, so this hides the minute and AM/PM spinners of both pickers.
        Field[] fields = end_time.getClass().getDeclaredFields();
        // Fields found on end_time's class are also read from start_time, so both pickers have to
        // share that class.
        for (Field f : fields) {
            if ("mMinuteSpinner".equals(f.getName()) || "mAmPmSpinner".equals(f.getName())) {
                f.setAccessible(true);
                Object o = new Object();
                try {
                    o = f.get(start_time);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) o).setVisibility(View.GONE);
                try {
                    ((View) f.get(end_time)).setVisibility(View.GONE);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // Dismisses, then writes the hours: tag_first and tag_second get them as text, and the
        // label becomes "H:00 ~ H:00". Hours 8 and 18 give tags "8" and "18" and the text "8:00 ~
        // 18:00". Minutes are always :00, and the end hour may be earlier than the start.
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                LogUtil.e("startTime = " + start_time.getCurrentHour() + "endTime = " + end_time.getCurrentHour());
                time_tv.setTag(R.id.tag_first, "" + start_time.getCurrentHour());
                time_tv.setTag(R.id.tag_second, "" + end_time.getCurrentHour());
                time_tv.setText(start_time.getCurrentHour().toString().concat(":00 ~ ").concat(end_time.getCurrentHour().toString()).concat(":00"));
            }
        });
    }


    /**
     * 选择星期dialog 弹出
     */
    public void showSelectWeekDialog(final Context context, int weekDays, final TextView week_tv) {
        // week_tv's tag must hold the mask as a decimal string. A missing tag fails on toString,
        // and non-numeric text makes Integer.parseInt throw.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        final Window mWindow = mAlertDialog.getWindow();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.dialog_select_week, null);
        mWindow.setContentView(v);

        // cb[i] pairs with bit i of the mask and with dayNameIds[i], from week1 at bit 0 to week7
        // at bit 6.
        final CheckBox[] cb = new CheckBox[7];
        cb[0] = v.findViewById(R.id.week1);
        cb[1] = v.findViewById(R.id.week2);
        cb[2] = v.findViewById(R.id.week3);
        cb[3] = v.findViewById(R.id.week4);
        cb[4] = v.findViewById(R.id.week5);
        cb[5] = v.findViewById(R.id.week6);
        cb[6] = v.findViewById(R.id.week7);

        long weekMask = Integer.parseInt(week_tv.getTag().toString());
        // Utils.checkBitData decides for each index from 0 to 6 whether its box starts checked;
        // every box is set either way, so none keeps its layout default.
        for (int i = 0; i < 7; i++) {
            if (Utils.checkBitData(weekMask, i)) {
                cb[i].setChecked(true);
            } else {
                cb[i].setChecked(false);
            }
        }
        v.setBackgroundResource(R.drawable.shape_dialog_bg);
        final TextView cancel = mWindow.findViewById(R.id.cancel);
        final TextView ensure = mWindow.findViewById(R.id.ensure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // Ordered like cb, from R.string.monday at index 0 to R.string.sunday at index 6.
                int dayNameIds[] = new int[]{R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};
                long bit = 0x00;
                String msg = "";
                // With boxes 0, 2 and 6 checked, bit = 1 + 4 + 64 = 69, the tag becomes "69", and
                // the text lists those three day names, each followed by a space. With nothing
                // checked, the tag is "0" and the text is empty.
                for (int j = 0; j < cb.length; j++) {
                    if (cb[j].isChecked()) {
                        msg += context.getString(dayNameIds[j]);
                        msg += " ";

                        // The shift is done on a long, and only bits 0 to 6 are ever set.
                        bit = bit | ((long) 0x1 << j);
                    }
                }
                // Stores the mask in the same decimal form this dialog parses, so opening it again
                // restores the boxes.
                week_tv.setTag("" + bit);
                week_tv.setText(msg);

            }
        });

    }

    /**
     * Each of the four choices writes a fixed tag, "10", "20", "30" or "60", copies its own shown
     * text to interval_tv, and closes; back or an outside touch closes without changing anything.
     */
    public void showSelectIntervalDialog(final Context context, final TextView interval_tv) {
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        final Window mWindow = mAlertDialog.getWindow();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.dialog_select_interval, null);
        mWindow.setContentView(v);
        v.setBackgroundResource(R.drawable.shape_dialog_bg);
        TextView interval_1 = v.findViewById(R.id.interval1);
        TextView interval_2 = v.findViewById(R.id.interval2);
        TextView interval_3 = v.findViewById(R.id.interval3);
        TextView interval_4 = v.findViewById(R.id.interval4);

        interval_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interval_tv.setTag("10");
                // Here v is the tapped choice, which hides the inflated root of the same name, so
                // its label is what interval_tv shows.
                interval_tv.setText(((TextView) v).getText());
                mAlertDialog.dismiss();
            }
        });

        interval_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interval_tv.setTag("20");
                interval_tv.setText(((TextView) v).getText());
                mAlertDialog.dismiss();
            }
        });

        interval_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interval_tv.setTag("30");
                interval_tv.setText(((TextView) v).getText());
                mAlertDialog.dismiss();
            }
        });

        interval_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interval_tv.setTag("60");
                interval_tv.setText(((TextView) v).getText());
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * tag receives the pointIndex given to showAddCorretPointDialog, nickname the entered name,
     * and path the same path passed there.
     */
    public interface DialogAddCorretCallback {
        void exectEvent(int tag, String nickname, String path);
    }

    /**
     * pointIndex 0, 1 or 2 pre-fills the name with the collection-point label plus 1, 2 or 3; any
     * other index leaves it empty. path is both the preview source and the value passed back with
     * the name.
     */
    public void showAddCorretPointDialog(final Activity activity, String path, final int pointIndex, final DialogAddCorretCallback callback) {
        // Touching outside does not close this dialog, but the back key does; ensure accepts any
        // non-empty name.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialog1Style).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_add_corret_point);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = activity.getResources().getDisplayMetrics().widthPixels; //获取屏幕宽度
        int dialogWidth = 4 * phoneWidth / 5; //设置属性宽度为屏幕的4/5
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
        final EditText editText = mWindow.findViewById(R.id.nickname_et);

        if (pointIndex == 0) {
            editText.setText(activity.getString(R.string.collection_points) + "1");
        } else if (pointIndex == 1) {
            editText.setText(activity.getString(R.string.collection_points) + "2");
        } else if (pointIndex == 2) {
            editText.setText(activity.getString(R.string.collection_points) + "3");
        }

        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                DialogUtils.showSoftInputFromWindow(activity, editText);
                return false;
            }
        });
        ImageView corret_iv = mWindow.findViewById(R.id.corret_iv);
        // Glide loads path into the preview and shows preview_icon_new if the load fails.
        Glide.with(activity).load(path).error(R.drawable.preview_icon_new).into(corret_iv);

        TextView cancel, ensure;
        cancel = mWindow.findViewById(R.id.cancel);
        ensure = mWindow.findViewById(R.id.ensure);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (callback != null) {
                        callback.exectEvent(pointIndex, editText.getText().toString(), path);
                    }
                    dialog.dismiss();
                } else {
                    // An empty name shows a toast, keeps the dialog open, and passes nothing to
                    // callback.
                    ToastUtils.getInstance().showToast(activity, activity.getString(R.string.please_enter_the_name_of_the_collection_point));                    return;
                }
            }
        });
        // Same keyboard setup as the nickname dialog: keep it visible, clear the flag the
        // AlertDialog set, and force it open after 100 ms.
        dialog.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * Shared by the text-entry dialogs' touch listeners. It makes the field focusable and focuses
     * it, then sets the host activity's window, not the dialog's, to keep the keyboard visible.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Closes both wait dialogs and nulls their fields, so the next show call builds a new one with
     * its own layout; the download panel is left alone. With neither dialog present it does
     * nothing.
     */
    public void hideDialog() {
        if (mWaitDialog != null) {
            // The rotation is cancelled before the dismissal, and its field cleared, so a later
            // wait dialog loads a fresh one.
            if (mWaitAnim != null) {
                mWaitAnim.cancel();
                mWaitAnim = null;
            }
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }

        if (mWaitUpgradeDialog != null) {
            // wait 升级
            Drawable loadingDrawable = mWaitUpgradeDialog.findViewById(R.id.loading_iv).getBackground();
            // Reads back the background set at creation; it must still be an AnimationDrawable or
            // the cast fails.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingDrawable;
            animationDrawable.stop();
            mWaitUpgradeDialog.dismiss();
            mWaitUpgradeDialog = null;
        }
    }


    /**
     * 显示密码设置Dialog
     *
     * @param context        上下文
     * @param title          标题
     * @param passwordCallback 回调
     */
    public void showPasswordDialog(Context context, String title, final PasswordDialogCallback passwordCallback) {
        // Six-box password entry that asks for the value twice. No cancel flags are set, and
        // closing the dialog in any way except a matching second entry calls nothing.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialog1Style).create();
        dialog.show();
        final Window mWindow = dialog.getWindow();
        mWindow.setContentView(R.layout.dialog_password);

        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int phoneWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dialogWidth = 4 * phoneWidth / 5;
        attributes.width = dialogWidth;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);

        // 6个EditText输入框
        final EditText et1 = mWindow.findViewById(R.id.password_et1);
        final EditText et2 = mWindow.findViewById(R.id.password_et2);
        final EditText et3 = mWindow.findViewById(R.id.password_et3);
        final EditText et4 = mWindow.findViewById(R.id.password_et4);
        final EditText et5 = mWindow.findViewById(R.id.password_et5);
        final EditText et6 = mWindow.findViewById(R.id.password_et6);
        
        // 标题文本
        final TextView titleTv = mWindow.findViewById(R.id.dialog_title);
        
        ImageView closeBtn = mWindow.findViewById(R.id.close_button);

        // A null title falls back to please_input_pwd; the same rule restores the title after a
        // mismatch.
        titleTv.setText(title != null ? title : context.getString(R.string.please_input_pwd));

        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // 自动跳转逻辑
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et2.requestFocus();
                }
            }
        });

        // Focus moves forward when a box holds one character and back when it becomes empty; et1
        // only moves forward and et6 only back. A box that ends up with two characters moves focus
        // nowhere.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et3.requestFocus();
                } else if (s.length() == 0) {
                    et1.requestFocus();
                }
            }
        });

        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et4.requestFocus();
                } else if (s.length() == 0) {
                    et2.requestFocus();
                }
            }
        });

        et4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et5.requestFocus();
                } else if (s.length() == 0) {
                    et3.requestFocus();
                }
            }
        });

        et5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et6.requestFocus();
                } else if (s.length() == 0) {
                    et4.requestFocus();
                }
            }
        });

        et6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    et5.requestFocus();
                }
            }
        });

        // 处理删除键，回退到上一个输入框
        et1.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                // et1 consumes delete when it is empty, on both key down and key up, since there
                // is no box before it.
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && et1.getText().length() == 0) {
                    // et1已经是第一个，直接消费删除事件
                    return true;
                }
                return false;
            }
        });

        // On a delete key down in an empty box, the previous box is cleared and focused, so one
        // press removes the last typed digit. In a non-empty box the key deletes that box's own
        // character, and its watcher then moves focus back.
        et2.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == android.view.KeyEvent.ACTION_DOWN && et2.getText().length() == 0) {
                    et1.setText("");
                    et1.requestFocus();
                    return true;
                }
                return false;
            }
        });

        et3.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == android.view.KeyEvent.ACTION_DOWN && et3.getText().length() == 0) {
                    et2.setText("");
                    et2.requestFocus();
                    return true;
                }
                return false;
            }
        });

        et4.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == android.view.KeyEvent.ACTION_DOWN && et4.getText().length() == 0) {
                    et3.setText("");
                    et3.requestFocus();
                    return true;
                }
                return false;
            }
        });

        et5.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == android.view.KeyEvent.ACTION_DOWN && et5.getText().length() == 0) {
                    et4.setText("");
                    et4.requestFocus();
                    return true;
                }
                return false;
            }
        });

        et6.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == android.view.KeyEvent.ACTION_DOWN && et6.getText().length() == 0) {
                    et5.setText("");
                    et5.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // 状态管理
        final String[] firstPassword = new String[1];
        // Single-element arrays let the watcher below change the stored first entry and the phase,
        // since captured locals must be effectively final.
        final boolean[] isConfirming = new boolean[1];
        isConfirming[0] = false;

        // 监听 et6 输入完成
        et6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // This second watcher on et6 runs after the focus-back watcher above, because
                // watchers are called in the order they were added; an emptied et6 again only
                // focuses et5.
                if (s.length() == 1) {
                    // et6 输入完成，获取完整密码
                    String password = et1.getText().toString() + et2.getText().toString() 
                        + et3.getText().toString() + et4.getText().toString() 
                        + et5.getText().toString() + et6.getText().toString();
                    
                    // If any earlier box is empty, the joined text is shorter than six and nothing
                    // happens, even though et6 now holds a character.
                    if (!TextUtils.isEmpty(password) && password.length() == 6) {
                        // Trace: typing 123456 stores "123456" and switches to confirming. Typing
                        // 123456 again dismisses the dialog and passes the password on, while
                        // 123457 returns to the first phase and discards both entries.
                        if (!isConfirming[0]) {
                            // 第一次设置
                            firstPassword[0] = password;
                            // Clearing the boxes below fires their watchers, which move focus
                            // backwards as each box empties, and clearing et6 re-enters this
                            // watcher with length 0. The final et1.requestFocus puts focus back at
                            // the start.
                            isConfirming[0] = true;
                            
                            // 更新标题
                            titleTv.setText(context.getString(R.string.please_confirm_pwd));
                            
                            // 清空密码框，准备确认
                            et1.setText("");
                            et2.setText("");
                            et3.setText("");
                            et4.setText("");
                            et5.setText("");
                            et6.setText("");
                            
                            // 重置焦点到第一个
                            et1.requestFocus();
                        } else {
                            // 确认密码
                            if (password.equals(firstPassword[0])) {
                                // 两次密码一致
                                dialog.dismiss();
                                // The dialog is already dismissed when the callback runs.
                                if (passwordCallback != null) {
                                    passwordCallback.onPasswordSet(password);
                                }
                            } else {
                                // 两次密码不一致，重新开始
                                isConfirming[0] = false;
                                titleTv.setText(title != null ? title : context.getString(R.string.please_input_pwd));
                                
                                // 清空密码框
                                et1.setText("");
                                et2.setText("");
                                et3.setText("");
                                et4.setText("");
                                et5.setText("");
                                et6.setText("");
                                et1.requestFocus();
                            }
                        }
                    }
                } else if (s.length() == 0) {
                    et5.requestFocus();
                }
            }
        });

        // Keyboard kept visible, and the ALT_FOCUSABLE_IM flag the AlertDialog added is cleared so
        // the boxes can receive typing.
        dialog.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        // 默认选中第一个输入框
        et1.requestFocus();
    }

    /**
     * 【便捷方法】显示密码设置对话框（使用默认标题）
     *
     * @param context 上下文
     * @param passwordCallback 回调
     */
    public void showPasswordDialog(Context context, PasswordDialogCallback passwordCallback) {
        // Passes a null title, which selects please_input_pwd both at start and after a mismatch.
        showPasswordDialog(context, null, passwordCallback);
    }

}
