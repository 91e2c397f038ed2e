/*
 * A queue of Frame objects that also counts their bytes: producers append with addLast and the
 * decode thread pops with removeHead. Every method is synchronized on the queue, so the byte total
 * and count stay in step with the list.
 */
package tony.data;

import java.util.LinkedList;

public class VideoFIFO {

    /**
     * Cap of 41,943,040 bytes, checked before adding, so one frame may push the total past it;
     * after that, new frames are dropped until removals bring the total back to the cap or below.
     */
    public final int MAXSIZE_CONTAIN = 40*1024*1024;

    int bytSize ;
    int nNum ;
    LinkedList<Frame> listData;

    public VideoFIFO()
    {
        bytSize = 0;
        nNum = 0;
        listData = new LinkedList<Frame>();
    }

    public synchronized int getSize()
    {
        return bytSize;
    }

    public synchronized int getCount()
    {
        return nNum;
    }

    public synchronized boolean isEmpty()
    {
        return listData.isEmpty();
    }

    public synchronized void addLast(byte[] buffer, int size, long pts, int frame_rate, int frame_type, int frame_no, int frame_sec, int width, int height,int video_format)
    {
        if(bytSize > MAXSIZE_CONTAIN)
            return ;

        bytSize += size;
        nNum++;

        listData.addLast(new Frame(buffer,size,pts,frame_rate,frame_type,frame_no,frame_sec,width,height,video_format));
    }

    public synchronized Frame removeHead()
    {
        if(listData.isEmpty())
            return null;

        Frame head = listData.removeFirst();
        // Subtracts the size recorded at queueing, so a frame's size must not change while it
        // waits.
        bytSize -= head.getSize();
        nNum--;

        return head;
    }

    public synchronized void removeAll(){
        if(!listData.isEmpty()){
            listData.clear();
        }
        bytSize = 0;
        nNum = 0;
    }
}
