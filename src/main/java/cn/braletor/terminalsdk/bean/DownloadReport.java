/*
 * Collects the fields of one download report: session and device identity, network and CDN
 * location, file details, byte counts, timings, HTTP and result codes, and scene data. Only the
 * terminal id is given at construction. Action, version and type start with defaults, and every
 * other field stays null or 0 until a setter runs. Getters and setters just read and write the
 * fields, with no checks and no links between fields, so callers must keep related values
 * consistent themselves.
 */
package cn.braletor.terminalsdk.bean;

public class DownloadReport {
    private String sessionId;
    private String deviceId;
    private String terminalId;
    /**
     * Together with the next two defaults, this means a report built without setAction, setVersion
     * or setType still carries "play", "3" and "5".
     */
    private String action = "play"; // 动作：默认"play"
    private long timestamp;
    private String version = "3"; // 版本：默认3
    private String type = "5"; // 类型：默认5
    private String region;
    private String netOperator;
    private String ipAddress;
    private String cdnHost;
    private String cdnNode;

    /**
     * Outcome fields are ints that read 0 when unset, so a caller cannot tell a real 0 code from
     * one that was never recorded.
     */
    private int resultCode;
    private String errorMsg;
    private String fileUrl;
    private String fileName;
    /**
     * Byte counts are longs, so sizes above the int range fit. Nothing checks that downloadedBytes
     * stays within totalBytes or fileSize.
     */
    private long fileSize;
    private int fileType;
    private long totalBytes;
    private int priority;
    private int retryTimes;
    private int speedLevel;
    private int bitrate;
    /**
     * Times are stored as raw longs with no unit enforced here. costTime and waitTime are set
     * separately rather than computed, so beginTime 1000 and finishTime 1500 leave costTime at 0
     * unless setCostTime is called.
     */
    private long beginTime;
    private long finishTime;
    private int httpCode;
    private int segmentCount;
    private long downloadedBytes;
    private int status;
    private String serverVersion;

    /**
     * Scene, frame-rate and level values are plain ints passed through to the report without
     * interpretation.
     */
    private int sceneCode;
    private int sceneType;
    private int frameRate;
    private long firstByteTime;
    private long costTime;
    private long waitTime;
    private int level;

    /**
     * This is the only constructor, so every report has a terminal id from the start.
     * setTerminalId can still replace it, null included.
     */
    public DownloadReport(String terminalId){
        this.terminalId = terminalId;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getRegion() {
        return region;
    }

    public String getCdnNode() {
        return cdnNode;
    }
    /**
     * Returns "5" unless setType has replaced it.
     */
    public String getType() {
        return type;
    }
    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getFileType() {
        return fileType;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getLevel() {
        return level;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getFirstByteTime() {
        return firstByteTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * timestamp is independent of beginTime and finishTime, and it stays 0 until setTimestamp is
     * called.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
    public String getSessionId() {
        return sessionId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Returns "play" unless setAction has replaced it.
     */
    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getNetOperator() {
        return netOperator;
    }

    public String getCdnHost() {
        return cdnHost;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public int getSceneType() {
        return sceneType;
    }

    public long getCostTime() {
        return costTime;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setCdnNode(String cdnNode) {
        this.cdnNode = cdnNode;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setFirstByteTime(long firstByteTime) {
        this.firstByteTime = firstByteTime;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    /**
     * Replaces the "play" default, and passing null clears it, since no check is made.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Replaces the default "3". The value is a String, so any text is accepted.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Overrides the id given to the constructor.
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Replaces the "5" default.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setNetOperator(String netOperator) {
        this.netOperator = netOperator;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }
}
