package tony.netsdk;

/**
 * What the camera SDK (netapi) calls back into, set with netapi.SetCallBack and
 * netapi.SetSearchCallBack; Device implements it and forwards each call to its listeners.
 * userId is always the camera handle that netapi.CreateInstance returned.
 */
public interface NetCallback {

    /**
     * Connection events: 100 the camera is online (logged in), 1 the password was refused,
     * 10 the camera cannot be reached (offline or unknown UID).
     */
    void CallBack_Event(long userId, long msgType);

    /**
     * One live frame: a 36-byte NetStruct.sdk_video_head_t, then frame_size bytes of H.264.
     */
    void CallBack_VideoData(long userId, byte[] data, int cameraIndex, int size);

    /**
     * Live sound: 16-bit mono PCM at 8000 Hz.
     */
    void callBackAudioData(long userId, byte[] data, int size);

    /**
     * Reply to GetParam. The reply's length comes fifth and the result code (0 ok, negative
     * failure) sixth, the order in which the ParamListeners read them.
     */
    void CallBack_GetParam(long userId, int msgType, int subType, byte[] data, int len, int result);

    void CallBack_SetParam(long userId, int msgType, int subType, int result);

    /**
     * One frame of an SD-card playback: a 48-byte NetStruct.sdk_file_frame_t head, then the frame.
     */
    void CallBack_PlaybackData(long userId, byte[] data, int cameraIndex, int size);

    /**
     * A recording's thumbnail (reply to GetParam 4123): a NetStruct.file_pack_head_t with the
     * JPEG after its 48-byte head.
     */
    void CallBack_DownloadFileData(long userId, byte[] data, int size);

    /**
     * One packet of a DownloadFile transfer (see ParamListener.downloadDataCB).
     */
    void callBackDownloadData(long userId, byte[] data, int size);

    /**
     * One camera found on the LAN: a NetStruct.sdk_search_info_t.
     */
    void CallBack_SearchDevice(byte[] data, int size);
}
