/*
 * Holds the settings of one layout component: a content payload of titles and film entries, a
 * style block, an id, a type string and three display flags. It only stores values through plain
 * accessors, and because it is Serializable the nested content-key and style beans must stay
 * serializable too.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class CompomentContentBean implements Serializable {

	private CompomentContentKeyBean contentKey;
	/**
	 * The accessors drop the is prefix (isPosLock/setPosLock), so a bean-property reader sees
	 * posLock while a field-based reader sees isPosLock; the two show flags behave the same way.
	 */
	private boolean isPosLock;
	private CompomentStyleBean style;
	private String id;
	private boolean isShowTitle;
	private String type;
	private boolean isShowMoreBtn;
	
	public CompomentContentKeyBean getContentKey() {
		return contentKey;
	}
	public void setContentKey(CompomentContentKeyBean contentKey) {
		this.contentKey = contentKey;
	}
	public boolean isPosLock() {
		return isPosLock;
	}
	public void setPosLock(boolean isPosLock) {
		this.isPosLock = isPosLock;
	}
	public CompomentStyleBean getStyle() {
		return style;
	}
	public void setStyle(CompomentStyleBean style) {
		this.style = style;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isShowTitle() {
		return isShowTitle;
	}
	public void setShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isShowMoreBtn() {
		return isShowMoreBtn;
	}
	public void setShowMoreBtn(boolean isShowMoreBtn) {
		this.isShowMoreBtn = isShowMoreBtn;
	}
	
	
}
