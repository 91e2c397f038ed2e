/*
 * Defines the constants and fixed-layout binary records of a device messaging protocol: command
 * codes, parameter codes, sub-codes and the byte widths of string slots, plus one nested class per
 * record. Most record classes decode themselves from a byte array at fixed little-endian offsets
 * through Packet helpers, and many encode back into a caller's buffer and return the number of
 * bytes the record occupies. The static structSize, totalSize or headSize methods give that
 * occupied size, so callers can size buffers and step through payloads. sdk_msg_t models a 12-byte
 * header whose msg_id and size fields carry a command code and a length. The classes share no
 * state beyond the static constants.
 */
package tony.netsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvevel.tony.smarthouse.util.LogUtil;

import java.io.Serializable;

/**
 * Holds no instance state; it only groups the protocol constants and the nested record classes, so
 * every member is reached statically.
 */
public class NetStruct {

    //show all message id
    public final static int CMD_MAGIC_CODE = 0xAA99;                    //cmd head magic code
    /**
     * Equals the 12 that sdk_msg_t.copt_data_to_arry returns as the header length.
     */
    public final static int SDK_MSG_HEAD_LEN = 12;
    public final static int MAX_USER_NUM = 16;                    //最大用户个数
    /**
     * These lengths are the fixed byte widths of string slots in the records below, and the
     * records compute their offsets from them. Changing one shifts every later field of each
     * record that uses it, so both ends of the link must agree on it.
     */
    public final static int MAX_SERIAL_NO_LEN = 32;                    //系列码字符串长度
    public final static int MAX_DEVICE_NAME_LEN = 32;                    //设备名称字符串长度
    public final static int MAX_VER_STR_LEN = 32;                    //版本号字符串长度
    public final static int MAX_USR_ID_LEN = 32;                    //用户ID字符串长度
    public final static int MAX_LOG_DESC_LEN = (128);                    //log日志文件描述字符串长度
    public final static int MAX_AP_NUM = 16;                        //最大的区域网ap网络
    public final static int MAX_IP_ADDR_LEN = 40;                    //网络ip地址的长度
    public final static int MAX_ETHERNET_NUM = 4;                        //最大的以太网网卡数量
    public final static int MAX_IF_NAME_LEN = 8;                    //网络接口名称字符串长度

    public final static int MAX_MAC_ADDR_LEN = 20;                    //mac地址字符串长度
    public final static int MAX_MANU_STR_LEN = 64;                    //厂家名称字符串长度
    public final static int MAX_PASSWD_LEN = 32;                    //密码字符串长度
    public final static int MAX_SSID_LEN = 32;                    //ssid字符串长度
    public final static int MAX_USER_NAME_LEN = 32;                    //用户名字符串长度
    public final static int MAX_URL_LEN = 128;                        //码路径字符串长度

    public final static int MAX_RECORD_ITEM_LEN = 20;                  //录像文件一项长度
    /**
     * 0xffff is the largest value that a 16-bit msg_id can hold.
     */
    public final static int SDK_MSG_BUTT = 0xffff;

    //show all netword sdk message
    public final static int SDK_NET_MODE_ETH = 0;                    //以太网口
    public final static int SDK_NET_MODE_WIFI_AP = 1;                    //wifi ap模式
    public final static int SDK_NET_MODE_WIFI_STA = 2;                    //wifi sta模式
    public final static int SDK_NET_MODE_3G = 3;                    //3G
    public final static int SDK_NET_MODE_4G = 4;                    //4G
    /**
     * One past the last mode value, which matches the "5 invalid" note on
     * sdk_search_info_t.net_mode.
     */
    public final static int SDK_NET_MODE_BUTT = 5;

    /* 命令*/
    public final static int SDK_CMD_START = 0;
    /**
     * Command codes are carried in sdk_msg_t.msg_id. They are not listed in numeric order (PLAY
     * 0x100D comes before RECORD 0x100C, and ALARM_SOS 0x1019 sits far below its neighbours), so
     * check the hex values rather than the positions when adding a code, to avoid reusing one.
     */
    public final static int SDK_CMD_NOTIFY = 0x1001;                //通知
    public final static int SDK_CMD_DEVICE_INFO = 0x1002;                //设备信息
    public final static int SDK_CMD_STATUS = 0x1003;                //设备状态
    public final static int SDK_CMD_PARAM_DEFAULT = 0x1004;                //重置参数
    public final static int SDK_CMD_UPGRAD = 0x1005;                //设备升级
    public final static int SDK_CMD_LOG = 0x1006;                //log
    public final static int SDK_CMD_USER_LOGIN = 0x1007;                //用户登录
    public final static int SDK_CMD_SYSTEM_CTRL = 0x1008;                //系统控制
    public final static int SDK_CMD_VIDEO_CTRL = 0x1009;                //视频控制
    public final static int SDK_CMD_AUDIO_CTRL = 0x100A;                //声音控制
    public final static int SDK_CMD_SPEAKER_CTRL = 0x100B;                //扬声器控制
    public final static int SDK_CMD_PLAY_CTRL = 0x100D;                //播放控制
    public final static int SDK_CMD_RECORD_CTRL = 0x100C;                //录制控制
    public final static int SDK_CMD_SNAP = 0x100E;                //抓拍
    public final static int SDK_CMD_WIFI_SEARCH = 0x100F;                //搜索
    public final static int SDK_CMD_BROADCAST = 0x1010;                //broadcast
    public final static int SDK_CMD_RECORD_QUERY = 0x1011;            //录像选择
    public final static int SDK_CMD_RECORD_PLAY = 0x1012;                //录像播放
    public final static int SDK_CMD_RECORD_DOWNLOAD = 0x1013;            //录像下载
    public final static int SDK_CMD_RECORD_DELETE = 0x1014;        //录像删除
    public final static int SDK_CMD_DISK_FORMAT = 0x1015;                //sd卡格式化
    public final static int SDK_CMD_DISK_INFORM = 0x1016;                //sd卡信息
    public final static int SDK_CMD_WIFI_STATUS = 0x1017;                //Wifi状态
    public final static int SDK_CMD_RECORD_IMG_DOWNLOAD = 0x101B;        //录像图片下载
    public final static int SDK_CMD_FSS_DESRIBE_REQUEST = 0x101C;
    public final static int SDK_CMD_FSS_PLAY_START = 0x101D;
    public final static int SDK_CMD_FSS_PLAY_STOP = 0x101E;
    public final static int SDK_CMD_FSS_PLAY_SPEED_SET = 0x101F;
    public final static int SDK_CMD_FSS_PLAY_SPEED_GET = 0x1020;
    public final static int SDK_CMD_FSS_PLAY_PAUSE = 0x1021;
    public final static int SDK_CMD_FSS_PLAY_RESUME = 0x1022;
    public final static int SDK_CMD_DELETE_RECORD_FILE = 0x1025;
    public final static int SDK_CMD_ALARM_SOS = 0x1019;
    public final static int SDK_CMD_PTZ_CONTROL = 0x1030;
    public final static int SDK_CMD_PTZ_STOP = 0x1034;
    public final static int SDK_CMD_WHITE_LIGNT_CTRL = 0x1040;
    public final static int SDK_CMD_GET_SIM_INFOR = 0x1048;        //0x1048
    public final static int SDK_CMD_APP_USER_BIND_DEVICE_INFOR = 0x1047;//0x1047
    public final static int SDK_CMD_SET_DEVICE_SHADOW = 0x1051;
    public final static int SDK_CMD_GET_DEVICE_SHADOW = 0x1050;
    public final static int SDK_CMD_DEVICE_SHADOW_ACTION = 0x1052;

    /*
     * NotifyMsg，通知消息
     *			Dir：D->C
     *			Data：NetNotifyMsg_t
     */
    public final static int SDK_DOWNLOAD_PROGRESS = 3;        //下载进度通知
    /**
     * These sub-codes are small numbers that repeat across groups: 2 means reboot, upgrade start
     * and logout. A value is therefore only meaningful together with the command it belongs to.
     */
    public final static int SDK_SYS_REBOOT = 2;
    public final static int SDK_UPGRAD_REQUEST = 0;                //Request包
    public final static int SDK_UPGRAD_RECV = 1;                //总是返回0，表示正常收到了消息
    public final static int SDK_UPGRAD_START = 2;                //开始升级
    public final static int SDK_UPGRAD_PROGRESS = 4;                //升级进度，通知，无回复
    public final static int SDK_UPGRAD_STOP = 5;                //升级结束，可能成功，也可能失败
    public final static int SDK_USER_LOGIN = 1;                    //!< 客户端登录
    public final static int SDK_USER_LOGOUT = 2;                    //!< 客户端退出登录
    public final static int SDK_USER_MODIFY = 3;
    public final static int SDK_USER_QUERY = 4;                //!< 查询当前用户列表

    /**
     * Values of the frame_type byte in the media headers: 1 to 3 are video frame kinds and 4 marks
     * an audio frame.
     */
    public final static int SDK_VIDEO_FRAME_I = 1;
    public final static int SDK_VIDEO_FRAME_P = 2;
    public final static int SDK_VIDEO_FRAME_B = 3;
    public final static int SDK_AUDIO_FRAME_A = 4;

