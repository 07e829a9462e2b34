package com.vellevio.samattendance.address;

/**
 * 滚轮项目点击的接口
 * 
 *
 */
public interface OnWheelClickedListener 
{
	/**
	 * 当项目被点击时的回调方法
	 * @param wheel 
	 * @param itemIndex 滚轮中的这个项目
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
