package com.lorvavik.tvlauncher.entities;

import java.io.Serializable;

/**
 * Serializable data bean for one video item; the fields are kept as strings, with no parsing or
 * checks.
 */
public class VideoBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -7795178583580685930L;
	private String videoId;
	private String videoCid;
	private String className;//视频的类名
	private String videoName;//视频名称
	private String picUrl;//海报图片地址
	private String videomd5;
	private String videoPid;
	private String videoState;
	private String area;
	/**
	 * -6 means no texture yet; public single-element arrays let texture code fill in the id in
	 * place.
	 */
	public int [] picTexId={-6};//海报纹理
	public int [] picEndTexId={-6};
	private float angle;
	private String videogold;//金币
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getVideoCid() {
		return videoCid;
	}
	public void setVideoCid(String videoCid) {
		this.videoCid = videoCid;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getVideomd5() {
		return videomd5;
	}
	public void setVideomd5(String videomd5) {
		this.videomd5 = videomd5;
	}
	
	/**
	 * @return the videoPid
	 */
	public String getVideoPid() {
		return videoPid;
	}
	/**
	 * @param videoPid the videoPid to set
	 */
	public void setVideoPid(String videoPid) {
		this.videoPid = videoPid;
	}
	
	
	/**
	 * @return the videoState
	 */
	public String getVideoState() {
		return videoState;
	}
	/**
	 * @param videoState the videoState to set
	 */
	public void setVideoState(String videoState) {
		this.videoState = videoState;
	}
	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}
	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * @return the videogold
	 */
	public String getVideogold() {
		return videogold;
	}
	/**
	 * @param videogold the videogold to set
	 */
	public void setVideogold(String videogold) {
		this.videogold = videogold;
	}
	
}
