/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package cn.melrario.redcloud.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String encode(String strSrc) {
        String encodeStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so hashes of non-ASCII input depend on
            // that charset.
            encodeStr = bytesToHex(md.digest(strSrc.getBytes()));
        } catch (NoSuchAlgorithmException e) {
        }
        return encodeStr;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0, bytesLength = bytes.length; i < bytesLength; i++) {
            digital = bytes[i];

            if (digital < 0) {
                // Converts the signed byte to the range 0–255. For example, -1 becomes 255, which
                // is written as "ff".
                digital += 256;
            }
            // Pads single-digit values so each byte takes exactly two characters. For example, 10
            // becomes "0a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    // 测试类
    public static void main(String[] args) throws NoSuchAlgorithmException {
        long currentTime = System.currentTimeMillis();
        // While the millisecond time has 13 digits, its first ten digits are the time in seconds.
        System.out.println(String.valueOf(currentTime).substring(0,10));
        String token = encode(String.valueOf(currentTime).substring(0,10)+"YOUR_TOKEN_SECRET"+String.valueOf(currentTime).substring(0,10));

	    System.out.println(token);
    }
}
