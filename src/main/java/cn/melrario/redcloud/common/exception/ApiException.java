/*
 * Checked exception carrying a message and, through the second constructor, the underlying cause.
 */
package cn.melrario.redcloud.common.exception;

/**
 * 接口调用失败（网络错误、无法解析的返回等）。
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
