/*
 * Stand-in for voice.encoder.DataEncoder, the sound-wave library's encoder (native): no audio
 * coding here. encodeXYSSIDWiFi gives the plain UTF-8 text "tag\nssid\npassword\nip\nport" that the
 * VoicePlayer stand-in "plays" and the simulated cameras (tony.netsdk.netapi) read back.
 */
package voice.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {

    /** ip is the phone's address as four bytes, lowest first (as WifiInfo gives it). */
    public static byte[] encodeXYSSIDWiFi(String ssid, String password, byte[] ip, int port, String tag) {
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            address.append(i == 0 ? "" : ".").append(ip[i] & 0xFF);
        }
        String text = tag + "\n" + ssid + "\n" + password + "\n" + address + "\n" + port;
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
