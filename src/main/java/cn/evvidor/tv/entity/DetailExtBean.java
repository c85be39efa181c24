/*
 * Holds extra detail fields as strings plus a nested chat channel with the live room id;
 * DetailContentBean reads them in getLiveroomNew and isShowseriesname.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class DetailExtBean implements Serializable{

	private String ifshowseriesname;
	private String initlikeno;
	private DetailImchannelBean imchannel;

	public String getInitlikeno() {
		return initlikeno;
	}

	public void setInitlikeno(String initlikeno) {
		this.initlikeno = initlikeno;
	}

	public DetailImchannelBean getImchannel() {
		return imchannel;
	}
	public void setImchannel(DetailImchannelBean imchannel) {
		this.imchannel = imchannel;
	}

	public String getIfshowseriesname() {
		return ifshowseriesname;
	}

	public void setIfshowseriesname(String ifshowseriesname) {
		this.ifshowseriesname = ifshowseriesname;
	}

	/**
	 * A non-static inner class: creating one needs an enclosing DetailExtBean, and Java
	 * serialization of it also writes that outer instance.
	 */
	public class DetailImchannelBean implements Serializable{

		private String liveroom;

		public String getLiveroom() {
			return liveroom;
		}

		public void setLiveroom(String liveroom) {
			this.liveroom = liveroom;
		}

	}

	;

}
