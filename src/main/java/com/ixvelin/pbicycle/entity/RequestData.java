/*
 * Defines one mutable bean per server call, each a nested static class whose private fields are
 * reached through a getter and setter pair. A caller creates an instance, sets the fields that
 * call needs and hands it on for JSON conversion. No class here reads another or holds shared
 * state, so the setters may be called in any order. Because each key comes from its getter name,
 * spellings such as getphoneNumber, getlink_id or getPhone_number fix the exact key the server
 * sees. Each field's Java type decides whether its value goes out as a JSON string, number or
 * boolean.
 */
package com.ixvelin.pbicycle.entity;

/**
 * 请求数据：每个内部类是一个请求的数据对象，由 RequestConfig 用 Jackson 转成 JSON 字符串，
 * 放在参数 "data" 下提交。JSON 的键名由 getter 名得出（如 getLoginPaswod -> loginPaswod）。
 */
public class RequestData {

	/**
	 * 用户登录
	 */
	public static class LoginInData {
		/**
		 * Every field in this class is a String, so any field the caller leaves unset stays null.
		 * Device details and the push channel go in the same object as the phone number and
		 * password.
		 */
		private String phoneNumber;
		private String deviceImei;
		private String deviceProduce;
		private String deviceType;
		private String deviceVersion;
		private String loginPaswod;
		private String loginType;
		private String pushChannel;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getDeviceImei() {
			return deviceImei;
		}

		public void setDeviceImei(String deviceImei) {
			this.deviceImei = deviceImei;
		}

		public String getDeviceProduce() {
			return deviceProduce;
		}

		public void setDeviceProduce(String deviceProduce) {
			this.deviceProduce = deviceProduce;
		}

		public String getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}

		public String getDeviceVersion() {
			return deviceVersion;
		}

		public void setDeviceVersion(String deviceVersion) {
			this.deviceVersion = deviceVersion;
		}

		/**
		 * The getter spelling fixes the JSON key as loginPaswod. Renaming this getter changes the
		 * key the server receives, even if the field keeps its name.
		 */
		public String getLoginPaswod() {
			return loginPaswod;
		}

		public void setLoginPaswod(String loginPaswod) {
			this.loginPaswod = loginPaswod;
		}

		public String getLoginType() {
			return loginType;
		}

		public void setLoginType(String loginType) {
			this.loginType = loginType;
		}

		public String getPushChannel() {
			return pushChannel;
		}

