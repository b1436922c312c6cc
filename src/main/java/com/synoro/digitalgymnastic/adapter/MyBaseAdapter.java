/*
 * Turns a held list into an adapter: counts and items come from the list, and getView hands row
 * building to the subclass's getConvertView.
 */
package com.synoro.digitalgymnastic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List<T>: subclasses build the row in getConvertView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> list;
	protected LayoutInflater inflater;

	public MyBaseAdapter(List<T> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(position, convertView, parent);
	}

	public abstract View getConvertView(int position, View convertView, ViewGroup parent);
}
