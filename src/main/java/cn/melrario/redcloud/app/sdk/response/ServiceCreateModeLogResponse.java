package cn.melrario.redcloud.app.sdk.response;

/**
 * 模块访问日志（响应）
 */
public class ServiceCreateModeLogResponse extends BaseResponse {
}
