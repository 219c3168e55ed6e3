/*
 * Abstract base that gives each result a request code, zero by default, and an error code that
 * starts at 100, meaning success.
 */
package app.ble;

public abstract class RData {

	
	/**
	 * 用来标识是哪一个请求
	 */
	private int reqCode;
	
	/**
	 * 默认是100 为成功或者操作没问题
	 * 如果失败则会提交错误信息
	 */
	protected int errcode = 100;	

	public int getReqCode() {
		return reqCode;
	}

	public void setReqCode(int reqCode) {
		this.reqCode = reqCode;
	}
	
	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}
}