    public final static int SDK_PARAM_GET = 0;                    //参数类型，获取
    public final static int SDK_PARAM_SET = 1;
    /**
     * Parameter codes fall into a 0x2000 block and a 0x3000 block, again not in numeric order (for
     * example LED 0x200F is listed before the 0x200E and 0x200D volumes).
     */
    public final static int SDK_PARAM_USER_MODIFY = 0x2000;
    public final static int SDK_PARAM_ETH = 0x2001;                //以太网参数设置
    public final static int SDK_PARAM_WIFI = 0x2002;                //WIFI 参数
    public final static int SDK_PARAM_4G = 0x2003;                    //4G无线参数
    public final static int SDK_PARAM_ENCODE = 0x2004;                //编码参数设置
    public final static int SDK_PARAM_OSD = 0x2005;
    public final static int SDK_PARAM_RECORD = 0x2006;                //录像时间设置
    public final static int SDK_PARAM_SNAP = 0x2007;                //快照时间设置
    public final static int SDK_PARAM_SERIAL = 0x2008;                //设备序列号
    public final static int SDK_PARAM_MCU = 0x2009;                //MCU参数配置，包含PIR 蜂鸣器
    public final static int SDK_PARAM_MIRROR = 0x200A;            //镜像翻转配置
    public final static int SDK_PARAM_IRCUT = 0x200B;            //ircut配置
    public final static int SDK_PARAM_TIME = 0x200C;            //时间
    public final static int SDK_PARAM_LED = 0x200F;            //LED
    public final static int SDK_PARAM_SPEAK_VOLUME = 0x200E;            //扬声器音量
    public final static int SDK_PARAM_MIC_VOLUME = 0x200D;            //麦克风音量
    public final static int SDK_PARAM_DST = 0x2012;
    public final static int SDK_PARAM_TIMEZONE_AREA = 0x2013;
    public final static int SDK_PARAM_RECORD_STRATEGY = 0x2010;
    public final static int SDK_PARAM_NIGHT_VISION_MODE = 0x2011;
    public final static int SDK_PARAM_DETECTION_TIME_PLAN = 0x3004;
    public final static int SDK_PARAM_IVY_CLOUD = 0x3001;
    public final static int SDK_PARAM_UPLOAD_CLOUD_RECORD = 0x3003;
    public final static int SDK_PARAM_UPLOAD_LOG = 0x3000;
    public final static int SDK_PARAM_RECORD_AUDIO_MSG = 0x3006;

    /**
     * Wire layout of the 12-byte header: magic at 0-1, msg_id at 2-3, msg_func at 4, chann at 5,
     * ack at 6, res at 7 and size at 8-9, all multi-byte values little-endian. Neither constructor
     * nor encoder touches bytes 10-11, where res1 would sit.
     */
    public static class sdk_msg_t {
        public short magic;        //设置一个魔术字来标记这个数据是有效的
        public short msg_id;        //表明这个消息是属于哪一个消息的
        public byte msg_func;        //Get还是Set之类的标记
        public byte chann;        //通道号，就是0
        public byte ack;            //是否为应答命令
        public byte res;            //保留字，做对齐用
        public short res1;
        public short size;        //数据长度


        /**
         * Every field except ack keeps its Java default of zero, so the caller must set magic,
         * msg_id and size before encoding.
         */
        public sdk_msg_t() {
            ack = 0;
        }

        /**
         * Reads only the first 10 bytes, so buf must hold at least 10. res and res1 stay 0. size
         * is a signed short, so a length above 32767 reads back negative and must be masked with
         * 0xFFFF before use.
         */
        public sdk_msg_t(byte[] buf) {
            this.magic = Packet.byteArrayToShort_Little(buf, 0);
            this.msg_id = Packet.byteArrayToShort_Little(buf, 2);
            this.msg_func = buf[4];
            this.chann = buf[5];
            this.ack = buf[6];
            this.size = Packet.byteArrayToShort_Little(buf, 8);
        }

        /**
         * Writes bytes 0-9 and returns 12, which is the header length reported to the caller. buf
         * must already hold at least 10 bytes, and whatever it has at 10-11 is left in place.
         */
        public int copt_data_to_arry(byte[] buf) {
            System.arraycopy(Packet.shortToByteArray_Little(this.magic), 0, buf, 0, 2);
            System.arraycopy(Packet.shortToByteArray_Little(this.msg_id), 0, buf, 2, 2);
            buf[4] = this.msg_func;
            buf[5] = this.chann;
            buf[6] = this.ack;
            buf[7] = this.res;
            System.arraycopy(Packet.shortToByteArray_Little(this.size), 0, buf, 8, 2);
            return 12;
        }
    }

    /**
     * A 36-byte media header. The first 28 bytes have the same layout as sdk_audio_head_t: magic
     * 0, res 2, frame_type 3, frame_size 4, frame_no 8, sec 12, usec 16 and a 64-bit pts at 20-27.
     * Video-only fields follow: four bytes at 28-31, then width at 32 and height at 34.
     */
    public static class sdk_video_head_t {
        public short magic;      //mAgic
        public byte res;
        public byte frame_type;  //类型，可能是视频I/P，也可能是音频帧
        public int frame_size; //帧大小
        public int frame_no;     //帧号，按帧计数，所有的类型公用一个
        public int sec;
        public int usec;
        public long pts;
        //以上32个字节，是通用的，接下的字节是视频专用的头信息
        public byte type;        //编码类型
        public byte refer_type;   //参考帧类型
        public byte resolution;   //判断是CIF/D1之类的模式
        public byte frame_rate;   //编码帧率
        public short width;      //编码出来的图像宽
        public short height;     //编码出来的图像高

        /**
         * buf must hold at least 36 bytes; width is read from offset 32 and height from offset 34,
         * each two bytes wide.
         */
        public sdk_video_head_t(byte[] buf) {
            this.magic = Packet.byteArrayToShort_Little(buf, 0);
            this.res = buf[2];
            this.frame_type = buf[3];
            this.frame_size = Packet.byteArrayToInt_Little(buf, 4);
            this.frame_no = Packet.byteArrayToInt_Little(buf, 8);
            this.sec = Packet.byteArrayToInt_Little(buf, 12);
            this.usec = Packet.byteArrayToInt_Little(buf, 16);
            this.pts = Packet.byteArrayToLong_Little(buf, 20);
            this.type = buf[28];
            this.refer_type = buf[29];
            this.resolution = buf[30];
            this.frame_rate = buf[31];
            this.width = Packet.byteArrayToShort_Little(buf, 32);
            this.height = Packet.byteArrayToShort_Little(buf, 34);
        }
    }

    /**
     * Shares the first 28 bytes with sdk_video_head_t, then has four one-byte audio fields at
     * 28-31 and four reserved bytes at 32-35, 36 bytes in all. The fields are package-private, so
     * code outside tony.netsdk cannot read them.
     */
    public static class sdk_audio_head_t {
        short magic;
        byte res;
        byte frame_type;
        int frame_size;
        int frame_no;
        int sec;
        int usec;
        long pts;
        byte encode_type;
        byte samples;
        byte bits;
        byte channels;
        byte[] resbuf = new byte[4];

        public sdk_audio_head_t(byte[] buf) {
            this.magic = Packet.byteArrayToShort_Little(buf, 0);
            this.res = buf[2];
            this.frame_type = buf[3];
            this.frame_size = Packet.byteArrayToInt_Little(buf, 4);
            this.frame_no = Packet.byteArrayToInt_Little(buf, 8);
            this.sec = Packet.byteArrayToInt_Little(buf, 12);
            this.usec = Packet.byteArrayToInt_Little(buf, 16);
            this.pts = Packet.byteArrayToLong_Little(buf, 20);
            this.encode_type = buf[28];
            this.samples = buf[29];
            this.bits = buf[30];
            this.channels = buf[31];
            System.arraycopy(buf, 32, resbuf, 0, 4);
        }

    }

    /**
     * A 68-byte status record: four one-byte values at 0-3 followed by a 64-byte ssid slot at
     * 4-67.
     */
    public static class sdk_status_t {
        public byte battery;
        public byte usb;
        public byte mobile_signal;
        public byte wifiSignal;
        public byte[] ssid;

        public sdk_status_t() {
            ssid = new byte[64];
        }

        /**
         * buf must hold at least 68 bytes, otherwise System.arraycopy throws
         * IndexOutOfBoundsException while copying the ssid.
         */
        public sdk_status_t(byte[] buf) {
            ssid = new byte[64];
            battery = buf[0];
            usb = buf[1];
            mobile_signal = buf[2];
            wifiSignal = buf[3];
            System.arraycopy(buf, 4, ssid, 0, 64);
        }

        /**
         * ssid is public and can be replaced. The copy always takes 64 bytes from it, so a shorter
         * replacement array makes this throw, and buf also needs room for 68 bytes.
         */
        public int copt_data_to_arry(byte[] buf) {
            buf[0] = this.battery;
            buf[1] = this.usb;
            buf[2] = this.mobile_signal;
            buf[3] = this.wifiSignal;
            System.arraycopy(this.ssid, 0, buf, 4, 64);
            return 68;
        }

        public static int structSize() {
            return 68;
        }
    }

