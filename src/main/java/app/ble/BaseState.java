package app.ble;

import com.squareup.otto.Bus;

/**
 * 界面的事件状态：持有一条 otto 总线，界面（订阅者）在创建时注册，
 * 蓝牙回调等数据通过它以事件的形式送给界面里 @Subscribe 的方法。
 */
public class BaseState {

	/**
	 * Each BaseState has its own Bus, so its events reach only the subscriber registered here.
	 */
	private final Bus mBus = new Bus();

	/**
	 * subscriber 的 @Subscribe 方法从此收到事件；总线只在主线程上投递
	 */
	public BaseState(Object subscriber) {
		mBus.register(subscriber);
	}

	/**
	 * 把一条蓝牙回调数据（BleReply、BleGetBike、BleErrorData 等）作为 BleCallbackListener 事件发出
	 */
	public void notifyBleCallback(Object data) {
		// otto delivers by event type, so the subscriber needs a @Subscribe method taking
		// BleCallbackListener. The default Bus throws if this is called off the main thread.
		mBus.post(new BleCallbackListener(data));
	}

	/**
	 * 带一个参数的事件（如网络请求的结果）
	 */
	public static class BaseArgumentEvent {

		public Object item;

		public BaseArgumentEvent(Object item) {
			this.item = item;
		}
	}

	/**
	 * 蓝牙回调事件，item 是回调带来的数据
	 */
	public static class BleCallbackListener {

		public Object item;

		public BleCallbackListener(Object item) {
			this.item = item;
		}
	}
}
