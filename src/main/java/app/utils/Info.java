/*
 * Holds a copy of a PhotoView's screen rectangle, its on-screen image rectangle and its scale
 * type, which PhotoView's transition methods read back.
 */
package app.utils;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 一张图在屏幕上的位置信息, 由PhotoView.getInfo()取得, 供另一个PhotoView从这里放大出来
 * (animaFrom)或缩回这里(animaTo).
 */
public class Info {
	/** 控件在屏幕上的区域 */
	final RectF mRect = new RectF();
	/** 图片实际显示在屏幕上的区域 */
	final RectF mImgRect = new RectF();
	/** 控件的缩放类型 */
	ImageView.ScaleType mScaleType;

	Info(RectF rect, RectF imgRect, ImageView.ScaleType scaleType) {
		mRect.set(rect);
		mImgRect.set(imgRect);
		mScaleType = scaleType;
	}
}
