/*
 * One video record as read from a provider row, Serializable so it can travel inside an Intent. It
 * has two constructors: the full one, which ContentProvideTool fills from a cursor, and an empty
 * one for placeholder entries that keep every default. Besides the provider columns, it carries
 * public draw-state fields that are not part of the row data.
 */
package com.lorvavik.tvlancher.sihh.movie;

import java.io.Serializable;

/**
 * 实现序列化接口，用于实现在intent传递对象 数据库表字段构造映射用于数据内容获取
 * 
 */
public class DBInfo implements Serializable {


	/**
	 * String fields start as "" rather than null, so a placeholder made with the no-argument
	 * constructor returns non-null strings from every getter.
	 */
	private String videoid = "";
	private String videoname = "";
	private String videogold = "";
	private String videostate = "";
	private String videopic = "";
	private String videocome = "";
	private int videonumber = 0;
	private int ptime = 0;
	private int atime = 0;

	private String iscollect = "";
	/**
	 * A boxed Long starting at 0; the full constructor may replace it with whatever Long the
	 * caller passes.
	 */
	private Long collecttime = 0l;

	/**
	 * Holds the provider's "playtime" column despite the doubled t; its accessors are getPlayttime
	 * and setPlayttime.
	 */
	private Long playttime = 0l;
	private String playflag = "";

	private String playtitle = "";

	/**
	 * All three draw fields default to -6; ContentProvideTool sets drawhitID to -1 on padding
	 * entries, so real rows keep -6 and placeholders carry -1.
	 */
	public int[] drawID = { -6 };
	public int[] drawEndID = { -6 };
	public int drawhitID = -6;
	
	
	public String getPlaytitle() {
		return playtitle;
	}

	public void setPlaytitle(String playtitle) {
		this.playtitle = playtitle;
	}

	public String getPlayflag() {
		return playflag;
	}

	public void setPlayflag(String playflag) {
		this.playflag = playflag;
	}

	public Long getPlayttime() {
		return playttime;
	}

	public void setPlayttime(Long playttime) {
		this.playttime = playttime;
	}

	public DBInfo() {

	}

	/**
	 * Parameter order follows the getData call: the six string columns, the three ints, then
	 * iscollect, the two Longs, playflag and playtitle.
	 */
	public DBInfo(String videoid, String videoname, String videogold,
			String videostate, String videopic, String videocome,
			int videonumber, int ptime, int atime, String iscollect,
			Long collecttime, Long playttime, String playflag, String playtitle) {
		super();
		this.videoid = videoid;
		this.videoname = videoname;
		this.videogold = videogold;
		this.videostate = videostate;
		this.videopic = videopic;
		this.videocome = videocome;
		this.videonumber = videonumber;
		this.ptime = ptime;
		this.atime = atime;
		this.iscollect = iscollect;
		this.collecttime = collecttime;

		this.playttime = playttime;
		this.playflag = playflag;
		
		this.playtitle = playtitle;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getVideogold() {
		return videogold;
	}

	public void setVideogold(String videogold) {
		this.videogold = videogold;
	}

	public String getVideostate() {
		return videostate;
	}

	public void setVideostate(String videostate) {
		this.videostate = videostate;
	}

	public String getVideopic() {
		return videopic;
	}

	public void setVideopic(String videopic) {
		this.videopic = videopic;
	}

	public String getVideocome() {
		return videocome;
	}

	public void setVideocome(String videocome) {
		this.videocome = videocome;
	}

	public int getVideonumber() {
		return videonumber;
	}

	public void setVideonumber(int videonumber) {
		this.videonumber = videonumber;
	}

	public int getPtime() {
		return ptime;
	}

	public void setPtime(int ptime) {
		this.ptime = ptime;
	}

	public int getAtime() {
		return atime;
	}

	public void setAtime(int atime) {
		this.atime = atime;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public Long getCollecttime() {
		return collecttime;
	}

	public void setCollecttime(Long collecttime) {
		this.collecttime = collecttime;
	}

	/**
	 * Leaves out drawEndID and drawhitID; drawID is a Java array, so it prints as a type-and-hash
	 * string, not as its elements.
	 */
	@Override
	public String toString() {
		return "DBInfo [videoid=" + videoid + ", videoname=" + videoname
				+ ", videogold=" + videogold + ", videostate=" + videostate
				+ ", videopic=" + videopic + ", videocome=" + videocome
				+ ", videonumber=" + videonumber + ", ptime=" + ptime
				+ ", atime=" + atime + ", iscollect=" + iscollect
				+ ", collecttime=" + collecttime + ", playttime=" + playttime
				+ ", playflag=" + playflag + ", playtitle=" + playtitle+", drawID="
				+ drawID + "]";
	}

	

}
