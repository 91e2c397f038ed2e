package tony.netsdk;

/**
 * Receives the camera's parameter replies and download packets that Device forwards to every
 * registered listener. handle is the camera handle (Device.getCameraHandle()), type the message
 * type that was asked (e.g. 8204 time, 4113 record query), subType the request's sub type.
 */
public interface ParamListener {

    /**
     * Reply to netapi.GetParam (and to SearchRecordFile as type 4113): len bytes of the reply
     * struct in data, result 0 on success and negative on failure.
     */
    void getParamCB(long handle, int type, int subType, byte[] data, int len, int result);

    /**
     * Reply to netapi.SetParam: result 0 when the camera took the value.
     */
    void setParamCB(long handle, int type, int subType, int result);

    /**
     * One packet of a netapi.DownloadFile transfer: a 16-byte NetStruct.pack_head_t, then
     * pack_size bytes of the file.
     */
    void downloadDataCB(long handle, byte[] data, int len);
}
