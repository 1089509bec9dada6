package cn.melrario.redcloud.app.sdk.response;

/**
 * 更新用户初始区域（响应）
 */
public class UserUpdateInitAreaResponse extends BaseResponse {
}
