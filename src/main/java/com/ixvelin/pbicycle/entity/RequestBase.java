/*
 * Holds one request's parameters in an ordered map that callers fill with addParam or addParams
 * and read back through the getters.
 */
package com.ixvelin.pbicycle.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数的基类：保存发给服务器的参数（requestType、data 等）。
 */
public class RequestBase {

	/**
	 * Keys iterate in the order they were first added; adding an existing key again replaces its
	 * value but keeps its place.
	 */
	private Map<String, Object> mParams = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		mParams.put(key, value);
	}

	public void addParams(Map<String, Object> params) {
		mParams.putAll(params);
	}

	public Object getValue(String key) {
		return mParams.get(key);
	}

	public Map<String, Object> getParams() {
		return mParams;
	}

	public int getParamSize() {
		return mParams.size();
	}

	public Set<Map.Entry<String, Object>> getEntrys() {
		return mParams.entrySet();
	}

	/** 副本有自己的参数表，改动副本不影响原请求 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		RequestBase copy = (RequestBase) super.clone();
		// super.clone copies only the map reference, so this line gives the copy its own table;
		// the value objects inside stay shared.
		copy.mParams = new LinkedHashMap<String, Object>(mParams);
		return copy;
	}
}
