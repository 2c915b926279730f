/*
 * Holds one share-target app, filled through setters and read through getters. Every field stays
 * null until it is set, and the values are kept as given without any check.
 */
package valsadex.BasicHandleRelated.sharepop.adapter;

import android.graphics.drawable.Drawable;

/**
 * An app that takes a shared file: its label, icon, package and activity.
 */
public class AppInfo
{
	private String appPkgName;
	private String appLauncherClassName;
	private String appName;
	private Drawable appIcon;

	public String getAppPkgName() {
		return appPkgName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

	public String getAppLauncherClassName() {
		return appLauncherClassName;
	}

	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
