/*
 * Generic list adapter that the other adapters here extend. It owns the data list, a
 * LayoutInflater built from the context, and the count, item and id lookups the list view asks
 * for. ensureItems keeps the list non-null after construction and after setItems, so getCount
 * needs no null check. Subclasses supply getView.
 */
package com.renvoto.guoshantang.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本列表适配器
 * 
 */
public class BaseListAdapter<D> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<D> items;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		ensureItems();
	}

	/**
	 * The given list is kept by reference, not copied. Later changes to it show once
	 * notifyDataSetChanged runs.
	 */
	public BaseListAdapter(Context context, List<D> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		ensureItems();
	}

	private void ensureItems() {
		if (items == null) {
			items = new ArrayList<D>();
		}
	}

	public Context getContext() {
		return context;
	}

	public List<D> getItems() {
		return items;
	}

	/**
	 * Replaces the list by reference, turns null into an empty list, and asks the view to redraw.
	 */
	public void setItems(List<D> items) {
		this.items = items;
		ensureItems();
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input returns early without a redraw. Otherwise the entries are appended in
	 * place to the current list.
	 */
	public void addItems(List<D> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
		ensureItems();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public D getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are plain positions, so an item's id changes when entries before it are inserted or
	 * removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The base version yields no row view; concrete adapters override it to inflate and fill their
	 * rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
