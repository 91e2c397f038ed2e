/*
 * Click handler for a dialog button that closes the dialog and tries to open a system start-up
 * manager screen. It tries a fixed series of system-manager components, each attempt inside the
 * catch of the one before, and ends with the general settings screen. Every launch goes through
 * startActivityForResult with REQUEST_OPEN_AUTO_STARTUP_CODE, so any result comes back to the
 * fragment under that code.
 */
package com.dalvevel.tony.smarthouse.tabview;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.dalvevel.tony.smarthouse.util.LogUtil;

class StartupSettingsClickListener implements View.OnClickListener
{
    StartupSettingsClickListener(final CameraFragment fragment, final Dialog dialog)
    {
        this.fragment= fragment;
        this.dialog  = dialog;
    }

    final CameraFragment fragment;
    final Dialog         dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        LogUtil.e("CameraFragment", "RELEASE: "+Build.VERSION.RELEASE);

        Intent intent = new Intent();
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setComponent(new ComponentName("com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            ));
        // A missing component makes startActivityForResult throw, which moves on to the next
        // candidate. The same intent is reused with only its component swapped, so the NEW_TASK
        // flag carries over to each attempt.
        try{
            fragment.startActivityForResult(intent, CameraFragment.REQUEST_OPEN_AUTO_STARTUP_CODE);
            return;
        }catch(Exception e){
            // fall back through the known startup-manager screens, then general settings
            intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity"));
            try{
                fragment.startActivityForResult(intent, CameraFragment.REQUEST_OPEN_AUTO_STARTUP_CODE);
            }catch(Exception e1){
                intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                try{
                    fragment.startActivityForResult(intent, CameraFragment.REQUEST_OPEN_AUTO_STARTUP_CODE);
                }catch(Exception e2){
                    intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager/.optimize.bootstart.BootStartActivity"));
                    try{
                        fragment.startActivityForResult(intent, CameraFragment.REQUEST_OPEN_AUTO_STARTUP_CODE);
                    }catch(Exception e3){
                        // The general settings action uses a fresh intent, so the NEW_TASK flag
                        // and the component set above do not apply to it.
                        fragment.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), CameraFragment.REQUEST_OPEN_AUTO_STARTUP_CODE);
                    }
                }
            }
        }
    }
}
