/*
 * Base pager adapter that builds one view per data item up front and hands them to a ViewPager
 * when asked. buildViews creates every view with createItemView whenever data is set. Each view is
 * bound to its item by bindItemView every time the pager instantiates that page. destroyItem only
 * detaches a page, so the same view object comes back later. A null data list is replaced by an
 * empty one, so getCount and buildViews never read null.
 */
package com.renvoto.guoshantang.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPage的基础适配器
 * 
 * @param <D>
 *            数据的类型
 * @param <V>
 *            视图的类型
 * 
 */
public abstract class BaseViewPageAdapter<D, V extends View> extends PagerAdapter {

	private Context context;
	private List<D> data = null;
	/**
	 * Holds one view per data position: after buildViews, index i belongs to data item i.
	 */
	private List<V> views = null;

	/**
	 * Protected so classes in this package, such as the home page click listener, can read it
	 * directly at click time. It may be null.
	 */
	protected OnItemClickListener<D> listener;

	public BaseViewPageAdapter(Context context, List<D> data) {
		this.context = context;
		this.data = data;
		ensureData();
		buildViews();
	}

	public BaseViewPageAdapter(Context context) {
		this(context, null);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Rebuilds every page view for the new list before notifying, so instantiateItem reads a view
	 * list the same length as the data.
	 */
	public void setData(List<D> data) {
		this.data = data;
		ensureData();
		buildViews();
		this.notifyDataSetChanged();
	}

	public List<D> getData() {
		return data;
	}

	private void ensureData() {
		if (null == data) {
			data = new ArrayList<D>();
		}
	}

	/**
	 * 创建子view视图集合
	 */
	protected void buildViews() {
		// Reuses the list and empties it so views built for earlier data are dropped. With no data
		// the list stays empty and no inflater is created.
		if (null == views) {
			views = new ArrayList<V>();
		} else {
			views.clear();
		}
		/**
		 * 如果没数据，返回空集合
		 */
		if (data.isEmpty()) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0, size = data.size(); i < size; i++) {
			views.add(createItemView(inflater, data.get(i), i));
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by the view itself because instantiateItem returns the view as the
		// page object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views.get(position);
		// Binding runs on every instantiate, so a page that was destroyed and comes back is bound
		// to its item again.
		bindItemView(view, data.get(position), position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	public OnItemClickListener<D> getListener() {
		return listener;
	}

	public void setListener(OnItemClickListener<D> listener) {
		this.listener = listener;
	}

	/**
	 * 创建子视图
	 * 
	 * @param inflater
	 *            布局加载器
	 * @param item
	 *            当前位置的数据项
	 * @param pos
	 *            当前数据项的位置
	 * @return 当前数据项对应的子视图
	 */
	public abstract V createItemView(LayoutInflater inflater, D item, int pos);

	/**
	 * 绑定子视图
	 * 
	 * @param item
	 *            要绑定的数据项
	 * @param pos
	 *            要绑定的数据项的位置
	 */
	public abstract void bindItemView(V child, D item, int pos);

	/**
	 * 子项视图点击响应监听
	 */
	public interface OnItemClickListener<D> {
		void onItemClick(View v, D item, int pos);
	}
}
