/*
 * Carries one feedback submission: the user and phone number, the chosen option, text and score,
 * and the trade and lock it refers to. All eight fields are set through the single constructor and
 * can be changed later through setters. toString prints every field.
 */
package com.ixvelin.pbicycle.entity;

/**
 * Feedback中表单
 * 
 * 
 */
public class FeedTable {
	
	private String userId;
	private String phoneNumber;
	
	private String fbChoose;
	private String fbContent;
	/**
	 * fbScore and fbNumber are plain ints with no range check anywhere in this class.
	 */
	private int fbScore;
	
	private String tradeId;
	private String fbLockcode;
	
	private int fbNumber;
	
	/**
	 * This is the only constructor, so no no-argument constructor exists, and every instance must
	 * be built with all eight values.
	 */
	public FeedTable(String userId, String phoneNumber, String fbChoose,
			String fbContent, int fbScore, String tradeId, String fbLockcode,
			int fbNumber) {
		super();
		this.userId = userId;
		this.phoneNumber = phoneNumber;
		this.fbChoose = fbChoose;
		this.fbContent = fbContent;
		this.fbScore = fbScore;
		this.tradeId = tradeId;
		this.fbLockcode = fbLockcode;
		this.fbNumber = fbNumber;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getFbChoose() {
		return fbChoose;
	}
	public void setFbChoose(String fbChoose) {
		this.fbChoose = fbChoose;
	}
	public String getFbContent() {
		return fbContent;
	}
	public void setFbContent(String fbContent) {
		this.fbContent = fbContent;
	}
	public int getFbScore() {
		return fbScore;
	}
	public void setFbScore(int fbScore) {
		this.fbScore = fbScore;
	}
	public String getTradeId() {
		return tradeId;
	}
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
	public String getFbLockcode() {
		return fbLockcode;
	}
	public void setFbLockcode(String fbLockcode) {
		this.fbLockcode = fbLockcode;
	}
	public int getFbNumber() {
		return fbNumber;
	}
	public void setFbNumber(int fbNumber) {
		this.fbNumber = fbNumber;
	}
	/**
	 * The output begins with the label "table" and lists every field as stored, including
	 * phoneNumber and fbLockcode.
	 */
	@Override
	public String toString() {
		return "table [userId=" + userId + ", phoneNumber=" + phoneNumber
				+ ", fbChoose=" + fbChoose + ", fbContent=" + fbContent
				+ ", fbScore=" + fbScore + ", tradeId=" + tradeId
				+ ", fbLockcode=" + fbLockcode + ", fbNumber=" + fbNumber + "]";
	}
	
}
