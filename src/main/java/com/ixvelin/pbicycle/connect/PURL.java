package com.ixvelin.pbicycle.connect;

/**
 * <p>标题: PURL</p>
 *
 * <p>描述: URL对应的地址的相关配置信息的定义</p>
 *
 */
public class PURL {

	/** 标识HTTPS请求的定义**/
	public static final String HTTPS = "https://";
	/** 标识HTTP请求的定义**/
	public static final String HTTP = "http://";
	/** URL通用分割符定义**/
	public static final String URL_SPLITTER="/";
	/** URL访问的请求的表示符号定义**/
	public static final String URL_QM="?";
	/** URL中的参数定义标记**/
	public static final String URL_EQ="=";
	/** URL中的连接符(和)**/
	public static final String URL_AND="&";
	/** URL中的HTTPS请求的端口**/
	public static final int s_port = 8443;
	/** URL中的HTTPS请求的端口(字符串形式)**/
	public static final String S_PORT = "8443";
	/** URL的HTTP请求的端口**/
	public static final String  PORT = "8080";
	/** URL的HOST的定义**/
	public static final String  HOST = "203.0.113.1"+":"+PORT;
	/** URL的HTTPS的HOST的定义**/
	public static final String SHOST = "203.0.113.1"+":"+s_port;
	/** URL的基础请求URL地址的定义**/
	public static final String URL_BASE=HTTP+HOST;
	/** URL的HTTPS基础请求URL地址的定义**/
	public static final String URL_HTTPS_BASE=HTTPS+SHOST;
	/** APP页面服务的基础URL地址的定义**/
	public static final String WEB_URL = HTTP+HOST+URL_SPLITTER+"BicycleWebServer/viewApp";
	/** URL的HTTPS头的定义**/
	public static final String HTTPS_HEADER = "https";
	/** URL的HTTP头的定义**/
	public static final String HTTP_HEADER = "http";
	/** 站点数据对应的URL访问地址**/
	public static final String STATION = URL_HTTPS_BASE+"/BicycleWebServer/fromPhone";
	/** 当前APP对应的HTTPS请求根地址**/
	public static final String APP_SERVER = "BicycleWebServer/app"+URL_SPLITTER;
	/** 当前APP对应的调用根地址**/
	public static final String APP_VIEW_SERVER="BicycleWebServer/viewApp"+URL_SPLITTER;
	/** 租车请求对应的根地址**/
	public static final String RENT_SERVER = "BicycleWebServer/fromPhone"+URL_SPLITTER;
	/** 当前的支付宝认证签名的URL对应的地址**/
	public static final String ALI_SIGN_HTTP = HTTPS+SHOST+URL_SPLITTER+"BicycleWebServer/app"+URL_SPLITTER+"aliSignInfo.action";
	/** 当前的APP升级信息获取的URL的接口定义**/
	public static final String APP_UPDATE_INFO_HTTP = HTTP+HOST+URL_SPLITTER+APP_VIEW_SERVER+"appVersionInfo.action";
	/** 当前的APP下载对应的URL地址定义**/
	public static final String APP_DOWNLOAD_HTTP=HTTP+HOST+URL_SPLITTER+APP_VIEW_SERVER+"download.action";
	/** 当前APP本地下载文件夹的定义**/
	public static final String APP_DOWNLOAD_FOLDER="downloadCache";
	/** APP本地下载文件名称的定义**/
	public static final String APP_NAME = "qichebao.apk";
	/** 获取用户注册对应的验证码地址**/
	public static final String SMS_CODE_INFO_HTTP  = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "smsVerifyInfo.action";
	/**注册一个新的用户信息的URL地址**/
	public static final String REGISTER_USER_HTTP = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+"registerInfo.action";
	/** 更新用户基本信息的URL地址**/
	public static final String USER_INFO_HTTP_UPDATE = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "userDetailInfo.action";
	/** 获取用户基本信息的URL地址**/
	public static final String USER_INFO_HTTP = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "userInfo.action";
	/** 用户登录对应的URL接口地址**/
	public static final String USER_LOGIN_HTTP = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "userLogin.action";
	/** 用户退出登录对应的URL地址**/
	public static final String USER_LOGIN_OUT_HTTP = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "loginOut.action";