    /**
     * A 224-byte network record: ip_addr 0-39, mask 40-79, gateway 80-119, mac 120-139, dns1
     * 140-179, dns2 180-219, then enable_dhcp 220, dns_auto_en 221, net_mode 222 and res1 223. The
     * wire order differs from the field declaration order: enable_dhcp is declared first but comes
     * after the strings. The same 224 bytes appear inside sdk_search_info_t from offset 168.
     */
    public static class sdk_net_info_t {
        byte enable_dhcp;
        byte[] ip_addr;
        byte[] mask;
        byte[] gateway;
        byte[] mac;
        byte[] dns1;
        byte[] dns2;
        byte dns_auto_en;
        byte net_mode;
        byte res1;

        public sdk_net_info_t() {
            ip_addr = new byte[MAX_IP_ADDR_LEN];
            mask = new byte[MAX_IP_ADDR_LEN];
            gateway = new byte[MAX_IP_ADDR_LEN];
            mac = new byte[MAX_MAC_ADDR_LEN];
            dns1 = new byte[MAX_IP_ADDR_LEN];
            dns2 = new byte[MAX_IP_ADDR_LEN];
        }

        /**
         * The offsets are built from the width constants, for example dns1 at 40*3+20 = 140 and
         * enable_dhcp at 40*5+20 = 220. res1 is not read, so buf needs at least 223 bytes.
         */
        public sdk_net_info_t(byte[] buf) {
            ip_addr = new byte[MAX_IP_ADDR_LEN];
            mask = new byte[MAX_IP_ADDR_LEN];
            gateway = new byte[MAX_IP_ADDR_LEN];
            mac = new byte[MAX_MAC_ADDR_LEN];
            dns1 = new byte[MAX_IP_ADDR_LEN];
            dns2 = new byte[MAX_IP_ADDR_LEN];

            System.arraycopy(buf, 0, ip_addr, 0, MAX_IP_ADDR_LEN);
            System.arraycopy(buf, MAX_IP_ADDR_LEN, mask, 0, MAX_IP_ADDR_LEN);
            System.arraycopy(buf, MAX_IP_ADDR_LEN * 2, gateway, 0, MAX_IP_ADDR_LEN);
            System.arraycopy(buf, MAX_IP_ADDR_LEN * 3, mac, 0, MAX_MAC_ADDR_LEN);
            System.arraycopy(buf, MAX_IP_ADDR_LEN * 3 + MAX_MAC_ADDR_LEN, dns1, 0, MAX_IP_ADDR_LEN);
            System.arraycopy(buf, MAX_IP_ADDR_LEN * 4 + MAX_MAC_ADDR_LEN, dns2, 0, MAX_IP_ADDR_LEN);
            enable_dhcp = buf[MAX_IP_ADDR_LEN * 5 + MAX_MAC_ADDR_LEN];
            dns_auto_en = buf[MAX_IP_ADDR_LEN * 5 + MAX_MAC_ADDR_LEN + 1];
            net_mode = buf[MAX_IP_ADDR_LEN * 5 + MAX_MAC_ADDR_LEN + 2];
        }

