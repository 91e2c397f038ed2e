/*
 * Contract through which Device hands native events, video frames, search results and audio to app
 * code; playback and download callbacks default to no-ops, so implementers may skip them.
 */
package tony.netsdk;

public interface IAVListener {
    
    public void CallBack_Event(long loginId, long msgType);
    
    public void VideoDataCB(long loginId, byte[] videoData);

    default public void PlaybackDataCB(long loginId, byte[] videoData, int size) {

    }

    default public void DwonloadFileDataCB(long loginId, byte[] videoData, int size) {

    }

    public void SearchDevice(byte[] data, int size);

    
    public void AudioDataCB(long userId, byte[] audioData, int fdata);
}
