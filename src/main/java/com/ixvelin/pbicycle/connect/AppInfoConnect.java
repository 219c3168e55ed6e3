/*
 * Gives the app one static call per server operation. Each call posts the caller's parameter map
 * to one fixed URL through HttpHelper.postRequest, together with the AppContext, and hands back
 * the String result without reading it. Every method catches any Exception with the same two-step
 * rule: an AppException is rethrown unchanged, and anything else is wrapped by
 * AppException.getAppNetworkException, so callers only ever deal with AppException. Most URLs use
 * HTTPS. The update check, the Bluetooth-lock group and the startup-ad page use plain HTTP.
 * downloadLatestApp is the one exception: it delegates to HttpHelper.downloadApp with a progress
 * callback and returns a boolean.
 */
package com.ixvelin.pbicycle.connect;

import com.ixvelin.pbicycle.context.AppContext;
import com.ixvelin.pbicycle.entity.AppDownloadInfo;
import com.ixvelin.pbicycle.utils.AppException;

import java.util.Map;

/**
 * A holder of static methods with no fields, so calls cannot affect one another through this
 * class. Any order between related calls, such as start, update and finish of a run, is kept by
 * callers, because nothing here records which call came before.
 */
public class AppInfoConnect {
	
	/**
	 * 新版本检测
	 * */
	public static String getAppUpdateInfo(AppContext appContext,
			Map<String, Object> params) throws AppException {
		// Unlike most methods below, the update check goes over plain HTTP and to a different path
		// area of the web server. It returns the postRequest result unparsed, so the caller must
		// interpret the version data itself.
		try {
			return HttpHelper
					.postRequest(
							appContext,
					"http://203.0.113.10:8080/BicycleWebServer/viewApp/appVersionInfo.action",params,null);
		} catch (Exception e) {
			// The AppException test must come first. Without it, an AppException already raised
			// inside postRequest would be wrapped a second time and lose its own kind and message
			// behind a generic network error.
			if (e instanceof AppException)
				throw (AppException) e;
			// Every other Exception is converted here, including unchecked ones such as
			// NullPointerException thrown inside postRequest. Callers therefore see one exception
			// type for both connection failures and other faults. Errors are not caught, because
			// the catch clause only covers Exception.
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * .短信验证码发送接口
	 * */
	public static String fasong(AppContext appContext,
				Map<String, Object> params) throws AppException {
			// The HTTPS calls start here. No key in params is checked or added by this method, so
			// whatever the server action needs, for example the number a code is sent to, must
			// already be in the map.
			try {
				return HttpHelper
						.postRequest(
								appContext,
						"https://203.0.113.10:8443/BicycleWebServer/app/addIdentityInfo.action",params,null);
			} catch (Exception e) {
				if (e instanceof AppException)
					throw (AppException) e;
				// Same mapping as in getAppUpdateInfo: the only thing that escapes is an
				// AppException, either the original one or a wrapped one.
				throw AppException.getAppNetworkException(e);
			}
	}
	/**
	 * .绑定信息登记接口
	 * */
	public static String bangding(AppContext appContext,
					Map<String, Object> params) throws AppException {
				// Posts the binding record as given. A null or empty map is not rejected here; it
				// goes on to postRequest, and what happens next depends on that method.
				try {
					return HttpHelper
							.postRequest(
									appContext,
							"https://203.0.113.10:8443/BicycleWebServer/app/userTrafficBanding.action",params,null);
				} catch (Exception e) {
					// Keeps an existing AppException intact, so an error that postRequest has
					// already classified reaches the caller as it is.
					if (e instanceof AppException)
						throw (AppException) e;
					throw AppException.getAppNetworkException(e);
				}
	}
	/**
	 * 地区数据查询接口
	 * */
	public static String diqu(AppContext appContext,
						Map<String, Object> params) throws AppException {
					// A query call. The area data comes back as the raw response String, and
					// parsing it is left to the caller.
					try {
						return HttpHelper
								.postRequest(
										appContext,
								"https://203.0.113.10:8443/BicycleWebServer/app/queryBindArea.action",params,null);
					} catch (Exception e) {
						if (e instanceof AppException)
							throw (AppException) e;
						// Wraps non-App failures so the method's throws clause stays limited to
						// AppException.
						throw AppException.getAppNetworkException(e);
					}
		}
		/**
		 * 推荐绑定登记接口
		 * */
	public static String bangdinggha(AppContext appContext,
							Map<String, Object> params) throws AppException {
						// Posts to a check action on the same HTTPS server as bangding. The two
						// calls do not share state, so a caller that needs the check before the
						// binding must make the calls in that order itself.
						try {
							return HttpHelper
									.postRequest(
											appContext,
									"https://203.0.113.10:8443/BicycleWebServer/app/userTrafficCheck.action",params,null);
						} catch (Exception e) {
							if (e instanceof AppException)
								throw (AppException) e;
							// Any failure that is not already an AppException surfaces as a
							// network exception, even if its cause was not network-related.
							throw AppException.getAppNetworkException(e);
						}
	}
	/**
	 * 用户实名信息查询
	 * */
	public static String chaxun(AppContext appContext,
								Map<String, Object> params) throws AppException {
							// Looks up identity data for whatever user the params map identifies.
							// The method adds no user key of its own, not even from appContext;
							// the context is only forwarded to postRequest.
							try {
								return HttpHelper
										.postRequest(
												appContext,
										"https://203.0.113.10:8443/BicycleWebServer/app/userIdentityCheck.action",params,null);
							} catch (Exception e) {
					// An AppException from postRequest passes through unchanged.
					if (e instanceof AppException)
						throw (AppException) e;
					throw AppException.getAppNetworkException(e);
				}
	}
	/**
	 * 失物举报
	 * */
	public static String jubao(AppContext appContext,
									Map<String, Object> params) throws AppException {
								// Submits a report. Every field of the report travels in params;
								// this method contributes only the target URL and the null fourth
								// argument.
								try {
									return HttpHelper
											.postRequest(
													appContext,
											"https://203.0.113.10:8443/BicycleWebServer/app/issueReports.action",params,null);
								} catch (Exception e) {
										if (e instanceof AppException)
											throw (AppException) e;
										// Other exceptions are wrapped, so a failed report reaches
										// the caller only as an AppException, never as a partial
										// result.
										throw AppException.getAppNetworkException(e);
									}
	}
	/**
	 * 附近网点搜索
	 * */
	public static String sousuo(AppContext appContext,
										Map<String, Object> params) throws AppException {
									// A search near a position. Any coordinates or radius must
									// already be in params, because none are derived here.
									try {
										return HttpHelper
												.postRequest(
														appContext,
												"https://203.0.113.10:8443/BicycleWebServer/app/searchSiteInfo.action",params,null);
									} catch (Exception e) {
										if (e instanceof AppException)
											throw (AppException) e;
										// Wraps the remaining exceptions into a network
										// AppException.
										throw AppException.getAppNetworkException(e);
									}
									} 
	/**
	 * 离线列表
	 * */
	public static String lixian(AppContext appContext,
										Map<String, Object> params) throws AppException {
									// Fetches a list from the server and returns it as one String.
									// Paging, if any, is controlled only by what the caller puts
									// in params.
									try {
										return HttpHelper
												.postRequest(
														appContext,
												"https://203.0.113.10:8443/BicycleWebServer/app/listOffline.action",params,null);
									} catch (Exception e) {
										if (e instanceof AppException)
											throw (AppException) e;
										// The same conversion rule as every other postRequest
										// wrapper in this class.
										throw AppException.getAppNetworkException(e);
									}
	}
	/**
	 * 公告已读
	 * */
	public static String gonggao(AppContext appContext,
										Map<String, Object> params) throws AppException {
									// Marks a notice as read on the server. Nothing is cached
									// locally here, so repeating the call simply posts again.
									try {
										return HttpHelper
												.postRequest(
														appContext,
												"https://203.0.113.10:8443/BicycleWebServer/app/updateNoticeRead.action",params,null);
									} catch (Exception e) {
											if (e instanceof AppException)
												throw (AppException) e;
											// Non-App exceptions become network exceptions.
											throw AppException.getAppNetworkException(e);
										}
	}
	/**
	 * 分享
	 * */
	public static String fenxiang(AppContext appContext,
										Map<String, Object> params) throws AppException {
									// Records a share. Because the call is a plain pass-through,
									// repeated calls reach the server each time; any check for
									// duplicates is not done in this class.
									try {
										return HttpHelper
												.postRequest(
														appContext,
												"https://203.0.113.10:8443/BicycleWebServer/app/custCreditShares.action",params,null);
									} catch (Exception e) {
											if (e instanceof AppException)
												throw (AppException) e;
											// Converts anything that is not an AppException.
											throw AppException.getAppNetworkException(e);
										}
	}
	/**
	 * 刷卡
	 * */
	public static String shua(AppContext appContext,
											Map<String, Object> params) throws AppException {
										// Posts to the ride-update action. It is a separate call
										// from goqiche, and this class does not link the two, so
										// callers decide which one applies.
										try {
											return HttpHelper
													.postRequest(
															appContext,
													"https://203.0.113.10:8443/BicycleWebServer/app/bikeUpdateRide.action",params,null);
										} catch (Exception e) {
												if (e instanceof AppException)
													throw (AppException) e;
												// A failed post ends here as an AppException, and no
												// ride state is kept locally to roll back.
												throw AppException.getAppNetworkException(e);
											}
	}
	/**
	 * 骑车提交
	 * */
	public static String goqiche(AppContext appContext,
												Map<String, Object> params) throws AppException {
											// Posts to the ride-start action on the same server as
											// shua. The response String is what the caller needs
											// to inspect for the server's verdict, since success
											// here only means postRequest did not throw.
											try {
												return HttpHelper
														.postRequest(
																appContext,
														"https://203.0.113.10:8443/BicycleWebServer/app/bikeStratRide.action",params,null);
											} catch (Exception e) {
												if (e instanceof AppException)
													throw (AppException) e;
												// Wraps non-App exceptions for the caller.
												throw AppException.getAppNetworkException(e);
												}
	}
	/**
	 * 开关轮播图
	 * */
	public static String luobo(AppContext appContext,
										Map<String, Object> params) throws AppException {
									// Sends the carousel switch request. Whether the carousel is
									// shown or hidden is decided by the contents of params, not by
									// this method.
									try {
										return HttpHelper
												.postRequest(
														appContext,
												"https://203.0.113.10:8443/BicycleWebServer/app/showRollsOperate.action",params,null);
									} catch (Exception e) {
										if (e instanceof AppException)
											throw (AppException) e;
										// Same conversion rule: an AppException passes through,
										// and anything else is wrapped.
										throw AppException.getAppNetworkException(e);
										}
	}
	/**
	 * 内测用户匹配
	 * */
	public static String cesjo(AppContext appContext,
											Map<String, Object> params) throws AppException {
										// Matches the current user against test-user data on the
										// server. Any identifying value comes in through params.
										try {
											return HttpHelper
													.postRequest(
															appContext,
													"https://203.0.113.10:8443/BicycleWebServer/app/userTestInfo.action",params,null);
										} catch (Exception e) {
												if (e instanceof AppException)
													throw (AppException) e;
												// Non-App failures surface as network exceptions.
												throw AppException.getAppNetworkException(e);
												}
	}
	/**
	 * 积分排行
	 * */
	public static String jifen(AppContext appContext,
												Map<String, Object> params) throws AppException {
											// Retrieves ranking data as a raw String. The ordering
											// and the number of entries are whatever the server
											// returns.
											try {
												return HttpHelper
														.postRequest(
																appContext,
														"https://203.0.113.10:8443/BicycleWebServer/app/showScoreboard.action",params,null);
											} catch (Exception e) {
												if (e instanceof AppException)
													throw (AppException) e;
												// Wraps remaining exceptions.
												throw AppException.getAppNetworkException(e);
												}
	}
	/**
	 * 点赞
	 * */
	public static String dianzan(AppContext appContext,
												Map<String, Object> params) throws AppException {
											// Posts a like. Like the other write calls, it is not
											// made idempotent here, so a retry after a timeout can
											// post twice if the first request had reached the
											// server.
											try {
												return HttpHelper
														.postRequest(
																appContext,
														"https://203.0.113.10:8443/BicycleWebServer/app/addIssueLike.action",params,null);
											} catch (Exception e) {
												if (e instanceof AppException)
													throw (AppException) e;
												// Other exceptions become a network AppException.
												throw AppException.getAppNetworkException(e);
												}
	}
	/**
	 * 发帖
	 * */
	public static String fatie(AppContext appContext,
													Map<String, Object> params) throws AppException {
												// Posts a comment. Despite the name, it goes to the
												// comment-adding action on the server.
												try {
													return HttpHelper
															.postRequest(
																	appContext,
															"https://203.0.113.10:8443/BicycleWebServer/app/addIssueComment.action",params,null);
												} catch (Exception e) {
												if (e instanceof AppException)
														throw (AppException) e;
													// The same wrapper rule as the other calls.
													throw AppException.getAppNetworkException(e);
													}
	}
	/**
	 * 评论内容展示
	 * */
	public static String lun(AppContext appContext,
																Map<String, Object> params) throws AppException {
															// Reads the comments of a post. The post being
															// viewed must be identified in params, because no id
															// parameter exists on this method.
															try {
																return HttpHelper
																		.postRequest(
																				appContext,
																		"https://203.0.113.10:8443/BicycleWebServer/app/showIssueComment.action",params,null);
															} catch (Exception e) {
															if (e instanceof AppException)
																	throw (AppException) e;
																// Converts non-App exceptions.
																throw AppException.getAppNetworkException(e);
																}
	}
	/**
	 * 帖子内容展示
	 * */
	public static String nei(AppContext appContext,
																		Map<String, Object> params) throws AppException {
																	// Fetches one post's detail. It pairs with lun,
																	// which reads the comments, but the two are
																	// independent requests with no shared state here.
																	try {
																		return HttpHelper
																				.postRequest(
																						appContext,
																				"https://203.0.113.10:8443/BicycleWebServer/app/showIssueDetail.action",params,null);
																	} catch (Exception e) {
																	if (e instanceof AppException)
																			throw (AppException) e;
																		// Wraps the rest into a network exception.
																		throw AppException.getAppNetworkException(e);
																		}
	}
	/**
	 * 帖子展示
	 * */
	public static String tie(AppContext appContext,
																				Map<String, Object> params) throws AppException {
																			// Fetches the post list, which the server action
																			// combines with advertisement entries. The result is
																			// returned unmodified.
																			try {
																				return HttpHelper
																						.postRequest(
																								appContext,
																						"https://203.0.113.10:8443/BicycleWebServer/app/showIssueAdverList.action",params,null);
																			} catch (Exception e) {
																				if (e instanceof AppException)
																					throw (AppException) e;
																			// Same exception mapping as the calls above.
																			throw AppException.getAppNetworkException(e);
																			}
	}
	/**
	 * 兑换记录
	 * */
	public static String duihuanjilu(AppContext appContext,
																						Map<String, Object> params) throws AppException {
																					// Reads the redemption history through the server's
																					// trade-history action.
																					try {
																						return HttpHelper
																								.postRequest(
																										appContext,
																								"https://203.0.113.10:8443/BicycleWebServer/app/customerTradeHis.action",params,null);
																					} catch (Exception e) {
																						if (e instanceof AppException)
																							throw (AppException) e;
																					// Other failures are reported as network errors.
																					throw AppException.getAppNetworkException(e);
																					}
	}
	// --------------------------------计步提交
	/**
	 * 进入运动,提交所在区间
	 * */
	public static String exercise(AppContext appContext,
																									Map<String, Object> params) throws AppException {
																								// This call opens the step-counting group of calls.
																								// It reports the user's current section when
																								// exercise begins, and the section itself must
																								// already be set in params.
																								try {
																									return HttpHelper
																											.postRequest(
																													appContext,
																											"https://203.0.113.10:8443/BicycleWebServer/app/newEnterWalking.action",params,null);
																								} catch (Exception e) {
																									if (e instanceof AppException)
																										throw (AppException) e;
																								// Non-App exceptions are wrapped, so a failed
																								// submission gives no partial data back.
																								throw AppException.getAppNetworkException(e);
																								}
	}
	/**
	 * 计步之前查询
	 * */
	public static String checWalk(AppContext appContext,
																												Map<String, Object> params) throws AppException {
																											// A query made before step counting starts. This
																											// class does not enforce that it runs first; callers
																											// must order it themselves.
																											try {
																												return HttpHelper
																														.postRequest(
																																appContext,
																														"https://203.0.113.10:8443/BicycleWebServer/app/checkSignWalker.action",params,null);
																											} catch (Exception e) {
																												if (e instanceof AppException)
																													throw (AppException) e;
																											// Converts the remaining exceptions.
																											throw AppException.getAppNetworkException(e);
																											}
	}
	/**
	 * 首次账户创建校验
	 * */
	public static String checAccount(AppContext appContext,
																															Map<String, Object> params) throws AppException {
																														// Posts to the account-saving action, so despite the
																														// check in its name it can create the walker account
																														// on the server. Calling it again is not blocked
																														// here.
																														try {
																															return HttpHelper
																																	.postRequest(
																																			appContext,
																																	"https://203.0.113.10:8443/BicycleWebServer/app/saveWalkerAccount.action",params,null);
																														} catch (Exception e) {
																															if (e instanceof AppException)
																																throw (AppException) e;
																														// Same mapping: an AppException passes through, and
																														// anything else is wrapped.
																														throw AppException.getAppNetworkException(e);
																														}
	}
	/**
	 * 首次进入保存身体基础信息
	 * */
	public static String saveWalker(AppContext appContext,
																																			Map<String, Object> params) throws AppException {
																																		// Saves the body details supplied in params. The
																																		// method neither fills in nor checks values such as
																																		// height or weight.
																																		try {
																																			return HttpHelper
																																					.postRequest(
																																							appContext,
																																					"https://203.0.113.10:8443/BicycleWebServer/app/saveWalkerInfo.action",params,null);
																																		} catch (Exception e) {
																																			if (e instanceof AppException)
																																				throw (AppException) e;
																																		// Wraps non-App exceptions.
																																		throw AppException.getAppNetworkException(e);
																																		}
	}
	/**
	 * 定时保存计步数
	 * */
	public static String saveCounts(AppContext appContext,
																																							Map<String, Object> params) throws AppException {
																																						// Uploads step counts. Periodic calling is up to the
																																						// caller, since no timer or buffer lives in this
																																						// class, and counts lost in a failed post are not
																																						// kept here.
																																						try {
																																							return HttpHelper
																																									.postRequest(
																																											appContext,
																																									"https://203.0.113.10:8443/BicycleWebServer/app/saveWalkDatas.action",params,null);
																																						} catch (Exception e) {
																																							if (e instanceof AppException)
																																								throw (AppException) e;
																																						// Any failure that is not an AppException is turned
																																						// into one.
																																						throw AppException.getAppNetworkException(e);
																																						}
	}
	//--------------------------------------------借车

	/**
	 * 点击网点租车
	 * */
	public static String clickStation(AppContext appContext,
																																										Map<String, Object> params) throws AppException {
																																									// This call opens the rental group. Unlike the calls
																																									// above, it posts to the server's fromPhone area
																																									// rather than its app area, but it is still HTTPS.
																																									try {
																																										return HttpHelper
																																												.postRequest(
																																														appContext,
																																												"https://203.0.113.10:8443/BicycleWebServer/fromPhone/rentStation.action",params,null);
																																									} catch (Exception e) {
																																										if (e instanceof AppException)
																																											throw (AppException) e;
																																									// Non-App exceptions become network AppExceptions.
																																									throw AppException.getAppNetworkException(e);
																																									}
	}
	/**
	 * 任意租车
	 * */
	public static String rentByChoose(AppContext appContext,
																																												Map<String, Object> params) throws AppException {
																																											// Also in the fromPhone area. It differs from
																																											// clickStation only in the action it targets, so the
																																											// choice of bike or station has to be carried in
																																											// params.
																																											try {
																																												return HttpHelper
																																														.postRequest(
																																																appContext,
																																														"https://203.0.113.10:8443/BicycleWebServer/fromPhone/rentByChoose.action",params,null);
																																											} catch (Exception e) {
																																												if (e instanceof AppException)
																																													throw (AppException) e;
																																											// Same conversion rule.
																																											throw AppException.getAppNetworkException(e);
																																											}
	}
	/**
	 * 定期保存显示数与用户结余
	 * */
	public static String saveDisplay(AppContext appContext,
																																												Map<String, Object> params) throws AppException {
																																											// Posts to the walk-data show action while being
																																											// used to save the displayed count and balance. Any
																																											// write happens on the server side of that action,
																																											// based on params.
																																											try {
																																												return HttpHelper
																																														.postRequest(
																																																appContext,
																																														"https://203.0.113.10:8443/BicycleWebServer/app/showWalkData.action",params,null);
																																											} catch (Exception e) {
																																												if (e instanceof AppException)
																																													throw (AppException) e;
																																											// Wraps remaining exceptions.
																																											throw AppException.getAppNetworkException(e);
																																											}
	}
	/**
	 * 	校园跑验证
	 * */
	public static String runCheck(AppContext appContext,
																																															Map<String, Object> params) throws AppException {
																																														// A campus-run check made before a run. Its result
																																														// must be read from the returned String, because
																																														// only transport failures raise an exception here.
																																														try {
																																															return HttpHelper
																																																	.postRequest(
																																																			appContext,
																																																	"https://203.0.113.10:8443/BicycleWebServer/app/sportRunCheck.action",params,null);
																																														} catch (Exception e) {
																																															if (e instanceof AppException)
																																																throw (AppException) e;
																																														// Converts non-App exceptions.
																																														throw AppException.getAppNetworkException(e);
																																														}
	}
	/**
	 * 发送忠告
	 * */
	public static String sendTips(AppContext appContext,
																																																	Map<String, Object> params) throws AppException {
																																																// Sends advice text or flags supplied in params.
																																																// This method adds nothing to the message.
																																																try {
																																																	return HttpHelper
																																																			.postRequest(
																																																					appContext,
																																																			"https://203.0.113.10:8443/BicycleWebServer/app/sportTipInfo.action",params,null);
																																																} catch (Exception e) {
																																																	if (e instanceof AppException)
																																																		throw (AppException) e;
																																																// Same exception mapping.
																																																throw AppException.getAppNetworkException(e);
																																																}
	}
	/**
	 * 记录运动数据
	 * */
	public static String runRecord(AppContext appContext,
																																																			Map<String, Object> params) throws AppException {
																																																		// Records one run's data. Many data points can go in
																																																		// one map, and the method sends them in a single
																																																		// post.
																																																		try {
																																																			return HttpHelper
																																																					.postRequest(
																																																							appContext,
																																																					"https://203.0.113.10:8443/BicycleWebServer/app/sportRunRecord.action",params,null);
																																																		} catch (Exception e) {
																																																			if (e instanceof AppException)
																																																				throw (AppException) e;
																																																		// A failed post arrives here as an AppException, and
																																																		// no retry is attempted in this class.
																																																		throw AppException.getAppNetworkException(e);
																																																		}
	}
	/**
	 * 校园跑记录
	 * */
	public static String runAllRecord(AppContext appContext,
																																																					Map<String, Object> params) throws AppException {
																																																				// Reads the campus-run records. It goes to the
																																																				// walk-record action on the server rather than a
																																																				// run-named one.
																																																				try {
																																																					return HttpHelper
																																																							.postRequest(
																																																									appContext,
																																																							"https://203.0.113.10:8443/BicycleWebServer/app/sportWalkRecord.action",params,null);
																																																				} catch (Exception e) {
																																																					if (e instanceof AppException)
																																																						throw (AppException) e;
																																																				// Wraps non-App exceptions.
																																																				throw AppException.getAppNetworkException(e);
																																																				}
	}
	/**
	 * 校园跑显示
	 * */
	public static String runShow(AppContext appContext,
																																																							Map<String, Object> params) throws AppException {
																																																						// Fetches what the campus-run screen shows, as one
																																																						// unparsed String.
																																																						try {
																																																							return HttpHelper
																																																									.postRequest(
																																																											appContext,
																																																									"https://203.0.113.10:8443/BicycleWebServer/app/sportRunShow.action",params,null);
																																																						} catch (Exception e) {
																																																							if (e instanceof AppException)
																																																								throw (AppException) e;
																																																						// Same conversion rule.
																																																						throw AppException.getAppNetworkException(e);
																																																						}
	}
	/**
	 * 上报网点
	 * */
	public static String addStation(AppContext appContext,
																																																							Map<String, Object> params) throws AppException {
																																																						// Reports a station. The location and the other
																																																						// station fields all come from params.
																																																						try {
																																																							return HttpHelper
																																																									.postRequest(
																																																											appContext,
																																																									"https://203.0.113.10:8443/BicycleWebServer/app/addStationInfo.action",params,null);
																																																						} catch (Exception e) {
																																																							if (e instanceof AppException)
																																																								throw (AppException) e;
																																																						// Other exceptions become network exceptions.
																																																						throw AppException.getAppNetworkException(e);
																																																						}
	}
	/**
	 * 赛程开始
	 * */
	public static String runStart(AppContext appContext,
																																																									Map<String, Object> params) throws AppException {
																																																								// runStart, runUpdate and runFinish target three
																																																								// separate actions. Nothing here carries a run
																																																								// identifier from one call to the next, so the
																																																								// caller has to place it in each params map.
																																																								try {
																																																									return HttpHelper
																																																											.postRequest(
																																																													appContext,
																																																											"https://203.0.113.10:8443/BicycleWebServer/app/sportRunStart.action",params,null);
																																																								} catch (Exception e) {
																																																									if (e instanceof AppException)
																																																										throw (AppException) e;
																																																								// Wraps non-App exceptions.
																																																								throw AppException.getAppNetworkException(e);
																																																								}
	}
	/**
	 * 赛程中
	 * */
	public static String runUpdate(AppContext appContext,
																																																											Map<String, Object> params) throws AppException {
																																																										// The in-progress update of a run. It can be called
																																																										// any number of times, with no throttling in this
																																																										// class.
																																																										try {
																																																											return HttpHelper
																																																													.postRequest(
																																																															appContext,
																																																													"https://203.0.113.10:8443/BicycleWebServer/app/sportRunUpdate.action",params,null);
																																																										} catch (Exception e) {
																																																											if (e instanceof AppException)
																																																												throw (AppException) e;
																																																										// Same mapping: a failed update surfaces only as an
																																																										// AppException.
																																																										throw AppException.getAppNetworkException(e);
																																																										}
	}
	/**
	 * 赛程结束
	 * */
	public static String runFinish(AppContext appContext,
																																																													Map<String, Object> params) throws AppException {
																																																												// Ends a run on the server. If this post fails, the
																																																												// exception reaches the caller, and no finish is
																																																												// queued for later.
																																																												try {
																																																													return HttpHelper
																																																															.postRequest(
																																																																	appContext,
																																																															"https://203.0.113.10:8443/BicycleWebServer/app/sportRunFinish.action",params,null);
																																																												} catch (Exception e) {
																																																													if (e instanceof AppException)
																																																														throw (AppException) e;
																																																												// Non-App exceptions are wrapped.
																																																												throw AppException.getAppNetworkException(e);
																																																												}
	}
	/**
	 * 跑步红心上报
	 * */
	public static String runHearts(AppContext appContext,
																																																															Map<String, Object> params) throws AppException {
																																																														// Reports heart values collected during a run. The
																																																														// values are passed through unchecked.
																																																														try {
																																																															return HttpHelper
																																																																	.postRequest(
																																																																			appContext,
																																																																	"https://203.0.113.10:8443/BicycleWebServer/app/sportRunHearts.action",params,null);
																																																														} catch (Exception e) {
																																																															if (e instanceof AppException)
																																																																throw (AppException) e;
																																																														// Converts remaining exceptions.
																																																														throw AppException.getAppNetworkException(e);
																																																														}
	}
	/**
	 * 日期展示
	 * */
	public static String runDate(AppContext appContext,
																																																																	Map<String, Object> params) throws AppException {
																																																																// Fetches date data for display, returned as the raw
																																																																// response.
																																																																try {
																																																																	return HttpHelper
																																																																			.postRequest(
																																																																					appContext,
																																																																			"https://203.0.113.10:8443/BicycleWebServer/app/sportDateInfo.action",params,null);
																																																																} catch (Exception e) {
																																																																	if (e instanceof AppException)
																																																																		throw (AppException) e;
																																																																// Same exception mapping.
																																																																throw AppException.getAppNetworkException(e);
																																																																}
	}
	// ------------------------------------测试数据
	/**
	 * 计步云推荐数据
	 * */
	public static String walkRecom(AppContext appContext,
																																																																			Map<String, Object> params) throws AppException {
																																																																		// This call opens the group marked as test data. It
																																																																		// fetches recommendation data through the same HTTPS
																																																																		// server as the main calls.
																																																																		try {
																																																																			return HttpHelper
																																																																					.postRequest(
																																																																							appContext,
																																																																					"https://203.0.113.10:8443/BicycleWebServer/app/walkRecomInfo.action",params,null);
																																																																		} catch (Exception e) {
																																																																			if (e instanceof AppException)
																																																																				throw (AppException) e;
																																																																		// Wraps non-App exceptions.
																																																																		throw AppException.getAppNetworkException(e);
																																																																		}
	}
	/**
	 * 个人每天推荐数据
	 * */
	public static String todayBoard(AppContext appContext,
																																																																					Map<String, Object> params) throws AppException {
																																																																				// Retrieves the personal daily board for the user
																																																																				// named in params.
																																																																				try {
																																																																					return HttpHelper
																																																																							.postRequest(
																																																																									appContext,
																																																																							"https://203.0.113.10:8443/BicycleWebServer/app/showWalkBoardPers.action",params,null);
																																																																				} catch (Exception e) {
																																																																					if (e instanceof AppException)
																																																																						throw (AppException) e;
																																																																				// Same conversion rule.
																																																																				throw AppException.getAppNetworkException(e);
																																																																				}
	}
	/**
	 * 公园扫描数据
	 * */
	public static String testData(AppContext appContext,
																																																																							Map<String, Object> params) throws AppException {
																																																																						// Unlike its neighbours, this call uses HTTPS on a
																																																																						// different port of the same host, so it depends on
																																																																						// that port being reachable separately from the
																																																																						// others.
																																																																						try {
																																																																							return HttpHelper
																																																																									.postRequest(
																																																																											appContext,
																																																																									"https://203.0.113.10:6443/BicycleWebServer/app/upStationPosition.action",params,null);
																																																																						} catch (Exception e) {
																																																																							if (e instanceof AppException)
																																																																								throw (AppException) e;
																																																																						// Non-App exceptions become network AppExceptions.
																																																																						throw AppException.getAppNetworkException(e);
																																																																						}
	}
	/**
	 * 赛季展示
	 * */
	public static String seasonData(AppContext appContext,
																																																																									Map<String, Object> params) throws AppException {
																																																																								// Fetches season data from the run-board action.
																																																																								try {
																																																																									return HttpHelper
																																																																											.postRequest(
																																																																													appContext,
																																																																											"https://203.0.113.10:8443/BicycleWebServer/app/sportRunBoard.action",params,null);
																																																																								} catch (Exception e) {
																																																																									if (e instanceof AppException)
																																																																										throw (AppException) e;
																																																																								// Wraps remaining exceptions.
																																																																								throw AppException.getAppNetworkException(e);
																																																																								}
	}
	//---------------------------------------------------------------------------------------蓝牙链接
	/**
	 * 发送数据请求验证码
	 * */
	public static String sendRentCm(AppContext appContext,  Map<String, Object> params) throws AppException {
		// This call opens the Bluetooth group. These calls go over plain HTTP to a separate
		// lock-management application instead of the main HTTPS web server, so they succeed or
		// fail independently of it.
		try {
			return HttpHelper
					.postRequest(
							appContext,
					"http://203.0.113.10:9080/BleBike/blemng/bleRentValidate.action",params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			// Same conversion rule as the rest.
			throw AppException.getAppNetworkException(e);
		}
	}
	/**
	 * 发送数据组包
	 * */
	public static String sendRentCmNB(AppContext appContext,  Map<String, Object> params) throws AppException {
		// Second call of the rental handshake group. It targets the acknowledgement action, and
		// any link to the sendRentCm response has to be carried in params by the caller.
		try {
			return HttpHelper
					.postRequest(
							appContext,
					"http://203.0.113.10:9080/BleBike/blemng/bleRentAck.action",params,null);
		} catch (Exception e) {
			if (e instanceof AppException)
				throw (AppException) e;
			// Non-App exceptions are wrapped.
			throw AppException.getAppNetworkException(e);
		}
	}

	/**
	 * 上传用户选择的反馈的类型
	 */
	public static String sendUserFeedType(AppContext appContext, Map<String, Object> params) throws AppException {
			// Sends the chosen feedback type to the lock-management application's feedback action,
			// over plain HTTP like the other Bluetooth-related calls.
			try {
				return HttpHelper
						.postRequest(
								appContext,
						"http://203.0.113.10:9080/BleBike/blemng/addBleFeedback.action",params,null);
			} catch (Exception e) {
				if (e instanceof AppException)
					throw (AppException) e;
				// Same mapping.
				throw AppException.getAppNetworkException(e);
			}
	}
	/**
	 * 上传用户修改昵称
	 */
	public static String upUserNickData(AppContext appContext, Map<String, Object> params) throws AppException {
			// Although it sits among the Bluetooth calls, this one goes to the main HTTPS web
			// server to update the nickname.
			try {
				return HttpHelper
						.postRequest(
								appContext,
						"https://203.0.113.10:8443/BicycleWebServer/app/upUserNickInfo.action",params,null);
			} catch (Exception e) {
				if (e instanceof AppException)
					throw (AppException) e;
				// Wraps non-App exceptions.
				throw AppException.getAppNetworkException(e);
			}
	}

	/**
	 * Reports to the lock-management application, over plain HTTP, that a Bluetooth rental open
	 * failed or was cancelled. The failure reason, if any, must be in params.
	 */
	public static String openFailOrCancel(AppContext appContext,  Map<String, Object> params) throws AppException {
	try {
		return HttpHelper
				.postRequest(
						appContext,
				"http://203.0.113.10:9080/BleBike/blemng/bleRentFailer.action",params,null);
	} catch (Exception e) {
		if (e instanceof AppException)
			throw (AppException) e;
		// An AppException is rethrown as-is, and anything else is wrapped, the same as elsewhere.
		throw AppException.getAppNetworkException(e);
	}}

	/**
	 * Counterpart of openFailOrCancel that reports a successful open to the same application. Both
	 * calls can be made for one rental, because nothing here tracks which outcome was already
	 * sent.
	 */
	public static String bleSuccess(AppContext appContext,  Map<String, Object> params) throws AppException {
	try {
		return HttpHelper
				.postRequest(
						appContext,
				"http://203.0.113.10:9080/BleBike/blemng/bleRentOpen.action",params,null);
	} catch (Exception e) {
		if (e instanceof AppException)
			throw (AppException) e;
		// Same exception mapping.
		throw AppException.getAppNetworkException(e);
	}}

	/**
	 * 广告页面
	 */
	public static String startUp(AppContext appContext,  Map<String, Object> params) throws AppException {
	// Fetches the startup advertisement page data from a third, ad-serving application over plain
	// HTTP. This is the only method that targets it.
	try {
		return HttpHelper
				.postRequest(
						appContext,
				"http://203.0.113.10:9080/AdServer/advermng/appStartupPage.action",params,null);
	} catch (Exception e) {
		if (e instanceof AppException)
			throw (AppException) e;
		// Wraps non-App exceptions, so an unreachable ad server surfaces as a network AppException
		// that the caller must handle like any other failure.
		throw AppException.getAppNetworkException(e);
	}}

	/**
	 * 上报单车故障
	 */
	public static String bikeErrorReport(AppContext appContext,  Map<String, Object> params) throws AppException {
	// Reports a lock fault through the lock-management application's lock-exception action. This
	// is separate from guzhang, which reports to the main web server.
	try {
		return HttpHelper
				.postRequest(
						appContext,
				"http://203.0.113.10:9080/BleBike/blemng/bleLockExp.action",params,null);
	} catch (Exception e) {
		if (e instanceof AppException)
			throw (AppException) e;
		// Same conversion rule.
		throw AppException.getAppNetworkException(e);
	}}
	
	/**
	 * 验证码
	 */
	public static String sendRentCmAck(AppContext appContext,  Map<String, Object> params) throws AppException {
	// Requests the acknowledgement again from the lock-management application. It repeats the
	// exchange of sendRentCmNB through a separate action.
	try {
		return HttpHelper
				.postRequest(
						appContext,
				"http://203.0.113.10:9080/BleBike/blemng/bleAgainAck.action",params,null);
	} catch (Exception e) {
		if (e instanceof AppException)
			throw (AppException) e;
		// Non-App exceptions are wrapped.
		throw AppException.getAppNetworkException(e);
	}}

	/**
	 * 上传记录
	 */
	public static String sendRecordRentCm(AppContext appContext,  Map<String, Object> params) throws AppException {
	// Uploads a rental record to the lock-management application. The record contents all come
	// from params.
	try {
		return HttpHelper
				.postRequest(
						appContext,
				"http://203.0.113.10:9080/BleBike/blemng/bleRentRecord.action",params,null);
	} catch (Exception e) {
		if (e instanceof AppException)
			throw (AppException) e;
		// Same mapping as the other Bluetooth calls.
		throw AppException.getAppNetworkException(e);
	}}
	/**
	 * 邀请好友
	 * */
	public static String inviteFriend(AppContext appContext,
																																																																											Map<String, Object> params) throws AppException {
																																																																										// Back on the main HTTPS server: this call asks the
																																																																										// server to send an invite code.
																																																																										try {
																																																																											return HttpHelper
																																																																													.postRequest(
																																																																															appContext,
																																																																													"https://203.0.113.10:8443/BicycleWebServer/app/sendInviteCode.action",params,null);
																																																																										} catch (Exception e) {
																																																																											if (e instanceof AppException)
																																																																												throw (AppException) e;
																																																																										// Wraps non-App exceptions.
																																																																										throw AppException.getAppNetworkException(e);
																																																																										}
	}
	/**
	 * 邀请好友填写邀请码
	 * */
	public static String writeCode(AppContext appContext,
																																																																												Map<String, Object> params) throws AppException {
																																																																											// Saves a code the user entered. It pairs with
																																																																											// inviteFriend only on the server side; there is no
																																																																											// shared state between them here.
																																																																											try {
																																																																												return HttpHelper
																																																																														.postRequest(
																																																																																appContext,
																																																																														"https://203.0.113.10:8443/BicycleWebServer/app/saveAcceptCode.action",params,null);
																																																																											} catch (Exception e) {
																																																																												if (e instanceof AppException)
																																																																													throw (AppException) e;
																																																																											// Same conversion rule.
																																																																											throw AppException.getAppNetworkException(e);
																																																																											}
	}
	/**
	 * 我的积分
	 * */
	public static String myjifen(AppContext appContext,
																																																																														Map<String, Object> params) throws AppException {
																																																																													// Reads the user's points from the credit-info
																																																																													// action.
																																																																													try {
																																																																														return HttpHelper
																																																																																.postRequest(
																																																																																		appContext,
																																																																																"https://203.0.113.10:8443/BicycleWebServer/app/showCreditInfo.action",params,null);
																																																																													} catch (Exception e) {
																																																																														if (e instanceof AppException)
																																																																															throw (AppException) e;
																																																																													// Non-App exceptions become network AppExceptions.
																																																																													throw AppException.getAppNetworkException(e);
																																																																													}
	}
	/**
	 * 消息
	 * */
	public static String xiaoxi(AppContext appContext,
																																																																																Map<String, Object> params) throws AppException {
																																																																															// Fetches the notice list. gonggao marks entries
																																																																															// read, and each call is a separate post.
																																																																															try {
																																																																																return HttpHelper
																																																																																		.postRequest(
																																																																																				appContext,
																																																																																		"https://203.0.113.10:8443/BicycleWebServer/app/showNoticeList.action",params,null);
																																																																															} catch (Exception e) {
																																																																																if (e instanceof AppException)
																																																																																	throw (AppException) e;
																																																																															// Wraps remaining exceptions.
																																																																															throw AppException.getAppNetworkException(e);
																																																																															}
	}
	/**
	 * 积分排行的精华帖
	 * */
	public static String jinghuatie(AppContext appContext,
																																																																																		Map<String, Object> params) throws AppException {
																																																																																	// Fetches featured posts tied to the points ranking.
																																																																																	try {
																																																																																		return HttpHelper
																																																																																				.postRequest(
																																																																																						appContext,
																																																																																				"https://203.0.113.10:8443/BicycleWebServer/app/showEssenceBreif.action",params,null);
																																																																																	} catch (Exception e) {
																																																																																		if (e instanceof AppException)
																																																																																			throw (AppException) e;
																																																																																	// Same mapping.
																																																																																	throw AppException.getAppNetworkException(e);
																																																																																	}
	}
	/**
	 * 头像
	 * */
	public static String touxiang(AppContext appContext,
																																																																																				Map<String, Object> params) throws AppException {
																																																																																			// This is the only target here that ends in .htm
																																																																																			// instead of .action. It still goes through
																																																																																			// postRequest with a params map and a null fourth
																																																																																			// argument, so any image content has to be carried
																																																																																			// in params in whatever form postRequest accepts.
																																																																																			try {
																																																																																				return HttpHelper
																																																																																						.postRequest(
																																																																																								appContext,
																																																																																						"https://203.0.113.10:8443/BicycleWebServer/app/UploadHeadImg.htm",params,null);
																																																																																			} catch (Exception e) {
																																																																																				if (e instanceof AppException)
																																																																																					throw (AppException) e;
																																																																																			// Non-App exceptions are wrapped.
																																																																																			throw AppException.getAppNetworkException(e);
																																																																																			}
	}
	/**
	 * 兑换商
	 * */
	public static String duihuanshang(AppContext appContext,
																																																																																							Map<String, Object> params) throws AppException {
																																																																																						// Reads order information for the redemption
																																																																																						// merchant.
																																																																																						try {
																																																																																							return HttpHelper
																																																																																									.postRequest(
																																																																																											appContext,
																																																																																									"https://203.0.113.10:8443/BicycleWebServer/app/customerOrderInfo.action",params,null);
																																																																																						} catch (Exception e) {
																																																																																							if (e instanceof AppException)
																																																																																								throw (AppException) e;
																																																																																						// Same conversion rule.
																																																																																						throw AppException.getAppNetworkException(e);
																																																																																						}
	}
	/**
	 * 删除地址
	 * */
	public static String shanchu(AppContext appContext,
																																																																																									Map<String, Object> params) throws AppException {
																																																																																								// Belongs to the delivery-address group with dizhi,
																																																																																								// which adds, and jeishou, which lists. This call
																																																																																								// posts to the update action of that group, so the
																																																																																								// intended change is defined entirely by params.
																																																																																								try {
																																																																																									return HttpHelper
																																																																																											.postRequest(
																																																																																													appContext,
																																																																																											"https://203.0.113.10:8443/BicycleWebServer/app/upDeliveInfo.action",params,null);
																																																																																								} catch (Exception e) {
																																																																																									if (e instanceof AppException)
																																																																																										throw (AppException) e;
																																																																																								// Wraps non-App exceptions.
																																																																																								throw AppException.getAppNetworkException(e);
																																																																																								}
	}
	/**
	 * 地址
	 * */
	public static String dizhi(AppContext appContext,
																																																																																											Map<String, Object> params) throws AppException {
																																																																																										// Adds a delivery address built from params.
																																																																																										try {
																																																																																											return HttpHelper
																																																																																													.postRequest(
																																																																																															appContext,
																																																																																													"https://203.0.113.10:8443/BicycleWebServer/app/addDeliveInfo.action",params,null);
																																																																																										} catch (Exception e) {
																																																																																											if (e instanceof AppException)
																																																																																												throw (AppException) e;
																																																																																										// Same mapping.
																																																																																										throw AppException.getAppNetworkException(e);
																																																																																										}
	}
	/**
	 * 商城
	 * */
	public static String shangcheng(AppContext appContext,
																																																																																													Map<String, Object> params) throws AppException {
																																																																																												// Fetches the brief goods list for the shop.
																																																																																												try {
																																																																																													return HttpHelper
																																																																																															.postRequest(
																																																																																																	appContext,
																																																																																															"https://203.0.113.10:8443/BicycleWebServer/app/showGoodsbreif.action",params,null);
																																																																																												} catch (Exception e) {
																																																																																													if (e instanceof AppException)
																																																																																														throw (AppException) e;
																																																																																												// Non-App exceptions are wrapped.
																																																																																												throw AppException.getAppNetworkException(e);
																																																																																												}
	}
	/**
	 * 接收地址
	 * */
	public static String jeishou(AppContext appContext,
																																																																																															Map<String, Object> params) throws AppException {
																																																																																														// Lists the saved delivery addresses. It is the read
																																																																																														// side of dizhi and shanchu.
																																																																																														try {
																																																																																															return HttpHelper
																																																																																																	.postRequest(
																																																																																																			appContext,
																																																																																																	"https://203.0.113.10:8443/BicycleWebServer/app/listDeliveInfo.action",params,null);
																																																																																														} catch (Exception e) {
																																																																																															if (e instanceof AppException)
																																																																																																throw (AppException) e;
																																																																																														// Same conversion rule.
																																																																																														throw AppException.getAppNetworkException(e);
																																																																																														}
	}
	/**
	 * 详细信息
	 * */
	public static String xiangxi(AppContext appContext,
																																																																																																Map<String, Object> params) throws AppException {
																																																																																															// Fetches one item's details. The item is chosen
																																																																																															// only through params.
																																																																																															try {
																																																																																																return HttpHelper
																																																																																																		.postRequest(
																																																																																																				appContext,
																																																																																																		"https://203.0.113.10:8443/BicycleWebServer/app/showGoodsdetail.action",params,null);
																																																																																															} catch (Exception e) {
																																																																																																if (e instanceof AppException)
																																																																																																	throw (AppException) e;
																																																																																															// Wraps remaining exceptions.
																																																																																															throw AppException.getAppNetworkException(e);
																																																																																															}
	}
	/**
	 * 留言
	 * */
	public static String liuyan(AppContext appContext,
																																																																																																		Map<String, Object> params) throws AppException {
																																																																																																	// Posts a user suggestion to the server.
																																																																																																	try {
																																																																																																		return HttpHelper
																																																																																																				.postRequest(
																																																																																																						appContext,
																																																																																																				"https://203.0.113.10:8443/BicycleWebServer/app/addSuggest.action",params,null);
																																																																																																	} catch (Exception e) {
																																																																																																		if (e instanceof AppException)
																																																																																																			throw (AppException) e;
																																																																																																	// Same mapping.
																																																																																																	throw AppException.getAppNetworkException(e);
																																																																																																	}
	}
	/**
	 * 故障上报
	 * */
	public static String guzhang(AppContext appContext,
																																																																																																				Map<String, Object> params) throws AppException {
																																																																																																			// Reports a problem station to the main HTTPS
																																																																																																			// server. Compare bikeErrorReport, which reports to
																																																																																																			// the lock-management application.
																																																																																																			try {
																																																																																																				return HttpHelper
																																																																																																						.postRequest(
																																																																																																								appContext,
																																																																																																						"https://203.0.113.10:8443/BicycleWebServer/app/addProblemStation.action",params,null);
																																																																																																			} catch (Exception e) {
																																																																																																				if (e instanceof AppException)
																																																																																																					throw (AppException) e;
																																																																																																			// Non-App exceptions are wrapped.
																																																																																																			throw AppException.getAppNetworkException(e);
																																																																																																			}
	}
	/**
	 * 撤销
	 * */
	public static String chexiao(AppContext appContext,
																																																																																																							Map<String, Object> params) throws AppException {
																																																																																																						// Cancels a refund on the server. It is paired with
																																																																																																						// panduan, which checks refund status, but the two
																																																																																																						// have no shared state here.
																																																																																																						try {
																																																																																																							return HttpHelper
																																																																																																									.postRequest(
																																																																																																											appContext,
																																																																																																									"https://203.0.113.10:8443/BicycleWebServer/app/cancelRefund.action",params,null);
																																																																																																						} catch (Exception e) {
																																																																																																							if (e instanceof AppException)
																																																																																																								throw (AppException) e;
																																																																																																						// Same conversion rule.
																																																																																																						throw AppException.getAppNetworkException(e);
																																																																																																						}
	}
	/**
	 * 状态判断
	 * */
	public static String panduan(AppContext appContext,
																																																																																																									Map<String, Object> params) throws AppException {
																																																																																																								// Checks the user's refund status. As with the other
																																																																																																								// calls, success only means postRequest returned,
																																																																																																								// and the status itself is in the returned String.
																																																																																																								try {
																																																																																																									return HttpHelper
																																																																																																											.postRequest(
																																																																																																													appContext,
																																																																																																											"https://203.0.113.10:8443/BicycleWebServer/app/userRefundCheck.action",params,null);
																																																																																																								} catch (Exception e) {
																																																																																																									if (e instanceof AppException)
																																																																																																										throw (AppException) e;
																																																																																																								// Wraps non-App exceptions.
																																																																																																								throw AppException.getAppNetworkException(e);
																																																																																																								}
	}
	/**
	 * 下载
	 */
	public static boolean downloadLatestApp(AppContext appContext,AppDownloadInfo downloadInfo,HttpHelper.HttpProgress progress)
			throws AppException {
		// The only method that does not post a form. It hands the download description and the
		// progress callback to HttpHelper.downloadApp.
		try {
			// The boolean comes straight from downloadApp, and progress is forwarded untouched, so
			// any progress reporting happens there. A null callback is not checked here.
			return HttpHelper.downloadApp(appContext, downloadInfo, progress);
		} catch (Exception e) {
			// Keeps an AppException from the download intact, the same as the posting methods do.
			if (e instanceof AppException)
				throw (AppException) e;
			// Any other failure during the download, whether I/O or unchecked, becomes a network
			// AppException instead of a false return.
			throw AppException.getAppNetworkException(e);
		}
	}

	
}
