package com.dalvevel.tony.smarthouse.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalvevel.tony.smarthouse.db.bean.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the store needs no more than a context
public class DBManagerTest {

    @Test
    public void storesUpdatesAndDeletesACamera() {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        CameraDevice camera = new CameraDevice();
        camera.setDeviceId("CAM-DB-1");
        camera.setNickName("Hall");
        camera.setDevicePassword("pw1");
        camera.setHasVoice(true);
        db.saveDevice(camera);

        CameraDevice read = db.queryDevice("CAM-DB-1");
        assertEquals("Hall", read.getNickName());
        assertEquals("pw1", read.getDevicePassword());
        assertEquals(true, read.getHasVoice());

        read.setNickName("Garden");
        db.updateDevice(read);
        assertEquals("Garden", db.queryAllList().get(0).getNickName());

        db.deleteAllList();
        assertNull(db.queryDevice("CAM-DB-1"));
    }
}
