/*
 * Carries one app between the market client, the lists and the drawing code. AppMarketNet fills
 * the market fields through the setters and appends screenshot names through getPicList. The
 * drawing state sits in public fields that are read and written directly.
 */
package com.lorvavik.tvlauncher.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One app: an installed one (package, label, version, type) or a market one (id, name, icon file
 * name, rating, remark, size, download count, screenshots, download url). The public fields hold
 * its GL state; -6 means no texture yet, and iconTexId 0 asks for the icon to be loaded.
 */
public class SoftBean implements Serializable {
	/**
	 * A fixed value, so serialized beans still read back after the class changes.
	 */
	private static final long serialVersionUID = 4325837715218374109L;
	private int id;
	private String name;
	private String icon;
	private float avg;
	private String remark;
	private String size;
	private String count;
	private String version;
	private String packageName;
	private String labelName;
	private int typeId;
	/**
	 * Starts empty, so callers may append to it through getPicList without a null check.
	 */
	private List<String> picList = new ArrayList<String>();
	private String downLoadUrl;

	public int iconTexId = -6;
	public int textTexId = -6;
	/**
	 * A one-element array lets any method given the array store a texture id into it, and the
	 * change shows here.
	 */
	public int [] titleSelectTexId = {-6};
	public int [] titleFocusTexId = {-6};
	public int [] titleNormalTexId = {-6};
	public int [] marketItemTexId = {-6};
	public int [] marketItemHavIconTexId = {-6};
	/**
	 * Two sets of position and angle, one for the "all" layout and one for the typed layout, so
	 * each layout keeps its own placement.
	 */
	public float allX, allY, allZ, allAngle;
	public float typedX, typedY, typedZ, typedAngle;
	/**
	 * Alpha 1 draws fully visible until something fades it.
	 */
	public float allAlpha = 1;
	public float typedAlpha = 1;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public float getAvg() {
		return avg;
	}
	public void setAvg(float avg) {
		this.avg = avg;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	/**
	 * Returns the live list, so adding to it changes this bean.
	 */
	public List<String> getPicList() {
		return picList;
	}
	/**
	 * Replaces the list; passing null would make a later append through getPicList throw.
	 */
	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
	public String getDownLoadUrl() {
		return downLoadUrl;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}
}
