/*
 * Holds one version entry: code, name, file size, download URL and a force-update flag. All five
 * values are supplied to the only constructor and can be changed afterward through setters.
 */
package cn.braletor.terminalsdk.bean;

public class VersionInfo {
    private int versionCode;
    private String versionName;
    /**
     * Stored as an int, so sizes above 2147483647 cannot be held without overflow.
     */
    private int fileSize;
    private String  downloadUrl;
    /**
     * Kept as an int rather than a boolean, and its values are not interpreted here.
     */
    private int    forceUpdate;

    public VersionInfo(int versionCode, String versionName, int fileSize, String downloadUrl, int forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.fileSize = fileSize;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
