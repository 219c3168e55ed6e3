/*
 * Holds what is uploaded when a bike is returned: phone, rent timestamp, check code and ride
 * length, all given to the constructor.
 */
package app.ble.model;

/**
 * 蓝牙获取归还上传后台的数据
 * 第三层 tradeRand + tradeTime + tradeIntev(用车时长)
 * ：：：：:获取后台返回本次归还的数据：：：：：
 * app_ack = 1 时需要的数据
 * 
 * */
public class BleGetRecord {
	
	/**
	 * The argument order differs from the field order: phone, timestamp, check code, then ride
	 * length.
	 */
	public BleGetRecord(String phone,long timestamp,String tradeRadm,int tradeIntev){
		
		this.phone = phone;
		this.timestamp = timestamp;
		this.tradeRadm = tradeRadm;
		this.tradeIntev = tradeIntev;
		
	}
	
	private String phone;
	
	/** 第三层：校验码 + 年 + 月 + 日  + 时间  + 用车时长  **/
	/** 校验码  **/
	private String   tradeRadm;
	/** 用车时长 **/
	private int   tradeIntev;
	/** 租车时间 **/
	private long timestamp;
	
	

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTradeRadm() {
		return tradeRadm;
	}
	public void setTradeRadm(String tradeRadm) {
		this.tradeRadm = tradeRadm;
	}

	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Ride length is an int here, while RentRecordCmdData keeps it as a long, so copying it from
	 * there needs a narrowing cast.
	 */
	public int getTradeIntev() {
		return tradeIntev;
	}
	public void setTradeIntev(int tradeIntev) {
		this.tradeIntev = tradeIntev;
	}
	

	
	

}