		public void setPushChannel(String pushChannel) {
			this.pushChannel = pushChannel;
		}
	}

	/**
	 * 用户退出登录
	 */
	public static class LoginOutData {
		/**
		 * The only field, so the resulting object carries just the phone number.
		 */
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 注册新用户
	 */
	public static class RegisterUserData {
		/**
		 * Same three fields and getter names as RetrieveAccountData, so the two produce objects
		 * with identical keys and differ only in the values set.
		 */
		private String phoneNumber;
		private String password;
		private String smsCode;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getSmsCode() {
			return smsCode;
		}

		public void setSmsCode(String smsCode) {
			this.smsCode = smsCode;
		}
	}

	/**
	 * 推送用户信息
	 */
	public static class PushUserData {
		private String phoneNumber;
		private String appId;
		private String channelId;
		/**
		 * Unlike LoginInData, deviceType is an int here, so it is written as a JSON number and
		 * reads 0 until it is set.
		 */
		private int deviceType;
		private String userId;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getAppId() {
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public String getChannelId() {
			return channelId;
		}

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		/**
		 * Returns 0, not null, when setDeviceType was never called, so an unset type cannot be
		 * told apart from a type of 0.
		 */
		public int getDeviceType() {
			return deviceType;
		}

		public void setDeviceType(int deviceType) {
			this.deviceType = deviceType;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**
	 * 发送短信验证码
	 */
	public static class SendSmsCodeData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 校验短信验证码
	 */
	public static class CheckSmsCodeData {
		/**
		 * Both values are Strings, so a code such as "0123" keeps its leading zero, which an int
		 * field would drop.
		 */
		private String phoneNumber;
		private String smsCode;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getSmsCode() {
			return smsCode;
		}

		public void setSmsCode(String smsCode) {
			this.smsCode = smsCode;
		}
	}

	/**
	 * 更改密码
	 */
	public static class ChangePasswordData {
		/**
		 * Old and new password go in the same object, under the keys newPassword and oldPassword
		 * that their getters define.
		 */
		private String phoneNumber;
		private String newPassword;
		private String oldPassword;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getNewPassword() {
			return newPassword;
		}

		public void setNewPassword(String newPassword) {
			this.newPassword = newPassword;
		}

		public String getOldPassword() {
			return oldPassword;
		}

		public void setOldPassword(String oldPassword) {
			this.oldPassword = oldPassword;
		}
	}

	/**
	 * 找回密码
	 */
	public static class RetrieveAccountData {
		/**
		 * Field set and keys match RegisterUserData exactly, so the JSON of the two differs only
		 * in the values put in.
		 */
		private String phoneNumber;
		private String password;
		private String smsCode;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getSmsCode() {
			return smsCode;
		}

		public void setSmsCode(String smsCode) {
			this.smsCode = smsCode;
		}
	}

	/**
	 * 获取用户信息
	 */
	public static class UserInfoData {
		/**
		 * Besides the phone number, this request carries the password as a plain String field.
		 */
		private String phoneNumber;
		private String password;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * 站点信息
	 */
	public static class StationInfoData {
		/**
		 * The coordinates are Strings here, so they reach the JSON as quoted text in whatever form
		 * the caller wrote them; for example, "31.2" stays "31.2".
		 */
		private String keyLat;
		private String keyLng;
		private String keyType;
		/**
		 * keyword is an int in this class and is written as a JSON number, whereas sousuoData's
		 * keyword is a String; here an unset value reads 0.
		 */
		private int keyword;

		public String getKeyLat() {
			return keyLat;
		}

		public void setKeyLat(String keyLat) {
			this.keyLat = keyLat;
		}

		public String getKeyLng() {
			return keyLng;
		}

		public void setKeyLng(String keyLng) {
			this.keyLng = keyLng;
		}

		public String getKeyType() {
			return keyType;
		}

		public void setKeyType(String keyType) {
			this.keyType = keyType;
		}

		public int getKeyword() {
			return keyword;
		}

		public void setKeyword(int keyword) {
			this.keyword = keyword;
		}
	}

	/**
	 * 确认充值
	 */
	public static class ConfirmRechargeData {
		private String phoneNumber;
		/**
		 * depositNum is an int and userDepositAmount a double, so both are written as JSON
		 * numbers; until they are set they read 0 and 0.0.
		 */
		private int depositNum;
		private String password;
		private double userDepositAmount;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getDepositNum() {
			return depositNum;
		}

		public void setDepositNum(int depositNum) {
			this.depositNum = depositNum;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public double getUserDepositAmount() {
			return userDepositAmount;
		}

		public void setUserDepositAmount(double userDepositAmount) {
			this.userDepositAmount = userDepositAmount;
		}
	}

	/**
	 * 确认充值（Ping++）
	 */
	public static class ConfirmRechargeDataPing {
		/**
		 * Adds balanceAmount and chargeChannel to the fields ConfirmRechargeData carries, and
		 * names the amount depositAmount instead of userDepositAmount, so the two classes send the
		 * amount under different keys.
		 */
		private String phoneNumber;
		private double balanceAmount;
		private String chargeChannel;
		private double depositAmount;
		private int depositNum;
		private String password;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public double getBalanceAmount() {
			return balanceAmount;
		}

		public void setBalanceAmount(double balanceAmount) {
			this.balanceAmount = balanceAmount;
		}

		public String getChargeChannel() {
			return chargeChannel;
		}

		public void setChargeChannel(String chargeChannel) {
			this.chargeChannel = chargeChannel;
		}

		public double getDepositAmount() {
			return depositAmount;
		}

		public void setDepositAmount(double depositAmount) {
			this.depositAmount = depositAmount;
		}

		public int getDepositNum() {
			return depositNum;
		}

		public void setDepositNum(int depositNum) {
			this.depositNum = depositNum;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	/**
	 * 建议新增站点
	 */
	public static class AddStationData {
		private String phoneNumber;
		private String siteAddrs;
		private String siteCode;
		/**
		 * Latitude and longitude are doubles here, written as JSON numbers, while StationInfoData
		 * sends its coordinates as Strings.
		 */
		private double siteLati;
		private double siteLngi;
		private String siteName;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getSiteAddrs() {
			return siteAddrs;
		}

		public void setSiteAddrs(String siteAddrs) {
			this.siteAddrs = siteAddrs;
		}

		public String getSiteCode() {
			return siteCode;
		}

		public void setSiteCode(String siteCode) {
			this.siteCode = siteCode;
		}

		public double getSiteLati() {
			return siteLati;
		}

		public void setSiteLati(double siteLati) {
			this.siteLati = siteLati;
		}

		public double getSiteLngi() {
			return siteLngi;
		}

		public void setSiteLngi(double siteLngi) {
			this.siteLngi = siteLngi;
		}

		public String getSiteName() {
			return siteName;
		}

		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}
	}

	/**
	 * 点击地图站点
	 */
	public static class ClickStationData {
		private String phoneNumber;
		/**
		 * The point is sent as two doubles under keyLat and keyLng, the same key names
		 * StationInfoData uses for String values.
		 */
		private double keyLat;
		private double keyLng;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public double getKeyLat() {
			return keyLat;
		}

		public void setKeyLat(double keyLat) {
			this.keyLat = keyLat;
		}

		public double getKeyLng() {
			return keyLng;
		}

		public void setKeyLng(double keyLng) {
			this.keyLng = keyLng;
		}
	}

	/**
	 * 积分兑换记录
	 */
	public static class duihuanjifenData {
		private String phoneNumber;
		/**
		 * For example, setIsPage(true), setLinePerPage(10) and setStartPage(1) give an object
		 * holding isPage true, linePerPage 10 and startPage 1 beside the phone number.
		 */
		private boolean isPage;
		private int linePerPage;
		private int startPage;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		/**
		 * The getter is named getIsPage rather than isIsPage, and either spelling yields the key
		 * isPage; a boolean that was never set reads false.
		 */
		public boolean getIsPage() {
			return isPage;
		}

		public void setIsPage(boolean isPage) {
			this.isPage = isPage;
		}

		public int getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(int linePerPage) {
			this.linePerPage = linePerPage;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 租还车记录
	 */
	public static class RentHistoryData {
		/**
		 * Same fields and getters as duihuanjifenData, so the paging keys isPage, linePerPage and
		 * startPage are identical for both.
		 */
		private String phoneNumber;
		private boolean isPage;
		private int linePerPage;
		private int startPage;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public boolean getIsPage() {
			return isPage;
		}

		public void setIsPage(boolean isPage) {
			this.isPage = isPage;
		}

		public int getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(int linePerPage) {
			this.linePerPage = linePerPage;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 查询步行活动报名
	 */
	public static class CheckWalkData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 交通卡绑定
	 */
	public static class bangdingData {
		/**
		 * All five values are Strings, so card and traffic numbers keep any leading zeros and are
		 * sent as quoted text.
		 */
		private String phoneNumber;
		private String cardName;
		private String cardNumber;
		private String trafficArea;
		private String trafficNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getCardName() {
			return cardName;
		}

		public void setCardName(String cardName) {
			this.cardName = cardName;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

		public String getTrafficArea() {
			return trafficArea;
		}

		public void setTrafficArea(String trafficArea) {
			this.trafficArea = trafficArea;
		}

		public String getTrafficNumber() {
			return trafficNumber;
		}

		public void setTrafficNumber(String trafficNumber) {
			this.trafficNumber = trafficNumber;
		}
	}

	/**
	 * 参加步行活动
	 */
	public static class ExerciseData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 步数排行榜
	 */
	public static class SeasonBoardData {
		private String phoneNumber;
		private String boardType;
		/**
		 * boardType is a String but walkAreaCode is an int, so the area code is sent as a number
		 * and reads 0 until it is set.
		 */
		private int walkAreaCode;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getBoardType() {
			return boardType;
		}

		public void setBoardType(String boardType) {
			this.boardType = boardType;
		}

		public int getWalkAreaCode() {
			return walkAreaCode;
		}

		public void setWalkAreaCode(int walkAreaCode) {
			this.walkAreaCode = walkAreaCode;
		}
	}

	/**
	 * 邀请好友
	 */
	public static class InviteFriendData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 兑换商品
	 */
	public static class fasongData {
		private String phoneNumber;
		private String goodsId;
		private String goodsNum;
		private String password;
		private String takeType;
		/**
		 * goodsNum is a String, so a quantity is sent as text such as "2" rather than the number
		 * 2.
		 */
		private String link_id;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsNum() {
			return goodsNum;
		}

		public void setGoodsNum(String goodsNum) {
			this.goodsNum = goodsNum;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getTakeType() {
			return takeType;
		}

		public void setTakeType(String takeType) {
			this.takeType = takeType;
		}

		/**
		 * The getter keeps the lower-case l and the underscore after get, so the derived key is
		 * link_id.
		 */
		public String getlink_id() {
			return link_id;
		}

		public void setlink_id(String link_id) {
			this.link_id = link_id;
		}
	}

	/**
	 * 删除收货地址
	 */
	public static class shanchuData {
		private String phoneNumber;
		private String link_id;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		/**
		 * Although this getter is spelled getLink_id, the leading capital is lowered when the key
		 * is derived, giving link_id, the same key fasongData sends.
		 */
		public String getLink_id() {
			return link_id;
		}

		public void setLink_id(String link_id) {
			this.link_id = link_id;
		}
	}

	/**
	 * 故障报修
	 */
	public static class guzhangData {
		/**
		 * Field and getter names use underscores, so the keys come out as phone_number,
		 * bike_number and so on, not phoneNumber as in the other classes.
		 */
		private String phone_number;
		private String bike_number;
		private String prob_content;
		private String site_number;
		private String station_area;
		private String station_name;

		/**
		 * getPhone_number yields the key phone_number; changing this getter to getPhoneNumber
		 * would change the key the server receives.
		 */
		public String getPhone_number() {
			return phone_number;
		}

		public void setPhone_number(String phone_number) {
			this.phone_number = phone_number;
		}

		public String getBike_number() {
			return bike_number;
		}

		public void setBike_number(String bike_number) {
			this.bike_number = bike_number;
		}

		public String getProb_content() {
			return prob_content;
		}

		public void setProb_content(String prob_content) {
			this.prob_content = prob_content;
		}

		public String getSite_number() {
			return site_number;
		}

		public void setSite_number(String site_number) {
			this.site_number = site_number;
		}

		public String getStation_area() {
			return station_area;
		}

		public void setStation_area(String station_area) {
			this.station_area = station_area;
		}

		public String getStation_name() {
			return station_name;
		}

		public void setStation_name(String station_name) {
			this.station_name = station_name;
		}
	}

	/**
	 * 留言反馈
	 */
	public static class liuyanData {
		private String phoneNumber;
		private String sugContent;

		/**
		 * These getters begin lower-case after get; the derived keys are still phoneNumber and
		 * sugContent, the same as getters spelled with a capital.
		 */
		public String getphoneNumber() {
			return phoneNumber;
		}

		public void setphoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getsugContent() {
			return sugContent;
		}

		public void setsugContent(String sugContent) {
			this.sugContent = sugContent;
		}
	}

	/**
	 * 充值记录
	 */
	public static class RechargeHistoryData {
		private String phoneNumber;
		/**
		 * pageIndex and pageNum are ints, written as numbers and 0 until set; these paging keys
		 * differ from the linePerPage and startPage pair that other list classes use.
		 */
		private int pageIndex;
		private int pageNum;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/**
	 * 帖子评论列表
	 */
	public static class luntanData {
		private String keyword;
		/**
		 * The paging values are Strings here, so setLinePerPage("10") sends the quoted text "10",
		 * where tieziData sends the number 10.
		 */
		private String linePerPage;
		private String startPage;

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(String linePerPage) {
			this.linePerPage = linePerPage;
		}

		public String getStartPage() {
			return startPage;
		}

		public void setStartPage(String startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 首页轮播
	 */
	public static class LuoboData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 绑定地区列表
	 */
	public static class diquData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 举报
	 */
	public static class jubaoData {
		/**
		 * All five fields are Strings, so repLinkId, repStyle and repType go out as JSON strings
		 * whatever form the caller gives them.
		 */
		private String phoneNumber;
		private String repContent;
		private String repLinkId;
		private String repStyle;
		private String repType;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getRepContent() {
			return repContent;
		}

		public void setRepContent(String repContent) {
			this.repContent = repContent;
		}

		public String getRepLinkId() {
			return repLinkId;
		}

		public void setRepLinkId(String repLinkId) {
			this.repLinkId = repLinkId;
		}

		public String getRepStyle() {
			return repStyle;
		}

		public void setRepStyle(String repStyle) {
			this.repStyle = repStyle;
		}

		public String getRepType() {
			return repType;
		}

		public void setRepType(String repType) {
			this.repType = repType;
		}
	}

	/**
	 * 我的积分
	 */
	public static class myjifenData {
		/**
		 * Like the other single-field classes here, the object holds only phoneNumber, which stays
		 * null until setPhoneNumber is called.
		 */
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 交通卡绑定查询
	 */
	public static class bangdingchaData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 撤销退款
	 */
	public static class chexiaoData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 分享积分
	 */
	public static class fenxiangData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 开始骑行
	 */
	public static class goqicheData {
		private String phoneNumber;
		/**
		 * rideWeight is a String, so the weight reaches the JSON as text exactly as the caller
		 * formatted it.
		 */
		private String rideWeight;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getRideWeight() {
			return rideWeight;
		}

		public void setRideWeight(String rideWeight) {
			this.rideWeight = rideWeight;
		}
	}

	/**
	 * 积分商城
	 */
	public static class shangchengData {
		private String phoneNumber;
		private int linePerPage;
		private int startPage;

		/**
		 * getphoneNumber still yields the key phoneNumber. The two paging values are ints here,
		 * unlike JifenData and luntanData, where they are Strings.
		 */
		public String getphoneNumber() {
			return phoneNumber;
		}

		public void setphoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(int linePerPage) {
			this.linePerPage = linePerPage;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 消息列表
	 */
	public static class xoiaoxiData {
		/**
		 * Carries only the paging values and no phone number; both are ints and read 0 until they
		 * are set.
		 */
		private int linePerPage;
		private int startPage;

		public int getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(int linePerPage) {
			this.linePerPage = linePerPage;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 添加收货地址
	 */
	public static class tianjiaData {
		private String phoneNumber;
		/**
		 * The link_ fields keep their underscores in the keys link_name, link_phone and
		 * link_address, while the owner's number keeps the key phoneNumber.
		 */
		private String link_name;
		private String link_phone;
		private String link_address;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getLink_name() {
			return link_name;
		}

		public void setLink_name(String link_name) {
			this.link_name = link_name;
		}

		public String getLink_phone() {
			return link_phone;
		}

		public void setLink_phone(String link_phone) {
			this.link_phone = link_phone;
		}

		public String getLink_address() {
			return link_address;
		}

		public void setLink_address(String link_address) {
			this.link_address = link_address;
		}
	}

	/**
	 * 帖子列表
	 */
	public static class tieziData {
		/**
		 * Same int paging pair as xoiaoxiData, again with no phone number.
		 */
		private int linePerPage;
		private int startPage;

		public int getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(int linePerPage) {
			this.linePerPage = linePerPage;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 帖子内容
	 */
	public static class neirongData {
		private String phoneNumber;
		/**
		 * issueId is a String, matching the String comsIssueId fields used by fatieData and
		 * anzanData.
		 */
		private String issueId;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getIssueId() {
			return issueId;
		}

		public void setIssueId(String issueId) {
			this.issueId = issueId;
		}
	}

	/**
	 * 积分排行榜
	 */
	public static class JifenData {
		private String phoneNumber;
		/**
		 * linePerPage and startPage are Strings here, so they go out quoted, as in luntanData and
		 * unlike the int pairs elsewhere.
		 */
		private String linePerPage;
		private String startPage;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(String linePerPage) {
			this.linePerPage = linePerPage;
		}

		public String getStartPage() {
			return startPage;
		}

		public void setStartPage(String startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 公告已读
	 */
	public static class gonggaoData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 步数上传
	 */
	public static class WalkerData {
		private String phoneNumber;
		/**
		 * walkCount and walkDate are Strings, so the count and date are sent in whatever text form
		 * the caller set, for example "8000".
		 */
		private String walkCount;
		private String walkDate;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getWalkCount() {
			return walkCount;
		}

		public void setWalkCount(String walkCount) {
			this.walkCount = walkCount;
		}

		public String getWalkDate() {
			return walkDate;
		}

		public void setWalkDate(String walkDate) {
			this.walkDate = walkDate;
		}
	}

	/**
	 * 发表评论
	 */
	public static class fatieData {
		/**
		 * This class has no phoneNumber field; the number is sent under comsPhoneNumber instead,
		 * beside comsContent and comsIssueId.
		 */
		private String comsContent;
		private String comsIssueId;
		private String comsPhoneNumber;

		public String getComsContent() {
			return comsContent;
		}

		public void setComsContent(String comsContent) {
			this.comsContent = comsContent;
		}

		public String getComsIssueId() {
			return comsIssueId;
		}

		public void setComsIssueId(String comsIssueId) {
			this.comsIssueId = comsIssueId;
		}

		public String getComsPhoneNumber() {
			return comsPhoneNumber;
		}

		public void setComsPhoneNumber(String comsPhoneNumber) {
			this.comsPhoneNumber = comsPhoneNumber;
		}
	}

	/**
	 * 收货地址列表
	 */
	public static class jieshouData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 实名认证
	 */
	public static class shimingData {
		/**
		 * The getters give the keys usercard, useremail and username with no inner capitals,
		 * exactly as they are spelled; all five values are Strings.
		 */
		private String phoneNumber;
		private String password;
		private String usercard;
		private String useremail;
		private String username;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getUsercard() {
			return usercard;
		}

		public void setUsercard(String usercard) {
			this.usercard = usercard;
		}

		public String getUseremail() {
			return useremail;
		}

		public void setUseremail(String useremail) {
			this.useremail = useremail;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}

	/**
	 * 站点搜索
	 */
	public static class sousuoData {
		private String keyLat;
		private String keyLng;
		private String keyType;
		/**
		 * keyword is a String here, while StationInfoData's keyword is an int. The coordinates are
		 * Strings and the paging values are ints, so one object mixes quoted and unquoted values.
		 */
		private String keyword;
		private int linePerPage;
		private int startPage;

		public String getKeyLat() {
			return keyLat;
		}

		public void setKeyLat(String keyLat) {
			this.keyLat = keyLat;
		}

		public String getKeyLng() {
			return keyLng;
		}

		public void setKeyLng(String keyLng) {
			this.keyLng = keyLng;
		}

		public String getKeyType() {
			return keyType;
		}

		public void setKeyType(String keyType) {
			this.keyType = keyType;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public int getLinePerPage() {
			return linePerPage;
		}

		public void setLinePerPage(int linePerPage) {
			this.linePerPage = linePerPage;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}
	}

	/**
	 * 骑行积分刷新
	 */
	public static class shuaxinData {
		/**
		 * Every ride value, rideId included, is a String, so numeric readings go out as quoted
		 * text exactly as set.
		 */
		private String phoneNumber;
		private String rideCali;
		private String rideDistc;
		private String rideFraud;
		private String rideId;
		private String rideIntvl;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getRideCali() {
			return rideCali;
		}

		public void setRideCali(String rideCali) {
			this.rideCali = rideCali;
		}

		public String getRideDistc() {
			return rideDistc;
		}

		public void setRideDistc(String rideDistc) {
			this.rideDistc = rideDistc;
		}

		public String getRideFraud() {
			return rideFraud;
		}

		public void setRideFraud(String rideFraud) {
			this.rideFraud = rideFraud;
		}

		public String getRideId() {
			return rideId;
		}

		public void setRideId(String rideId) {
			this.rideId = rideId;
		}

		public String getRideIntvl() {
			return rideIntvl;
		}

		public void setRideIntvl(String rideIntvl) {
			this.rideIntvl = rideIntvl;
		}
	}

	/**
	 * 退款
	 */
	public static class UserRefundData {
		/**
		 * refundType is a String and is sent beside the phone number and the password.
		 */
		private String phoneNumber;
		private String password;
		private String refundType;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getRefundType() {
			return refundType;
		}

		public void setRefundType(String refundType) {
			this.refundType = refundType;
		}
	}

	/**
	 * 步行推荐
	 */
	public static class WalkRecomInfoData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 保存步行报名信息
	 */
	public static class SavaWalkerData {
		/**
		 * Age, area, height, sex and weight are all Strings, so a value such as "170" is sent
		 * quoted rather than as a number.
		 */
		private String phoneNumber;
		private String walkAge;
		private String walkArea;
		private String walkHeight;
		private String walkSex;
		private String walkWeight;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getWalkAge() {
			return walkAge;
		}

		public void setWalkAge(String walkAge) {
			this.walkAge = walkAge;
		}

		public String getWalkArea() {
			return walkArea;
		}

		public void setWalkArea(String walkArea) {
			this.walkArea = walkArea;
		}

		public String getWalkHeight() {
			return walkHeight;
		}

		public void setWalkHeight(String walkHeight) {
			this.walkHeight = walkHeight;
		}

		public String getWalkSex() {
			return walkSex;
		}

		public void setWalkSex(String walkSex) {
			this.walkSex = walkSex;
		}

		public String getWalkWeight() {
			return walkWeight;
		}

		public void setWalkWeight(String walkWeight) {
			this.walkWeight = walkWeight;
		}
	}

	/**
	 * 步数展示
	 */
	public static class SaveDisplayWalkData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 选择站点租车
	 */
	public static class RentByChooseData {
		private String phoneNumber;
		/**
		 * lockCode and version are ints, sent as numbers and 0 until set; the other six fields are
		 * Strings.
		 */
		private int lockCode;
		private String mode;
		private String password;
		private String rentDevice;
		private String rentImei;
		private String stationCode;
		private int version;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getLockCode() {
			return lockCode;
		}

		public void setLockCode(int lockCode) {
			this.lockCode = lockCode;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getRentDevice() {
			return rentDevice;
		}

		public void setRentDevice(String rentDevice) {
			this.rentDevice = rentDevice;
		}

		public String getRentImei() {
			return rentImei;
		}

		public void setRentImei(String rentImei) {
			this.rentImei = rentImei;
		}

		public String getStationCode() {
			return stationCode;
		}

		public void setStationCode(String stationCode) {
			this.stationCode = stationCode;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}
	}

	/**
	 * 租车
	 */
	public static class RentBicycleData {
	}

	/**
	 * 蓝牙站点信息
	 */
	public static class BleStationInfoData {
		/**
		 * mapLevel is an int, while the user's coordinates are Strings. getCityname gives the key
		 * cityname, with no inner capital.
		 */
		private int mapLevel;
		private String userId;
		private String userLati;
		private String userLngi;
		private String cityname;

		public int getMapLevel() {
			return mapLevel;
		}

		public void setMapLevel(int mapLevel) {
			this.mapLevel = mapLevel;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserLati() {
			return userLati;
		}

		public void setUserLati(String userLati) {
			this.userLati = userLati;
		}

		public String getUserLngi() {
			return userLngi;
		}

		public void setUserLngi(String userLngi) {
			this.userLngi = userLngi;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
	}

	/**
	 * 蓝牙租车记录
	 */
	public static class BleRentHistoryData {
		private String phoneNumber;
		/**
		 * Paging here uses reqPageNum and reqPerPage, both ints, whose keys differ from every
		 * other paging pair in this class.
		 */
		private int reqPageNum;
		private int reqPerPage;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getReqPageNum() {
			return reqPageNum;
		}

		public void setReqPageNum(int reqPageNum) {
			this.reqPageNum = reqPageNum;
		}

		public int getReqPerPage() {
			return reqPerPage;
		}

		public void setReqPerPage(int reqPerPage) {
			this.reqPerPage = reqPerPage;
		}
	}

	/**
	 * 支付宝支付
	 */
	public static class AlipayData {
		/**
		 * chooseAmount, depositAmount and totalAmount are doubles written as JSON numbers, reading
		 * 0.0 until set; the six other fields are Strings.
		 */
		private String phoneNumber;
		private String body;
		private double chooseAmount;
		private double depositAmount;
		private String outTradeNo;
		private String partner;
		private String seller;
		private String subject;
		private double totalAmount;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public double getChooseAmount() {
			return chooseAmount;
		}

		public void setChooseAmount(double chooseAmount) {
			this.chooseAmount = chooseAmount;
		}

		public double getDepositAmount() {
			return depositAmount;
		}

		public void setDepositAmount(double depositAmount) {
			this.depositAmount = depositAmount;
		}

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		public String getPartner() {
			return partner;
		}

		public void setPartner(String partner) {
			this.partner = partner;
		}

		public String getSeller() {
			return seller;
		}

		public void setSeller(String seller) {
			this.seller = seller;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}
	}

	/**
	 * 支付宝订单签名
	 */
	public static class AliSignData {
		/**
		 * The only field is one String under the key order, so whatever order text the caller
		 * builds is sent as a single JSON string value.
		 */
		private String order;

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}
	}

	/**
	 * 点赞
	 */
	public static class anzanData {
		/**
		 * Like fatieData but without content: the object carries comsIssueId and comsPhoneNumber
		 * and no plain phoneNumber key.
		 */
		private String comsIssueId;
		private String comsPhoneNumber;

		public String getComsIssueId() {
			return comsIssueId;
		}

		public void setComsIssueId(String comsIssueId) {
			this.comsIssueId = comsIssueId;
		}

		public String getComsPhoneNumber() {
			return comsPhoneNumber;
		}

		public void setComsPhoneNumber(String comsPhoneNumber) {
			this.comsPhoneNumber = comsPhoneNumber;
		}
	}

	/**
	 * 版本查询
	 */
	public static class AppUpdateInfoData {
	}

	/**
	 * 是否可退款
	 */
	public static class pandduanData {
		private String phoneNumber;

		/**
		 * getphoneNumber yields the key phoneNumber, the same key as the classes whose getter is
		 * getPhoneNumber.
		 */
		public String getphoneNumber() {
			return phoneNumber;
		}

		public void setphoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 商品详情
	 */
	public static class xiangqingData {
		/**
		 * getGoodsid gives the key goodsid, all in lower case, which differs from the goodsId key
		 * that fasongData sends.
		 */
		private String goodsid;

		public String getGoodsid() {
			return goodsid;
		}

		public void setGoodsid(String goodsid) {
			this.goodsid = goodsid;
		}
	}

	/**
	 * 填写邀请码
	 */
	public static class WriteCodeData {
		private String phoneNumber;
		/**
		 * acceptCode is a String, so a code keeps its leading zeros and any letters it contains.
		 */
		private String acceptCode;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getAcceptCode() {
			return acceptCode;
		}

		public void setAcceptCode(String acceptCode) {
			this.acceptCode = acceptCode;
		}
	}

	/**
	 * 跑步检查
	 */
	public static class SportRunCheckData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 跑步日期数据
	 */
	public static class SportRunDateData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 跑步结束
	 */
	public static class SportRunFinishData {
		/**
		 * All eight values are Strings, distance, speed and steps included, so they are sent as
		 * text. The runId, runInterval and runSpeed keys are shared with SportRunHeartsData and
		 * SportRunUpdateData.
		 */
		private String phoneNumber;
		private String finishTime;
		private String runDate;
		private String runDistance;
		private String runId;
		private String runInterval;
		private String runSpeed;
		private String runSteps;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(String finishTime) {
			this.finishTime = finishTime;
		}

		public String getRunDate() {
			return runDate;
		}

		public void setRunDate(String runDate) {
			this.runDate = runDate;
		}

		public String getRunDistance() {
			return runDistance;
		}

		public void setRunDistance(String runDistance) {
			this.runDistance = runDistance;
		}

		public String getRunId() {
			return runId;
		}

		public void setRunId(String runId) {
			this.runId = runId;
		}

		public String getRunInterval() {
			return runInterval;
		}

		public void setRunInterval(String runInterval) {
			this.runInterval = runInterval;
		}

		public String getRunSpeed() {
			return runSpeed;
		}

		public void setRunSpeed(String runSpeed) {
			this.runSpeed = runSpeed;
		}

		public String getRunSteps() {
			return runSteps;
		}

		public void setRunSteps(String runSteps) {
			this.runSteps = runSteps;
		}
	}

	/**
	 * 跑步心率
	 */
	public static class SportRunHeartsData {
		private String phoneNumber;
		/**
		 * heartBeats is a single String, so any set of readings has to be packed into one text
		 * value before it is set.
		 */
		private String heartBeats;
		private String runId;
		private String runInterval;
		private String runSpeed;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getHeartBeats() {
			return heartBeats;
		}

		public void setHeartBeats(String heartBeats) {
			this.heartBeats = heartBeats;
		}

		public String getRunId() {
			return runId;
		}

		public void setRunId(String runId) {
			this.runId = runId;
		}

		public String getRunInterval() {
			return runInterval;
		}

		public void setRunInterval(String runInterval) {
			this.runInterval = runInterval;
		}

		public String getRunSpeed() {
			return runSpeed;
		}

		public void setRunSpeed(String runSpeed) {
			this.runSpeed = runSpeed;
		}
	}

	/**
	 * 跑步记录
	 */
	public static class SportRunRecordData {
		private String phoneNumber;
		/**
		 * pageNum and pagePer are ints and read 0 until set; RechargeHistoryData pairs pageNum
		 * with pageIndex instead.
		 */
		private int pageNum;
		private int pagePer;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public int getPagePer() {
			return pagePer;
		}

		public void setPagePer(int pagePer) {
			this.pagePer = pagePer;
		}
	}

	/**
	 * 跑步展示
	 */
	public static class SportRunShowData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 开始跑步
	 */
	public static class SportRunStartData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 跑步更新
	 */
	public static class SportRunUpdateData {
		/**
		 * Has the same fields as SportRunFinishData except finishTime, so the shared keys and
		 * their String types match between an update and a finish.
		 */
		private String phoneNumber;
		private String runDate;
		private String runDistance;
		private String runId;
		private String runInterval;
		private String runSpeed;
		private String runSteps;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getRunDate() {
			return runDate;
		}

		public void setRunDate(String runDate) {
			this.runDate = runDate;
		}

		public String getRunDistance() {
			return runDistance;
		}

		public void setRunDistance(String runDistance) {
			this.runDistance = runDistance;
		}

		public String getRunId() {
			return runId;
		}

		public void setRunId(String runId) {
			this.runId = runId;
		}

		public String getRunInterval() {
			return runInterval;
		}

		public void setRunInterval(String runInterval) {
			this.runInterval = runInterval;
		}

		public String getRunSpeed() {
			return runSpeed;
		}

		public void setRunSpeed(String runSpeed) {
			this.runSpeed = runSpeed;
		}

		public String getRunSteps() {
			return runSteps;
		}

		public void setRunSteps(String runSteps) {
			this.runSteps = runSteps;
		}
	}

	/**
	 * 站点位置上传
	 */
	public static class TestSendData {
		/**
		 * siteLat and siteLon are doubles, while position and siteNumber are Strings. The key is
		 * siteLon here, not the keyLng or siteLngi used by other classes.
		 */
		private String phoneNumber;
		private String position;
		private double siteLat;
		private double siteLon;
		private String siteNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public double getSiteLat() {
			return siteLat;
		}

		public void setSiteLat(double siteLat) {
			this.siteLat = siteLat;
		}

		public double getSiteLon() {
			return siteLon;
		}

		public void setSiteLon(double siteLon) {
			this.siteLon = siteLon;
		}

		public String getSiteNumber() {
			return siteNumber;
		}

		public void setSiteNumber(String siteNumber) {
			this.siteNumber = siteNumber;
		}
	}

	/**
	 * 头像上传
	 */
	public static class touxiangData {
	}

	/**
	 * 头像图片
	 */
	public static class pic {
	}

	/**
	 * 修改个人资料
	 */
	public static class UpUserNickData {
		private String phoneNumber;
		/**
		 * dataType and dataValue are both Strings, so each instance carries one value as text
		 * beside the type it is sent with.
		 */
		private String dataType;
		private String dataValue;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getDataType() {
			return dataType;
		}

		public void setDataType(String dataType) {
			this.dataType = dataType;
		}

		public String getDataValue() {
			return dataValue;
		}

		public void setDataValue(String dataValue) {
			this.dataValue = dataValue;
		}
	}

	/**
	 * 实名认证查询
	 */
	public static class chaxunData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 测试
	 */
	public static class ceshiData {
	}

	/**
	 * 健康贴士
	 */
	public static class TipsData {
		/**
		 * Only the phone number is carried; TodayBoardData has the same single field and getter,
		 * so the two produce identical JSON.
		 */
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 今日排行
	 */
	public static class TodayBoardData {
		private String phoneNumber;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}
	}

	/**
	 * 退款记录
	 */
	public static class RefundHistoryData {
		private String phoneNumber;
		/**
		 * Same fields and getters as RechargeHistoryData, so both send phoneNumber, pageIndex and
		 * pageNum; the ints read 0 until they are set.
		 */
		private int pageIndex;
		private int pageNum;

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}
}
