/*
 * Immutable holder for one tab: a string resource for the title, a drawable resource for the icon
 * and the class to instantiate, all fixed at construction.
 */
package com.renvoto.guoshantang.entity;

/**
 * One tab of MainActivity: its title, icon and fragment class.
 */
public class MainTab {
	private final int resName;
	private final int resIcon;
	private final Class<?> clz;

	public MainTab(int resName, int resIcon, Class<?> clz) {
		this.resName = resName;
		this.resIcon = resIcon;
		this.clz = clz;
	}

	public int getResName() {
		return resName;
	}

	public int getResIcon() {
		return resIcon;
	}

	public Class<?> getClz() {
		return clz;
	}
}
