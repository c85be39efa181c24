package cn.evvidor.entry;

import java.io.Serializable;

/**
 * 合作方主播证件：/api/partner/all 的数组元素。
 */
public class AnchorBean implements Serializable {
    private String credentialNo;
    private String certificateNo;

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }
}
