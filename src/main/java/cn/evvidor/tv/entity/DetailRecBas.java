/*
 * Extends the media id base with a component type, a data size and a type name. All three are
 * plain protected fields with no checks, so subclasses assign them directly.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;

public class DetailRecBas extends DetailMediaidBas implements Serializable {
    protected int compType;
    protected int dataSize;
    protected String typeName;

    public int getCompType() {
        return compType;
    }

    public void setCompType(int compType) {
        this.compType = compType;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
