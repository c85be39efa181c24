/*
 * Holds the detail data of one media item and adds display helpers on top of the raw fields. The
 * helpers ending in New substitute placeholders for missing values, and several write the
 * placeholder back into the field, so a later plain getter returns it instead of null. The two
 * extra constructors fill only a few fields, some of them inherited from DetailRecBas.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

public class DetailContentBean extends DetailRecBas implements Serializable{

	private String content;
	private String hasseries;
	private String mediatype;
	private String mediatypename;
	private String name;
	private String catid;
	private String catname;
	private String subcatids;
	private String subcatnames;
	private String ctime;
	private String subid;
	private String tplid;
	private String enname;
	private int likeclick;
	private String mtime;
	private String alias;
	private List<DetailCoversBean> covers;
	private List<String> tags;
	private DetailExtBean ext;
	private String abs;
	private String corpid;
	private List<PricesItem> prices;
	private int paytype;

	/**
	 * Default returned by getTagStringNew when tags is null or empty; it is overwritten once a
	 * non-empty tag list has been joined.
	 */
	private String tagString = "未知";
	private String mediaid;//详情页面就是contentid
	private DetailSeriesItem historySeries;//历史
	private DetailSeriesItem orderSeries;//预约
	
	public DetailContentBean() {
		super();
	}
	
	/**
	 * compType, dataSize and typeName are fields of DetailRecBas; every field declared in this
	 * class stays at its default.
	 */
	public DetailContentBean(int compType, int dataSize, String typeName) {
		super();
		this.compType = compType;
		this.dataSize = dataSize;
		this.typeName = typeName;
	}
	
	/**
	 * Sets only the media id and the inherited dataIsNull flag.
	 */
	public DetailContentBean(String mediaid, boolean dataIsNull) {
		super();
		this.mediaid = mediaid;
		this.dataIsNull = dataIsNull;
	}

	@Override
	public String getMediaid() {
		return mediaid;
	}
	
	@Override
	public void setMediaid(String mediaid) {
		this.mediaid = mediaid;
	}

	public String getMediatype() {
		return mediatype;
	}

	public void setMediatype(String mediatype) {
		this.mediatype = mediatype;
	}

	public String getMediatypename() {
		return mediatypename;
	}

	public void setMediatypename(String mediatypename) {
		this.mediatypename = mediatypename;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getSubcatids() {
		return subcatids;
	}

	public void setSubcatids(String subcatids) {
		this.subcatids = subcatids;
	}

	public String getSubcatnames() {
		return subcatnames;
	}

	public void setSubcatnames(String subcatnames) {
		this.subcatnames = subcatnames;
	}

	public String getTplid() {
		return tplid;
	}

	public void setTplid(String tplid) {
		this.tplid = tplid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns the same abs field as getAbs under a second name.
	 */
	public String getAbstractnew() {
		return abs;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getHasseries() {
		return hasseries;
	}

	public void setHasseries(String hasseries) {
		this.hasseries = hasseries;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public List<DetailCoversBean> getCovers() {
		return covers;
	}

	public void setCovers(List<DetailCoversBean> covers) {
		this.covers = covers;
	}

	public DetailExtBean getExt() {
		return ext;
	}

	public void setExt(DetailExtBean ext) {
		this.ext = ext;
	}

	public String getTagString() {
		return tagString;
	}

	public void setTagString(String tagString) {
		this.tagString = tagString;
	}

	public DetailSeriesItem getHistorySeries() {
		return historySeries;
	}

	public void setHistorySeries(DetailSeriesItem historySeries) {
		this.historySeries = historySeries;
	}

	public DetailSeriesItem getOrderSeries() {
		return orderSeries;
	}

	public void setOrderSeries(DetailSeriesItem orderSeries) {
		this.orderSeries = orderSeries;
	}

	public String getAbs() {
		return abs;
	}

	public void setAbs(String abs) {
		this.abs = abs;
	}

	public int getLikeclick() {
		return likeclick;
	}

	public void setLikeclick(int likeclick) {
		this.likeclick = likeclick;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public List<PricesItem> getPrices() {
		return prices;
	}

	public void setPrices(List<PricesItem> prices) {
		this.prices = prices;
	}

	public String getNameNew() {
		// Replaces a null name with the placeholder 未知 and stores it, so getName() afterwards also
		// returns the placeholder; getContentNew and getCatnameNew work the same way.
		if(name==null){
			name ="未知";
		}
		return name;
	}

	public String getContentNew() {
		if(content==null){
			content ="未知";
		}
		return content;
	}

	public String getCatnameNew() {
		if(catname==null){
			catname ="未知";
		}
		return catname;
	}

	public String getTagStringNew() {
		// Joins the tags with slashes, e.g. ["A", null, "", "B"] gives "A/B": after the first
		// element null and empty tags are skipped, while the first is skipped only when null.
		if(tags!=null&&tags.size()>0){
			StringBuffer tagbuffer = new StringBuffer();
			if(tags.get(0)!=null){
				tagbuffer.append(tags.get(0));
			}
			for(int i=1;i<tags.size();i++){
				if(tags.get(i)!=null&& !tags.get(i).equals("")){
					tagbuffer.append("/").append(tags.get(i));
				}
			}
			// Stores the joined text, so getTagString() returns it afterwards.
			tagString = tagbuffer.toString();
		}
		return tagString;
	}

	public String getMediaidNew() {
		// Stores an empty string for a missing id, so the returned value is never null.
		if(mediaid==null)mediaid = "";
		return mediaid;
	}

	public String getImageUrlNew() {
		// Uses only the first cover's view URL, and returns an empty string when there are no
		// covers.
		if(covers!=null&&covers.size()>0){
			return covers.get(0).getViewurl();
		}else{
			return "";
		}
	}

	public String getLiveroomNew() {
		// Walks ext, imchannel and liveroom with null checks, and returns null rather than an
		// empty string when any link is missing or the room id is empty.
		if(ext!=null&&ext.getImchannel()!=null&&ext.getImchannel().getLiveroom()!=null&&!ext.getImchannel().getLiveroom().equals("")){
			return ext.getImchannel().getLiveroom();
		}else{
			return null;
		}
	}

	public boolean isShowseriesname(){
		// Only an explicit "0" hides the series name; a missing ext, a missing flag or any other
		// value shows it.
		if(ext==null||ext.getIfshowseriesname()==null||!ext.getIfshowseriesname().equals("0")){
			return true;
		}else{
			return false;
		}
	}

	public boolean isVip() {
		// Paytype 1 marks VIP content; any other value, including the default 0, counts as not
		// VIP.
		return getPaytype()==1;
	}

}
