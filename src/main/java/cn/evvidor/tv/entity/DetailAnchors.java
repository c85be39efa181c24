package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 主播信息
 */
public class DetailAnchors implements Serializable {
    private String fullname;
    private String certno;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }
}
