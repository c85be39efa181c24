package cn.evvidor.entry;

import java.io.Serializable;

/**
 * native getArea 的应答 {cityCode}。
 */
public class CityCodeBean implements Serializable {
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
