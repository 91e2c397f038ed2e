package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.AvsLog;
import com.taltavik.rvs.viewer.bean.RvsFile;
import com.taltavik.rvs.viewer.callback.CustomDataReceiveListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RvsFileManager is use to
 * request file list/delete files from streamer.
 * 
 * use send custom command and onReceiveCustomData.
 *
 */
public class RvsFileManager implements CustomDataReceiveListener {

	// custom command ids sent by viewer
	public static final int QUERYFILEID = 4;
	public static final int DELETEFILEID = 5;
	public static final int QUERYROOTFILE = 6;

	// size units for FormetFileSize(long, int)
	public final static int SIZETYPE_B = 1;
	public final static int SIZETYPE_KB = 2;
	public final static int SIZETYPE_MB = 3;
	public final static int SIZETYPE_GB = 4;

	public static final String ISSUCCESS = "zy_is_success";
	public static final String DELFILENAME = "zy_del_file_name";

	public static final String FILENAMEKEY = "zy_file_name";
	public static final String ROOTPATHKEY = "kRootPathKey";
	public static final String FILEPATHKEY = "zy_file_path";
	public static final String FILESIZEKEY = "zy_file_size";
	public static final String FILECREATETIMEKEY = "zy_file_create_time";
	public static final String FILEISFOLDERKEY = "zy_file_is_folder";

	//callback json analysis
	private RequestRvsFileManagerListener requestFileManagerListener;
	/**
	 * Lazily created and not synchronized. The first getInstance() call builds the instance, which
	 * then registers itself with the shared Command.
	 */
	private static RvsFileManager rvsFileManager;
	private Command mCommand;

	public static RvsFileManager getInstance(){
		if(rvsFileManager == null){
			rvsFileManager = new RvsFileManager();
		}
		return rvsFileManager;
	}
	
	private RvsFileManager(){
		init();
	}
	
	private void init(){
		mCommand = Viewer.getViewer().getCommand();
		// Replies to the file commands reach this class only through this registration, so
		// Viewer's Command must exist before the first getInstance() call.
		mCommand.setOnCustomDataReceiveListener(this);
	}

	/**
	 * request root folder from remote, return at callback.rootFileMsg
	 * 
	 * @param cid remote cid
	 */
	public void requestRootFolder(long cid){
		AvsLog.d(RvsFileManager.class,"requestRootFolder()");
		// The root query always sends "/" as its payload. The reply arrives in onReceiveCustomData
		// under QUERYROOTFILE.
		mCommand.sendInternalCustomCommand(cid, QUERYROOTFILE, "/");
	}

	/**
	 * request files from remote, return at callback.rvsFileListsMsg
	 * 
	 * @param cid remote cid
	 * @param dirName file path string
	 */
	public void requestFiles(long cid, String dirName){
		AvsLog.d(RvsFileManager.class,"requestFiles()","requestFiles -- " + cid + " -- " +dirName);
		mCommand.sendInternalCustomCommand(cid, QUERYFILEID, dirName);
	}

	/**
	 * request delete file from remote
	 * 
	 * @param cid remote cid
	 * @param memo file path string
	 */
	public void requestDelFile(long cid, String memo) {
		AvsLog.d(RvsFileManager.class, "requestDelFile()","requestDelFile -- " + cid + " -- " + memo);
		mCommand.sendInternalCustomCommand(cid, DELETEFILEID, memo);
	}

	/**
	 * change long fileSize to string
	 * 
	 * @param fileS size in bytes, e.g. 10000
	 * @return string size, e.g. 9.77KB
	 */
	public static String FormetFileSize(long fileS) {
		// "#.00" drops the leading zero, so 0 would print as ".00". That is why zero returns early
		// as "0B". Example: 10000 / 1024 = 9.765625, which formats as "9.77KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString;
		if (fileS == 0) {
			return "0B";
		} else if (fileS < 1024) {
			fileSizeString = String.valueOf(df.format((double) fileS));
			return new StringBuilder(fileSizeString).append("B").toString();
		} else if (fileS < 1048576) {
			fileSizeString = String.valueOf(df.format((double) fileS / 1024));
			return new StringBuilder(fileSizeString).append("KB").toString();
		} else if (fileS < 1073741824) {
			fileSizeString = String.valueOf(df.format((double) fileS / 1048576));
			return new StringBuilder(fileSizeString).append("MB").toString();
		} else {
			fileSizeString = String.valueOf(df.format((double) fileS / 1073741824));
			return new StringBuilder(fileSizeString).append("GB").toString();
		}
	}
	
	public static String FormetFileSize(long fileS, int sizeType) {
		// "#0.00" keeps the leading zero, so 512 bytes as SIZETYPE_KB gives "0.50KB". An unknown
		// sizeType matches no case and returns "".
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString = "";
		switch (sizeType) {
		case SIZETYPE_B:
			if (fileS == 0) {
				return "0B";
			} else {
				fileSizeString = String.valueOf(df.format((double) fileS));
				fileSizeString += "B";
			}
			break;
		case SIZETYPE_KB:
			if (fileS == 0) {
				return "0KB";
			} else {
				fileSizeString = String.valueOf(df.format((double) fileS / 1024));
				fileSizeString += "KB";
			}
			break;
		case SIZETYPE_MB:
			if (fileS == 0) {
				return "0MB";
			} else {
				fileSizeString = String.valueOf(df.format((double) fileS / 1048576));
				fileSizeString += "MB";
			}
			break;
		case SIZETYPE_GB:
			if (fileS == 0) {
				return "0GB";
			} else {
				fileSizeString = String.valueOf(df.format((double) fileS / 1073741824));
				fileSizeString += "GB";
			}
			break;
		}
		return fileSizeString;
	}

