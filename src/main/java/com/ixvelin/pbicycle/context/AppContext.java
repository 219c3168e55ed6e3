/*
 * Holds app-wide state for the current session: a lazily created AppCache, the package info of
 * this app, and user fields that screens set and read. The user fields are plain in-memory values
 * that this class does not save anywhere. The image loader is set up once in onCreate.
 */
package com.ixvelin.pbicycle.context;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.ui.MyApplication;

/**
 * 应用全局上下文：缓存、版本信息及当前用户的状态。
 * 继承 MyApplication，两种调用方得到的是同一个对象。
 */
public class AppContext extends MyApplication {

	private AppCache mAppCache;
	/**
	 * Location, identity and profile values stored as strings and null until a screen sets them.
	 */
	private String city, district, userLat, userLng, recentDate;
	private String isIdentity, isBinding, headImage, credit_sum;
	private String nickName, nickSex, nickAge, nickHeight, nickWeight;
	/**
	 * Default to 0 until set.
	 */
	private int depositNum, rentStatus;

	@Override
	public void onCreate() {
		super.onCreate();
		// 各界面用 ImageLoader 加载网络图片（头像、帖子、商品）
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Created on first use, one instance per application object.
	 */
	public AppCache getAppCache() {
		if (mAppCache == null) {
			mAppCache = new AppCache(this);
		}
		return mAppCache;
	}

	/**
	 * If the package lookup fails, an empty PackageInfo is returned instead of null, so callers
	 * get default field values rather than a crash.
	 */
	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
	public String getUserLat() { return userLat; }
	public void setUserLat(String userLat) { this.userLat = userLat; }
	public String getUserLng() { return userLng; }
	public void setUserLng(String userLng) { this.userLng = userLng; }
	public String getRecentDate() { return recentDate; }
	public void setRecentDate(String recentDate) { this.recentDate = recentDate; }
	public String getIsIdentity() { return isIdentity; }
	public void setIsIdentity(String isIdentity) { this.isIdentity = isIdentity; }
	public String getIsBinding() { return isBinding; }
	public void setIsBinding(String isBinding) { this.isBinding = isBinding; }
	public String getHeadImage() { return headImage; }
	public void setHeadImage(String headImage) { this.headImage = headImage; }
	public String getCredit_sum() { return credit_sum; }
	public void setCredit_sum(String credit_sum) { this.credit_sum = credit_sum; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getNickSex() { return nickSex; }
	public void setNickSex(String nickSex) { this.nickSex = nickSex; }
	public String getNickAge() { return nickAge; }
	public void setNickAge(String nickAge) { this.nickAge = nickAge; }
	public String getNickHeight() { return nickHeight; }
	public void setNickHeight(String nickHeight) { this.nickHeight = nickHeight; }
	public String getNickWeight() { return nickWeight; }
	public void setNickWeight(String nickWeight) { this.nickWeight = nickWeight; }
	public int getDepositNum() { return depositNum; }
	public void setDepositNum(int depositNum) { this.depositNum = depositNum; }
	public int getRentStatus() { return rentStatus; }
	public void setRentStatus(int rentStatus) { this.rentStatus = rentStatus; }
}
