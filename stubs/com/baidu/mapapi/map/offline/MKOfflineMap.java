/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.offline.MKOfflineMap. There is no map
 * server, so the catalogue is a small fixed one (浙江省 and its cities, 北京市, 上海市) and a
 * download is simulated: one city at a time advances 10% every PROGRESS_INTERVAL_MS on the main
 * thread (others started meanwhile wait), each step reported to the listener as type 0 with the
 * city ID. pause/remove change the records at once. Records live as long as this object.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

	static final int TYPE_DOWNLOAD_UPDATE = 0;
	private static final long PROGRESS_INTERVAL_MS = 500;
	private static final int PROGRESS_STEP = 10;

	private final ArrayList<MKOLSearchRecord> mCatalogue = new ArrayList<MKOLSearchRecord>();
	private final Map<Integer, MKOLUpdateElement> mRecords = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener mListener;
	private MKOLUpdateElement mDownloading;

	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			MKOLUpdateElement e = mDownloading;
			if (e == null) {
				return;
			}
			// Every city takes ten ticks of 500 ms, 5 s in all, whatever its size, because ratio
			// rises by a fixed 10 per tick and not by bytes received.
			e.ratio = Math.min(100, e.ratio + PROGRESS_STEP);
			if (e.ratio >= 100) {
				e.status = MKOLUpdateElement.FINISHED;
				mDownloading = null;
			} else {
				mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
			}
			notifyListener(e.cityID);
			scheduleNext();
		}
	};

	public MKOfflineMap() {
		MKOLSearchRecord zhejiang = new MKOLSearchRecord(1001, "浙江省", 0);
		zhejiang.childCities = new ArrayList<MKOLSearchRecord>();
		String[] cities = { "杭州市", "宁波市", "温州市", "嘉兴市", "湖州市", "绍兴市", "金华市", "衢州市",
				"舟山市", "台州市", "丽水市" };
		for (int i = 0; i < cities.length; i++) {
			// The package sizes are fixed: city i gets (12 + 3i) MiB. That makes 杭州市 12 MiB and
			// 丽水市 42 MiB, and the province adds them up to 297 MiB.
			MKOLSearchRecord city = new MKOLSearchRecord(1101 + i, cities[i], (12 + 3 * i) * 1024 * 1024);
			zhejiang.childCities.add(city);
			zhejiang.size += city.size;
		}
		mCatalogue.add(zhejiang);
		mCatalogue.add(new MKOLSearchRecord(1201, "北京市", 58 * 1024 * 1024));
		mCatalogue.add(new MKOLSearchRecord(1202, "上海市", 52 * 1024 * 1024));
	}

	public boolean init(MKOfflineMapListener listener) {
		mListener = listener;
		return true;
	}

	public void destroy() {
		mHandler.removeCallbacks(mProgress);
		mListener = null;
	}

	/** 按名称精确查找省或城市；找不到时返回 null */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> result = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord record : mCatalogue) {
			if (record.cityName.equals(name)) {
				result.add(record);
			}
			if (record.childCities != null) {
				for (MKOLSearchRecord child : record.childCities) {
					if (child.cityName.equals(name)) {
						result.add(child);
					}
				}
			}
		}
		return result.isEmpty() ? null : result;
	}

	/** 全部本地离线包记录；没有记录时返回 null */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return mRecords.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(mRecords.values());
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return mRecords.get(cityID);
	}

	/** 开始或继续下载一个城市；省份和不在目录中的 ID 返回 false */
	public boolean start(int cityID) {
		MKOLSearchRecord city = findCity(cityID);
		if (city == null) {
			return false;
		}
		MKOLUpdateElement e = mRecords.get(cityID);
		if (e == null) {
			e = new MKOLUpdateElement(cityID, city.cityName);
			mRecords.put(cityID, e);
		} else if (e.status != MKOLUpdateElement.SUSPENDED) {
			// 已在下载、等待或已完成（目录中的离线包没有更新版本）
			return false;
		}
		e.status = MKOLUpdateElement.WAITING;
		scheduleNext();
		return true;
	}

	public boolean pause(int cityID) {
		MKOLUpdateElement e = mRecords.get(cityID);
		if (e == null || (e.status != MKOLUpdateElement.DOWNLOADING && e.status != MKOLUpdateElement.WAITING)) {
			return false;
		}
		e.status = MKOLUpdateElement.SUSPENDED;
		if (e == mDownloading) {
			mDownloading = null;
			mHandler.removeCallbacks(mProgress);
			scheduleNext();
		}
		return true;
	}

	public boolean remove(int cityID) {
		MKOLUpdateElement e = mRecords.remove(cityID);
		if (e == null) {
			return false;
		}
		if (e == mDownloading) {
			mDownloading = null;
			mHandler.removeCallbacks(mProgress);
			scheduleNext();
		}
		return true;
	}

	/** 没有正在下载的城市时，按记录的先后取下一个等待中的城市开始下载 */
	private void scheduleNext() {
		if (mDownloading != null) {
			return;
		}
		for (MKOLUpdateElement e : mRecords.values()) {
			if (e.status == MKOLUpdateElement.WAITING) {
				e.status = MKOLUpdateElement.DOWNLOADING;
				mDownloading = e;
				mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
				return;
			}
		}
	}

	private MKOLSearchRecord findCity(int cityID) {
		for (MKOLSearchRecord record : mCatalogue) {
			if (record.childCities == null && record.cityID == cityID) {
				return record;
			}
			if (record.childCities != null) {
				for (MKOLSearchRecord child : record.childCities) {
					if (child.cityID == cityID) {
						return child;
					}
				}
			}
		}
		return null;
	}

	private void notifyListener(int cityID) {
		if (mListener != null) {
			mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
		}
	}
}
