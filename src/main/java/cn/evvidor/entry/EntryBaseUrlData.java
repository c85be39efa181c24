/*
 * Serializable holder for fourteen named string values, one field each with a plain getter and
 * setter pair. Nothing here is validated or defaulted: a field stays null until its setter runs,
 * and the setters accept null or any text.
 */
package cn.evvidor.entry;

import java.io.Serializable;

public class EntryBaseUrlData implements Serializable {
    /**
     * Callers that concatenate paths onto these values get the text "null" for a field that was
     * never set, because Java string concatenation renders null that way.
     */
    private String data;
    private String gweb;
    private String msg;
    private String udp;
    private String goods;
    private String login;
    private String stats;
    private String log;
    private String anchor;
    private String term;
    private String qrcode;
    private String play;
    /**
     * epg and epgN are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private String epg;
    private String epgN;

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getUdp() {
        return udp;
    }

    public void setUdp(String udp) {
        this.udp = udp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEpg() {
        return epg;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getGweb() {
        return gweb;
    }

    public void setGweb(String gweb) {
        this.gweb = gweb;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getEpgN() {
        return epgN;
    }

    public void setEpgN(String epgN) {
        this.epgN = epgN;
    }
}
