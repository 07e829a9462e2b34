package com.vellevio.samattendance.address;

/**
 * 滚轮适配器的接口
 *
 */
public interface WheelAdapter 
{
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * 获取一个项目
	 * @param index 项目的索引
	 * @return 滚轮项
	 */
	public String getItem(int index);
	
	/**
	 * 获取item的最长的中心的长度
	 * @return 项目的中心的最长长度
	 * 如果此方法返回-1，长度会
	 * 自动计算
	 */
	public int getMaximumLength();
}
