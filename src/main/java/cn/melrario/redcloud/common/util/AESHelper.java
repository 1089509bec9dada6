/*
 * AES encryption in CBC mode with PKCS5 padding, using one constant IV for both directions. The
 * byte-array encrypt and decrypt do the cipher work. The String overloads wrap them with UTF-8
 * conversion and Base64, and the aes* helpers also convert between "%2B" and "+" so the text can
 * travel in URLs. Failure handling differs by method: byte encrypt returns null, decrypt throws,
 * aesEncrypt and aesDecrypt print the error and return null, and aesDecryptWithKey returns an
 * empty string.
 */
package cn.melrario.redcloud.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.util.Base64Utils;

/**
 * AES加密工具类
 */
public class AESHelper {
	
	/**
	 * 加解密向量字符串
	 */
	private final static String IV_STRING = "16-Bytes--String";
	
	/**
	 * Both directions use this same transformation. Text can only be decrypted with the same key
	 * and the same IV that encrypted it.
	 */
	private static final String CIPHER_MODE = "AES/CBC/PKCS5Padding";

	/**
	 * 默认加解密密钥
	 */
	private static final String DEFAULT_KEY = "YOUR-AES-KEY-16B";

	/**
	 * AES加密字节数组
	 * 
	 * @param content
	 *            需要被加密的内容
	 * @param encryptKey
	 *            加密需要的密钥
	 * @return 密文，失败时为null
	 */
	public static byte[] encrypt(byte[] content, String encryptKey) {

		try {
			// The key bytes come from the platform default charset. AES needs a 16, 24 or 32 byte
			// key, so any other length makes init throw, and this method then returns null.
			byte[] raw = encryptKey.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// A CBC IV must be 16 bytes. Because decrypt builds the IV from this same constant, it
			// can reverse the output of encrypt.
			byte[] iv = IV_STRING.getBytes();
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance(CIPHER_MODE);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			byte[] encrypted = cipher.doFinal(content);

			return encrypted;
		} catch (Exception e) {
			// Every failure ends here as null, including a null content or a bad key length.
			return null;
		}
	}

	/**
	 * AES加密字符串
	 * 
	 * @param content
	 *            需要被加密的字符串
	 * @param encryptKey
	 *            加密需要的密钥
	 * @return 密文
	 */
	public static String encrypt(String content, String encryptKey) {
		byte[] clear = null;
		try {
			// If content is null, the exception is swallowed and clear stays null, so the
			// byte-level encrypt receives null.
			clear = content.getBytes("UTF-8");
		} catch (Exception ignored) {
		}
		byte[] encrypted = encrypt(clear, encryptKey);
		return new String(Base64Utils.encode(encrypted));
	}

	/**
	 * AES加密字符串(采用默认密钥)
	 * 
	 * @param content
	 *            需要被加密的字符串
	 * @return 密文
	 */
	public static String encrypt(String content) {
		byte[] clear = null;
		try {
			clear = content.getBytes("UTF-8");
		} catch (Exception ignored) {
		}
		byte[] encrypted = encrypt(clear, DEFAULT_KEY);
		return new String(Base64Utils.encode(encrypted));
	}

	/**
	 * AES解密字节数组
	 * 
	 * @param content
	 *            密文
	 * @param encryptKey
	 *            密钥
	 * @return 明文
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] content, String encryptKey) throws Exception {
		// Unlike encrypt, this method lets exceptions escape. For example, a wrong key usually
		// fails the padding check in doFinal with an exception.
		byte[] raw = encryptKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		byte[] iv = IV_STRING.getBytes();
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance(CIPHER_MODE);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		byte[] decrypted = cipher.doFinal(content);
		return decrypted;
	}

	/**
	 * AES加密字符串的解密（用默认密钥）
	 * 
	 * @param content
	 *            需要解密的字符串
	 * @return 明文
	 * @throws Exception
	 */
	public static String decrypt(String content) throws Exception {
		// Reverses encrypt(String) step by step: Base64-decode the text, decrypt it with the
		// default key, then read the bytes as UTF-8.
		return byteToString(decrypt(Base64Utils.decode(content.getBytes()), DEFAULT_KEY));
	}

