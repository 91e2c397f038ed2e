/*
 * Relays a volume change reported through the MRAID listener to the owning container's H5 end
 * card, logging the value and any exception.
 */
package com.mbridge.msdk.video.bt.module;

import com.mbridge.msdk.foundation.tools.z;
import com.mbridge.msdk.mbjscommon.mraid.d;

final class MBTempContainer$7 implements d.b {
	
	final MBTempContainer tempContainer;
	
	MBTempContainer$7(MBTempContainer container) {
		this.tempContainer = container;
	}

	@Override
	public final void a(double volume) {
		z.d(MBTempContainer.y, "volume is : " + volume);
		try {
			// Forwards only for MRAID, and only when f_3 and its end card exist; otherwise the
			// volume is just logged.
			if(this.tempContainer.A.isMraid() && this.tempContainer.f_3 != null) {
				if(this.tempContainer.f_3.getH5EndCardView() != null) {
					this.tempContainer.f_3.getH5EndCardView().volumeChange(volume);
				}
			}
		} catch(Exception e) {
			// Errors are logged, not rethrown to the caller.
			z.d(MBTempContainer.y, e.getMessage());
		}

	}
}
