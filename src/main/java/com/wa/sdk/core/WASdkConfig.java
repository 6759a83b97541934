/*
 * Holds one parsed SDK config: a version string and a two-level sorted table from platform to
 * module to component. addComponent files each component under its getPlaf and getModule values,
 * creating the platform's inner map on first use.
 */
package com.wa.sdk.core;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * SDK框架配置。
 *
 */
final class WASdkConfig {
	private String version;
	private SortedMap<String, SortedMap<String, WAComponent>> supportedComponents;

	WASdkConfig() {
		supportedComponents = new TreeMap<>();
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public SortedMap<String, SortedMap<String, WAComponent>> getSupportedComponents() {
		return supportedComponents;
	}

	/**
	 * Replaces the table reference outright, so anything added before is dropped.
	 */
	public void setSupportedComponents(SortedMap<String, SortedMap<String, WAComponent>> supportCompoents) {
		this.supportedComponents = supportCompoents;
	}

	/**
	 * Null is ignored; a second component with the same platform and module replaces the first.
	 */
	public void addComponent(WAComponent component) {
		if (component == null) {
			return;
		}
		String platform = component.getPlaf();
		if (supportedComponents.containsKey(platform)) {
			supportedComponents.get(platform).put(component.getModule(), component);
		} else {
			SortedMap<String, WAComponent> componentMap = new TreeMap<>();
			componentMap.put(component.getModule(), component);
			supportedComponents.put(platform, componentMap);
		}
	}

	@Override
	public String toString() {
		return "SdkConfig{" +
				"version='" + version + '\'' +
				", supportedComponents=" + supportedComponents +
				'}';
	}
}
