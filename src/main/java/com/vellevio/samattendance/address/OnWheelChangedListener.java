package com.vellevio.samattendance.address;

/**
 * 当前滚轮改变时调用的接口
 * 
 */
public interface OnWheelChangedListener {

	/**
	 * 当前的项目改变时的回调方法
	 * @param wheel 
	 * @param oldValue 上一个项目的值
	 * @param newValue 当前选中的项目的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