        /**
         * start walks 0, 40, 80, 120, 140, 180, 220 and then four single bytes, finishing at 224,
         * which is the value returned. Every array field must be at least its slot width.
         */
        public int copt_data_to_arry(byte[] buf) {
            int start = 0;
            System.arraycopy(ip_addr, 0, buf, start, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(mask, 0, buf, start, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(gateway, 0, buf, start, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(mac, 0, buf, start, MAX_MAC_ADDR_LEN);
            // the mac slot is written with its own width
            start += MAX_MAC_ADDR_LEN;
            System.arraycopy(dns1, 0, buf, start, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(dns2, 0, buf, start, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;

            buf[start++] = enable_dhcp;
            buf[start++] = dns_auto_en;
            buf[start++] = net_mode;
            buf[start++] = res1;

            return start;
        }
    }

    /**
     * An 84-byte WiFi record: ssid 0-31, pwd 32-63, then five little-endian ints enable 64,
     * encrypt_type 68, auth_mode 72, secret_key_type 76 and stat 80. enable is declared first but
     * sits after the two strings on the wire.
     */
    public static class sdk_wifi_cfg_t {
        int enable;
        byte[] ssid;
        byte[] pwd;    //for tcpip prot, MAX_PASSWD_LEN is 32 for stm32
        int encrypt_type;    //0:none, 1:WEP
        int auth_mode; //0:网络共享密钥， 1:开放系统
        int secret_key_type; //0: 64 bit HEX, 1: 128 bit HEX 2: ASCII
        int stat; //get 用 0:正常连接， 1：断开连接

        public sdk_wifi_cfg_t() {
            ssid = new byte[MAX_SSID_LEN];
            pwd = new byte[MAX_PASSWD_LEN];
        }

        public sdk_wifi_cfg_t(byte[] buf) {
            ssid = new byte[MAX_SSID_LEN];
            pwd = new byte[MAX_PASSWD_LEN];
            System.arraycopy(buf, 0, ssid, 0, MAX_SSID_LEN);
            System.arraycopy(buf, MAX_SSID_LEN, pwd, 0, MAX_PASSWD_LEN);
            enable = Packet.byteArrayToInt_Little(buf, MAX_SSID_LEN + MAX_PASSWD_LEN);
            encrypt_type = Packet.byteArrayToInt_Little(buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 4);
            auth_mode = Packet.byteArrayToInt_Little(buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 8);
            secret_key_type = Packet.byteArrayToInt_Little(buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 12);
            stat = Packet.byteArrayToInt_Little(buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 16);

        }

        public int copt_data_to_arry(byte[] buf) {
            System.arraycopy(ssid, 0, buf, 0, MAX_SSID_LEN);
            System.arraycopy(pwd, 0, buf, MAX_SSID_LEN, MAX_PASSWD_LEN);
            System.arraycopy(Packet.intToByteArray_Little(enable), 0, buf, MAX_SSID_LEN + MAX_PASSWD_LEN, 4);
            System.arraycopy(Packet.intToByteArray_Little(encrypt_type), 0, buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 4, 4);
            System.arraycopy(Packet.intToByteArray_Little(auth_mode), 0, buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 8, 4);
            System.arraycopy(Packet.intToByteArray_Little(secret_key_type), 0, buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 12, 4);
            System.arraycopy(Packet.intToByteArray_Little(stat), 0, buf, MAX_SSID_LEN + MAX_PASSWD_LEN + 16, 4);

            // 32 + 32 + 5 * 4 = 84 bytes.
            return MAX_SSID_LEN + MAX_PASSWD_LEN + 20;
        }
    }


    /**
     * One scanned access point entry: a 32-byte ssid, four one-byte fields at 32-35 and four
     * reserved bytes at 36-39.
     */
    public static class sdk_wifi_ap_info_t {
        byte[] ssid;
        byte encrypt_type;    //0:none, 1:WEP
        byte auth_mode; //0:网络共享密钥， 1:开放系统
        byte secret_key_type; //0: 64 bit HEX, 1: 128 bit HEX 2: ASCII
        byte signal;    //信号强度
        byte[] res;

        public sdk_wifi_ap_info_t(byte[] buf) {
            ssid = new byte[MAX_SSID_LEN];
            res = new byte[4];
            System.arraycopy(buf, 0, ssid, 0, MAX_SSID_LEN);
            encrypt_type = buf[MAX_SSID_LEN];
            auth_mode = buf[MAX_SSID_LEN + 1];
            secret_key_type = buf[MAX_SSID_LEN + 2];
            signal = buf[MAX_SSID_LEN + 3];
            System.arraycopy(buf, MAX_SSID_LEN + 4, res, 0, 4);
        }

        /**
         * Gives the bytes one entry occupies: 32 for the ssid, 4 single-byte fields and 4 reserved
         * bytes, 40 in all.
         */
        public static int totalSize() {
            return MAX_SSID_LEN + 8;
        }
    }

    /**
     * A 4-byte record where only byte 0 carries data. The encoder writes byte 0 and leaves bytes
     * 1-3 of buf as they were.
     */
    public static class sdk_ircut_t {
        public byte ircut;            // 0:auto, 1:open Ircut, 2:close Ircut
        public byte[] res = new byte[3];

        public sdk_ircut_t() {
        }

        public sdk_ircut_t(byte[] buf) {
            ircut = buf[0];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = ircut;
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }

    /**
     * Four one-byte fields in a 4-byte record. Because the encoder always writes 0 to byte 3, a
     * value read into env is not sent back.
     */
    public static class sdk_mirror_flip_t {
        public byte mode;                //1:mirror flip enable,2:mirror flip disable
        public byte mirror;            //0:mirror enable,1:disable
        public byte flip;                //0:flip enable, 1:flip disable
        public byte env;

        public sdk_mirror_flip_t() {
        }

        public sdk_mirror_flip_t(byte[] buf) {
            mode = buf[0];
            mirror = buf[1];
            flip = buf[2];
            env = buf[3];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = mode;
            buf[1] = mirror;
            buf[2] = flip;
            buf[3] = 0;
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }


    /**
     * Four one-byte settings at 0-3. structSize and totalSize both report the same 4 bytes.
     */
    public static class sdk_mcu_param_t {
        public byte pir_enable;
        public byte bro_enable;
        public byte worktime;
        public byte shake_enable;

        public sdk_mcu_param_t() {
        }

        ;

        public sdk_mcu_param_t(byte[] buf) {
            pir_enable = buf[0];
            bro_enable = buf[1];
            worktime = buf[2];
            shake_enable = buf[3];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = pir_enable;
            buf[1] = bro_enable;
            buf[2] = worktime;
            buf[3] = shake_enable;
            return 4;
        }

        public static int structSize() {
            return 4;
        }

        public static int totalSize() {
            return 4;
        }
    }

    /**
     * A 144-byte record: session 0, mode 4, crc32 8, url 12-139 and total_len 140-143, each int
     * little-endian.
     */
    public static class sdk_upgrad_info_t {

        public int session;
        public int mode;
        public int crc32;
        public byte[] url;
        public int total_len;

        public sdk_upgrad_info_t() {
            url = new byte[MAX_URL_LEN];
        }

        /**
         * Reads the first 140 bytes only, so total_len stays 0 after decoding. buf needs at least
         * 140 bytes.
         */
        public sdk_upgrad_info_t(byte[] buf) {
            url = new byte[MAX_URL_LEN];

            session = Packet.byteArrayToInt_Little(buf, 0);
            mode = Packet.byteArrayToInt_Little(buf, 4);
            crc32 = Packet.byteArrayToInt_Little(buf, 8);
            System.arraycopy(buf, 12, url, 0, MAX_URL_LEN);

        }

        /**
         * start advances 4, 4, 4, 128 and 4 and returns 144, which matches structSize. url must be
         * at least 128 bytes long.
         */
        public int copt_data_to_arry(byte[] buf) {
            int start = 0;

            System.arraycopy(Packet.intToByteArray_Little(session), 0, buf, start, 4);
            start += 4;
            System.arraycopy(Packet.intToByteArray_Little(mode), 0, buf, start, 4);
            start += 4;
            System.arraycopy(Packet.intToByteArray_Little(crc32), 0, buf, start, 4);
            start += 4;

            System.arraycopy(url, 0, buf, start, MAX_URL_LEN);
            start += MAX_URL_LEN;
            System.arraycopy(Packet.intToByteArray_Little(total_len), 0, buf, start, 4);
            start += 4;

            return start;
        }

        /**
         * Unlike the other records this is an instance method; 4 + 4 + 4 + 4 + 128 = 144 bytes.
         */
        public int structSize() {
            return 4 + 4 + 4 + 4 + MAX_URL_LEN;
        }

    }

    public static class sdk_user_t {
        byte[] name = new byte[MAX_USER_NAME_LEN];
        byte[] pwd = new byte[MAX_USER_NAME_LEN];

        /**
         * Builds a 64-byte login payload with the name at 0 and the password at 32, zero-filled
         * after each, using the platform default charset. Keep each value within 32 bytes: a
         * longer name spills into the password slot and is then partly overwritten, and a password
         * over 32 bytes throws IndexOutOfBoundsException. A null argument throws
         * NullPointerException.
         */
        public static byte[] parseContent(String name, String pwd) {
            byte nameData[] = name.getBytes();
            byte pwdData[] = pwd.getBytes();
            byte data[] = new byte[MAX_USER_NAME_LEN * 2];

            System.arraycopy(nameData, 0, data, 0, nameData.length);
            System.arraycopy(pwdData, 0, data, MAX_USER_NAME_LEN, pwdData.length);

            return data;
        }

        public static int structSize() {
            return MAX_USER_NAME_LEN * 2;
        }
    }

    /**
     * A 128-byte record: old_name 0-31, new_name 32-63, old_pwd 64-95 and new_pwd 96-127. It has
     * no decoding constructor, and its fields are package-private, so only code in tony.netsdk can
     * fill them before encoding.
     */
    public static class sdk_pwd_modify_t {
        byte[] old_name = new byte[MAX_USER_NAME_LEN];
        byte[] new_name = new byte[MAX_USER_NAME_LEN];
        byte[] old_pwd = new byte[MAX_PASSWD_LEN];
        byte[] new_pwd = new byte[MAX_PASSWD_LEN];

        public int copt_data_to_arry(byte[] buf) {
            System.arraycopy(old_name, 0, buf, 0, MAX_USER_NAME_LEN);
            System.arraycopy(new_name, 0, buf, MAX_USER_NAME_LEN, MAX_USER_NAME_LEN);
            System.arraycopy(old_pwd, 0, buf, MAX_USER_NAME_LEN * 2, MAX_PASSWD_LEN);
            System.arraycopy(new_pwd, 0, buf, MAX_USER_NAME_LEN * 2 + MAX_PASSWD_LEN, MAX_PASSWD_LEN);
            return MAX_USER_NAME_LEN * 2 + MAX_PASSWD_LEN * 2;
        }

        public static int structSize() {
            return MAX_USER_NAME_LEN * 2 + MAX_PASSWD_LEN * 2;
        }

        public static int totalSize() {
            return MAX_USER_NAME_LEN * 2 + MAX_PASSWD_LEN * 2;
        }
    }

    /**
     * A 168-byte record: serial_no 0-31, sub_uid 32-63, type_name 64-95, software_ver 96-127,
     * mcu_ver 128-159, device_type 160 and capability 164. sub_uid is declared after type_name but
     * precedes it on the wire. sdk_search_info_t uses the same offsets but leaves the mcu_ver slot
     * unread.
     */
    public static class sdk_device_info_t {
        public byte[] serial_no;            //序列码
        public byte[] type_name;                //类型名称
        byte[] sub_uid;            //子串的uid
        public byte[] software_ver;                //软件版本号
        public byte[] mcu_ver;                //mcu版本号，32位

        public int device_type;
        public int capability;

        public sdk_device_info_t() {
            serial_no = new byte[MAX_SERIAL_NO_LEN];
            sub_uid = new byte[MAX_SERIAL_NO_LEN];
            type_name = new byte[MAX_DEVICE_NAME_LEN];
            software_ver = new byte[MAX_VER_STR_LEN];
            mcu_ver = new byte[MAX_VER_STR_LEN];
        }

        public sdk_device_info_t(byte[] buf) {
            serial_no = new byte[MAX_SERIAL_NO_LEN];
            sub_uid = new byte[MAX_SERIAL_NO_LEN];
            type_name = new byte[MAX_DEVICE_NAME_LEN];
            software_ver = new byte[MAX_VER_STR_LEN];
            mcu_ver = new byte[MAX_VER_STR_LEN];

            System.arraycopy(buf, 0, serial_no, 0, MAX_SERIAL_NO_LEN);
            System.arraycopy(buf, MAX_SERIAL_NO_LEN, sub_uid, 0, MAX_SERIAL_NO_LEN);
            System.arraycopy(buf, MAX_SERIAL_NO_LEN * 2, type_name, 0, MAX_DEVICE_NAME_LEN);
            System.arraycopy(buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN, software_ver, 0, MAX_VER_STR_LEN);
            System.arraycopy(buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN, mcu_ver, 0, MAX_VER_STR_LEN);
            // 32*2 + 32 + 32*2 = 160 bytes of strings come before device_type, and capability
            // follows 4 bytes later at 164.
            device_type = Packet.byteArrayToInt_Little(buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN * 2);
            capability = Packet.byteArrayToInt_Little(buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN * 2 + 4);
        }

        public int copt_data_to_arry(byte[] buf) {
            System.arraycopy(serial_no, 0, buf, 0, MAX_SERIAL_NO_LEN);
            System.arraycopy(sub_uid, 0, buf, MAX_SERIAL_NO_LEN, MAX_SERIAL_NO_LEN);
            System.arraycopy(type_name, 0, buf, MAX_SERIAL_NO_LEN * 2, MAX_DEVICE_NAME_LEN);
            System.arraycopy(software_ver, 0, buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN, MAX_VER_STR_LEN);
            System.arraycopy(mcu_ver, 0, buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN, MAX_VER_STR_LEN);
            System.arraycopy(Packet.intToByteArray_Little(device_type), 0, buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN * 2, 4);
            System.arraycopy(Packet.intToByteArray_Little(capability), 0, buf, MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN * 2 + 4, 4);

            // 160 bytes of strings plus two 4-byte ints gives 168.
            return MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN * 2 + 8;
        }

        public static int structSize() {
            return MAX_SERIAL_NO_LEN * 2 + MAX_DEVICE_NAME_LEN + MAX_VER_STR_LEN * 2 + 8;
        }
    }

    /**
     * A 12-byte record: mode at byte 0, three padding bytes at 1-3 that are neither read nor
     * written, then all_times at 4 and alarm_times at 8.
     */
    public static class sdk_record_cfg_t {
        public byte mode;        //0:定时，1：手动，2：报警
        public byte res1, res2, res3;
        public int all_times;        //定时录像多长时间录一小段
        public int alarm_times;    //报警的话，报警前报警后各录多久

        public sdk_record_cfg_t() {
        }

        ;

        public sdk_record_cfg_t(byte[] buf) {
            mode = buf[0];
            all_times = Packet.byteArrayToInt_Little(buf, 4);
            alarm_times = Packet.byteArrayToInt_Little(buf, 8);
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = mode;
            System.arraycopy(Packet.intToByteArray_Little(all_times), 0, buf, 4, 4);
            System.arraycopy(Packet.intToByteArray_Little(alarm_times), 0, buf, 8, 4);
            return 12;
        }

        public static int structSize() {
            return 12;
        }
    }

    /**
     * 8 bytes on the wire, but only progress at offset 0 is decoded; res stays 0.
     */
    public static class sdk_progress_t {
        public int progress;
        public int res;

        public sdk_progress_t(byte[] buf) {
            progress = Packet.byteArrayToInt_Little(buf, 0);
        }

        public static int structSize() {
            return 8;
        }
    }

    /**
     * live_mode at byte 0 of a 4-byte slot. The encoder leaves bytes 1-3 of buf untouched.
     */
    public static class sdk_liveview_t {
        public byte live_mode;        //0:mc700 mode，1：kk mode
        byte res1, res2, res3;

        public sdk_liveview_t() {
        }

        public sdk_liveview_t(byte[] buf) {
            live_mode = buf[0];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = live_mode;
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }

    /**
     * Four little-endian ints at 0, 4, 8 and 12, 16 bytes in all.
     */
    public static class sdk_disk_t {
        public int total;
        public int free_space;
        public int use_space;
        public int disk_state;    //0, 格式化成功，1formating， 2, format failed

        public sdk_disk_t(byte[] buf) {
            this.total = Packet.byteArrayToInt_Little(buf, 0);
            this.free_space = Packet.byteArrayToInt_Little(buf, 4);
            this.use_space = Packet.byteArrayToInt_Little(buf, 8);
            this.disk_state = Packet.byteArrayToInt_Little(buf, 12);
        }

        public static int structSize() {
            return 16;
        }
    }

    /**
     * A device entry that can be passed between Android components as a Parcelable. Its byte
     * layout reuses the first 168 bytes of sdk_device_info_t, with res in place of mcu_ver. The
     * 224-byte sdk_net_info_t layout follows at 168, then a 64-byte server_ip and a server_port
     * int.
     */
    public static class sdk_search_info_t implements Parcelable {
        public byte[] uid;
        public byte[] sub_uid;
        public byte[] type_name;
        public byte[] software_ver;
        public byte[] res;
        byte[] reserve;

        //ip
        public int device_type;        // 0: ipc, 1 nvr
        public int capability;
        public byte[] ip_addr;
        public byte[] mask;
        public byte[] gateway;
        public byte[] mac;
        public byte[] dns1;
        public byte[] dns2;

        public byte enable_dhcp, dns_auto_en;
        public byte net_mode;        // 0:以太网口，1：wifi ap模式. 2: wifi sta模式, 3: 3G, 4: 4G 5 invalid
        public byte res1;                //预留字节数，对齐用

        public byte[] server_ip;
        public int server_port;

        /**
         * Offsets traced through start: uid 0, sub_uid 32, type_name 64, software_ver 96, a
         * skipped 32-byte slot at 128, device_type 160, capability 164, ip_addr 168, mask 208,
         * gateway 248, mac 288, dns1 308, dns2 348, four single bytes at 388-391, server_ip 392
         * and server_port 456. buf must hold 460 bytes.
         */
        public sdk_search_info_t(byte[] buf) {
            uid = new byte[MAX_SERIAL_NO_LEN];
            sub_uid = new byte[MAX_SERIAL_NO_LEN];
            type_name = new byte[MAX_DEVICE_NAME_LEN];
            software_ver = new byte[MAX_VER_STR_LEN];
            res = new byte[MAX_VER_STR_LEN];

            ip_addr = new byte[MAX_IP_ADDR_LEN];
            mask = new byte[MAX_IP_ADDR_LEN];
            gateway = new byte[MAX_IP_ADDR_LEN];
            mac = new byte[MAX_MAC_ADDR_LEN];
            dns1 = new byte[MAX_IP_ADDR_LEN];
            dns2 = new byte[MAX_IP_ADDR_LEN];
            server_ip = new byte[64];
            reserve = new byte[128];

            int start = 0;
            System.arraycopy(buf, 0, uid, 0, MAX_SERIAL_NO_LEN);
            start += MAX_SERIAL_NO_LEN;
            System.arraycopy(buf, start, sub_uid, 0, MAX_SERIAL_NO_LEN);
            start += MAX_SERIAL_NO_LEN;
            System.arraycopy(buf, start, type_name, 0, MAX_DEVICE_NAME_LEN);
            start += MAX_DEVICE_NAME_LEN;
            System.arraycopy(buf, start, software_ver, 0, MAX_VER_STR_LEN);
            start += MAX_VER_STR_LEN;
            // skip the res field
            start += MAX_VER_STR_LEN;

            device_type = Packet.byteArrayToInt_Little(buf, start);
            start += 4;
            capability = Packet.byteArrayToInt_Little(buf, start);
            start += 4;

            System.arraycopy(buf, start, ip_addr, 0, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(buf, start, mask, 0, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(buf, start, gateway, 0, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(buf, start, mac, 0, MAX_MAC_ADDR_LEN);
            start += MAX_MAC_ADDR_LEN;
            System.arraycopy(buf, start, dns1, 0, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;
            System.arraycopy(buf, start, dns2, 0, MAX_IP_ADDR_LEN);
            start += MAX_IP_ADDR_LEN;

            enable_dhcp = buf[start++];
            dns_auto_en = buf[start++];

            net_mode = buf[start++];
            res1 = buf[start++];

            // reserve is not filled from buf. It stays 128 zero bytes and is only carried through
            // parcels.
            System.arraycopy(buf, start, server_ip, 0, server_ip.length);
            start += server_ip.length;
            server_port = Packet.byteArrayToInt_Little(buf, start);
            // Logs the port together with the offset it was read from, which is 456 for this
            // layout.
            LogUtil.e("server_port = " + server_port + "len" + start);

        }

        /**
         * The arrays allocated first are replaced by the ones read from the parcel, so their sizes
         * come from the parcel. The reads must stay in exactly the order writeToParcel writes, or
         * every later field is misread.
         */
        protected sdk_search_info_t(Parcel in) {
            uid = new byte[MAX_SERIAL_NO_LEN];
            sub_uid = new byte[MAX_SERIAL_NO_LEN];
            type_name = new byte[MAX_DEVICE_NAME_LEN];
            software_ver = new byte[MAX_VER_STR_LEN];
            res = new byte[MAX_VER_STR_LEN];

            ip_addr = new byte[MAX_IP_ADDR_LEN];
            mask = new byte[MAX_IP_ADDR_LEN];
            gateway = new byte[MAX_IP_ADDR_LEN];
            mac = new byte[MAX_MAC_ADDR_LEN];
            dns1 = new byte[MAX_IP_ADDR_LEN];
            dns2 = new byte[MAX_IP_ADDR_LEN];
            server_ip = new byte[64];
            reserve = new byte[128];

            uid = in.createByteArray();
            sub_uid = in.createByteArray();
            type_name = in.createByteArray();
            software_ver = in.createByteArray();
            res = in.createByteArray();

            device_type = in.readInt();
            capability = in.readInt();

            ip_addr = in.createByteArray();
            mask = in.createByteArray();
            gateway = in.createByteArray();
            mac = in.createByteArray();
            dns1 = in.createByteArray();
            dns2 = in.createByteArray();

            enable_dhcp = in.readByte();
            dns_auto_en = in.readByte();
            net_mode = in.readByte();
            res1 = in.readByte();

            server_ip = in.createByteArray();
            server_port = in.readInt();

            reserve = in.createByteArray();
        }

        /**
         * Android's Parcelable contract requires this static CREATOR to rebuild instances and
         * arrays from a Parcel.
         */
        public static final Creator<sdk_search_info_t> CREATOR = new Creator<sdk_search_info_t>() {
            @Override
            public sdk_search_info_t createFromParcel(Parcel in) {
                return new sdk_search_info_t(in);
            }

            @Override
            public sdk_search_info_t[] newArray(int size) {
                return new sdk_search_info_t[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the record carries no file descriptors.
            return 0;
        }

        /**
         * Writes the fields in the same sequence the Parcel constructor reads them. A new field
         * must be added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByteArray(uid);
            dest.writeByteArray(sub_uid);
            dest.writeByteArray(type_name);
            dest.writeByteArray(software_ver);
            dest.writeByteArray(res);
            dest.writeInt(device_type);
            dest.writeInt(capability);

            dest.writeByteArray(ip_addr);
            dest.writeByteArray(mask);
            dest.writeByteArray(gateway);
            dest.writeByteArray(mac);
            dest.writeByteArray(dns1);
            dest.writeByteArray(dns2);

            dest.writeByte(enable_dhcp);
            dest.writeByte(dns_auto_en);
            dest.writeByte(net_mode);
            dest.writeByte(res1);

            dest.writeByteArray(server_ip);
            dest.writeInt(server_port);

            dest.writeByteArray(reserve);
        }
    }

    /**
     * A file chunk: a 32-byte filename, four ints total 32, pack_count 36, pack_no 40 and
     * pack_size 44, then the chunk bytes from offset 48.
     */
    public static class file_pack_head_t {
        public byte[] filename;                //文件名称
        public int total, pack_count, pack_no, pack_size;

        public byte[] data;

        /**
         * pack_size from the wire decides both the data length and the copy length, so buf must
         * hold 48 + pack_size bytes. A negative pack_size throws NegativeArraySizeException when
         * the array is allocated.
         */
        public file_pack_head_t(byte[] buf) {
            filename = new byte[32];
            System.arraycopy(buf, 0, filename, 0, 32);
            total = Packet.byteArrayToInt_Little(buf, 32);
            pack_count = Packet.byteArrayToInt_Little(buf, 32 + 4);
            pack_no = Packet.byteArrayToInt_Little(buf, 32 + 8);
            pack_size = Packet.byteArrayToInt_Little(buf, 32 + 12);
            data = new byte[pack_size];
            LogUtil.e("filename: " + filename + ", total: " + total + ", pack_count: " + pack_count + ", pack_no: " + pack_no + ", pack_size: " + pack_size + ", data.size: " + buf.length);
            System.arraycopy(buf, 48, data, 0, pack_size);
        }

        ;

    }

    /**
     * The same four ints as file_pack_head_t, here at 0, 4, 8 and 12 with no filename before them,
     * 16 bytes in all.
     */
    public static class pack_head_t {
        public int total, pack_count, pack_no, pack_size;

        public pack_head_t(byte[] buf) {
            total = Packet.byteArrayToInt_Little(buf, 0);
            pack_count = Packet.byteArrayToInt_Little(buf, 4);
            pack_no = Packet.byteArrayToInt_Little(buf, 8);
            pack_size = Packet.byteArrayToInt_Little(buf, 12);
        }

        public static int structSize() {
            return 16;
        }
    }

    /**
     * A 12-byte query header: total 0, index 4, count 6, endflag 8, with reserved bytes 9-11 left
     * unread. index and count are signed shorts, so values above 32767 read back negative.
     */
    public static class sdk_query_head_t {
        public int total;        /* 个数 */
        public short index;        /* 从0开始 */
        public short count;
        public byte endflag;        /* 是否结束 */
        public byte[] reserved = new byte[3];    /* R */

        public sdk_query_head_t(byte[] buf) {
            total = Packet.byteArrayToInt_Little(buf, 0);
            index = Packet.byteArrayToShort_Little(buf, 4);
            count = Packet.byteArrayToShort_Little(buf, 6);
            endflag = buf[8];
        }

        public static int headSize() {
            return 12;
        }
    }

    /**
     * A 44-byte record entry: name 0-19; start time at 20-27 (year 20, month 22, then day, hour,
     * minute and second as single bytes at 24-27); stop time laid out the same way at 28-35;
     * itemSize 36 and type 40. It is Serializable with no declared serialVersionUID, so changing
     * its fields changes the computed one.
     */
    public static class sdk_record_item_t implements Serializable {
        public byte[] name;                                  //文件名称
        public short startYear;
        public short startMon;
        public byte startDay;
        public byte startHour;
        public byte startMin;
        public byte startSec;

        public short stopYear;
        public short stopMon;
        public byte stopDay;
        public byte stopHour;
        public byte stopMin;
        public byte stopSec;

        public int itemSize;
        public int type;

        public sdk_record_item_t(byte[] buf) {
            name = new byte[MAX_RECORD_ITEM_LEN];
            System.arraycopy(buf, 0, name, 0, MAX_RECORD_ITEM_LEN);

            // Every offset is relative to MAX_RECORD_ITEM_LEN, for example stopYear at 20+8 = 28
            // and type at 20+20 = 40. Changing that constant moves the whole layout.
            startYear = Packet.byteArrayToShort_Little(buf, MAX_RECORD_ITEM_LEN);
            startMon = Packet.byteArrayToShort_Little(buf, MAX_RECORD_ITEM_LEN + 2);
            startDay = buf[MAX_RECORD_ITEM_LEN + 4];
            startHour = buf[MAX_RECORD_ITEM_LEN + 5];
            startMin = buf[MAX_RECORD_ITEM_LEN + 6];
            startSec = buf[MAX_RECORD_ITEM_LEN + 7];

            stopYear = Packet.byteArrayToShort_Little(buf, MAX_RECORD_ITEM_LEN + 8);
            stopMon = Packet.byteArrayToShort_Little(buf, MAX_RECORD_ITEM_LEN + 10);
            stopDay = buf[MAX_RECORD_ITEM_LEN + 12];
            stopHour = buf[MAX_RECORD_ITEM_LEN + 13];
            stopMin = buf[MAX_RECORD_ITEM_LEN + 14];
            stopSec = buf[MAX_RECORD_ITEM_LEN + 15];

            itemSize = Packet.byteArrayToInt_Little(buf, MAX_RECORD_ITEM_LEN + 16);
            type = Packet.byteArrayToInt_Little(buf, MAX_RECORD_ITEM_LEN + 20);
        }

        public static int structSize() {
            return MAX_RECORD_ITEM_LEN + 24;
        }
    }

    /**
     * A 16-byte date: year 0, mon 2, then day, hour, min, sec and wday as single bytes at 4-8,
     * padding at 9-11 and tzone at 12.
     */
    public static class sdk_date_t {
        public short year, mon;
        public byte day, hour, min, sec, wday;
        public byte res1, res2, res3;
        public int tzone;

        public sdk_date_t() {
        }

        ;

        /**
         * The padding bytes res1-res3 are not read. Each decode writes the year and tzone to the
         * log.
         */
        public sdk_date_t(byte[] buf) {
            year = Packet.byteArrayToShort_Little(buf, 0);
            mon = Packet.byteArrayToShort_Little(buf, 2);
            day = buf[4];
            hour = buf[5];
            min = buf[6];
            sec = buf[7];
            wday = buf[8];
            tzone = Packet.byteArrayToInt_Little(buf, 12);
            LogUtil.e("year = " + year + "tzone = " + tzone);
        }

        /**
         * Writes bytes 0-8 and 12-15. Bytes 9-11 keep whatever buf already held.
         */
        public int copt_data_to_arry(byte[] buf) {
            System.arraycopy(Packet.shortToByteArray_Little(year), 0, buf, 0, 2);
            System.arraycopy(Packet.shortToByteArray_Little(mon), 0, buf, 2, 2);

            buf[4] = day;
            buf[5] = hour;
            buf[6] = min;
            buf[7] = sec;
            buf[8] = wday;
            System.arraycopy(Packet.intToByteArray_Little(tzone), 0, buf, 12, 4);
            return 16;
        }

        public static int structSize() {
            return 16;
        }
    }

    /**
     * speak_volume at byte 0 of a 4-byte slot. The field is package-private, so it can be set only
     * from within tony.netsdk.
     */
    public static class sdk_speak_volume_t {
        byte speak_volume;
        byte res1, res2, res3;

        public sdk_speak_volume_t() {
        }

        ;

        public sdk_speak_volume_t(byte[] buf) {
            speak_volume = buf[0];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = speak_volume;
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }

    /**
     * mic_volume at byte 0 of a 4-byte slot, package-private like the speaker record.
     */
    public static class sdk_mic_volume_t {
        byte mic_volume;
        byte res1, res2, res3;

        public sdk_mic_volume_t() {
        }

        ;

        public sdk_mic_volume_t(byte[] buf) {
            mic_volume = buf[0];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = mic_volume;
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }

    /**
     * enable, red_mode and green_mode at bytes 0-2. Byte 3 (res3) is neither read nor written.
     */
    public static class sdk_ctrl_led_t {
        public byte enable;
        public byte red_mode;           //灯模式
        public byte green_mode;         //灯模式
        byte res3;

        public sdk_ctrl_led_t() {
        }

        ;

        public sdk_ctrl_led_t(byte[] buf) {
            enable = buf[0];
            red_mode = buf[1];
            green_mode = buf[2];
        }

        public int copt_data_to_arry(byte[] buf) {
            buf[0] = enable;
            buf[1] = red_mode;
            buf[2] = green_mode;
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }


    /**
     * A 20-byte record: direction as a little-endian int at 0, then 16 reserved bytes. From here
     * on the encoder is spelled copt_data_to_array, while the earlier records use
     * copt_data_to_arry, so callers must use each class's exact name.
     */
    public static class sdk_ptz_control_t {
        public int direction;
        byte[] res = new byte[16];

        public sdk_ptz_control_t() {
        }

        public sdk_ptz_control_t(byte[] buf) {
            direction = Packet.byteArrayToInt_Little(buf, 0);
        }

        /**
         * Writes only the 4 direction bytes but returns 4 + 16 = 20, the full record size. Bytes
         * 4-19 of buf keep their prior contents.
         */
        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(direction), 0, buf, 0, 4);
            return 4 + res.length;
        }

        public static int structSize() {
            return 4 + 16;
        }
    }

    /**
     * status at 0, res at 1 and a little-endian short time at 2-3, 4 bytes in all.
     */
    public static class sdk_alarm_sos_t {
        public byte status;
        public byte res;
        public short time;

        public sdk_alarm_sos_t() {
        }

        ;

        public sdk_alarm_sos_t(byte[] buf) {
            status = buf[0];
            res = buf[1];
            time = Packet.byteArrayToShort_Little(buf, 2);
        }

        public int copt_data_to_array(byte[] buf) {
            buf[0] = status;
            buf[1] = res;
            System.arraycopy(Packet.shortToByteArray_Little(time), 0, buf, 2, 2);
            return 4;
        }

        public static int structSize() {
            return 4;
        }
    }

    /**
     * <h3>white light control, SDK_CMD_WHITE_LIGNT_CTRL</h3>
     */
    public static class sdk_white_light_ctrl_t {
        /**
         * Only light_status at 0-3 is encoded. res is a char array, and its element count of 16,
         * not its in-memory size, is what the returned 20 counts.
         */
        public int light_status;
        public char[] res = new char[16];//reserver

        public sdk_white_light_ctrl_t() {
        }

        ;

        public sdk_white_light_ctrl_t(byte[] buf) {
            light_status = Packet.byteArrayToInt_Little(buf, 0);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(light_status), 0, buf, 0, 4);
            return 4 + res.length;
        }
        public static int structSize() {
            return 4 + 16;
        }
    }

    /**
     * <h3>录像的策略定时录像，自动录像，手动录像</h3>
     */
    public static class sdk_record_strategy_t {
        /**
         * mode at 0-3 followed by 16 reserved bytes, 20 bytes in all. The encoder writes only the
         * first 4.
         */
        public int mode;        //0:手动录像,1 自动录像 3定时录像
        public byte[]res=new byte[16];

        public sdk_record_strategy_t() {
        }

        ;

        public sdk_record_strategy_t(byte[] buf) {
            mode = Packet.byteArrayToInt_Little(buf, 0);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(mode), 0, buf, 0, 4);
            return 4+res.length;
        }

        public static int structSize() {
            return 4+16;
        }
    }

    /**
     * <h3>获取夜视模式</h3>
     */
    public static class sdk_night_vision_mode_t {
        /**
         * mode at 0-3 followed by 16 reserved bytes, 20 bytes in all. The encoder writes only the
         * first 4.
         */
        public int mode;    //0:影子，1：彩色
        byte[]res=new byte[16];

        public sdk_night_vision_mode_t() {
        }

        ;

        public sdk_night_vision_mode_t(byte[] buf) {
            mode = Packet.byteArrayToInt_Little(buf, 0);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(mode), 0, buf, 0, 4);
            return 4+res.length;
        }

        public static int structSize() {
            return 4+16;
        }
    }

    /**
     * <h3>时间区domain</h3>
     */
    public static class sdk_timezone_area_cfg_t{
        /**
         * A 96-byte record: a 64-byte timezone_area slot followed by 32 reserved bytes.
         */
        public byte[] timezone_area;
        byte[]res;
        public sdk_timezone_area_cfg_t() {
            timezone_area=new byte[64];
            res=new byte[32];
        }

        public sdk_timezone_area_cfg_t(byte[] buf) {
            timezone_area=new byte[64];
            res=new byte[32];
            System.arraycopy(buf,0,timezone_area,0,64);
        }

        public int copt_data_to_array(byte[] buf) {
            // Copies at most 64 bytes. A 10-byte replacement array writes only bytes 0-9, leaving
            // 10-63 as buf had them, and a longer array is cut at 64. The returned 96 includes the
            // unwritten reserve.
            System.arraycopy(timezone_area,0,buf,0,timezone_area.length<=64?timezone_area.length:64 );
            return 64+res.length;
        }

        public static int structSize() {
            return 64+32;
        }
    }

    /**
     * <h2>ivy_cloud 配置参数</h2>
     */
    public static class sdk_ivy_cloud_cfg_t {
        /**
         * A 224-byte record: three 64-byte slots at 0, 64 and 128, then 32 reserved bytes.
         */
        public byte[] protal;//access cloud point 访问云的popint 点
        public byte[] device_token;
        public byte[] stream_id;//result=0;stream_id there is no ,otherwise
        public byte[]res;

        public sdk_ivy_cloud_cfg_t() {
            protal=new byte[64];
            device_token=new byte[64];
            stream_id=new byte[64];
            res=new byte[32];
        }

        public sdk_ivy_cloud_cfg_t(byte[] buf) {
            protal=new byte[64];
            device_token=new byte[64];
            stream_id=new byte[64];
            res=new byte[32];
            System.arraycopy(buf,0,protal,0,64);
            System.arraycopy(buf,64,device_token,0,64);
            System.arraycopy(buf,128,stream_id,0,64);
        }

        public int copt_data_to_array(byte[] buf) {
            // Each slot copy is clamped to 64 bytes, so an oversized array cannot run into the
            // next slot. A shorter one leaves the rest of its slot unchanged in buf.
            System.arraycopy(protal,0,buf,0,protal.length>64?64:protal.length);
            System.arraycopy(device_token,0,buf,64,device_token.length>64?64:device_token.length);
            System.arraycopy(stream_id,0,buf,128,stream_id.length<=64?stream_id.length:64);
            return 64+64+64+32;
        }

        public static int structSize() {
            return 64+64+64+32;
        }
    }

    /**
     * <h3>设备侦测的时间计划4字节--7天</h3>
     */
    public static class sdk_detection_time_plan_t {
        /**
         * Seven little-endian ints, Sunday to Saturday, at offsets 0 to 24. The record is reported
         * as 56 bytes and only bytes 0-27 are written.
         */
        public int sun,mon,tues,wed,thur,fri,sat;//周日
        byte[]res=new byte[32];

        public sdk_detection_time_plan_t(){

        }

        public sdk_detection_time_plan_t(byte[] buf){
            sun = Packet.byteArrayToInt_Little(buf, 0);
            mon = Packet.byteArrayToInt_Little(buf, 4);
            tues = Packet.byteArrayToInt_Little(buf, 8);
            wed = Packet.byteArrayToInt_Little(buf, 12);
            thur = Packet.byteArrayToInt_Little(buf, 16);
            fri = Packet.byteArrayToInt_Little(buf, 20);
            sat = Packet.byteArrayToInt_Little(buf, 24);

        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(sun), 0, buf, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(mon), 0, buf, 4, 4);
            System.arraycopy(Packet.intToByteArray_Little(tues), 0, buf, 8, 4);
            System.arraycopy(Packet.intToByteArray_Little(wed), 0, buf, 12, 4);
            System.arraycopy(Packet.intToByteArray_Little(thur), 0, buf, 16, 4);
            System.arraycopy(Packet.intToByteArray_Little(fri), 0, buf, 20, 4);
            System.arraycopy(Packet.intToByteArray_Little(sat), 0, buf, 24, 4);
            return 56;
        }

        public static int structSize() {
            return 56;
        }
    }

    /**
     * <h3>上传录像</h3>
     */
    public static class sdk_upload_record_cfg_t{
        /**
         * enable at 0-3 followed by reserved bytes, 36 bytes in all. Only the first 4 are written.
         */
        public int enable;
        byte[]res=new byte[32];

        public sdk_upload_record_cfg_t(){
        }

        public sdk_upload_record_cfg_t(byte[] buf){
            enable = Packet.byteArrayToInt_Little(buf, 0);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(enable), 0, buf, 0, 4);
            return 4+32;
        }

        public static int structSize() {
            return 4+32;
        }
    }

    /**
     * <h3>录音参数配置</h3>
     */
    public static class sdk_record_audio_param_cfg_t{
        /**
         * enable at 0-3 followed by reserved bytes, 36 bytes in all. Only the first 4 are written.
         */
        public int enable;
        char[]res=new char[32];

        public sdk_record_audio_param_cfg_t(){
        }

        public sdk_record_audio_param_cfg_t(byte[] buf){
            enable = Packet.byteArrayToInt_Little(buf, 0);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(enable), 0, buf, 0, 4);
            return 4+32;
        }

        public static int structSize() {
            return 4+32;
        }
    }

    /**
     * <h3>前台崩溃日志</h3>
     */
    public static class sdk_upload_log_cfg_t{
        /**
         * res is declared before enable, but declaration order does not affect the wire: enable is
         * read from and written to offset 0.
         */
        public byte[]res=new byte[32];
        public int enable;

        public sdk_upload_log_cfg_t(){
        }

        public sdk_upload_log_cfg_t(byte[] buf){
            enable = Packet.byteArrayToInt_Little(buf, 0);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(enable), 0, buf, 0, 4);
            return 4+32;
        }

        public static int structSize() {
            return 4+32;
        }
    }

    /**
     * <h3>移动卡的iCCID  imei Meid</h3>
     */
    public static class sdk_sim_infor_t{
        /**
         * A 224-byte SIM entry: iccid 0-31, imei 32-63, meid 64-95 and 128 reserved bytes at
         * 96-223 that are never copied.
         */
        public byte[]iccid;
        public byte[]imei;
        public byte[]meid;
        char[]reserver=new char[128];

        public sdk_sim_infor_t(){
            iccid=new byte[32];
            imei=new byte[32];
            meid=new byte[32];
        }

        public sdk_sim_infor_t(byte[] buf){
            iccid=new byte[32];
            imei=new byte[32];
            meid=new byte[32];
            System.arraycopy(buf,0,iccid,0,32);
            System.arraycopy(buf,32,imei,0,32);
            System.arraycopy(buf,64,meid,0,32);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(iccid,0,buf,0,32);
            System.arraycopy(imei,0,buf,32,32);
            System.arraycopy(meid,0,buf,64,32);
            return 32+32+32+128;
        }

        public static int structSize(){
            return 32+32+32+128;
        }
    }

    public static class sdk_mobile_network_sim_infor_t{
        public int  sim_card_nums;//4
        public  sdk_sim_infor_t[] sim_infors;
        public sdk_mobile_network_sim_infor_t(){
            sim_infors=new sdk_sim_infor_t[2];
        }

        /**
         * sim_card_nums is read from 0, and two 224-byte entries are always decoded, from 4 and
         * from 228, whatever the count says, so buf needs 452 bytes. Reusing one scratch array for
         * both is possible because the sdk_sim_infor_t constructor copies the bytes into its own
         * arrays.
         */
        public sdk_mobile_network_sim_infor_t(byte[] buf){
            sim_infors = new sdk_sim_infor_t[2];
            sim_card_nums=Packet.byteArrayToInt_Little(buf, 0 );//得到当前sim卡的数量
            byte[] sim_infor = new byte[(sdk_sim_infor_t.structSize() )];
            System.arraycopy(buf,4,sim_infor,0,sdk_sim_infor_t.structSize());
            sim_infors[0] = new sdk_sim_infor_t(sim_infor);
            System.arraycopy(buf,4+sdk_sim_infor_t.structSize(),sim_infor,0,sdk_sim_infor_t.structSize());
            sim_infors[1] = new sdk_sim_infor_t(sim_infor);
        }

        public int copt_data_to_array(byte[] buf) {

            return 0;
        }

        public static int structSize(){

            // 4 + 224 * 2 = 452 bytes.
            return 4+sdk_sim_infor_t.structSize()*2;
        }

    }

    /**
     * <h3>app sdk和device sdk绑定，共享服务器的关键标记</h3>
     */
    public static class sdk_app_user_bind_device_infor_t{
        /**
         * A 132-byte record: main_key 0-31, sub_key 32-63, ip 64-95, port at 96-99, then 32
         * reserved bytes that are neither read nor written.
         */
        public byte[] main_key;//哪一个主账号绑定我
        public byte[] sub_key;//我绑定的是哪一个子账号
        public byte[] ip;
        public int port;
        public byte[] res;

        public sdk_app_user_bind_device_infor_t(){
            main_key=new byte[32];
            sub_key=new byte[32];
            ip=new byte[32];
            res=new byte[32];
        }

        public sdk_app_user_bind_device_infor_t(byte[]buf){
            main_key=new byte[32];
            sub_key=new byte[32];
            ip=new byte[32];
            res=new byte[32];
            System.arraycopy(buf,0,main_key,0,32);
            System.arraycopy(buf,32,sub_key,0,32);
            System.arraycopy(buf,64,ip,0,32);
            port = Packet.byteArrayToInt_Little(buf, 96);
        }

        public int copt_data_to_array(byte[] buf){
            System.arraycopy(main_key,0,buf,0,32);
            System.arraycopy(sub_key,0,buf,32,32);
            System.arraycopy(ip,0,buf,64,32);
            System.arraycopy(Packet.intToByteArray_Little(port),0,buf,96,4);
            return 32+32+32+4+32;
        }

        public static int structSize(){
            return 32+32+32+4+32;
        }
    }

    /**
     * A playback frame: magic 0, res1 2, frame_type 3, session_id 4, frame_sample_index 8 and
     * frame_size 12. Bytes 16-47 are reserved, and the frame payload starts at 48.
     */
    public static class sdk_file_frame_t{
        public short magic=0;
        public byte res1;
        public byte frame_type;
        public int session_id;
        public int frame_sample_index;
        public int frame_size;
        public byte[] res2=new byte[32];
        public byte[] frame_data;

        public sdk_file_frame_t(byte[] buf,int audio_video_type){
            magic = Packet.byteArrayToShort_Little(buf, 0);
            res1 = buf[2];
            frame_type = buf[3];
            session_id = Packet.byteArrayToInt_Little(buf, 4);
            frame_sample_index = Packet.byteArrayToInt_Little(buf, 8);
            frame_size = Packet.byteArrayToInt_Little(buf, 12);
            // frame_size comes from the wire and sets both the allocation and the copy, so buf
            // must hold 48 + frame_size bytes. A negative value throws NegativeArraySizeException.
            frame_data = new byte[frame_size];
            System.arraycopy(buf,48,frame_data,0,frame_size);

        }

    }

    /**
     * <h3>get file describe info </h3>
     */
    public static class sdk_file_desribe_t{
        /**
         * Ten little-endian ints at 0-39, video fields first and audio fields from 24, then 32
         * reserved bytes, 72 in all.
         */
        public  int video_type;//demux video
        public int video_width;
        public int video_height;
        public int video_fps;
        public int video_time_length;
        public int video_total_num_sample;
        public int audio_sample_rate;
        public int audio_channel_num;
        public int audio_type;
        public int audio_total_num_sample;
        public char []reservel=new char[32];

        public sdk_file_desribe_t(){
        }

        public sdk_file_desribe_t(byte []buf){
             video_type = Packet.byteArrayToInt_Little(buf, 0);//demux video codec
             video_width = Packet.byteArrayToInt_Little(buf, 4);
             video_height = Packet.byteArrayToInt_Little(buf, 8);
             video_fps = Packet.byteArrayToInt_Little(buf, 12);
             video_time_length = Packet.byteArrayToInt_Little(buf, 16);
             video_total_num_sample = Packet.byteArrayToInt_Little(buf, 20);
             audio_sample_rate = Packet.byteArrayToInt_Little(buf, 24);//音频属性
             audio_channel_num = Packet.byteArrayToInt_Little(buf, 28);
             audio_type = Packet.byteArrayToInt_Little(buf, 32);
             audio_total_num_sample = Packet.byteArrayToInt_Little(buf, 36);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(video_type),0,buf,0,4);
            System.arraycopy(Packet.intToByteArray_Little(video_width),0,buf,4,4);
            System.arraycopy(Packet.intToByteArray_Little(video_height),0,buf,8,4);
            System.arraycopy(Packet.intToByteArray_Little(video_fps),0,buf,12,4);
            System.arraycopy(Packet.intToByteArray_Little(video_time_length),0,buf,16,4);
            System.arraycopy(Packet.intToByteArray_Little(video_total_num_sample),0,buf,20,4);
            System.arraycopy(Packet.intToByteArray_Little(audio_sample_rate),0,buf,24,4);
            System.arraycopy(Packet.intToByteArray_Little(audio_channel_num),0,buf,28,4);
            System.arraycopy(Packet.intToByteArray_Little(audio_type),0,buf,32,4);
            System.arraycopy(Packet.intToByteArray_Little(audio_total_num_sample),0,buf,36,4);
            // 4*5 + 4*5 + 32 = 72. The reserved tail is not written.
            return 4*5+4*5+32;
        }

        public static int structSize() {
            return 4*5+4*5+32;
        }
    }

    /**
     * <h3>start file play</h3>
     */
    public  static class sdk_fss_start_play_request_t{
        /**
         * session_id at 0-3 followed by reserved bytes, reported as 36. The instance is created
         * with the default constructor and session_id set before encoding.
         */
        public int session_id;
        char res[]=new char[32];

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(session_id),0,buf,0,4);
            return 4+32;
        }

        public static int structSize() {
            return 4+32;
        }
    }

    /**
     * <h3>录像的速度</h3>
     */
    public static class sdk_fss_speed_t{
        public int speed;
        public byte res[]=new byte[32];

        public sdk_fss_speed_t(){

        }

        public  sdk_fss_speed_t(byte[] buf){
            // Unlike the other records, this uses the one-argument Packet overload, with no
            // explicit offset.
            speed = Packet.byteArrayToInt_Little(buf);
        }

        public int copt_data_to_array(byte[] buf) {
            System.arraycopy(Packet.intToByteArray_Little(speed),0,buf,0,4);
            return 4+res.length;
        }

        public static int structSize() {
            return 4+32;
        }
    }

    /**
     * <h3>删除录像片段</h3>
     */
    public  static class sdk_fss_delete_file_request_t{
        /**
         * A 64-byte request: a 32-byte filename slot followed by 32 reserved bytes.
         */
        public byte record_filename[];
        public byte[]res;

        public sdk_fss_delete_file_request_t(){
            record_filename=new byte[32];
            res=new byte[32];
        }

        public  sdk_fss_delete_file_request_t(byte[]buf){
            record_filename=new byte[32];
            res=new byte[32];
            // Copies at most 32 bytes. A shorter buf is accepted and leaves the rest of the
            // filename zero.
            System.arraycopy(buf,0,record_filename,0,buf.length<=32?buf.length:32);
        }

        public int copt_data_to_array(byte[] buf){
            System.arraycopy(record_filename,0,buf,0,32);
            return 32+32;
        }

        public static int structSize(){
            return 32+32;
        }
    }

    /**
     * <h3>获取录像文件的描述信息</h3>
     */
    public  static class sdk_fss_desribe_request_t{
        /**
         * The filename slot here is 20 bytes, the same as MAX_RECORD_ITEM_LEN in sdk_record_item_t
         * names, while the delete request uses 32.
         */
        public byte record_filename[];//录像的文件名称
        public byte[]res;//预留三十二个字节
        public sdk_fss_desribe_request_t(){
            record_filename=new byte[20];
            res=new byte[32];
        }

        public void setFileName(String url){
            // Copies url.length() bytes, a character count, from the encoded bytes. For ASCII
            // names the two counts agree. A name longer than 20 throws IndexOutOfBoundsException,
            // and a shorter one leaves the remaining bytes as they were.
            System.arraycopy(url.getBytes(),0,record_filename,0,url.length());
        }

        public int copt_data_to_array(byte[] buf){
            System.arraycopy(record_filename,0,buf,0,20);
            // Only the 20 filename bytes are written, yet 64 is reported as the record size, the
            // same value structSize gives.
            return 20+24+20;
        }

        public  static int structSize(){
            return 20+24+20;
        }
    }


}
