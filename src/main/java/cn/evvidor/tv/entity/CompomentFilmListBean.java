/*
 * Describes one film entry inside a component: identifiers, names, image, media and template type,
 * counters and a click action. contentList nests further entries of the same type, so entries can
 * form a tree of any depth. The int constructor lets callers build an entry typed only by
 * viewtype; apart from that the class only stores values.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

public class CompomentFilmListBean implements Serializable {

	private String publishTime;
	private String img;
	/**
	 * Int fields such as imgisself and hasseries read 0 when the source never set them.
	 */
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
	 * parameter differs only in case; renaming either one needs care to avoid a self-assignment.
	 */
	private int TitleStyle;
	/**
	 * The like, live and sum counters are kept as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String like_total;
	private int paytype;
	private String live_total;
	private String sum_total;
	private int viewtype;
	/**
	 * Null until set; a leaf entry may carry no children, so readers should check before
	 * iterating.
	 */
	private List<CompomentFilmListBean> contentList;
	
	/**
	 * Kept explicitly because declaring the int constructor removes the implicit no-arg one that
	 * new CompomentFilmListBean() and reflective instantiation need.
	 */
	public CompomentFilmListBean() {
	}
	
	public List<CompomentFilmListBean> getContentList() {
		return contentList;
	}
	public void setContentList(List<CompomentFilmListBean> contentList) {
		this.contentList = contentList;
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
	 * Builds an entry with only viewtype set; every other field keeps its default of null or 0.
	 */
	public CompomentFilmListBean(int viewtype) {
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

	public String getLike_total() {
		return like_total;
	}

	public void setLike_total(String like_total) {
		this.like_total = like_total;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public String getLive_total() {
		return live_total;
	}

	public void setLive_total(String live_total) {
		this.live_total = live_total;
	}

	public String getSum_total() {
		return sum_total;
	}

	public void setSum_total(String sum_total) {
		this.sum_total = sum_total;
	}
	
	
}