	/**
	 * 将字节数组按UTF-8转为字符串
	 * 
	 * @param content
	 * @return 字符串，content为null时为null
	 * @throws Exception
	 */
	private static String byteToString(byte[] content) throws Exception {
		// Guards against a null byte array so the caller gets null back instead of an exception.
		if (content == null)
			return null;
		return new String(content, "UTF-8");
	}

	/**
	 * AES加密字符串的解密
	 * 
	 * @param content
	 *            需要解密的字符串
	 * @param encryptKey
	 *            密钥
	 * @return 明文
	 * @throws Exception
	 */
	public static String decrypt(String content, String encryptKey) throws Exception {
		return byteToString(decrypt(Base64Utils.decode(content.getBytes()), encryptKey));
	}

	/**
	 * 用默认密钥AES加密参数
	 * @param params
	 * @return 密文
	 */
	public static String aesEncrypt(String params) {
		String res = null;
		if ( params != null ) {
			try {
				res = AESHelper.encrypt(params, DEFAULT_KEY);
				res = res.replaceAll("%2B", "+");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * 用默认密钥AES解密参数
	 * @param params
	 * @return 明文
	 */
	public static String aesDecrypt(String params) {
		String res = null;
		if ( params != null ) {
			try {
				// Turns "%2B" back into "+" before Base64 decoding, which undoes the escaping done
				// by aesEncryptWithKey. On any error the stack trace is printed and null is
				// returned.
				res = AESHelper.decrypt(params.replaceAll("%2B", "+"), DEFAULT_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	/**
	 * 用指定密钥AES加密参数
	 * @param params
	 * @param key
	 * @return 密文，其中"+"替换为"%2B"
	 */
	public static String aesEncryptWithKey(String params, String key) {
		byte[] clear = null;
		if ( params != null ) {
			try {
				clear = params.getBytes("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		byte[] encrypted = encrypt(clear, key);
		String res = new String(Base64Utils.encode(encrypted));

		// A "+" in a URL query can be read as a space, so it is escaped. For example, "ab+c="
		// becomes "ab%2Bc=".
		res = res.replace("+", "%2B");
		return res;
	}

	/**
	 * 用指定密钥AES解密参数
	 * @param params
	 * @param key
	 * @return 明文，失败时为空字符串
	 */
	public static String aesDecryptWithKey(String params, String key) {
		// Both a null input and any failure yield this empty string, because the catch block below
		// is empty.
		String res = "";
		if (params != null) {
			try {
				params = params.replaceAll("%2B", "+");
				// The regex "\\\\" matches one backslash. This removes JSON-style escapes, so
				// "a\/b" becomes "a/b" before Base64 decoding.
				params = params.replaceAll("\\\\", "");
				res = AESHelper.byteToString(AESHelper.decrypt(Base64Utils.decode(params.getBytes()), key));
			} catch (Exception e) {
			}
		}
		return res;
	}

	//加密示例
	public static void main(String[] args) throws Exception {
		// Prints two default-key encryptions and one decryption with an explicit key.
		System.out.println(aesEncrypt("-1"));
		System.out.println(aesEncrypt("趣看ProClientKey"));
		System.out.println(aesDecryptWithKey("vnGupk1XqG4vzz\\/zHDfBBMsQEE5ggTyNTkU4JlzWxdCHOpMSlc9zOKXB1WfbCh3xiX8C54B6uzUv1W0VChB3yfvzn2Mmjmt8QP8wu\\/80EgyCsOeTxgK\\/eC3yCOmkL%2B\\/M", "SAMPLE-KEY-16BYT"));
	}
}
