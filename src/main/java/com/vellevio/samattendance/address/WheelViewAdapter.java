package com.vellevio.samattendance.address;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口
 *
 */
public interface WheelViewAdapter 
{
	/**
	 * 获得项目数量。
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * 获取指定索引的项目。
	 * @param index 项目索引
	 * @param convertView 是一个被重用的项目视图。如果null没有适合重新使用的项目，一个新的查看。否则，必须返回该视图。
	 * @param parent 父级wheelview
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * 获取空项目。
	 * @param convertView 是一个被重用的项目视图。如果null没有适合重新使用的项目，一个新的查看。否则，必须返回该视图。
	 * @param parent 父级wheelview
	 * @return the empty item View
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册一个observer数据集
	 * @param observer 要注册的观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 注销一个observer数据集
	 * @param observer 要取消注册的观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
