/*
 * Sends relevanceId with modelType and viewType strings to /api/ServiceCreateModeLog and parses
 * the reply into ServiceCreateModeLogResponse.
 */
package cn.melrario.redcloud.app.sdk.request;

import cn.melrario.redcloud.app.sdk.response.ServiceCreateModeLogResponse;

/**
 * 模块访问日志
 */
public class ServiceCreateModeLogRequest extends BaseRequest<ServiceCreateModeLogResponse> {
	private Integer relevanceId;
	private String modelType;
	private String viewType;

	public ServiceCreateModeLogRequest() {
		super(ServiceCreateModeLogResponse.class);
	}

	public Integer getRelevanceId() {
		return relevanceId;
	}

	public void setRelevanceId(Integer relevanceId) {
		this.relevanceId = relevanceId;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
}
