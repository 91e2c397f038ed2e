/*
 * Connects to one remote streamer, identified by a numeric client id, and exchanges command
 * packets with it. init connects through the Viewer library. It then blocks on connectLock until
 * the rvsSessionConnected callback sets mConnectedResult, or a timeout passes. sendCmd wraps the
 * bytes in a JSON message and sends it as custom data. Incoming custom data is stripped of a
 * 4-byte header and queued in map, and receiveCmd takes packets from that queue. deinitialize
 * steps mStatus back toward INITIAL by calling itself, and closes the session on the way.
 */
package com.solvodor.zrt.p2p.impl.zhongyun;

import com.taltavik.rvs.viewer.Command;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.callback.CustomDataRecvCallback;
import com.solvodor.zrt.p2p.OnConnectedError;
import com.solvodor.zrt.p2p.OnReceiveAudioData;
import com.solvodor.zrt.p2p.OnReceiveVideoData;
import com.solvodor.zrt.p2p.impl.P2PStatus;
import com.solvodor.zrt.p2p.impl.zhongyun.callback.RvsSessionStateListener;
import com.solvodor.zrt.p2p.utils.P2PLogUtils;
import com.solvodor.zrt.p2p.utils.Packet;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewerStation extends BaseViewer implements RvsSessionStateListener,CustomDataRecvCallback{
    private static final String TAG=ViewerStation.class.getSimpleName();
    /**
     * Stays 0 when the cid string is not a number, and init rejects that value.
     */
    private long mCid;
    private String user="admin";  
    private String pass="888888"; 
    /**
     * FIFO of payloads: onReceiveCustomData adds to it and receiveCmd removes from it. It is set
     * to null once teardown reaches INITIAL.
     */
    private Vector<byte[]> map;
    private Command mCommand;
    /**
     * Volatile because the session callback thread sets it, while init, sendCmd and receiveCmd
     * read it on other threads.
     */
    private volatile boolean mConnectedResult=false;
    /**
     * Thread currently inside init, kept so deinitialize can interrupt it and join it.
     */
    private Thread mConnectThread;
    private P2PStatus mStatus=P2PStatus.INITIAL;
    private Object connectLock=new Object();
    public ViewerStation(String cid) {
        try{
                // A value like "abc" throws here, the exception is caught, and mCid keeps its
                // default of 0.
                mCid=Long.valueOf(cid);
        } catch (NumberFormatException e) {
                e.printStackTrace();
        }
        map=new Vector<byte[]>();
    }
    
    public ViewerStation(String cid,String user,String pass) {
        this(cid);
        this.user=user;
        this.pass=pass;    
    }



    @Override
    public boolean init(OnReceiveAudioData audioReceiver,OnReceiveVideoData videoReceiver) {
        // Serialises calls to init only; deinitialize takes no lock and reads mStatus directly.
        synchronized (this) {
            if(mCid==0){
                P2PLogUtils.e(TAG," yunen cid error");
                return false;
            }
            
            // Only the first call runs the base init. A later call that finds CONNECTED skips
            // straight to connecting the streamer.
            if(mStatus==P2PStatus.INITIAL){
                mConnectThread=Thread.currentThread();
                mStatus=P2PStatus.CONNECTING;
                if(!super.init(audioReceiver, videoReceiver)){
                    mStatus=P2PStatus.INITIAL;
                    mConnectThread=null;
                    return false;
                }
                mStatus=P2PStatus.CONNECTED;
            }
            
            // The listener is registered before connectStreamer so that the rvsSessionConnected
            // callback cannot be missed.
            if(mStatus==P2PStatus.CONNECTED){
                //register for session state events
                if(viewerHelper!=null)
                    viewerHelper.addRvsSessionStateListener(mCid, this);
                mConnectThread=Thread.currentThread();
                mStatus=P2PStatus.STARTING;
                // Makes up to three attempts with a 20 s wait each, so about 60 s in the worst
                // case. When connectStreamer returns false there is no wait and the next attempt
                // starts at once.
                for(int i=0;i<3&&!mConnectedResult;i++){
                    if(Viewer.getViewer().connectStreamer(mCid, user, pass)){
                        P2PLogUtils.i(TAG, "start connectStreamer");
                        synchronized (connectLock) {
                            // Checking again under the lock covers a callback that fires between
                            // connectStreamer returning and this block. rvsSessionConnected
                            // notifies under the same lock, so the wakeup is not lost.
                            if(!mConnectedResult){
                                try {
                                    connectLock.wait(20000);
                                } catch (InterruptedException e) {
                                    // deinitialize interrupts this thread. The code drops the
                                    // half-open session, restores the interrupt flag and falls
                                    // back to CONNECTED so teardown can go on.
                                    e.printStackTrace();
                                    Viewer.getViewer().disconnectStreamer(mCid);
                                    Thread.currentThread().interrupt();
                                    mStatus=P2PStatus.CONNECTED;
                                    mConnectThread=null;
                                    return false;
                                }
                            }
                        }
                        if(!mConnectedResult){
                            P2PLogUtils.e(TAG, "connect timeout ... will restart");
                            // Drops the half-open session before the next attempt.
                            Viewer.getViewer().disconnectStreamer(mCid);
                        }
                    }
                }

                if(!mConnectedResult){
                    P2PLogUtils.i(TAG, "connectStreamer fail");
                    mStatus=P2PStatus.CONNECTED;
                    mConnectThread=null;
                    return false;
                }
                mStatus=P2PStatus.RUNNING;
                P2PLogUtils.i(TAG, "connectStreamer success");
            }
            // Also reached when the status was already past CONNECTED. The result is true only
            // while RUNNING.
            mCommand = Viewer.getViewer().getCommand();
            mCommand.setCustomDataRecvCallback(this);
            mConnectThread=null;
            return mStatus==P2PStatus.RUNNING;
        }
    }

    @Override
    public void setOnConnectedErrorListener(OnConnectedError l) {

    }

    @Override
    public int sendCmd(int cmd, byte data[], int datalen) {
   	
        if (!mConnectedResult) {
                P2PLogUtils.e(TAG, "no connection exist,cannot send command");
                return -1;
        }

        P2PLogUtils.i(TAG, "send command :"+cmd + " content :"+Arrays.toString(data) );
        // truncate data to datalen; a datalen beyond the buffer is rejected
        if (datalen < data.length) {
                byte[] temp = new byte[datalen];
                System.arraycopy(data, 0, temp, 0, datalen);
                data = temp;
        } else if (datalen > data.length)
                return -1;
        JSONObject cmdJson=new JSONObject();
    
     
        try {
            cmdJson.put("msgname", "null");
            // The command is offset by 1000, so 0x2000 (8192) is sent as 9192. onReceiveCustomData
            // subtracts 1000 again.
            cmdJson.put("requestid",(cmd+1000));
            JSONArray array=new JSONArray();
            
            // Masking keeps values in 0..255, so byte 0xFF is sent as 255 rather than -1.
            for(byte b:data)
            	array.put(b&0xff);
     
            cmdJson.put("content",array);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }      
       

        P2PLogUtils.i(TAG, "send :"+cmdJson.toString());
        // The JSON text goes out as bytes in the platform default charset. The method returns 0 on
        // success and -1 otherwise.
        if(mCommand.sendCustomData(mCid,cmdJson.toString().getBytes()))
            return 0;
        return -1;
    }

    @Override
    public int sendAudioData(byte[] downlinkAudioData, int offInBuf,
                    byte[] cmdBuf, int datalen) {

            return 0;
    }

    @Override
    public int receiveCmd(int retcmd, byte data[]) {
        if (!mConnectedResult) {
                P2PLogUtils.e(TAG, "no connection exist,cannot receive command");
                return -1;
        }
   
	    // Cheap check without the lock, then a second check under it. The wait lasts up to 20 s,
	    // until notifyAll in onReceiveCustomData.
	    if (map.size() == 0) {
			synchronized (map) {
				if (map.size() == 0) {
					try {
                        P2PLogUtils.i(TAG, "receiver is wait ... until timeout or receive a new command");
						map.wait(20000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return -1;
                    } 
				}
			}
		} 
        byte[] packet = null;
        // After a timeout the queue may still be empty, so packet stays null and the method
        // returns -1.
        synchronized (map) {
            if (map.size()>0)
                packet = map.remove(0);
        }
        if (packet != null) {
			// Copies at most data.length bytes but returns the full packet length. A 10-byte
			// packet into a 4-byte buffer copies 4 bytes and returns 10.
			System.arraycopy(packet, 0, data, 0, packet.length>data.length?data.length:packet.length);
            return packet.length;
		
        } else {
            P2PLogUtils.i(TAG, "receiver command fail ");
            return -1;
		}
    }

    @Override
    public boolean deinitialize() {
        P2PLogUtils.i(TAG, mStatus.name());
        // Each case moves mStatus one step toward INITIAL and calls itself again. INITIAL does the
        // final cleanup.
        switch (mStatus) {
       
        case INITIAL:
                // A connection still flagged at INITIAL is sent through RUNNING first, so the
                // session gets closed.
                if(mConnectedResult){
                    mStatus=P2PStatus.RUNNING;
                    return deinitialize();
                }
                    
                if(viewerHelper!=null)
                    viewerHelper.removeRvsSessionStateListener(mCid);
                if(map!=null)
                    map.clear();
                map=null;
                mCommand=null;
                return true;
        case CONNECTING:
        case STARTING:
            P2PLogUtils.i(TAG, mStatus.name());
            // Wakes init out of connectLock.wait. Its catch block resets the status to CONNECTED,
            // and join waits for init to return before the status is read again.
            Thread connectThread=mConnectThread;
            if(connectThread!=null){
                connectThread.interrupt();
                try {
                    connectThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return deinitialize();
        case CONNECTED:
            mStatus=P2PStatus.INITIAL;
            return deinitialize();
        case RUNNING:
            if(mConnectedResult){
                // Sends command 0x2000 with four zero bytes. It then blocks up to 20 s for a
                // reply, whose content is ignored.
                if (sendCmd(0x2000, new byte[4], 4) >= 0) {
                    // wait for the close-session reply
                    receiveCmd(0x2000, new byte[4]);
                    P2PLogUtils.i(TAG, "receive MSG_TYPE_CLOSE_SESSION");
                }
                P2PLogUtils.i(TAG, "disconnectStreamer");
                Viewer.getViewer().disconnectStreamer(mCid);
            }
            // Clearing the flag lets the recursion through CONNECTED reach INITIAL without closing
            // the session again.
            mConnectedResult=false;
            mStatus=P2PStatus.CONNECTED;
            return deinitialize();
        default:
            // Any status not listed above only drops the command handle.
            mCommand=null;
            return true;
        }
    }

   

    @Override
    public int startStream(OnReceiveAudioData adr, OnReceiveVideoData vdr,boolean reset) {
        return 0;
    }

    @Override
    public void stopStream() {

    }

    @Override
    public void rvsSessionConnected(long lClientID) {
        P2PLogUtils.i(TAG, "rvsSessionConnected : "+lClientID );
        // Session events are shared across clients, so events for other ids are ignored.
        if(lClientID!=mCid)
            return;
        mConnectedResult=true;
        P2PLogUtils.i(TAG,"mConnectedResult :"+mConnectedResult);
        // Notifies under connectLock, the same lock that init waits on.
        synchronized (connectLock) {
            connectLock.notifyAll();
        }
    }

    @Override
    public void rvsSessionDisconnected(long lClientID) {
        P2PLogUtils.i(TAG, "rvsSessionDisconnected : "+lClientID );
    }

    @Override
    public void rvsSessionInvalid(long lClientID) {
        P2PLogUtils.i(TAG, "rvsSessionInvalid : "+lClientID );
    }

    @Override
    public void rvsSessionErr(long lClientID) {
        P2PLogUtils.i(TAG, "USRNAME_PWD_ERR");
    }

    @Override
    public void rvsSessionOnLine(long lClientID) {
        P2PLogUtils.i(TAG, "rvsSessionOnLine");  
    }

    @Override
    public void rvsSessionOffLine(long lClientID) {
        P2PLogUtils.i(TAG,"rvsSessionOffLine");   
    }

    @Override
    public void onCustomCommandListener(long id,int category, String content) {
    }

    @Override
    public void onReceiveCustomData(long remoteId, byte[] content) {
        if(remoteId!=mCid)
            return;
        
        P2PLogUtils.i(TAG, "receive a command , remotecid:"+remoteId+ " content :"+Arrays.toString(content));
        // Anything shorter than the 4-byte header is dropped.
        if(content==null||content.length<4){
            P2PLogUtils.e(TAG, "receive command too short");
            return;
        }
        P2PLogUtils.i(TAG, "receive:"+(content.length-4));
        byte[] packet=new byte[content.length-4];
        // The header is a little-endian int minus 1000, which is only logged. The rest is queued,
        // so 6 bytes of content queue a 2-byte packet.
        int cmd=Packet.byteArrayToInt_Little(content, 0)-1000;
        P2PLogUtils.i(TAG, "receive cmd :"+cmd);
        System.arraycopy(content, 4, packet, 0, packet.length);
        // A local copy is used because deinitialize may set map to null at the same time.
        Vector<byte[]> queue=map;
        if(queue==null)
            return;
        synchronized (queue) {
            queue.add(packet);
            // Wakes a receiveCmd that is waiting on the queue.
            queue.notifyAll();
        }
    }
}
