/*
 * Collects the fields of one playback event report: content and program identity, timing,
 * progress, quality, network, error and retry counts, and device details. The terminal id is set
 * by the constructor, and action, version and type start as "play", "2" and "1". Every other field
 * stays null or 0 until its setter runs. Accessors only read and write fields, and nothing
 * computes one value from another.
 */
package cn.braletor.terminalsdk.bean;

public class PlayEventReport {



    /**
     * Every report carries these defaults unless they are replaced. They differ from
     * PlayStateReport's defaults only in version, which is "2" here.
     */
    private String action = "play";
    private String version = "2";
    private String type = "1";
    private String terminalId;

    /**
     * Result and event codes are ints that read 0 when unset, so 0 and a missing value look the
     * same.
     */
    private int playResult;

    private int eventType;
    private int progress;
    private int playMode;
    private int quality;
    private int volume;
    private int retryCount;
    private int seekCount;
    private int networkType;

    /**
     * Durations and times are raw longs, each set independently rather than derived. For example,
     * with startTime 2000 and endTime 5000, duration still reads 0 until setDuration is called.
     */
    private long elapsedTime;
    private long startTime;
    private long duration;
    private long sizeBytes;
    private long loadTime;
    private long bufferTime;
    private long timestamp;
    private String extraInfo;
    /**
     * userId and extraInfo are free text, and their format is not checked here.
     */
    private String userId;

    private String contentName;
    private String contentCode;
    private String programId;
    private long endTime;
    /**
     * Stored as given. Nothing here fills it from the device, unlike DeviceAuthenBean, which reads
     * MAC values itself.
     */
    private String deviceMac;
    private String referer;
    private int scene;
    private int sourceType;
    /**
     * position is a long while progress is an int, and this class does not keep the two in step.
     */
    private long position;
    private int errorCode;
    private int stallCount;
    private String appVersion;
    /**
     * This is the only constructor, so terminalId is present from the start. setTerminalId can
     * still replace it.
     */
    public PlayEventReport(String terminalId){
        this.terminalId = terminalId;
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

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getType() {
        return type;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getProgramId() {
        return programId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDeviceMac() {
        return deviceMac;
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

    public int getStallCount() {
        return stallCount;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns channelId, which is declared at the end of the class. Java lets methods use a field
     * regardless of where it is declared.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setPlayResult(int playResult) {
        this.playResult = playResult;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No check is made that duration matches endTime minus startTime.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    /**
     * Replaces the "play" default with any string, null included.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    /**
     * Replaces the default "2".
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Replaces the default "1".
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Stores into the channelId field declared below the methods.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStallCount(int stallCount) {
        this.stallCount = stallCount;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * Declared after all the methods. Its position does not affect its value, which starts as null
     * because it has no initializer.
     */
    private String channelId;


}
