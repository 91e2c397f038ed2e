/*
 * Wraps the native media, channel and command layers so callers can open live, device-record,
 * cloud, broadcast and local-file streams and then read, decode, pause, seek, record and close
 * them by the stream id that native code returns. Each opened id gets a StreamInfo in streamIdMap,
 * and every later per-stream call looks it up there and returns early with a log when it is
 * missing. getStreamDesc is the step that stores a stream's format and creates its video and audio
 * decoders, so the decoded reads, resampling and local recording depend on it having run first.
 * Replies to asynchronous requests (record-file lists and deletes, cloud file counts, lists and
 * thumbnails, stream and local-record state) arrive through onRecvMsg, which init subscribes and
 * destroy unsubscribes, and are fanned out to the registered callbacks. For two-way talk the class
 * also holds one video and one audio write channel, whose handles and target device are shared by
 * the setup, write and stop methods.
 */
package com.taltavik.rvs.viewer;

import android.text.TextUtils;

import com.taltavik.cbp.CbpMessage;
import com.taltavik.cbp.CbpSys;
import com.taltavik.cbp.CbpSysCb;
import com.taltavik.rvs.internal.AvsLog;
import com.taltavik.rvs.jni.NativeChannel;
import com.taltavik.rvs.jni.NativeCommand;
import com.taltavik.rvs.jni.NativeConfig;
import com.taltavik.rvs.jni.NativeMedia;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.MediaDataDesc;
import com.taltavik.rvs.viewer.bean.ReadAudioInfo;
import com.taltavik.rvs.viewer.bean.ReadVideoInfo;
import com.taltavik.rvs.viewer.bean.RecordFileInfo;
import com.taltavik.rvs.viewer.bean.StreamInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.callback.CloudFileIconCallback;
import com.taltavik.rvs.viewer.callback.CloudFileListCallback;
import com.taltavik.rvs.viewer.callback.CloudFilePerdayCallback;
import com.taltavik.rvs.viewer.callback.LocalRecordStateCallback;
import com.taltavik.rvs.viewer.callback.MediaStreamStateCallback;
import com.taltavik.rvs.viewer.callback.RecordFileDeleteListener;
import com.taltavik.rvs.viewer.callback.RecordFileListCallback;
import com.taltavik.rvs.viewer.callback.RecvJpegListener;
import com.taltavik.rvs.viewer.callback.RevStreamStateCallback;
import com.taltavik.rvs.viewer.constant.CloudResultCode;
import com.taltavik.rvs.viewer.constant.LocalRecordState;
import com.taltavik.rvs.viewer.constant.MediaStreamState;
import com.taltavik.rvs.viewer.constant.RvsJpegType;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.dual.callback.VideoCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements CbpSysCb so that init can register this object with CbpSys; every subscribed message
 * is then delivered to onRecvMsg, which routes it by source id.
 */
public final class Media implements CbpSysCb {

    private static final String TAG = Media.class.getSimpleName();
    
    /**
     * Filled by addMediaStreamStateCallback. Every stream-state handler calls each of these first
     * and then also the single mediaStreamStateCallback, so an object that is both added here and
     * set there is called twice for one message.
     */
    private ArrayList<MediaStreamStateCallback> mediaStreamStateCallbacks = new ArrayList<>();
    /**
     * Filled by setRecordFilesCallback, which skips an object already in the list; handleCmdMsg
     * and handleOldCmdMsg both loop over it when a record-file list reply arrives.
     */
    private ArrayList<RecordFileListCallback> recordFileListCallbacks = new ArrayList<>();
    /**
     * Paired with recordFileListCallbacks and filled the same way; both delete-result branches
     * call each listener with the request id and a success flag.
     */
    private ArrayList<RecordFileDeleteListener> recordFileDeleteListeners = new ArrayList<>();
    /**
     * Every callback here receives the same CloudFileInfo array when a cloud file list reply is
     * handled; setCloudFileListCallback skips an object that is already present.
     */
    private ArrayList<CloudFileListCallback> cloudFileListCallbacks = new ArrayList<>();
    /**
     * Replaced only by a non-null argument in setMediaStreamStateCallback, so once set it cannot
     * be cleared through that method.
     */
    private MediaStreamStateCallback mediaStreamStateCallback;
    private LocalRecordStateCallback localRecordStateCallback;
    private RevStreamStateCallback revStreamStateCallback;
    private CloudFilePerdayCallback cloudFilePerdayCallback;
    private CloudFileIconCallback cloudFileIconCallback;

    /**
     * Handle of the open talk audio write channel; 0 means none is open, which startRevAudioStream
     * and destroy check before closing an old one.
     */
    private long revAudioChannelid = 0;
    /**
     * Handle of the open talk video write channel; 0 means none is open. It is also compared with
     * the handle in monitor message 10 to decide whether videoCallback is told.
     */
    private long revVideoChannelid = 0;
    /**
     * Device id and new-streamer flag captured by startRevAudioStream and passed on every audio
     * write; before that call they hold 0 and false.
     */
    private long revAudioCid;
    private boolean revAudioStreamerIsNew;
    
    /**
     * Makes init return true at once on a repeat call; set only after both native inits succeed
     * and all subscriptions are made, and cleared by destroy.
     */
    private boolean isInit = false;

    /**
     * Talk formats given by the caller; the video one opens the video write channel immediately,
     * while the audio one is only read later by startRevAudioStream.
     */
    private MediaDataDesc revVideoFormat;
    private MediaDataDesc revAudioFormat;

    /**
     * Keyed by the id each open method gets from native code. A ConcurrentHashMap, so entries can
     * be added and removed while other threads look ids up.
     */
    private Map<Long, StreamInfo> streamIdMap = new ConcurrentHashMap<>();
    /**
     * Holds a mode only for broadcast streams (1) and local record files (2); an id without an
     * entry is read as mode 0 by closeStream, getStreamDesc and the decode reads, which pass it on
     * to native code.
     */
    private Map<Long, Integer> streamIdFlag = new ConcurrentHashMap<>();

    // threadlocal
    private ThreadLocal<long[]> jniVideoInfo = new ThreadLocal<long[]>() {
        @Override
        protected long[] initialValue() {
            // The native raw video read writes the frame timestamp into slot 0 and the data length
            // into slot 1, which getVideoData then copies out. One array per thread, reused on
            // every call.
            return new long[2];
        }
    };
    private ThreadLocal<long[]> jniAudioInfo = new ThreadLocal<long[]>() {
        @Override
        protected long[] initialValue() {
            // Same two-slot layout as the video array, filled by the native raw audio read and
            // copied out by getAudioData.
            return new long[2];
        }
    };
    /**
     * getVideoData returns this same per-thread object on every call, so values a caller keeps
     * from one read are overwritten by that thread's next read.
     */
    private ThreadLocal<ReadVideoInfo> readVideoInfo = new ThreadLocal<ReadVideoInfo>() {
        @Override
        protected ReadVideoInfo initialValue() {
            return new ReadVideoInfo();
        }
    };
    /**
     * Per-thread result object returned by getAudioData; like the video one, it is overwritten by
     * the next read on the same thread.
     */
    private ThreadLocal<ReadAudioInfo> readAudioInfo = new ThreadLocal<ReadAudioInfo>() {
        @Override
        protected ReadAudioInfo initialValue() {
            return new ReadAudioInfo();
        }
    };

