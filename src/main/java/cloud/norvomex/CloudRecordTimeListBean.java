package cloud.norvomex;

import java.util.ArrayList;

/**
 * Reply of the cloud record query (/stream?service=record.query): one entry per recording, whose
 * first element is its start time in seconds.
 */
public class CloudRecordTimeListBean {
    private ArrayList<ArrayList<Object>> recordList = null;

    public ArrayList<ArrayList<Object>> getRecordList() {
        return recordList;
    }
}
