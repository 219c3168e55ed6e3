/*
 * Plain holder of four int and four String values, all public and mutable, set together by the
 * constructor.
 */
package app.ui.activity;

public class ItemBean {
	public int Itbtu1;
	public int Itbfenxiang;
	public int Itbdianzan;
	public int Itbtouxiang;
	public String Itbbiaoti;
	public String Itbwenben;
	public String Itbhaoma;
	public String Itbdizhishijian;
	/**
	 * Arguments are assigned in declaration order, so callers pass the four ints first and then
	 * the four strings.
	 */
	public ItemBean(int Itbtu1,int Itbfenxiang,int Itbdianzan,int Itbtouxiang,String Itbbiaoti,String Itbwenben,String Itbhaoma,String Itbdizhishijian) {
		this.Itbtu1 = Itbtu1;
		this.Itbfenxiang = Itbfenxiang;
		this.Itbdianzan = Itbdianzan;
		this.Itbtouxiang = Itbtouxiang;
		this.Itbbiaoti = Itbbiaoti;
		this.Itbwenben = Itbwenben;
		this.Itbhaoma = Itbhaoma;
		this.Itbdizhishijian = Itbdizhishijian;
	}
}
