/*
 * Map marker data for one bike lock: identifiers, coordinates, status, type and update time, all
 * filled through setters. As a cluster item, it gives the clustering library a position built from
 * the stored latitude and longitude on each call, and one fixed marker icon.
 */
package com.ixvelin.pbicycle.entity;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.ixvelin.pbicycle.R;

/**
 * 单车锁状态对象
 */
public class StationRsObj implements ClusterItem {

    private String lockCode;
    private String lockNumber;
    /**
     * Coordinates default to 0.0 until set. getPosition reads them at call time, so setting them
     * after construction is enough.
     */
    private double lockLngi;
    private double lockLati;
    /**
     * Status, type and updateTime are kept as raw strings and are not parsed in this class.
     */
    private String lockStatu;
    private String lockType;
    private String lockCop;
    private String updateTime;

    public StationRsObj() {
        new LatLng(lockLati, lockLngi);
    }

    public String getLockCode() {
        return lockCode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public double getLockLngi() {
        return lockLngi;
    }

    public void setLockLngi(double lockLngi) {
        this.lockLngi = lockLngi;
    }

    public double getLockLati() {
        return lockLati;
    }

    public void setLockLati(double lockLati) {
        this.lockLati = lockLati;
    }

    public String getLockStatu() {
        return lockStatu;
    }

    public void setLockStatu(String lockStatu) {
        this.lockStatu = lockStatu;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getLockCop() {
        return lockCop;
    }

    public void setLockCop(String lockCop) {
        this.lockCop = lockCop;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public LatLng getPosition() {
        // LatLng takes latitude first, so lockLati comes before lockLngi. A new LatLng is built on
        // each call.
        return new LatLng(lockLati, lockLngi);
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Every lock gets the same drawable, whatever its lockStatu.
        return BitmapDescriptorFactory.fromResource(R.drawable.marker_one);
    }

}
