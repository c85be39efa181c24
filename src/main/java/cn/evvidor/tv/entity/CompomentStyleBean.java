/*
 * Holds a component's visual style: title style, corner radius, background colour and background
 * transparency.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class CompomentStyleBean implements Serializable {

	private String titleStyle;
	/**
	 * Every style value, including radius and transparency, is stored as text, so consumers parse
	 * it into numbers or colours themselves and must handle null.
	 */
	private String borderRadius;
	private String bgColor;
	private String bgTransparency;
	public String getTitleStyle() {
		return titleStyle;
	}
	public void setTitleStyle(String titleStyle) {
		this.titleStyle = titleStyle;
	}
	public String getBorderRadius() {
		return borderRadius;
	}
	public void setBorderRadius(String borderRadius) {
		this.borderRadius = borderRadius;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getBgTransparency() {
		return bgTransparency;
	}
	public void setBgTransparency(String bgTransparency) {
		this.bgTransparency = bgTransparency;
	}
	
	
}