	/** 对应的重置密码的短信获取来源地址**/
	public static final String SMS_CODE_INFO_HTTPS = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "smsResetPassword.action";
	/** 支付宝充值相关的接口定义**/
	/** 通知服务器充值对应的URL地址**/
	public static final String CONFIRM_RECHARGE_HTTP=URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "pingChargeInfo.action";
	
	/** 从本地通知服务器准备开始充值对应的URL地址的定义**/
	public static final String UPDATE_PUSH_USER_HTTP = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "pushUserInfo.action";

	/** 获取对应的充值记录的URL地址的定义**/
	/** 从远程服务器获取对应的充值记录的地址的定义**/
	public static final String RECHARGE_HISTORY_HTTP = URL_HTTPS_BASE + URL_SPLITTER+ APP_SERVER
			+"rechargeHistoryInfo.action";
	/** 网络骑行记录的地址定义**/
	public static final String RENT_HISTORY_HTTP = URL_HTTPS_BASE + URL_SPLITTER + RENT_SERVER
			+"recordInfo.action";
	/** 从远程服务器获取承载车站信息的地址**/
	public static final String GET_STATION_HTTP=URL_HTTPS_BASE + URL_SPLITTER + RENT_SERVER
			+"stationInfo.action";
	/** 用户扫码之后点击提交租赁报文的定义**/
	public static final String RENT_CONFIRM_HTTP = URL_HTTPS_BASE + URL_SPLITTER + RENT_SERVER
			+ "XXXXX.action";
	/** 用于普通车子进行骑行处理的URL定义**/
	public static final String RENT_BICYCLE_HTTP = URL_HTTPS_BASE + URL_SPLITTER + RENT_SERVER
			+ "rentByChoose.action";
	/** 用户申请退款的URL定义**/
	public static final String USER_REFUND_HTTP = URL_HTTPS_BASE + URL_SPLITTER + APP_SERVER
			+ "custRefundRun.action";
	/** 获取对应的退款记录的定义**/
	public static final String REFUND_HISTORY_HTTP = URL_HTTPS_BASE + URL_SPLITTER+ APP_SERVER
			+"refundHistoryInfo.action";

	/** 开始跑步的地址**/
	public static final String RUN_START =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunStart.action";

	/** 跑步中心获取数据的URL地址**/
	public static final String RUN_SHOW =   URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunShow.action";

	/** 发送跑步请求执行校验**/
	public static final String RUN_CHECK =   URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunCheck.action";

	/** 更新跑步数据**/
	public static final String RUN_UPDATE =   URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunUpdate.action";
	/** 获取运动日期数据**/
	public static final String RUN_DATE = URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportDateInfo.action";
	/** 获取用户运动记录的定义**/
	public static final String RUN_RECORD= URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunRecord.action";
	/** 查询近期所有步行记录的客户**/
	public static final String RUN_RECORD_ALL = URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportWalkRecord.action";
	/**  关于绑定点击上传的心率信息**/
	public static final String RUN_HEARTS= URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunHearts.action";
	/** 关于跑步完成后的数据提交的定义**/
	public static final String RUN_FINISH= URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunFinish.action";
	/** 关于发送小贴士的定义**/
	public static final String  SEND_TIPS =   URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportTipInfo.action";



	/** 记录界面的角色流程如下**/
	/** 停放点界面获取远程数据(使用6443端口)**/
	public static final String testData =   HTTPS+"203.0.113.1:6443"+ URL_SPLITTER+APP_SERVER
			+"upStationPosition.action";

	/** HTTPS的APP根地址**/
	public static final String ceshi = HTTPS+SHOST+URL_SPLITTER+"BicycleWebServer/app";
	/** 点击站点出现的信息**/
	public static final String clickStationData =   URL_HTTPS_BASE+ URL_SPLITTER+RENT_SERVER
			+"rentStation.action";

