/*
 * Holds a flat set of configuration values, as Strings and ints, each with its own getter and
 * setter; the class computes nothing from them. Setters store any value unchecked, so an int never
 * set reads as 0 and a String as null. equals and hashCode are not overridden, so two instances
 * holding the same values still compare unequal. No field is volatile and no method synchronizes,
 * so an instance shared across threads needs outside synchronization.
 */
package com.dalrovel.model;

public class GameConfig {
	/**
	 * url and key read as null until set; nothing here checks their format.
	 */
	private String url;
	private String key;
	/**
	 * No units or ranges are defined for these ints. A zero or negative timeout, retries or
	 * threads value is stored as given, and callers must decide what 0 means, since 0 is also the
	 * default.
	 */
	private int version;
	private int priority;
	private int timeout;
	private int retries;
	private int buffer;
	private int threads;
	private int cacheSize;
	private int maxItems;
	private int width;
	private int height;
	private int depth;
	private int quality;
	private int volume;
	private int brightness;
	private int contrast;
	/**
	 * label and tooltip are the other two Strings; every field after them is an int.
	 */
	private String label;
	private String tooltip;
	private int startDelay;
	private int endDelay;
	private int opacity;
	private int margin;
	private int padding;
	private int gravity;

	public String getUrl() {
		return url;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getGravity() {
		return gravity;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPadding() {
		return padding;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public int getMargin() {
		return margin;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setEndDelay(int endDelay) {
		this.endDelay = endDelay;
	}

	public int getEndDelay() {
		return endDelay;
	}

	public void setStartDelay(int startDelay) {
		this.startDelay = startDelay;
	}

	public int getStartDelay() {
		return startDelay;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getLabel() {
		return label;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getKey() {
		return key;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public int getVersion() {
		return version;
	}

	public void setBuffer(int buffer) {
		this.buffer = buffer;
	}

	public int getPriority() {
		return priority;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getRetries() {
		return retries;
	}

	public void setMaxItems(int maxItems) {
		this.maxItems = maxItems;
	}

	public int getBuffer() {
		return buffer;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getThreads() {
		return threads;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getMaxItems() {
		return maxItems;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getWidth() {
		return width;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getHeight() {
		return height;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getDepth() {
		return depth;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public int getQuality() {
		return quality;
	}

	public int getVolume() {
		return volume;
	}

	public int getBrightness() {
		return brightness;
	}

	public int getContrast() {
		return contrast;
	}

}
