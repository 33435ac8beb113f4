/*
 * Serializable holder for a list of SoftBean entries and a separate size count; the list starts
 * empty and the size is set on its own, never derived from the list.
 */
package com.lorvavik.tvlauncher.net;

import com.lorvavik.tvlauncher.entities.SoftBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetResult implements Serializable {
	private static final long serialVersionUID = -1567812667315327222L;
	private List<SoftBean> softList = new ArrayList<SoftBean>();
	private int size;
	
	
	public List<SoftBean> getSoftList() {
		return softList;
	}
	public void setSoftList(List<SoftBean> softList) {
		this.softList = softList;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	
}
