package cn.melrario.redcloud.common.model.site;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "app更新配置", description = "app更新配置")
public class SiteAppUpdateConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 版本名 */
	private String versionName;
	/** 版本号 */
	private Integer versionCode;
	/** 下载地址 */
	private String downloadUrl;
	/** 更新说明 */
	private String updateInfo;
	/** 1--强制更新 */
	private Integer forceUpdate;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public Integer getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(Integer forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