	/** 获取美步精灵一天走路数据**/
	public static final String todayBoard =   URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showWalkBoardPers.action";

	/** 点击全部车辆出现的界面数据**/
	public static final String chooseData =   URL_HTTPS_BASE+ URL_SPLITTER+RENT_SERVER
			+"rentByChoose.action";

	/** 点击季度排行榜对应的数据请求**/
	public static final String seasonData =   URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sportRunBoard.action";

	/** 去签到的操作**/
	public static final String checkWalker =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"checkSignWalker.action";

	/** 保存本次起走的数据定义**/
	public static final String saveWalkerData =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"saveWalkDatas.action";
	/** 活动界面的展示界面数据定义**/
	public static final String saveDisplayData =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showWalkData.action";

	/**对应的用户跑步前的存储用户信息的数据**/
	public static final String saveWalker =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"saveWalkerInfo.action";
	/**对应的存储用户跑步的帐号信息的数据的URL地址**/
	public static final String saveAccount =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"saveWalkerAccount.action";

	/**参与活动的定义**/
	/**  一起走领积分，参加活动的地址**/
	public static final String enterWalking =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"newEnterWalking.action";

	/** 邀请朋友界面的定义**/
	public static final String inviteFriend =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"sendInviteCode.action";
	/** 保存接收到的别人的邀请函的定义**/
	public static final String writeCode =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"saveAcceptCode.action";

	/** 好友邀请朋友的定义**/
	public static final String shareEnroll =  HTTP+HOST+URL_SPLITTER
			+"BicycleWebServer/share/shareAcitveWalking.action";


	/**用户指引页面对应的URL地址**/
	public static final String USER_GUID_HTTP =  HTTP+HOST+URL_SPLITTER+APP_VIEW_SERVER
			+"userguidview.action";

	/**保存当前最新的通知时间定义**/
	public static final String gonggao =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"updateNoticeRead.action";

	/**通知列表的定义**/
	public static final String xiaoxi =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showNoticeList.action";


	/**获取站点位置**/
	public static final String showSiteInfo =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showSiteInfo.action";


	/**系统存在一些APP流程的定义**/
	/**商城宣传界面的定义**/
	public static final String shangcheng =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showGoodsbreif.action";
	/**对应的商城产品的详细地址**/
	public static final String xiangxi =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showGoodsdetail.action";
	/**对应的离线地图的请求定义**/
	public static final String lixian =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"listOffline.action";
	/**头像上传的地址**/
	public static final String touxiang =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"UploadHeadImg.htm";

	/**头像上传的地址**/
	public static final String HEAD_IMAGE =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER+"UploadHeadImg.htm";
	/**用户发帖的地址**/
	public static final String USER_POSTS =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER+"PublishIssue.htm";

	/**帖子界面的流程处理的定义**/
	/**获取对应的广告的定义**/
	public static final String tie =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showIssueAdverList.action";
	/**轮播运营信息的定义**/
	public static final String luobo =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showRollsOperate.action";
	/**帖子内部的接口的定义**/
	public static final String nei =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showIssueDetail.action";

	/**帖子点赞的接口的定义**/
	public static final String dianzan =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addIssueLike.action";

	/**发帖的接口定义**/
	public static final String fatie =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addIssueComment.action";

	/**查看对应的主题下面的内容的接口定义**/
	/**主题下面的评论数据的定义**/
	public static final String lun =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showIssueComment.action";

	/**精华帖子的接口的定义**/
	public static final String jinghuatie =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showEssenceBreif.action";

	/**积分排行榜的接口定义**/
	public static final String jifen =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showScoreboard.action";

	/**关于帖子举报的接口定义**/
	public static final String jubao =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"issueReports.action";

	/**跳转到内部的运动软文链接的定义**/
	public static final String walkRecomData =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"walkRecomInfo.action";


	/**关于意见建议的反馈的信息**/
	public static final String liuyan =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addSuggest.action";

	/**关于更新昵称的信息定义**/
	public static final String upUserNickData =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"upUserNickInfo.action";

