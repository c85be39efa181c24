/*
 * Wraps the click action of a film entry; both film-list beans keep one as their events value.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class CompomentEventsBean implements Serializable {

	private CompomentClickBean click;

	public CompomentClickBean getClick() {
		return click;
	}

	public void setClick(CompomentClickBean click) {
		this.click = click;
	}
	
	
}
