/*
 * Turns accelerometer events into steps by following the magnitude of acceleration and finding its
 * turning points. A change from falling to rising records the previous sample as a valley. A
 * change from rising to falling tests the previous sample as a peak. Each accepted peak goes
 * through onStep, which subclasses may override. After both shared counters rise, the optional
 * listener is told.
 */
package app.step.info;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 加速度传感器计步：取三轴加速度的合力，一个波峰与前一个波谷之差够大、
 * 波峰超过重力一定值、且距上一步不少于250毫秒时记一步。
 */
public class StepDcretor implements SensorEventListener {

	/** 今日步数（计步服务、闹钟广播和计步界面共用） */
	public static int CURRENT_SETP = 0;
	/** 本次计步服务启动以来的步数 */
	public static int CURRENT_SETP2 = 0;

	/** 波峰与波谷的最小差值 (m/s²) */
	private static final float MIN_DELTA = 2.0f;
	/** 波峰的最小值：重力加 1 m/s² */
	private static final float MIN_PEAK = SensorManager.GRAVITY_EARTH + 1.0f;
	/** 两步之间的最短间隔（毫秒） */
	private static final long MIN_INTERVAL = 250;

	private OnSensorChangeListener onSensorChangeListener;
	private float lastValue = SensorManager.GRAVITY_EARTH;
	private float valley = SensorManager.GRAVITY_EARTH;
	private boolean rising = false;
	/**
	 * Starts one interval in the past, so the first peak can count even when the timestamp is near
	 * zero.
	 */
	private long lastStepTime = -MIN_INTERVAL;

	public StepDcretor(Context context) {
	}

	/**
	 * 每记一步回调一次
	 */
	public interface OnSensorChangeListener {
		void onChange();
	}

	public void setOnSensorChangeListener(OnSensorChangeListener listener) {
		this.onSensorChangeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// An event with no sensor attached is still processed. Only a known non-accelerometer type
		// is skipped.
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float value = (float) Math.sqrt(x * x + y * y + z * z);
		// Sensor timestamps are in nanoseconds, and dividing by 1,000,000 gives milliseconds.
		long now = event.timestamp / 1000000L;
		// Equal samples count as rising, so a flat top delays the peak until the value actually
		// drops.
		if (value >= lastValue) {
			// 由降转升：上一个值是波谷
			if (!rising) {
				valley = lastValue;
				rising = true;
			}
		} else if (rising) {
			// 由升转降：上一个值是波峰
			rising = false;
			float peak = lastValue;
			// Example: a valley of 8.5 and a peak of 11.2 differ by 2.7, which is at least 2.0.
			// 11.2 is also above 9.80665 + 1, so a step is counted if 250 ms have passed.
			if (peak - valley >= MIN_DELTA && peak >= MIN_PEAK
					&& now - lastStepTime >= MIN_INTERVAL) {
				lastStepTime = now;
				onStep();
			}
		}
		lastValue = value;
	}

	/**
	 * 记一步
	 */
	protected void onStep() {
		CURRENT_SETP++;
		CURRENT_SETP2++;
		if (onSensorChangeListener != null) {
			onSensorChangeListener.onChange();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
