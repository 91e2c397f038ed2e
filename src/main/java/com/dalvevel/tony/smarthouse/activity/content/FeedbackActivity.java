/*
 * Collects a feedback text, optional address details and an optional question category, then
 * emails a plain-text report with user, device and app-version details through SendMailUtil. The
 * mail is built and sent on a background thread while a wait dialog shows, and results come back
 * to the UI through runOnUiThread. The category picker is a bottom dialog whose five items share
 * this activity's click listener, so picking one sets selectQuestion and the label text that
 * sureToCommit later reads. When the chosen category equals the upload-log label, the log file is
 * attached if it exists and is under the size limit; otherwise the user is offered to delete it
 * and quit.
 */
package com.dalvevel.tony.smarthouse.activity.content;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mail.SendMailUtil;
import com.dalvevel.tony.smarthouse.R;
import com.dalvevel.tony.smarthouse.base.BaseActivity;
import com.dalvevel.tony.smarthouse.util.DialogUtils;
import com.dalvevel.tony.smarthouse.util.LogFile;
import com.dalvevel.tony.smarthouse.util.ToastUtils;
import com.dalvevel.tony.smarthouse.util.UserPreferenceUtils;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;

/**
 * Description：反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText userInfo = null; // 用户信息
    private EditText userContent = null; // 反馈信息

    /**
     * Row that opens the question-category dialog when tapped.
     */
    private RelativeLayout selectQuestionRl = null;
    private TextView selectQuestionTv = null;
    /**
     * Becomes true only after an item in the category dialog is tapped; it alone decides whether
     * the "question type" line is added to the mail.
     */
    private boolean selectQuestion = false;
    private Button mConfirmBtn = null;
    /**
     * Keeps the open category dialog so the item handlers can dismiss it; it is set to null after
     * dismissal, and a new dialog replaces it on each tap of the row.
     */
    private Dialog dialog = null;
    private String welcome_guide = null;
    /**
     * Passed as the first argument of every SendMailUtil.send call made here.
     */
    private String feedback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setStatusBar();
        setToolBar(0, R.string.feedback, 1);
        toolbarTitle.setTextAppearance(this, R.style.TextImportantStyle);
        userInfo = findViewById(R.id.userInfo_et);
        userContent = findViewById(R.id.userContent_et);
        selectQuestionRl = findViewById(R.id.select_question);
        selectQuestionRl.setClickable(true);
        selectQuestionRl.setOnClickListener(this);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        selectQuestionTv = findViewById(R.id.select_question_tv);
        welcome_guide = getString(R.string.welcome_guide);
        feedback = getString(R.string.feedback);
    }

    public void sureToCommit(View view) {
        // Only the feedback text is required; if it is empty no thread starts and only a toast
        // asks for input.
        if (userContent.getText().length() > 0) {
            // 弹出等待窗口
            DialogUtils.getInstance().showWaitDialog(this, getString(R.string.is_loading));
            // 在后台线程发送邮件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Everything that sends mail is inside this try, so any mail failure reaches
                    // the catches below, which hide the wait dialog and keep the screen open for a
                    // retry.
                    try {
                        // Unset preferences give "" and 0, and 0 picks the domestic label, so an
                        // unknown area reads as domestic.
                        String userName = UserPreferenceUtils.read("username", "");
                        int areaType = UserPreferenceUtils.read("area_type", 0);
                        // Area code 1 gives the North America label, 0 the domestic label, and any
                        // other value the test label; for user "bob" with code 1 the first line is
                        // 当前用户:bob[北美].
                        String content = "当前用户:" + userName + "[" + (areaType == 1 ? "北美" : areaType == 0 ? "国内" : "测试") + "]";
                        content += "\n";
                        // The address line is left out entirely when that field is empty.
                        if (userInfo.getText().length() > 0) {
                            content += "输入地址信息:";
                            content += userInfo.getText().toString();
                            content += "\n";
                        }
                        if (selectQuestion) {
                            content += "问题类型:";
                            content += selectQuestionTv.getText().toString();
                            content += "\n";
                        }
                        content += "反馈内容:";
                        content += userContent.getText().toString();
                        content += "\n" + "手机厂商:";
                        content += android.os.Build.BRAND;
                        content += "\n" + "设备型号:";
                        content += android.os.Build.MODEL;
                        content += "\n" + "安卓版本:";
                        content += android.os.Build.VERSION.RELEASE;

                        // Missing package info only drops the app-name and version lines; the mail
                        // is still sent.
                        try {
                            PackageManager pm = getPackageManager();
                            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
                            content += "\n" + "应用名称:";
                            content += "onecam" + "(" + info.applicationInfo.packageName + ")";
                            content += "\n" + "版本号:";
                            content += info.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // The match is on the label's current text against the upload_log string,
                        // so a log is attached only when that exact category was chosen.
                        if (selectQuestionTv.getText().toString().equals(getString(R.string.upload_log))) {
                            // With no log file the mail goes out without an attachment, through
                            // the same call used for other categories.
                            if (LogFile.getLogFile() != null) {
                                // 日志文件达到 10MB 时不再上传
                                if (LogFile.getLogFile().length() >= 10485760L) {
                                    // The mail is not sent in this case; the wait dialog must be
                                    // hidden here because the return below skips the shared
                                    // success block.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.getInstance().hideDialog();
                                            DialogUtils.getInstance().showAskDialog(FeedbackActivity.this,
                                                    FeedbackActivity.this.getString(R.string.remind),
                                                    FeedbackActivity.this.getString(R.string.log_big_tip), new DialogUtils.DialogNewCallback() {
                                                        @Override
                                                        public void exectEvent() {
                                                            // Confirming deletes the oversized log and ends the
                                                            // whole process, so feedback is not sent.
                                                            LogFile.getLogFile().delete();
                                                            System.exit(0);
                                                        }

                                                        // Cancelling leaves the form filled in; the user can
                                                        // pick another category and submit again.
                                                        @Override
                                                        public void exectCancel() {

                                                        }
                                                    });
                                        }
                                    });
                                    return;
                                } else {
                                    SendMailUtil.send(feedback, LogFile.getLogFile(), content, "feedback@mail.example");
                                }
                            } else {
                                SendMailUtil.send(feedback, content, "feedback@mail.example");
                            }
                        } else {
                            SendMailUtil.send(feedback, content, "feedback@mail.example");
                        }
                        // Success path: hide the wait dialog, show a toast, and close the screen.
                        FeedbackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.getInstance().hideDialog();
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.commit_success);
                                finish();
                            }
                        });
                    } catch (AddressException e) {
                        // AddressException is a subclass of MessagingException, so it has to be
                        // caught first; both cases show the same network toast and leave the form
                        // unchanged.
                        e.printStackTrace();
                        FeedbackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.getInstance().hideDialog();
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.network_not_connected);
                            }
                        });
                    } catch (javax.mail.MessagingException e) {
                        e.printStackTrace();
                        FeedbackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.getInstance().hideDialog();
                                ToastUtils.getInstance().showToast(getApplicationContext(), R.string.network_not_connected);
                            }
                        });
                    }
                }
            }).start();
        } else {
            ToastUtils.getInstance().showToast(getApplicationContext(), R.string.please_input_content);
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button, the category row and the five dialog items all reach this one
        // listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.confirm_btn:
                sureToCommit(v);
                break;
            case R.id.select_question: {
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                // Inflated with no parent; the dialog's content view is set from it below.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_questions, null);
                dialogView.findViewById(R.id.question1).setOnClickListener(this);
                dialogView.findViewById(R.id.question2).setOnClickListener(this);
                dialogView.findViewById(R.id.question3).setOnClickListener(this);
                dialogView.findViewById(R.id.question4).setOnClickListener(this);
                dialogView.findViewById(R.id.question5).setOnClickListener(this);
                dialog.setContentView(dialogView);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // Puts the sheet at the bottom of the screen; with bottom gravity, lp.y moves
                    // it 20 pixels up from the bottom edge.
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.y = 20;
                    dialogWindow.setAttributes(lp);
                    dialog.show();//显示对话框
                } else {
                    // Without a window the dialog is never shown; return here has the same effect
                    // as break.
                    return;
                }
            }
            break;
            case R.id.question1: {
                // All five item cases do the same thing: close the dialog, mark a category as
                // chosen, switch the label to the normal text style, and copy the tapped item's
                // text into it.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                selectQuestion = true;
                selectQuestionTv.setTextAppearance(FeedbackActivity.this,
                        R.style.TextNormlStyle);
                // The cast requires every question item in the dialog layout to be a TextView.
                selectQuestionTv.setText(((TextView) v).getText().toString());
            }
            break;
            case R.id.question2: {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                selectQuestion = true;
                selectQuestionTv.setTextAppearance(FeedbackActivity.this,
                        R.style.TextNormlStyle);
                selectQuestionTv.setText(((TextView) v).getText().toString());
            }
            break;
            case R.id.question3: {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                selectQuestion = true;
                selectQuestionTv.setTextAppearance(FeedbackActivity.this,
                        R.style.TextNormlStyle);
                selectQuestionTv.setText(((TextView) v).getText().toString());
            }
            break;
            case R.id.question4: {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                selectQuestion = true;
                selectQuestionTv.setTextAppearance(FeedbackActivity.this,
                        R.style.TextNormlStyle);
                selectQuestionTv.setText(((TextView) v).getText().toString());
            }
            break;
            case R.id.question5: {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                selectQuestion = true;
                selectQuestionTv.setTextAppearance(FeedbackActivity.this,
                        R.style.TextNormlStyle);
                selectQuestionTv.setText(((TextView) v).getText().toString());
            }
            break;
        }
    }
}