    /**
     * Process-wide native singletons; this class holds references only and does not own their
     * lifetime beyond the init and destroy calls it makes.
     */
    private NativeCommand nativeCommand = NativeCommand.getInstance();
    private NativeMedia nativeMedia = NativeMedia.getInstance();
    private NativeChannel nativeChannel = NativeChannel.getInstance();

    /**
     * Package-private, so instances are created only from within this package.
     */
    Media() {

    }
    
    boolean init(boolean useSaferClearBuffer) {
        if (isInit) return true;

        // The media layer is started before the channel layer. If either returns non-zero, init
        // returns false before any subscription is made and isInit stays false, so a later call
        // tries both native inits again.
        long ret = nativeMedia.init(useSaferClearBuffer);
        if (ret != 0) {
            return false;
        }
        
        ret = nativeChannel.init();
        if (ret != 0) {
            return false;
        }

        // 订阅
        CbpSys.registerCallBack(12, this);
        // Each source id subscribed here is unsubscribed in the same order by destroy. onRecvMsg
        // has a case for every one of them except 13, whose messages reach the default branch and
        // are dropped.
        CbpSys.registerCallBack(26, this);
        CbpSys.registerCallBack(28, this);
        CbpSys.registerCallBack(13, this);
        CbpSys.registerCallBack(11, this);
        CbpSys.registerCallBack(32, this);
        CbpSys.registerCallBack(30, this);

        // Set only after every subscription, so a partly failed init is never treated as done.
        isInit = true;
        
        return true;
    }
    
    /**
     * Unsubscribes before tearing down the native layers, so no handler runs against them
     * afterwards. Unlike init it does not check isInit, so it also runs on an instance that never
     * initialised.
     */
    void destroy(boolean useSaferClearBuffer) {
        // 取消订阅
        CbpSys.unregisterCallBack(12, this);
        CbpSys.unregisterCallBack(26, this);
        CbpSys.unregisterCallBack(28, this);
        CbpSys.unregisterCallBack(13, this);
        CbpSys.unregisterCallBack(11, this);
        CbpSys.unregisterCallBack(32, this);
        CbpSys.unregisterCallBack(30, this);

        nativeChannel.destroy();
        nativeMedia.destroy(useSaferClearBuffer);
        // A talk channel still open at this point is closed here; both handles are then reset to 0
        // so a later init starts with no open channel.
        if (0 != revVideoChannelid) {
            nativeMedia.videoCloseWritenChannel(revVideoChannelid);
        }
        revVideoChannelid = 0;
        if (0 != revAudioChannelid) {
            nativeMedia.audioCloseWritenChannel(revAudioChannelid);
        }
        revAudioChannelid = 0;
        isInit = false;
    }

    /*******************************************  start stream  *******************************************/

    /**
     * 启动直播流
     * @param cid  设备ID
     * @param avsCid 服务器ID
     * @param networkType 网络类型，0：正常情况下，1：走中转服务器CBST 2:走中转服务器
     * @param videoIndex 视频，取值0。
     * @return 流id，出错返回-1
     */
    public long openLiveStream(long cid, int avsCid, int networkType, int videoIndex) {
        // Whether the device's streamer is version 3 or later is decided once here and stored in
        // the entry; every later call on this stream passes that flag to native code.
        StreamInfo streamInfo = new StreamInfo(cid, this.isNewStreamer(cid));
        long streamId = nativeMedia.startLiveStream(cid, streamInfo.isNewStreamer(), videoIndex, avsCid, networkType);
        // The entry is keyed by whatever id native code returned; no stream mode is stored, so
        // this stream is read as mode 0.
        streamIdMap.put(streamId, streamInfo);
        return streamId;
    }
    
    /**
     * 启动远程录像流
     *
     * @param recordPath 录像文件绝对路径
     * @return 流id，出错返回-1
     */
    public long openRemoteRecordFileStream(long cid, String recordPath) {
        StreamInfo streamInfo = new StreamInfo(cid, this.isNewStreamer(cid));
        // Same flow as openLiveStream, but native code receives the record file path instead of
        // the video index and network settings.
        long streamId = nativeMedia.startRecordStream(cid, streamInfo.isNewStreamer(), recordPath);
        streamIdMap.put(streamId, streamInfo);
        return streamId;
    }

