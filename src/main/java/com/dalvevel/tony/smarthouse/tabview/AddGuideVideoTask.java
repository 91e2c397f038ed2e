/*
 * Runnable that appends a GUIDE_VIDEO entry, built from the fragment's file path and device URL,
 * to the shared static device list, then closes the fragment's wait dialog.
 */
package com.dalvevel.tony.smarthouse.tabview;

import com.dalvevel.tony.smarthouse.bean.ListDeviceStatus;

class AddGuideVideoTask
    implements Runnable {
  AddGuideVideoTask(final CameraFragment fragment) {
    this.fragment= fragment;
  }

  final CameraFragment fragment;

  @Override
  public void run() {
    ListDeviceStatus deviceStatus=
        new ListDeviceStatus("GUIDE_VIDEO", -1,
            fragment.filePath, 0,
            101, "",
            fragment.deviceUrl, 0);
    CameraFragment.devicesList.add(deviceStatus);

    fragment.waitDialog.cancel();
  }
}
