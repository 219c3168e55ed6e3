/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult: the base of every
 * search result, carrying its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		/** 检索成功 */
		NO_ERROR,
		/** 起终点或途经点地址有歧义 */
		AMBIGUOUS_ROURE_ADDR,
		/** 没有找到检索结果 */
		RESULT_NOT_FOUND
	}
}
