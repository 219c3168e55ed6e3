/*
 * Plain request holder for the launch-screen ad request. It carries only the app name and the area
 * code, with getters and setters.
 */
package app.ble.model;

/**
 * 启动页广告请求
 */
public class StartUpData {

	/** 应用名称 **/
	private String appName;

	/** 地区编码 **/
	private String areaCode;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
