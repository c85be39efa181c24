/*
 * Carries a component's content: title and subtitle text, a total count, a timestamp and the list
 * of film entries shown in it.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

public class CompomentContentKeyBean implements Serializable {

	private String comSubTitle;
	private String comTitle;
	/**
	 * Stored independently of filmList; nothing here keeps it equal to filmList.size(), so it can
	 * report more items than the list holds.
	 */
	private int totalNum;
	private List<CompomentFilmListBean> filmList;
	private long timeStamp;

	public String getComSubTitle() {
		return comSubTitle;
	}
	public void setComSubTitle(String comSubTitle) {
		this.comSubTitle = comSubTitle;
	}
	public String getComTitle() {
		return comTitle;
	}
	public void setComTitle(String comTitle) {
		this.comTitle = comTitle;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public List<CompomentFilmListBean> getFilmList() {
		return filmList;
	}
	public void setFilmList(List<CompomentFilmListBean> filmList) {
		this.filmList = filmList;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	
}
