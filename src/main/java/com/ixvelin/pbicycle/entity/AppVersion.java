/*
 * Plain holder for an integer version number and its update notes, with no logic beyond getters
 * and setters.
 */
package com.ixvelin.pbicycle.entity;

/**
 * 应用版本信息
 * 
 */
public class AppVersion {

	private int verCode;					// 版本号
	private String verUpdateComment;		// 版本更新文档
	
	public int getVerCode() {
		return verCode;
	}
	
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
	
	public String getVerUpdateComment() {
		return verUpdateComment;
	}
	
	public void setVerUpdateComment(String verUpdateComment) {
		this.verUpdateComment = verUpdateComment;
	}
	
}
