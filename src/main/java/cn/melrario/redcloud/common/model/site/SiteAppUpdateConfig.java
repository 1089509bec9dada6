/*
 * Serializable update configuration holding only a version name string.
 */
package cn.melrario.redcloud.common.model.site;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "app更新配置", description = "app更新配置")
public class SiteAppUpdateConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 版本名 */
	private String versionName;

	/**
	 * versionName is free text, so comparing versions needs parsing; as strings, "10" sorts before
	 * "9".
	 */
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
