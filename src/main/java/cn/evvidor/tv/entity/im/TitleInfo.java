/*
 * Mutable bean holding a user type, thumbnail and file sizes as strings, a file flag, corp and sub
 * ids, a nickname and a media URL, each with a getter and setter.
 */
package cn.evvidor.tv.entity.im;

import cn.evvidor.tv.utils.DetailUtils;

public class TitleInfo {

	
	public int usertype;
	public String thumbSize;
	public String fileSize;
	public int imSourceFileFlag;
	public String corpid;
	public String subid;
	public String liveNickName;
	public String mediaDatabaseUrl;
	
	/**
	 * Leaves every field null or 0, so each value has to be set through its setter.
	 */
	public TitleInfo() {
		
	}

	/**
	 * usertype stays 0. liveNickName comes from DetailUtils.getAppSource() at construction, not
	 * from an argument.
	 */
	public TitleInfo(String thumbSize, String fileSize, int imSourceFileFlag,
					 String corpid,String subid,String mediaDatabaseUrl){
		this.thumbSize = thumbSize;
		this.fileSize = fileSize;
		this.imSourceFileFlag = imSourceFileFlag;
		this.corpid = corpid;
		this.subid = subid;
		this.mediaDatabaseUrl = mediaDatabaseUrl;
		this.liveNickName = DetailUtils.getAppSource();
	}
	
	public String getMediaDatabaseUrl() {
		return mediaDatabaseUrl;
	}

	public void setMediaDatabaseUrl(String mediaDatabaseUrl) {
		this.mediaDatabaseUrl = mediaDatabaseUrl;
	}

	public String getThumbSize() {
		return thumbSize;
	}

	public void setThumbSize(String thumbSize) {
		this.thumbSize = thumbSize;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public int getImSourceFileFlag() {
		return imSourceFileFlag;
	}

	public void setImSourceFileFlag(int imSourceFileFlag) {
		this.imSourceFileFlag = imSourceFileFlag;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getLiveNickName() {
		return liveNickName;
	}

	public void setLiveNickName(String liveNickName) {
		this.liveNickName = liveNickName;
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
}
