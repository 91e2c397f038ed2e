package tony.netsdk;

/**
 * Byte order helpers for the camera SDK's C structs, which are little-endian (low byte first):
 * 0x01020304 is the bytes {0x04, 0x03, 0x02, 0x01}.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] b) {
        return byteArrayToInt_Little(b, 0);
    }

    public static int byteArrayToInt_Little(byte[] b, int from) {
        return (b[from] & 0xff) | (b[from + 1] & 0xff) << 8 | (b[from + 2] & 0xff) << 16 | (b[from + 3] & 0xff) << 24;
    }

    public static short byteArrayToShort_Little(byte[] b, int from) {
        return (short) ((b[from] & 0xff) | (b[from + 1] & 0xff) << 8);
    }

    public static long byteArrayToLong_Little(byte[] b, int from) {
        return (byteArrayToInt_Little(b, from) & 0xffffffffL) | ((long) byteArrayToInt_Little(b, from + 4)) << 32;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }
}
