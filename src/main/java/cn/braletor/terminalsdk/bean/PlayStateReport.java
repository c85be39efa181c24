/*
 * Collects the fields of one playback state report, covering the same ground as PlayEventReport:
 * content identity, times, progress, quality, network, errors, retries and device details. The
 * constructor sets only the terminal id. action, version and type default to "play", "1" and "1",
 * and all other fields stay null or 0 until their setters run. The stall count is stored in the
 * field extraInfo2, which is reached only through getStallCount and setStallCount.
 */
package cn.braletor.terminalsdk.bean;

public class PlayStateReport {

    /**
     * type and version both default to "1", and action defaults to "play". A report sent without
     * the matching setters carries those three values.
     */
    private String type = "1";
    private String channelId;
    private String programId;
    private long startTime;
    private long endTime;
    private String contentName;
    private String contentCode;
    private String action = "play";
    /**
     * This default "1" separates this report from PlayEventReport, whose version defaults to "2".
     */
    private String version = "1";
    private String terminalId;
    private String referer;
    private int scene;
    private int sourceType;
    private long position;
    private int errorCode;
    private int eventType;
    private int progress;
    private int playMode;
    /**
     * Holds the stall count. Its name does not match its accessors, so search for getStallCount
     * and setStallCount when tracing it. As an int, it reads 0 until set.
     */
    private int extraInfo2;
    private long duration;
    private long loadTime;
    /**
     * Times are raw longs set independently: with startTime 2000 and endTime 5000, duration still
     * reads 0 until setDuration runs.
     */
    private long elapsedTime;
    private long timestamp;
    private int networkType;
    /**
     * Result, quality and event values are ints that read 0 when unset, so 0 and a missing value
     * look the same.
     */
    private int playResult;
    private int quality;
    private long bufferTime;
    private int retryCount;
    /**
     * The byte count is a long, so values past the int range fit.
     */
    private long sizeBytes;
    private String extraInfo;
    private String appVersion;
    private String deviceMac;
    /**
     * volume and seekCount are plain ints with no range enforced.
     */
    private int volume;
    private int seekCount;
    private String userId;

    /**
     * This is the only constructor, so a terminal id is always supplied at creation. setTerminalId
     * may replace it later, null included.
     */
    public PlayStateReport(String terminalId){
        this.terminalId = terminalId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getVersion() {
        return version;
    }

    public String getAction() {
        return action;
    }

    public int getPlayResult() {
        return playResult;
    }

    public int getEventType() {
        return eventType;
    }

    public int getProgress() {
        return progress;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getQuality() {
        return quality;
    }

    public int getVolume() {
        return volume;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSeekCount() {
        return seekCount;
    }

    public int getNetworkType() {
        return networkType;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getType() {
        return type;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getReferer() {
        return referer;
    }

    public int getScene() {
        return scene;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getPosition() {
        return position;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns extraInfo2, the field behind the stall count. There is no separate stallCount field.
     */
    public int getStallCount() {
        return extraInfo2;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPlayResult(int playResult) {
        this.playResult = playResult;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Replaces the default "1".
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Replaces the "play" default with any string.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Replaces the default "1", and no format is checked.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Writes extraInfo2, so after setStallCount(3), getStallCount() returns 3.
     */
    public void setStallCount(int stallCount) {
        this.extraInfo2 = stallCount;
    }
}