	@Override
	public void onReceiveCustomData(long remoteCID, String dataDescription, byte[] data) {
		// Decoded with the platform default charset.
		String rDesc = new String(data);
		AvsLog.d(RvsFileManager.class,"onReceiveCustomData()", "remoteCID = "+ remoteCID + " --dataDescription = " + dataDescription + " -- data = " + rDesc);
		// dataDescription must look like "<id>=<memo>", and spaces are removed first. Without an
		// '=' the [1] index throws, and a non-numeric id makes parseInt throw.
		String[] tmpDesc = dataDescription.replace(" ", "").split("=", -1);
		int cmd = Integer.parseInt(tmpDesc[0]);
		String memo = tmpDesc[1];
		String strDesc = new String(data);
		if (QUERYFILEID == cmd) {
			// 获取文件列表
			ArrayList<RvsFile> fileArray = getFiles(strDesc);
			// getFiles returns null after a parse error, once error() has already fired, so no
			// partial list is delivered.
			if (fileArray != null)
				requestFileManagerListener.rvsFileListsMsg(fileArray);
		} else if (DELETEFILEID == cmd) {
			// 删除文件
			delFile(strDesc);
		}else if(QUERYROOTFILE == cmd){
			// 获取文件根目录
			RvsFile file = getRootFile(strDesc);
			// getRootFile returns null on a parse error, after error() has fired, so rootFileMsg
			// is not called then.
			if(requestFileManagerListener != null && file != null)
				requestFileManagerListener.rootFileMsg(file);
		}
	}

	/**
	 * if want to delete file/ get file list, must set listener. 
	 * use to get request rvs filemanage msg
	 * 
	 * @param reFilemanager
	 */
	public void setRequestRvsFilemanagerListener(RequestRvsFileManagerListener reFilemanager){
		// The list, delete and parse-error paths call the listener without a null check, so set it
		// before any reply can arrive.
		this.requestFileManagerListener = reFilemanager;
	}

	/**
	 * RequestRvsFileManagerListener use at get delete file msg / request filemanage msg
	 *
	 */
	public interface RequestRvsFileManagerListener {
		// 查询文件列表
		void rvsFileListsMsg(ArrayList<RvsFile> fileArray);
		// 删除文件回调消息
		void deleteFileMsg(boolean isSuccess, String memo);
		// 获取根目录
		void rootFileMsg(RvsFile file);
		// error msg
		void error(String e);
	}

	private RvsFile getRootFile(String strDesc){
		RvsFile file = new RvsFile();
		try {
			JSONObject fileJson = new JSONObject(strDesc);
			// A missing key falls back to "", 0 or false. A key that is present but cannot be read
			// as the requested type throws JSONException.
			file.setFileName(fileJson.has(FILENAMEKEY) ? fileJson.getString(FILENAMEKEY) : "");
			file.setCreateTime(fileJson.has(FILECREATETIMEKEY) ? fileJson.getString(FILECREATETIMEKEY) : "");
			file.setFilePath(fileJson.has(FILEPATHKEY) ? fileJson.getString(FILEPATHKEY) : "");
			file.setFileSize(fileJson.has(FILESIZEKEY) ? fileJson.getLong(FILESIZEKEY) : 0);
			file.setFolder(fileJson.has(FILEISFOLDERKEY) ? fileJson.getBoolean(FILEISFOLDERKEY) : false);
		} catch (JSONException e) {
			requestFileManagerListener.error("Root File jsonParser fail");
			e.printStackTrace();
			return null;
		}
		return file;
	}
	private ArrayList<RvsFile> getFiles(String strDesc) {
		ArrayList<RvsFile> fileArray = new ArrayList<RvsFile>(); 
		JSONArray filesArray;
		try {
			// The payload must be a JSON array. An empty array yields an empty list.
			filesArray = new JSONArray(strDesc);
			if (filesArray.length() > 0) {
				for (int i = 0; i < filesArray.length(); i++) {
					JSONObject fileJson = filesArray.getJSONObject(i);
					RvsFile file = new RvsFile();
					file.setFileName(fileJson.has(FILENAMEKEY) ? fileJson.getString(FILENAMEKEY) : "");
					file.setCreateTime(fileJson.has(FILECREATETIMEKEY) ? fileJson.getString(FILECREATETIMEKEY) : "");
					file.setFilePath(fileJson.has(FILEPATHKEY) ? fileJson.getString(FILEPATHKEY) : "");
					file.setFileSize(fileJson.has(FILESIZEKEY) ? fileJson.getLong(FILESIZEKEY) : 0);
					file.setFolder(fileJson.has(FILEISFOLDERKEY) ? fileJson.getBoolean(FILEISFOLDERKEY) : false);
					fileArray.add(file);
				}
			}
		} catch (JSONException e) {
			requestFileManagerListener.error("Files jsonParser fail");
			e.printStackTrace();
			return null;
		}
		return fileArray;
	}

	private void delFile(String strDesc) {
		JSONObject delFile;
		try {
			delFile = new JSONObject(strDesc);
			// A reply without the success key counts as a failed delete.
			boolean isSuccess = delFile.has(ISSUCCESS) ? delFile.getBoolean(ISSUCCESS) : false;
			String memo = delFile.has(DELFILENAME) ? delFile.getString(DELFILENAME) : "";
			requestFileManagerListener.deleteFileMsg(isSuccess, memo);
		} catch (JSONException e) {
			requestFileManagerListener.error("DelFile jsonParser fail");
			e.printStackTrace();
		}
	}
}
