/*
 * Turns one request object into a JSON POST and the reply body into the response class that
 * request carries, wrapping any failure in ApiException.
 */
package cn.melrario.redcloud.app.sdk;

import cn.melrario.redcloud.app.sdk.request.BaseRequest;
import cn.melrario.redcloud.app.sdk.response.BaseResponse;
import cn.melrario.redcloud.common.exception.ApiException;
import cn.melrario.redcloud.common.util.HttpSender;

import com.alibaba.fastjson.JSON;

/**
 * 接口客户端：把请求转成 JSON POST 到 {服务地址}/api/{方法名}，再把返回的 JSON 解析成请求对应的响应类。
 * 服务地址取系统属性 melrario.api.url，默认为本机 http://localhost:8090。
 */
public class JsonClient {
	public static final String URL_PROPERTY = "melrario.api.url";
	public static final String DEFAULT_URL = "http://localhost:8090";

	public <R extends BaseResponse> R call(BaseRequest<R> request) throws ApiException {
		String base = System.getProperty(URL_PROPERTY, DEFAULT_URL);
		String url = base + "/api/" + request.getMethodName();
		String body;
		try {
			body = new HttpSender(url).postJson(null, JSON.toJSONString(request)).getBody();
		} catch (Exception e) {
			throw new ApiException("请求 " + url + " 失败: " + e.getMessage(), e);
		}
		// Kept apart from the send step so the message separates a failed send from a body that
		// does not parse into the response class.
		try {
			return JSON.parseObject(body, request.getResponseClass());
		} catch (RuntimeException e) {
			throw new ApiException("无法解析 " + url + " 的返回: " + e.getMessage(), e);
		}
	}
}
