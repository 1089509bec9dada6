/*
 * Base for every request: it holds the response class that JsonClient parses replies into and
 * derives the endpoint name from the concrete class's simple name, while version, siteId and the
 * subclass fields become the JSON body.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.BaseResponse;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 接口请求基类。R 为该请求对应的响应类，JsonClient 按它解析返回的 JSON。
 * 方法名取类名去掉结尾的 Request（或 Resquest），如 ContentDetailQueryRequest -> ContentDetailQuery。
 */
public abstract class BaseRequest<R extends BaseResponse> {
	/**
	 * Set once at construction, when each subclass passes its own response class literal.
	 */
	private final Class<R> responseClass;
	private String version;
	private Integer siteId;

	protected BaseRequest(Class<R> responseClass) {
		this.responseClass = responseClass;
	}

	/**
	 * Excluded from serialization so that neither this nor the method name is sent in the request
	 * body.
	 */
	@JSONField(serialize = false)
	public final Class<R> getResponseClass() {
		return responseClass;
	}

	@JSONField(serialize = false)
	public final String getMethodName() {
		String name = getClass().getSimpleName();
		// Checked before the plain suffix, so ContentDetailShareLogResquest becomes
		// ContentDetailShareLog; a name with neither suffix is used whole.
		if (name.endsWith("Resquest")) {
			return name.substring(0, name.length() - "Resquest".length());
		}
		if (name.endsWith("Request")) {
			return name.substring(0, name.length() - "Request".length());
		}
		return name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getSiteId() {
		return siteId;
	}

	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
}
