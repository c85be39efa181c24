/*
 * Stores seven values for one generic log entry behind plain getters and setters, with no checks.
 * Unlike most beans in this package, it does not implement Serializable, so Java serialization of
 * an instance fails where theirs succeeds.
 */
package cn.evvidor.tv.log.beans;

public class GenericLogBean {
    private int level;
    private long startTime;
    private long endTime;
    /**
     * Duration is stored on its own and is never derived from startTime and endTime. With start
     * 1000 and end 1500, it stays 0 until setDuration(500) is called.
     */
    private long duration;
    private long offset;
    private long size;
    private String label;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
