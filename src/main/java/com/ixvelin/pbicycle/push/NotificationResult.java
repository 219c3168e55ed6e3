/*
 * Jackson-bound payload of a push notification's custom content; only type is mapped, and unknown
 * JSON keys are skipped instead of failing.
 */
package com.ixvelin.pbicycle.push;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 推送通知的自定义内容，type 表示通知类型（如 back_bicycle_nftn 还车通知）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationResult {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
