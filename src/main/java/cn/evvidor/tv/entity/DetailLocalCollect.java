/*
 * Holds a local collect flag and an int type, both public fields that can also be reached through
 * getters and setters. The constructor sets only the flag, so type stays 0 until setType is
 * called.
 */
package cn.evvidor.tv.entity;

public class DetailLocalCollect {
    public boolean isLocalCollect;
    public int type;

    public DetailLocalCollect(boolean  isLocalCollect) {
        this.isLocalCollect = isLocalCollect;
    }

    public boolean isLocalCollect() {
        return isLocalCollect;
    }

    public void setLocalCollect(boolean localCollect) {
        isLocalCollect = localCollect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