	/**关于分享的数据的定义**/
	public static final String fenxiang =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"custCreditShares.action";

	/**我的积分商城我拥有的积分的定义**/
	public static final String myjifen =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"showCreditInfo.action";

	/** 积分记录**/
	public static final String duihuanjilu =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"customerTradeHis.action";
	/** 兑换商品**/
	public static final String duihuanshangp =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"customerOrderInfo.action";

	/** 查询用户实名认证信息的定义**/
	public static final String chaxun =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"userIdentityCheck.action";

	/** 用户底部添加地址的定义**/
	public static final String dizhi =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addDeliveInfo.action";

	/** 获取对应的已经填写的地址的参数定义**/
	public static final String  canshu =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"listDeliveInfo.action";

	/** 获取地址的定义**/
	public static final String diqu =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"queryBindArea.action";

	/**关于修改收货地址的定义**/
	public static final String shanchu =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"upDeliveInfo.action";



	/** 骑行界面的定义**/
	/** 获取车子数据的流程的定义**/
	public static final String goqi =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"bikeStratRide.action";

	/** 用户对应的骑行之后的定义**/
	public static final String shua =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"bikeUpdateRide.action";

	/**用户交通绑定的接口的定义**/
	public static final String bangding =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"userTrafficBanding.action";

	/**查询是否进行了对应的数据的绑定的接口定义**/
	public static final String bangdingcha =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"userTrafficCheck.action";

	/**
	 * Follows the common join of URL_HTTPS_BASE, one slash, APP_SERVER and the action name, so it
	 * moves with SHOST and APP_SERVER. Some constants in this class share a value, such as
	 * touxiang and HEAD_IMAGE, or RENT_BICYCLE_HTTP and chooseData, yet they are separate fields
	 * that must each be edited. ENTRY_ADVER_INFO ends in the & separator, so text appended to it
	 * lands as further query parameters. The final CER and KEY constants are plain names, not
	 * URLs.
	 */
	public static final String cccc =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"userTestInfo.action";

	/** 实名认证信息提交的地址**/
	public static final String dddd =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addIdentityInfo.action";


	/** 手机输入车辆故障的定义**/
	public static final String guzhang =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addProblemStation.action";
	/** 添加站点的定义**/
	public static final String ADD_STATION =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addStationInfo.action";
	/** 提交申请退款的接口的定义**/
	public static final String custRefundRun =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"userRefundRun.action";

	/** 实名认证上传照片的地址**/
	public static final String SHI_MING =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"addIdentityInfo";
	/**头像的路径上传地址**/
	public static final String HEAD_IMAGE_UPDATE =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"UpdateAvatar.htm";
	/** 显示搜索的信息的定义**/
	public static final String sousuo =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"searchSiteInfo.action";

	/**判断是否有车可退的定义**/
	public static final String panduan =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"userRefundCheck.action";

	/** 取消退款的请求**/
	public static final String chexiao =  URL_HTTPS_BASE+ URL_SPLITTER+APP_SERVER
			+"cancelRefund.action";


	/**邀请好友进行当面邀请的流程**/
	public static final String INVITE_FRIEND = HTTP+"203.0.113.1:9080"
			+URL_SPLITTER+"AdServer/advermng"+URL_SPLITTER
			+"inviteFrend.action";

	/*** 显示更多，请求地址***/
	public static final String SHOW_ISSUE = HTTP+"203.0.113.1:9080"
			+URL_SPLITTER+"AdServer/advermng"+URL_SPLITTER
			+"getAppLocalUserInfo.action";

	/** 活动页面，启动页面的定义**/
	public static final String STARTUP_HTTP = HTTP+"203.0.113.1:9080"
			+URL_SPLITTER+"AdServer/advermng"+URL_SPLITTER
			+"appStartupPage.action";



	/**广告测试项目的流程如下**/
	/** 广告服务器URL定义**/
	public static final String WEB_AdS_URL = HTTP+"203.0.113.1:9080"
			+ URL_SPLITTER+"AdServer/advermng";

