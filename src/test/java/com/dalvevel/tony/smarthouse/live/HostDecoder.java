package com.dalvevel.tony.smarthouse.live;

import android.graphics.SurfaceTexture;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaCodec;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * The phone's H.264 decoder, for Robolectric (which has none that draws): each frame decoded is
 * put on the Surface the decoder was configured with, whose SurfaceTexture then reports a new
 * frame, as the display driver does on a phone. Each decoder runs on its own thread.
 */
final class HostDecoder {
    private HostDecoder() {
    }

    static void install() {
        final ThreadLocal<Surface> surface = new ThreadLocal<>();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void onConfigured(MediaFormat format, Surface target, MediaCrypto crypto, int flags) {
                        surface.set(target);
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                        if (surface.get() != null) {
                            frameAvailable(Shadows.shadowOf(surface.get()).getSurfaceTexture());
                        }
                    }
                }));
    }

    private static void frameAvailable(SurfaceTexture texture) {
        try {
            Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<>(texture));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
