/*
 * Thread that sends one fenxiang request for a phone number: run builds a FenxiangConfig, adds a
 * fenxiangData carrying the number, and hands the config to AppWorker.fenxiang.
 */
package app.ui.activity;

import com.ixvelin.pbicycle.entity.RequestConfig;
import com.ixvelin.pbicycle.entity.RequestData;
import com.ixvelin.pbicycle.worker.AppWorker;

/**
 * 分享请求线程
 */
public class PostThread extends Thread{
    private AppWorker mAppWorker;
    private RequestConfig.FenxiangConfig fConfig;
    private RequestData.fenxiangData fData;
    String phone_num;

    /**
     * The number is only stored here and is used when run executes.
     */
    public PostThread(String phone){
        phone_num = phone;
    }

    @Override
    public void run(){
        //初始化分享参数
        fConfig = new RequestConfig.FenxiangConfig();
        fData = new RequestData.fenxiangData();
        fData.setPhoneNumber(phone_num);

        //添加请求数据
        fConfig.addType();
        fConfig.addData(fData);

        //请求信息分享
        mAppWorker = new AppWorker(null);
        mAppWorker.fenxiang(fConfig);
    }
}
