// Waiting for the build: moves to src/test/java/tony/netsdk/ when SmartApplication compiles, and with it
// CommonUtil, RecordAudioRunnable and Device (their pom <exclude> lines go at the same time).
package tony.netsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // Device needs no app state to connect
public class DeviceTest {

    /** What Device forwards to its listeners, as "event handle code" and "get/set type ..." lines. */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private final Listener listener = new Listener();

    @After
    public void tearDown() {
        Common.m_listener.remove(listener);
        Common.m_paramlistener.remove(listener);
        netapi.reset();
    }

    @Test
    public void connectsWithTheRightPasswordOnly() throws Exception {
        netapi.addCamera("CAM-T1", "pw123");
        netapi.addCamera("CAM-T2", "pw456").online = false;

        Device right = connect("CAM-T1", "pw123");
        assertEquals(100L, next("event", right.getCameraHandle())[2]);
        Device wrong = connect("CAM-T1", "nope");
        assertEquals(1L, next("event", wrong.getCameraHandle())[2]);
        Device offline = connect("CAM-T2", "pw456");
        assertEquals(10L, next("event", offline.getCameraHandle())[2]);
    }

    @Test
    public void aSetParameterIsReadBackByTheNextGet() throws Exception {
        netapi.addCamera("CAM-T3", "pw");
        Device device = connect("CAM-T3", "pw");
        next("event", device.getCameraHandle());
        NetStruct.sdk_record_strategy_t strategy = new NetStruct.sdk_record_strategy_t();
        strategy.mode = 3;
        byte[] data = new byte[NetStruct.sdk_record_strategy_t.structSize()];
        strategy.copt_data_to_array(data);
        netapi.SetParam(device.getCameraHandle(), 8208, 1, data, data.length);
        assertEquals(0, next("set", device.getCameraHandle())[3]);
        device.destroyDev();

        Device again = connect("CAM-T3", "pw");
        next("event", again.getCameraHandle());
        netapi.GetParam(again.getCameraHandle(), 8208, 0, null, 0);
        Object[] reply = next("get", again.getCameraHandle());
        assertEquals(8208, reply[2]);
        assertEquals(3, new NetStruct.sdk_record_strategy_t((byte[]) reply[3]).mode);
    }

    private Device connect(String uid, String password) {
        Device device = new Device(uid);
        device.regAVListener(listener);
        device.regParamListener(listener);
        assertEquals(0, device.creatDev(password));
        return device;
    }

    private Object[] next(String kind, long handle) throws InterruptedException {
        for (Object[] call; (call = calls.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (call[0].equals(kind) && (long) call[1] == handle) return call;
        }
        throw new AssertionError("no " + kind + " for camera " + handle);
    }

    private class Listener implements IAVListener, ParamListener {
        @Override
        public void CallBack_Event(long handle, long event) {
            calls.add(new Object[]{"event", handle, event});
        }

        @Override
        public void getParamCB(long handle, int type, int subType, byte[] data, int len, int result) {
            calls.add(new Object[]{"get", handle, type, data, result});
        }

        @Override
        public void setParamCB(long handle, int type, int subType, int result) {
            calls.add(new Object[]{"set", handle, type, result});
        }

        @Override
        public void VideoDataCB(long handle, byte[] data) {
        }

        @Override
        public void SearchDevice(byte[] data, int size) {
        }

        @Override
        public void AudioDataCB(long handle, byte[] data, int size) {
        }

        @Override
        public void downloadDataCB(long handle, byte[] data, int len) {
        }
    }
}
