/*
 * Describes one film entry of a detail page with the same stored fields as CompomentFilmListBean,
 * minus the counters and nested list, plus a compTypeNew value and two getters with fallbacks.
 * getFilmIdNew and getFilmNameNew write their fallback into the field, so getFilmId and
 * getFilmName stop returning null after they run.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class DetailFilmListBean implements Serializable {

	private String publishTime;
	private String img;
	private int imgisself;
	private String filmId;
	private String filmName;
	private String mediaType;
	private String tplid;
	private int hasseries;
	private CompomentEventsBean events;
	private String subFilmName;
	private CompomentExtBean ext;
	private String compType;
	private int seq;
	private String compId;
	/**
	 * The field name is capitalised, and setTitleStyle assigns it without this because the
	 * parameter differs only in case.
	 */
	private int TitleStyle;
	private int viewtype;

	/**
	 * Protected, so subclasses and classes in this package can set it directly; it is separate
	 * from the string compType.
	 */
	protected int compTypeNew;//自己用的
	

	/**
	 * Needed explicitly because the int constructor would otherwise remove the no-arg one.
	 */
	public DetailFilmListBean() {
	}

	public void setTitleStyle(int titleStyle) {
		TitleStyle = titleStyle;
	}
	public int getTitleStyle() {
		return TitleStyle;
	}
	public int getViewtype() {
		return viewtype;
	}
	public void setViewtype(int viewtype) {
		this.viewtype = viewtype;
	}
	/**
	 * Sets only viewtype; every other field stays null or 0.
	 */
	public DetailFilmListBean(int viewtype) {
		super();
		setViewtype(viewtype);
	}
	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getImgisself() {
		return imgisself;
	}

	public void setImgisself(int imgisself) {
		this.imgisself = imgisself;
	}

	public String getFilmId() {
		return filmId;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getTplid() {
		return tplid;
	}

	public void setTplid(String tplid) {
		this.tplid = tplid;
	}

	public int getHasseries() {
		return hasseries;
	}

	public void setHasseries(int hasseries) {
		this.hasseries = hasseries;
	}

	public CompomentEventsBean getEvents() {
		return events;
	}

	public void setEvents(CompomentEventsBean events) {
		this.events = events;
	}

	public String getSubFilmName() {
		return subFilmName;
	}

	public void setSubFilmName(String subFilmName) {
		this.subFilmName = subFilmName;
	}

	public CompomentExtBean getExt() {
		return ext;
	}

	public void setExt(CompomentExtBean ext) {
		this.ext = ext;
	}

	public String getCompType() {
		return compType;
	}

	public void setCompType(String compType) {
		this.compType = compType;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public int getCompTypeNew() {
		return compTypeNew;
	}

	public void setCompTypeNew(int compTypeNew) {
		this.compTypeNew = compTypeNew;
	}

	public String getFilmIdNew() {
		// A missing id becomes an empty string and stays stored in the field.
		if(filmId==null)filmId = "";
		return filmId;
	}

	public String getFilmNameNew() {
		// A missing name becomes the placeholder 未知, stored the same way.
		if(filmName==null)filmName = "未知";
		return filmName;
	}

}
