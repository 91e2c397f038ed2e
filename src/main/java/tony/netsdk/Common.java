/*
 * Holds process-wide static state that every Device shares: the AV and parameter listener lists
 * that Device's native callbacks walk, local and cloud device lists, audio constants, a cached
 * application label and a tourist flag. Because each list is static, a listener added through any
 * Device receives callbacks from all of them.
 */
package tony.netsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cloud.norvomex.CloudNotvalidListBean;
import cloud.norvomex.CloudValidListBean;

import java.util.LinkedList;

public class Common {
	public static final int AUDIO_PLAY_RATE =8000   ;//定义播放麦克风声音的采样率
	public static final int AUDIO_SAMPLE_RATE = 8000;
	public static final int AUDIO_PCM_SIZE = 640;
	public static LinkedList<IAVListener> m_listener = new LinkedList<IAVListener>();
	public static LinkedList<ParamListener> m_paramlistener = new LinkedList<ParamListener>();
	public static LinkedList m_localDeviceList = new LinkedList();

	//云服务设备列表
	public static LinkedList<String> m_cloudDeviceList = new LinkedList<>();

	//云服务设备列表
	public static LinkedList<CloudValidListBean.ValidBean> m_cloudValidList = new LinkedList<>();

	//云服务未认证设备列表
	public static LinkedList<CloudNotvalidListBean.DataBean> m_cloudNotValidList = new LinkedList<>();
	private static String appName=null;
	/**
	 * Reads the label resource of the app's own package on the first call and caches it; if the
	 * package lookup throws, the cache stays null and the next call tries again.
	 */
	public static String GetAppName(Context context)
	{
		if(null==appName)
		{
			try {
				PackageInfo pack = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				int stringId = pack.applicationInfo.labelRes;
				appName= context.getResources().getString(stringId);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appName;
	}

	private static boolean Tourist=false;
	public static void setTourist(boolean tourist)
	{
		Tourist=tourist;
	}
	public static boolean getTourist()
	{
		return Tourist;
	}

}