    /**
     * 启动远程云录像流
     *
     * @param recordPath 云录像文件绝对路径
     * @return 流id，出错返回-1
     */
    public long openCloudRecordFileStream(long cid, String recordPath) {
        // Unlike the other open methods, the native stream is started first and the map consulted
        // afterwards: an existing entry for the returned id is reused with its cid replaced, while
        // a new entry is always marked as a new streamer without checking the device version.
        long streamId = nativeMedia.startCloudStream(cid, recordPath);
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            streamInfo = new StreamInfo(cid, true);
            streamIdMap.put(streamId, streamInfo);
        } else {
            streamInfo.setAvscid(cid);
        }
        return streamId;
    }

    /**
     * 播放广播流
     * @param url 广播url
     * @return 流id，出错返回-1
     */
    public long openBroadCastStream(String url) {
        // No device id is given, so a fixed cid is used and the streamer is marked new. Mode 1
        // stored below is what closeStream, getStreamDesc and the decode reads pass to native code
        // for this stream.
        StreamInfo streamInfo = new StreamInfo(Long.parseLong("12345"), true);
        long streamId = nativeMedia.startBroadCastStream(url);
        streamIdMap.put(streamId, streamInfo);
        streamIdFlag.put(streamId, 1);
        return streamId;
    }

    /**
     * 播放本地录像文件
     * @param recordPath 录像文件绝对路径
     * @return 流id，出错返回-1
     */
    public long openLocalRecordFileStream(String recordPath) {
        // Same pattern as openBroadCastStream with its own fixed cid, but mode 2 is stored so
        // native code is told this stream is a local record file.
        StreamInfo streamInfo = new StreamInfo(Long.parseLong("12346"), true);
        long streamId = nativeMedia.startLocalRecordFileStream(recordPath);
        streamIdMap.put(streamId, streamInfo);
        streamIdFlag.put(streamId, 2);
        return streamId;
    }

    /**
     * 关闭流
     *
     * @param videoStreamId 流id
     */
    public void closeStream(long videoStreamId) {
        // An unknown id, including one already closed, is logged and ignored, so calling close
        // twice does nothing the second time.
        StreamInfo streamInfo = streamIdMap.get(videoStreamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "closeStream()", "streamInfo not found.");
            return;
        }
        // Mode defaults to 0 for live, device-record and cloud streams, which have no entry in
        // streamIdFlag.
        int streamMode = 0;
        if (streamIdFlag.get(videoStreamId) != null) {
            streamMode = streamIdFlag.get(videoStreamId);
        }
        nativeMedia.stopStream(streamInfo.isNewStreamer(), videoStreamId, streamMode);
        // The decoder handles destroyed here are the ones getStreamDesc stored for this stream.
        nativeMedia.destroyVideoDecoder(streamInfo.getVideoDecoder());
        nativeMedia.destroyAudioDecoder(streamInfo.getAudioDecoder());
        // The entries are removed last, after the native stream and decoders are released; from
        // then on every per-stream call with this id logs "not found" and returns.
        streamIdMap.remove(videoStreamId);
        streamIdFlag.remove(videoStreamId);
    }

    /**
     * 注册媒体流回调
     *
     * @param mediaStreamStateCallback
     */
    public void setMediaStreamStateCallback(MediaStreamStateCallback mediaStreamStateCallback) {
        if(mediaStreamStateCallback!=null){
            this.mediaStreamStateCallback = mediaStreamStateCallback;
        }
    }

    /**
     * 添加媒体流回调
     * @param callback
     */
    public void addMediaStreamStateCallback(MediaStreamStateCallback callback) {
        if (callback != null) {
            mediaStreamStateCallbacks.add(callback);
        }
    }

    /**
     * 移除媒体流回调
     * @param callback
     */
    public void removeMediaStreamStateCallback(MediaStreamStateCallback callback) {
        if (callback != null) {
            if (mediaStreamStateCallbacks.contains(callback)) {
                mediaStreamStateCallbacks.remove(callback);
            }
        }
    }

    /**
     * 注册本地录制回调
     * @param localRecordStateCallback
     */
    public void setLocalRecordStateCallback(LocalRecordStateCallback localRecordStateCallback) {
       this.localRecordStateCallback=localRecordStateCallback;
    }

    /**
     * 获取流的视频，音频格式描述
     *
     * @param streamId   流id
     * @return
     */
    public MediaDataDesc getStreamDesc(long streamId) {
        // Must be called after opening a stream and before decoded reads, resampling or local
        // recording, because it stores the format and creates the decoders those calls use.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getStreamDesc()", "streamInfo not found.");
            return null;
        }

        MediaDataDesc desc = new MediaDataDesc();
        int streamMode = 0;
        if (streamIdFlag.get(streamId) != null) {
            streamMode = streamIdFlag.get(streamId);
        }
        // Native code fills desc and returns a video decoder handle, given the one currently
        // stored; the returned handle replaces it, and desc is kept on the entry for resampleAudio
        // and startLocalRecord.
        long videoDecoder = nativeMedia.getMediaDes(desc, streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), streamMode);

        streamInfo.setVideoDecoder(videoDecoder);
        streamInfo.setDesc(desc);

        // 如果还未赋值过，初始化它
        if (streamInfo.getVideoDecoder() == 0) {
            if(desc.getVideoWidth() > 0 && desc.getVideoHeight() > 0) {
                videoDecoder = nativeMedia.initVideoDecoder(desc.getVideoType().intValue());
                streamInfo.setVideoDecoder(videoDecoder);
            }
        }
        // Likewise an audio decoder is made only when the sample rate is positive and none is
        // stored yet; once a handle is non-zero, later calls keep it.
        if (streamInfo.getAudioDecoder() == 0) {
            if(desc.getSampRate() > 0) {
                videoDecoder = nativeMedia.initAudioDecoder(desc.getAudioType().intValue());
                streamInfo.setAudioDecoder(videoDecoder);
            }
        }

        return desc;
    }

    /**
     * 音频播放重采样
     *
     * @param streamId   流id
     * @param sampleRate
     */
    public void resampleAudio(long streamId, int sampleRate) {
        // Returns early unless getStreamDesc has stored a desc, since the source channel count,
        // depth and sample rate are all taken from it.
        StreamInfo streamInfo = streamIdMap.get(streamId);

        if (streamInfo == null || streamInfo.getDesc() == null) {
            AvsLog.e(Media.class, "resampleAudio()", "streamInfo not found.");
            return;
        }

        // The stored audio decoder is told to convert from the stream's own rate to the requested
        // sampleRate, with the stream's channel count and bit depth.
        nativeMedia.resampleAudio(streamInfo.getAudioDecoder(), streamInfo.getDesc().getChannel(),
                streamInfo.getDesc().getDepth(), streamInfo.getDesc().getSampRate(), sampleRate);
    }

    /**
     * 获取视频数据
     *
     * @param streamId    流id
     * @param buf         帧数据
     * @return
     */
    public ReadVideoInfo getVideoData(long streamId, byte[] buf) {
        // Returns null for an unknown id; otherwise the returned object belongs to the calling
        // thread and is reused by its next call.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getVideoData()", "streamInfo not found.");
            return null;
        }
        // Native code copies the raw frame into buf and writes its timestamp and length into this
        // thread's two-slot array, which the next two lines copy into the result.
        nativeMedia.getVideoRaw2(streamInfo.isNewStreamer(), streamId, buf, jniVideoInfo.get());
        readVideoInfo.get().setTimestamp(jniVideoInfo.get()[0]);
        readVideoInfo.get().setDataLength(jniVideoInfo.get()[1]);
        return readVideoInfo.get();
    }

    /**
     * 获取视频解码后的数据
     *
     * @param streamId 流id
     * @param decodey  y数据
     * @param decodeu  u数据
     * @param decodev  v数据
     * @return y数据长度
     */
    public int getVideoDecodedData(long streamId, byte[] decodey, byte[] decodeu, byte[] decodev) {
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getVideoDecodedData()", "streamInfo not found.");
            return 0;
        }
        // This overload passes no size array and always mode 0, even for broadcast or local-file
        // streams; the overloads below read the stored mode.
        return nativeMedia.getYUVFrame(streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), decodey, decodeu, decodev, null, 0);
    }

    /**
     * 获取视频解码后的数据
     *
     * @param streamId  流id
     * @param decodey   y数据
     * @param decodeu   u数据
     * @param decodev   v数据
     * @param videoInfo 视频宽高
     * @return y数据长度
     */
    public int getVideoDecodedData(long streamId, byte[] decodey, byte[] decodeu, byte[] decodev, int[] videoInfo) {
        // Native code also receives videoInfo, described above as holding the video width and
        // height, and the stream's stored mode.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getVideoDecodedData()", "streamInfo not found.");
            return 0;
        }
        int streamMode = 0;
        if (streamIdFlag.get(streamId) != null) {
            streamMode = streamIdFlag.get(streamId);
        }
        return nativeMedia.getYUVFrame(streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), decodey, decodeu, decodev, videoInfo, streamMode);
    }

    /**
     * 获取视频解码后的数据
     *
     * @param streamId  流id
     * @param decodey   y数据
     * @param decodeu   u数据
     * @param decodev   v数据
     * @param videoInfo 视频宽高
     * @return y数据长度
     */
    public int getVideoDecodedDataEx(long streamId, byte[] decodey, byte[] decodeu, byte[] decodev, int[] videoInfo) {
        // Takes the same arguments as the five-argument getVideoDecodedData and differs only in
        // calling getYUVFrameEx; its error log uses the other method's name.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getVideoDecodedData()", "streamInfo not found.");
            return 0;
        }
        int streamMode = 0;
        if (streamIdFlag.get(streamId) != null) {
            streamMode = streamIdFlag.get(streamId);
        }
        return nativeMedia.getYUVFrameEx(streamInfo.isNewStreamer(), streamId, streamInfo.getVideoDecoder(), decodey, decodeu, decodev, videoInfo, streamMode);
    }

    /**
     * 获取音频数据
     *
     * @param streamId    流id
     * @param buf         帧数据
     * @return
     */
    public ReadAudioInfo getAudioData(long streamId, byte[] buf) {
        // Audio counterpart of getVideoData: null for an unknown id, otherwise this thread's
        // reused ReadAudioInfo holding the timestamp and length native code reported.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getAudioData()", "streamInfo not found.");
            return null;
        }
        nativeMedia.getAudioRaw2(streamInfo.isNewStreamer(), streamId, buf, jniAudioInfo.get());
        readAudioInfo.get().setTimestamp(jniAudioInfo.get()[0]);
        readAudioInfo.get().setDataLength(jniAudioInfo.get()[1]);
        return readAudioInfo.get();
    }

    /**
     * 获取音频解码后的数据
     *
     * @param streamId 流id
     * @param pcm      音频解码后的pcm数据
     * @return pcm数据长度
     */
    public int getAudioDecodedData(long streamId, byte[] pcm) {
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getAudioDecodedData()", "streamInfo not found.");
            return 0;
        }
        // The byte-array overload passes no stream mode; the short-array overload below passes the
        // stored one.
        return nativeMedia.getPcmFrame(streamInfo.isNewStreamer(), streamId, streamInfo.getAudioDecoder(), pcm);
    }

    /**
     * 获取音频解码后的数据
     *
     * @param streamId 流id
     * @param pcm      音频解码后的pcm数据
     * @return pcm数据长度
     */
    public int getAudioDecodedData(long streamId, short[] pcm) {
        // Returns 0 for an unknown id, the same value as an empty read, so callers cannot tell the
        // two apart from the result alone.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "getAudioDecodedData()", "streamInfo not found.");
            return 0;
        }
        int streamMode = 0;
        if (streamIdFlag.get(streamId) != null) {
            streamMode = streamIdFlag.get(streamId);
        }
        return nativeMedia.getPcmFrame2(streamInfo.isNewStreamer(), streamId, streamInfo.getAudioDecoder(), pcm, streamMode);
    }

    /**
     * 暂停streamId指定的视频流
     *
     * @param videoStreamId 指定流Id
     */
    public void pauseStream(long videoStreamId) {
        StreamInfo streamInfo = streamIdMap.get(videoStreamId);

        if (streamInfo == null) {
            AvsLog.e(Media.class, "pauseStream()", "streamInfo not found.");
            return;
        }
        
        // Only the stream is paused; its map entry and decoders stay, so resumeStream can continue
        // it.
        nativeMedia.pauseStream(streamInfo.isNewStreamer(), videoStreamId);
    }

    /**
     * 恢复streamId指定的视频流
     *
     * @param videoStreamId 指定流Id
     */
    public void resumeStream(long videoStreamId) {
        StreamInfo streamInfo = streamIdMap.get(videoStreamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "resumeStream()", "streamInfo not found.");
            return;
        }
        nativeMedia.resumeStream(streamInfo.isNewStreamer(), videoStreamId);
    }

    /**
     * 定位录像到指定时间点
     *
     * @param streamId 指定流Id
     * @param second   定位时刻， 单位秒
     */
    public void seekStream(long streamId, int second) {
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "seekStream()", "streamInfo not found.");
            return;
        }
        // Native code receives the position in seconds together with the stream's new-streamer
        // flag.
        nativeMedia.setPlayTime(streamInfo.isNewStreamer(), streamId, second);
    }

    /**
     * 开启本地录制
     *
     * @param streamId 指定流Id
     * @param sPath    录像全路径名称
     * @return true 开启成功; false 失败
     */
    public boolean startLocalRecord(long streamId, String sPath) {
        // The entry's desc is set only by getStreamDesc, so that call must come first; its video
        // width and height are handed to the recorder.
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "startLocalRecord()", "streamId not found.");
            return false;
        }
        // Native code returns 0 on success, which is mapped to true.
        return nativeMedia.startLocalRecord(streamInfo.isNewStreamer(), streamId, sPath, streamInfo.getDesc().getVideoWidth(), streamInfo.getDesc().getVideoHeight()) == 0;
    }

    /**
     * 关闭本地录制
     *
     * @param streamId 指定流Id
     * @return true 关闭成功; false 失败
     */
    public boolean stopLocalRecord(long streamId) {
        StreamInfo streamInfo = streamIdMap.get(streamId);
        if (streamInfo == null) {
            AvsLog.e(Media.class, "stopLocalRecord()", "streamInfo not found.");
            return false;
        }
        // Success again means native code returned 0; the stream itself stays open.
        return nativeMedia.stopLocalRecord(streamInfo.isNewStreamer(), streamId) == 0;
    }

    /**
     * 请求设备发送Jpeg实时图片
     * @param cid 设备ID
     * @param avsCid 服务器ID
     * @param networkType 网络类型，0：正常情况下，1：走中转服务器CBST 2:走中转服务器
     * @param rvsJpegType
     * @return touchId
     */
    public long requestJpeg(long cid, int avsCid, int networkType, RvsJpegType rvsJpegType, RecvJpegListener recvJpegListener) {
        // The listener is handed to native code before the request is sent, so it is in place when
        // the image arrives; the returned touchId identifies this request.
        nativeMedia.setRecvJpegListener(recvJpegListener);
        long touchId = nativeMedia.getJpegLive(cid, avsCid, networkType, rvsJpegType.intValue());
        return touchId;
    }

    /**
     * 获取已Jpeg文件
     * @param cid 设备ID
     * @param jpgPath  文件路径
     * @param jpegListener
     * @return touchId
     */
    public long requestJpegFile(long cid, String jpgPath, RecvJpegListener jpegListener) {
        // Same listener order as requestJpeg, but the request names an image file on device cid
        // instead of a live picture.
        nativeMedia.setRecvJpegListener(jpegListener);
        long touchId = nativeMedia.getJpegFile(cid, jpgPath);
        return touchId;
    }

    /**********************************************    设备录像文件相关  ****************************************************/

    /**
     * 设置设备端录像文件回调
     *
     * @param callback 设备端文件回调
     */
    public void setRecordFilesCallback(RecordFileListCallback callback, RecordFileDeleteListener listener) {
        // Both objects are added without a null check; contains keeps each from being added twice
        // when the same pair is registered again.
        if (!recordFileListCallbacks.contains(callback)) {
            recordFileListCallbacks.add(callback);
        }
        if (!recordFileDeleteListeners.contains(listener)) {
            recordFileDeleteListeners.add(listener);
        }
    }

    /**
     * 移除设备端录像文件回调
     *
     * @param callback 设备端文件回调
     * @param listener 设备端文件删除回调
     */
    public void removeRecordFilesCallback(RecordFileListCallback callback, RecordFileDeleteListener listener) {
        // Removes each object only when present, so removing an unregistered pair does nothing.
        if (recordFileListCallbacks.contains(callback)) {
            recordFileListCallbacks.remove(callback);
        }
        if (recordFileDeleteListeners.contains(listener)) {
            recordFileDeleteListeners.remove(listener);
        }
    }

    /**
     * 获取设备端录像文件列表
     * 录像文件信息从RecordFileListCallback返回
     * @see RecordFileListCallback#onRecordFileList(long, int, int, RecordFileInfo[])
     *
     * @param cid          设备id
     * @param fileStart    文件起始位置
     * @param queryCount   查询数量
     * @param dateType     查询日期类型
     * @param beginDate    查询起始日期
     * @param endDate      查询结束日期
     * @param recordType   录像类型
     */
    public long requestStreamerRecordFiles(long cid, int fileStart, int queryCount, int dateType, String beginDate, String endDate, RvsRecordType recordType) {
        // Returns the native request id; the list arrives later through onRecvMsg and goes to
        // every RecordFileListCallback, from handleCmdMsg or handleOldCmdMsg depending on the
        // message source.
        return nativeCommand.searchRmtRecordFileList(cid, fileStart, queryCount, dateType, beginDate, endDate, recordType.intValue());
    }

    /**
     * 通过文件名称删除设备端录像文件
     * 录像删除结果从RecordFileDeleteListener返回
     * @see RecordFileDeleteListener#onFileDeleteStatus(long, boolean)
     * @param cid      设备id
     * @param recordType
     * @param fileName 录像文件名称
     */
    public long removeRecordFileByName(long cid, String fileName, RvsRecordType recordType) {
        // The result arrives later as a delete-status message passed to every
        // RecordFileDeleteListener with a true or false flag.
        return nativeCommand.delRmtRecordFileByName(cid, fileName, recordType.intValue());
    }

    /**
     * 通过时间删除设备端录像文件
     * 录像删除结果从RecordFileDeleteListener返回
     * @see RecordFileDeleteListener#onFileDeleteStatus(long, boolean)
     * @param cid       设备id
     * @param dateType  查询日期类型
     * @param beginDate 查询起始日期
     * @param endDate   查询结束日期
     * @param recordType 录像类型
     */
    public long removeRecordFilesByTime(long cid, int dateType, String beginDate, String endDate, RvsRecordType recordType) {
        // Same asynchronous flow as removeRecordFileByName, with a date range in place of a file
        // name.
        return nativeCommand.delRmtRecordFileByTime(cid, dateType, beginDate, endDate, recordType.intValue());
    }

    /*******************************************    云录像文件相关  *********************************************/

    /**
     * 设置设备云录像每天文件数量回调
     *
     * @param cloudFilePerdayCallback 设备端文件回调
     */
    public void setCloudFilePerdayCallback(CloudFilePerdayCallback cloudFilePerdayCallback) {
        // Replaces any earlier callback; null is accepted and makes the per-day reply be dropped.
        this.cloudFilePerdayCallback = cloudFilePerdayCallback;
    }

    /**
     * 设置设备云录像文件列表回调
     *
     * @param cloudFileListCallback 云录像文件列表回调
     */
    public void setCloudFileListCallback(CloudFileListCallback cloudFileListCallback) {
        // Adds the callback unless it is already present; null is not filtered out.
        if (!cloudFileListCallbacks.contains(cloudFileListCallback)) {
            cloudFileListCallbacks.add(cloudFileListCallback);
        }
    }

    /**
     * 移除设备云录像文件列表回调
     *
     * @param cloudFileListCallback 云录像文件列表回调
     */
    public void removeCloudFileListCallback(CloudFileListCallback cloudFileListCallback) {
        if (cloudFileListCallbacks.contains(cloudFileListCallback)) {
            cloudFileListCallbacks.remove(cloudFileListCallback);
        }
    }


    /**
     * 设置设备云录像缩略图回调
     *
     * @param cloudFileIconCallback 设备端文件回调
     */
    public void setCloudFileIconCallback(CloudFileIconCallback cloudFileIconCallback) {
        // Replaces any earlier callback; when it is null, thumbnail replies are dropped.
        this.cloudFileIconCallback = cloudFileIconCallback;
    }


    /**
     * 获取每天的云录像文件数量
     * @param cid       设备id
     */
    public long requestCloudFileCountPerDay(long cid) {
        // Returns the request id; the per-day counts arrive later in monitor message 2 and go to
        // cloudFilePerdayCallback.
        return nativeMedia.getFileNumPerDay(cid);
    }

    /**
     * 获取设备端云录像文件列表
     * 录像文件信息从CloudFileListCallback返回
     * @see CloudFileListCallback#onCloudFileList(long, long, CloudFileInfo[], CloudResultCode)
     *
     * @param cid          设备id
     * @param dateType     查询日期类型
     * @param start        查询起始位置
     * @param count        查询数量
     * @param date         查询日期
     * @param rvsRecordType 云录像类型
     */
    public long requestCloudRecordFiles(long cid, int dateType, int start, int count, String date,
                                        RvsRecordType rvsRecordType) {
        // Native code takes the record type before the date type, a different order from this
        // method's parameters.
        return nativeMedia.searchFileInfoList(cid, rvsRecordType.intValue(), dateType, start, count, date);
    }

    /**
     * 获取设备云录像缩略图
     * 从CloudFileIconCallback返回
     * @see CloudFileIconCallback#onRecvCloudFileIcon(long, String, byte[])
     *
     * @param cid               设备id
     * @param identifyAndTime   云录像标识，如"14678/32/21"
     */
    public long requestCloudFileIcon(long cid, String identifyAndTime) {
        // The thumbnail comes back in monitor message 3 together with the same identifier string.
        return nativeMedia.getFileIcon(cid, identifyAndTime);
    }

    /**
     * 设置对讲时,观察方视频属性（包括编码格式、宽、高）
     * 根据这些属性打开双向视频通道准备写数据
     *
     * @param media 视频属性
     */
    public void setRevVideoStreamProperty(MediaDataDesc media) {
        // media must not be null, since its video type, width and height are read right away.
        revVideoFormat = media;

        // Any earlier video channel is closed first, so at most one talk video channel is open and
        // its handle is the one stored in revVideoChannelid.
        if (revVideoChannelid != 0) {
            nativeMedia.videoCloseWritenChannel(revVideoChannelid);
        }

        revVideoChannelid = nativeMedia.videoOpenWritenChannel(0, 0, revVideoFormat.getVideoType().intValue(),
                revVideoFormat.getVideoWidth(), revVideoFormat.getVideoHeight());
        AvsLog.i(Media.class, "setRevVideoStreamProperty()", "revVideoChannelid = " + revVideoChannelid);
    }

    /**
     * 对讲时观察方写入设备视频数据
     *
     * @param videoData 观察方视频数据
     */
    public void writeRevVideoStreamData(byte[] videoData) {
        // Writes to whatever channel is current; before setRevVideoStreamProperty, or after
        // destroy, the handle is 0.
        nativeMedia.videoWriteData(revVideoChannelid, videoData);
    }

    /**
     * 对讲时,设置观察方音频格式
     * 根据这些属性打开双向音频通道准备写数据
     *
     * @param media 音频属性
     */
    public void setRevAudioStreamProperty(MediaDataDesc media) {
        // Only stores the format; the audio write channel is opened from it later by
        // startRevAudioStream.
        revAudioFormat = media;
    }

    /**
     * 对讲时观察方写入设备音频数据
     *
     * @param buf    ;
     * @param len
     */
    public void writeRevAudioStreamData(short[] buf, int len) {
        // A null buffer or non-positive length is ignored; otherwise the write carries the cid and
        // streamer flag captured by startRevAudioStream.
        if (null != buf && len > 0) {
            nativeMedia.audioWriteData(revAudioCid, revAudioStreamerIsNew, revAudioChannelid, buf, len);
        }
    }

    /**
     * 使用旧对讲写数据的接口
     *
     * @param buf
     * @param len
     */
    public void writeRevAudioStreamData(byte[] buf, int len) {
        if (null != buf && len > 0) {
            // Byte-buffer form for the older talk interface; same guard and the same captured cid
            // and flag, sent through audioWriteData2.
            nativeMedia.audioWriteData2(revAudioCid, revAudioStreamerIsNew, revAudioChannelid, buf, len);
        }


    }

    /**
     * 开始收 到的观察方音频数据
     *
     * @return
     */
    public long startRevAudioStream(long cid) {

        // 关闭已打开的关闭音频通道
        if (revAudioChannelid != 0) {
            // An audio channel left open by an earlier call is closed before a new one is opened,
            // so only the newest handle is kept.
            nativeMedia.audioCloseWritenChannel(revAudioChannelid);
        }

        // Requires setRevAudioStreamProperty to have run, because the format's audio type, sample
        // rate, channel count and depth are read from revAudioFormat.
        revAudioChannelid = nativeMedia.audioOpenWritenChannel(0, revAudioFormat.getAudioType().intValue(),
                revAudioFormat.getSampRate(), revAudioFormat.getChannel(), revAudioFormat.getDepth());

        // Captured here for the audio write methods, which send them with every buffer.
        revAudioCid = cid;
        revAudioStreamerIsNew = this.isNewStreamer(cid);
        // Returns the push handle to be passed to stopRevAudioStream.
        return nativeChannel.pushAudioStart(cid, 0);
    }

    /**
     * 对讲时结束接收观察方音频数据
     *
     * @param pushAudioHandle  当前对讲流
     */
    public void stopRevAudioStream(long pushAudioHandle) {
        // The push is stopped first, then the audio channel is closed and its handle reset to 0,
        // even when no channel was open.
        nativeChannel.pushAudioStop(pushAudioHandle);

        nativeMedia.audioCloseWritenChannel(revAudioChannelid);
        revAudioChannelid = 0;
    }

    /**
     * 返回音频写通道
     *
     * @return
     */
    public long getAudioWriteChannel() {
        // 0 when no talk audio channel is open.
        return revAudioChannelid;
    }

    /**
     * 返回视频写通道
     *
     * @return
     */
    public long getVideoWriteChannel() {
        return revVideoChannelid;
    }

    /**
     * 判断是否是3.0以后的服务端版本
     *
     * @param cid
     * @return
     */
    private boolean isNewStreamer(long cid) {
        // No streamer info or an empty version counts as old. The major version is compared as a
        // number: "3.0.0" and "3.1.2" give true, while "2.9.9" gives false.
        StreamerInfo streamerInfo = NativeConfig.getInstance().getStreamerInfo(cid);
        if (streamerInfo != null) {
            String ver = streamerInfo.getSdkVersion();
            if (!TextUtils.isEmpty(ver)) {
                if (majorVersion(ver) >= 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The digits that open the version, as a number: 12 for "12.0.1", 0 when there are none. */
    private static int majorVersion(String ver) {
        // The string is trimmed first, so " 3.1" gives 3, while "v3" gives 0 because its first
        // character ends the loop.
        int n = 0;
        for (char c : ver.trim().toCharArray()) {
            // Stopping once n passes 100000 keeps n below about 1,000,010, so a long run of digits
            // cannot overflow the int.
            if (c < '0' || c > '9' || n > 100000) break;
            n = n * 10 + (c - '0');
        }
        return n;
    }

    @Override
    public int onRecvMsg(CbpMessage msg) {
        AvsLog.i(Media.class, "onRecvMsg()", "CbpMessage = " + msg);
        // Messages are routed by source id to one handler each; any unlisted source falls to
        // default and is ignored.
        switch (msg.getSrcPid()) {
            case 12:
                handleChannelMsg(msg);
                break;
            case 11:
                handleMonitorMsg(msg);
                break;
            case 26:
                handleCmdMsg(msg);
                break;
            case 28:
                handleOldCmdMsg(msg);
                break;
            case 32: {
                handleRtmpMsg(msg);
                break;
            }
            case 30: {
                handleCbstPlayerMsg(msg);
                break;
            }
            default:
                break;
        }
        // Always returns 0, whatever the handler did.
        return 0;
    }

    /**
     * CBST 播放器状态相关信息
     *
     * @param msg
     */
    private void handleCbstPlayerMsg(CbpMessage msg) {
        switch (msg.getMsgID()) {

            case 0: {
                // Stream id and state are read from fields 0 and 1, each -1 when absent, and the
                // state is converted with MediaStreamState.valueOfInt before being given to every
                // stream-state listener.
                long streamId = msg.getUI(0, -1);
                MediaStreamState streamState = MediaStreamState.valueOfInt(msg.getUI(1, -1));
                if (mediaStreamStateCallbacks.size() > 0) {
                    for (MediaStreamStateCallback callback : mediaStreamStateCallbacks) {
                        if (callback != null) {
                            callback.onMediaStreamState(streamId, streamState);
                        }
                    }
                }
                if (mediaStreamStateCallback != null) {
                    mediaStreamStateCallback.onMediaStreamState(streamId, streamState);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 流状态相关信息
     *
     * @param msg
     */
    private void handleRtmpMsg(CbpMessage msg) {

        switch (msg.getMsgID()) {

            case 1: {
                // Here the stream id comes from handle field 3 and the state from field 0, a
                // different layout from the CBST player message above.
                long streamId = msg.getHandle(3);
                MediaStreamState streamState = MediaStreamState.valueOfInt(msg.getUI(0, -1));
                if (mediaStreamStateCallbacks.size() > 0) {
                    for (MediaStreamStateCallback callback : mediaStreamStateCallbacks) {
                        if (callback != null) {
                            callback.onMediaStreamState(streamId, streamState);
                        }
                    }
                }
                if (mediaStreamStateCallback != null) {
                    mediaStreamStateCallback.onMediaStreamState(streamId, streamState);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 处理时通道消息
     *
     * @param msg
     */
    private void handleChannelMsg(CbpMessage msg) {
        switch (msg.getMsgID()) {

            case 0: {
                // Fields are read only when revStreamStateCallback is set; the stream id is the
                // 64-bit field 1, defaulting to 0.
                if (revStreamStateCallback != null) {
                    long streamId = msg.getXXLSIZE(1, 0);
                    MediaStreamState streamState = MediaStreamState.valueOfInt(msg.getUI(0, -1));
                    revStreamStateCallback.onRevStreamState(streamId, streamState);
                }
                break;
            }

            default:
                break;
        }
    }


    /**
     * 处理流状态相关信息
     *
     * @param msg
     */
    private void handleMonitorMsg(CbpMessage msg) {
        switch (msg.getMsgID()) {
            // start stream,
            case 0: {
                // Stream handle and state are read the same way as in the RTMP message, then
                // delivered to the list and the single callback in that order.
                long streamHandle = msg.getHandle(3);
                MediaStreamState mediaStreamState = MediaStreamState.valueOfInt(msg.getUI(0, -1));
                if (mediaStreamStateCallbacks.size() > 0) {
                    for (MediaStreamStateCallback callback : mediaStreamStateCallbacks) {
                        if (callback != null) {
                            callback.onMediaStreamState(streamHandle, mediaStreamState);
                        }
                    }
                }
                if (mediaStreamStateCallback != null) {
                    mediaStreamStateCallback.onMediaStreamState(streamHandle, mediaStreamState);
                }
                break;
            }

            case 2: {
                if (cloudFilePerdayCallback != null) {
                    // 获取每日的云录像文件数量
                    long coudTouchData = msg.getXXLSIZE(21, 0);
                    // The request id is read separately from the touch data in field 21; both are
                    // given to the callback.
                    long touchId = msg.getXXLSIZE(2, 0);
                    int fileNumPerday = msg.getUI(22, 0);
                    long dataPointer = msg.getHandle(23);
                    CloudResultCode result = CloudResultCode.valueOfInt(msg.getUI(25, 0));
                    String message = msg.getStr(24);
                    // Native code turns the data pointer and day count into an int array; the
                    // count is also passed to the callback beside it.
                    int[] filePerdays = nativeMedia.getCloudFileCountPerdayArray(dataPointer, fileNumPerday);
                    cloudFilePerdayCallback.onCloudFilePerday(coudTouchData, touchId, filePerdays, fileNumPerday, message, result);
                }
                break;
            }
            case 3: {
                if (cloudFileIconCallback != null) {
                    String identifyAndTime = msg.getStr(29);
                    long couldTouchData = msg.getXXLSIZE(2, 0);
                    int thumbnailSize = msg.getUI(31, 0);
                    long dataPointer = msg.getHandle(30);
                    // Native code copies thumbnailSize bytes from the data pointer into a new
                    // array for the callback.
                    byte[] thumbnailData = nativeMedia.getCloudIconData(dataPointer, thumbnailSize);
                    cloudFileIconCallback.onRecvCloudFileIcon(couldTouchData, identifyAndTime, thumbnailData);
                }
                break;
            }
            // 获取云录像文件列表
            case 4: {
                if (cloudFileListCallbacks != null) {
                    long coudTouchData = msg.getXXLSIZE(21, 0);
                    long touchId = msg.getXXLSIZE(2, 0);
                    int fileNumPerday = msg.getUI(26, 0);
                    long dataPointer = msg.getHandle(27);
                    int coudResult = msg.getUI(25, 0);
                    // The array is built once and the same instance is given to every list
                    // callback, each with the result code from field 25.
                    CloudFileInfo[] fileInfoList = nativeMedia.getCloudFileArray(dataPointer, fileNumPerday);
                    if (cloudFileListCallbacks.size() > 0) {
                        for (CloudFileListCallback callback : cloudFileListCallbacks) {
                            callback.onCloudFileList(coudTouchData, touchId, fileInfoList, CloudResultCode.valueOfInt(coudResult));
                        }
                    }
                }
                break;
            }

            case 5: {
                // 本地录制状态
                if (localRecordStateCallback != null) {
                    // A missing state field reads as -1 before conversion with
                    // LocalRecordState.valueOfInt.
                    LocalRecordState localRecordState = LocalRecordState.valueOfInt(msg.getUI(25, -1));
                    localRecordStateCallback.onLocalRecordState(localRecordState);
                }
                break;
            }
            case 10: {
                if (videoCallback != null) {
                    int result = msg.getUI(32, 0);
                    // Only a result of exactly 1 counts as true; a missing field reads as 0 and
                    // gives false.
                    Boolean videoData = (1 == result);

                    long handle = msg.getHandle(8);
                    AvsLog.e(Media.class, "channel = " + handle);
                    // Only notifications for the current video write channel are passed on; one
                    // for a channel replaced by setRevVideoStreamProperty or reset by destroy is
                    // dropped.
                    if (handle == revVideoChannelid) {
                        videoCallback.onVideoDataNotify(videoData);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 处理命令消息
     *
     * @param msg
     */
    private void handleCmdMsg(CbpMessage msg) {
        switch (msg.getMsgID()) {

            case 20: {
                if (recordFileDeleteListeners != null) {
                    long touchId = msg.getXXLSIZE(0, 0);
                    // Deletion counts as successful only when field 1 is 0; a missing field reads
                    // as -1 and is reported as failure.
                    boolean result = (msg.getUI(1, -1) == 0);
                    if (recordFileDeleteListeners != null && recordFileDeleteListeners.size() > 0) {
                        for (RecordFileDeleteListener callback : recordFileDeleteListeners) {
                            callback.onFileDeleteStatus(touchId, result);
                        }
                    }
                }
                break;
            }
            case 30: {
                if (recordFileListCallbacks != null) {
                    long touchId = msg.getXXLSIZE(0, 0);
                    // Status 0 means success; a missing status reads as -1 and takes the failure
                    // branch.
                    int status = msg.getUI(1, -1);
                    if (status == 0) {
                        // In this message the count is in field 203 and the start position in
                        // field 202; native code reads recordCount entries from the pointer in
                        // handle field 200.
                        int recordCount = msg.getUI(203, 0);
                        int start = msg.getUI(202, 0);
                        long fileListPoint = msg.getHandle(200);
                        RecordFileInfo[] recordFileInfos = nativeCommand.getRecordFileByAddress(fileListPoint, recordCount);
                        if (recordFileListCallbacks != null && recordFileListCallbacks.size() > 0) {
                            for (RecordFileListCallback callback : recordFileListCallbacks) {
                                callback.onRecordFileList(touchId, start, recordCount, recordFileInfos);
                            }
                        }
                    } else {
                        // On failure every callback gets start 0, count 0 and a null array, so
                        // callbacks must accept null.
                        if (recordFileListCallbacks != null && recordFileListCallbacks.size() > 0) {
                            for (RecordFileListCallback callback : recordFileListCallbacks) {
                                callback.onRecordFileList(touchId, 0, 0, null);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * -------------------处理旧协议的命令消息----------------------------------------
     *
     * @param msg
     */
    private void handleOldCmdMsg(CbpMessage msg) {
        switch (msg.getMsgID()) {
            case 20: {
                // Same delete handling as in handleCmdMsg, for messages from the other source id.
                if (recordFileDeleteListeners != null) {
                    long touchId = msg.getXXLSIZE(0, 0);
                    boolean result = (msg.getUI(1, -1) == 0);
                    if (recordFileDeleteListeners != null && recordFileDeleteListeners.size() > 0) {
                        for (RecordFileDeleteListener callback : recordFileDeleteListeners) {
                            callback.onFileDeleteStatus(touchId, result);
                        }
                    }
                }
                break;
            }
            case 30: {
                if (recordFileListCallbacks != null) {
                    long touchId = msg.getXXLSIZE(0, 0);
                    int status = msg.getUI(1, -1);
                    if (status == 0) {
                        // The older layout keeps the count in field 202 and carries no start
                        // position, so callbacks always get start 0; entries are read with
                        // getRecordFileByAddress2.
                        int recordCount = msg.getUI(202, 0);
                        long fileListPoint = msg.getHandle(200);
                        RecordFileInfo[] recordFileInfos = nativeCommand.getRecordFileByAddress2(fileListPoint, recordCount);
                        if (recordFileListCallbacks != null && recordFileListCallbacks.size() > 0) {
                            for (RecordFileListCallback callback : recordFileListCallbacks) {
                                callback.onRecordFileList(touchId, 0, recordCount, recordFileInfos);
                            }
                        }
                    } else {
                        if (recordFileListCallbacks != null && recordFileListCallbacks.size() > 0) {
                            for (RecordFileListCallback callback : recordFileListCallbacks) {
                                callback.onRecordFileList(touchId, 0, 0, null);
                            }
                        }
                    }

                }
                break;

            }
            default:
                break;
        }
    }

    /**
     * 获取多媒体流数量
     * @param cid 设备id
     * @return 对应多媒体流数量
     */
    public int getVideoStreamCnt(long cid) {
        // Passed straight to native code for device cid.
        return nativeMedia.getVideoStreamCnt(cid);
    }



    /**
     * Their bytes form the payload of the internal commands sent by pushRevVideo and
     * stopPushingRevVideo.
     */
    private static final String START_PUSH_VIDEO = "START_PUSH_VIDEO";
    private static final String STOP_PUSH_VIDEO = "STOP_PUSH_VIDEO";
    /**
     * Set only in two-way video mode and read by monitor message 10.
     */
    private VideoCallback videoCallback;

    /**
     * 设置对讲视频监听
     * @param videoCallback 对讲视频监听
     */
    public void setVideoCallback(VideoCallback videoCallback) {
        // Outside two-way video mode the callback is not stored and only an error is logged, so
        // message 10 never reaches it.
        if (Viewer.getViewer().isTwoWayVideo()) {
            this.videoCallback = videoCallback;
        } else {
            AvsLog.e(Media.class, "setVideoCallback()", "not two-way video!!!");
        }
    }

    /**
     * 添加对讲视频时间水印
     * @param azJpegData 水印
     */
    public void addTimewatermark(byte[] azJpegData) {
        if (Viewer.getViewer().isTwoWayVideo()) {
            // Passed to native code only in two-way video mode; otherwise an error is logged and
            // nothing else happens.
            nativeMedia.addTimewatermark(azJpegData);
        } else {
            AvsLog.e(Media.class, "addTimewatermark()", "not two-way video!!!");
        }
    }

    /**
     * 观察方写入设备视频数据, 可指定时间戳、长度、帧类型
     * @param videoData 视频数据
     * @param ptpTime 时间戳
     * @param aSIZEPTP 数据长度
     * @param isIFrame 是否I帧（I帧标志）
     */
    public void writeRevVideoStreamData(byte[] videoData, int ptpTime, int aSIZEPTP, boolean isIFrame) {
        if (Viewer.getViewer().isTwoWayVideo()) {
            if (videoData == null)
                return;
            // Null data is ignored without a log; aSIZEPTP is passed as the data length together
            // with the I-frame flag to the current video write channel.
            nativeMedia.videoWriteData2(revVideoChannelid, videoData, aSIZEPTP, isIFrame);
        } else {
            AvsLog.e(Media.class, "writeRevVideoStreamData()", "not two-way video!!!");
        }
    }

    /**
     * 设备端开启推流
     * @param cid 设备id
     */
    public void pushRevVideo(long cid) {
        if (Viewer.getViewer().isTwoWayVideo()) {
            // Sends internal command 7 to device cid with the bytes of START_PUSH_VIDEO as its
            // payload, only in two-way video mode; no reply handler is given.
            Viewer.getViewer().getCommand().sendInternalCommand(cid, 7, 0, START_PUSH_VIDEO.getBytes(), null);
        } else {
            AvsLog.e(Media.class, "pushRevVideo()", "not two-way video!!!");
        }
    }

    /**
     * 设备端停止推流
     * @param cid 设备id
     */
    public void stopPushingRevVideo(long cid) {
        if (Viewer.getViewer().isTwoWayVideo()) {
            // Counterpart of pushRevVideo: internal command 8 with the bytes of STOP_PUSH_VIDEO,
            // under the same two-way video check.
            Viewer.getViewer().getCommand().sendInternalCommand(cid, 8, 0, STOP_PUSH_VIDEO.getBytes(), null);
        } else {
            AvsLog.e(Media.class, "stopPushingRevVideo()", "not two-way video!!!");
        }
    }
}
