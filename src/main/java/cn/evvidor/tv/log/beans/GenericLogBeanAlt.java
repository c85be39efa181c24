/*
 * Has the same fields, types and accessors as GenericLogBean, but the two classes share no
 * supertype. An instance of one cannot be passed where the other is expected, so converting
 * between them means copying each field in turn.
 */
package cn.evvidor.tv.log.beans;

public class GenericLogBeanAlt {
    private int level;
    private long startTime;
    private long endTime;
    /**
     * Nothing ties duration to the two times, or offset to size. Any value, including a negative
     * one, is kept as given.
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