	/**定制版本的地址信息的定义**/
	public static final String ENTRY_ADVER_INFO = HTTP+"203.0.113.1:9080"
			+ URL_SPLITTER+"AdServer/advermng/entryAdverInfo.action?adverId=act1493380014933801948"+URL_AND;

	/*** 用户指引页面的定义**/
	public static final String  USER_GUID = HTTP+HOST
			+ URL_SPLITTER+"BicycleWebServer/viewApp/bleUserGuid.htm";
	/*** 用户指引流程页面的定义**/
	public static final String  BLE_GUID = HTTP+HOST
			+ URL_SPLITTER+"BicycleWebServer/viewApp/bleUserGuid.htm#process";

	/** 活动分享页面的定义**/
	public static final String WEB_SHARE_URL = HTTP+HOST
			+ URL_SPLITTER+"BicycleWebServer/share/shareAcitveWalking.action";

	/** 获取对应的规章制度的定义**/
	public static final String  REGULAR_ACTIVITY = HTTP+HOST
			+ URL_SPLITTER+"BicycleWebServer/viewApp/activeSportCredit.action";

	/** 获取活动的规则的定义**/
	public static final String  activeWalk = HTTP+HOST
			+ URL_SPLITTER+"BicycleWebServer/viewApp/activeWalkGuid.action";


	/** 关于蓝牙的一些接口的定义的数据如下**/
	/**关于蓝牙相关的URL定义的URL定义如下**/
	public static final String BLE_WEB_URL = HTTP+"203.0.113.1:9080"+URL_SPLITTER+"BleBike"+URL_SPLITTER+"blemng";
	/*** 蓝牙租赁再次确认的定义***/
	public static final String BLE_AGAIN_ACK = HTTP+"203.0.113.1:9080"
			+ URL_SPLITTER+"BleBike/blemng/bleAgainAck.action";
	/*** 蓝牙操作指引的定义**/
	public static final String BLE_OPERATE = HTTP+"203.0.113.1:9080"
			+ URL_SPLITTER+"BleBike/blemng/bleOperateGuid.action";
	/*附近的定义*/
	public static final String BLE_NEARBY = BLE_WEB_URL+ URL_SPLITTER+"bleNearbyQuery.action";
	/** 蓝牙骑行记录查询的定义**/
	public static final String BLE_RECORD = BLE_WEB_URL+ URL_SPLITTER+"bleRecordQuery.action";
	/** 扫码租赁认证的定义**/
	public static final String BLE_RENT = BLE_WEB_URL+ URL_SPLITTER+"bleRentValidate.action";
	/** 获取对应的租赁响应的定义**/
	public static final String BLE_RENTNB = BLE_WEB_URL+ URL_SPLITTER+"bleRentAck.action";
	/** 对应的骑行确认的定义**/
	public static final String BLE_RENTNB_SUCCESS = BLE_WEB_URL+ URL_SPLITTER+"bleRentOpen.action";
	/** 蓝牙确认骑行失败的定义**/
	public static final String BLE_RENTNB_FAIL = BLE_WEB_URL+ URL_SPLITTER+"bleRentFailer.action";
	/** 蓝牙锁异常的定义**/
	public static final String BLE_RENTNB_EXP = BLE_WEB_URL+ URL_SPLITTER+"bleLockExp.action";
	/** 蓝牙租赁记录的定义**/
	public static final String BLE_RENT_RECORD = BLE_WEB_URL+ URL_SPLITTER+"bleRentRecord.action";

	/** 意见反馈的接口的定义**/
	public static final String BLE_USER_FEEDBACK = BLE_WEB_URL+ URL_SPLITTER+"addBleFeedback.action";

	/**关于证书的URL地址后续的定义**/
	/** 证书的名称**/
	public static final String CER_NAME = "haoyuan.cer";
	/** 证书的别名**/
	public static final String CER_ALIAS = "haoyuan";
	/** 证书的工厂信息**/
	public static final String CER_FACTORY = "X.509";
	/** 证书的提供者信息**/
	public static final String KEY_PROVIDER = "BC";
	/** 证书的类型**/
	public static final String KEY_TYPE = "PKCS12";

}
