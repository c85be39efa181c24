/*
 * Carries two booleans, whether the series list is visible and whether series names are shown, set
 * together in the constructor and changeable later.
 */
package cn.evvidor.tv.entity;

public class DetailEventSeriesPramter {
    private boolean seriesVisible;
    private boolean showseriesname;
    public DetailEventSeriesPramter(boolean seriesVisible, boolean showseriesname) {
        this.seriesVisible = seriesVisible;
        this.showseriesname = showseriesname;
    }

    public boolean isSeriesVisible() {
        return seriesVisible;
    }

    public void setSeriesVisible(boolean seriesVisible) {
        this.seriesVisible = seriesVisible;
    }

    public boolean isShowseriesname() {
        return showseriesname;
    }

    public void setShowseriesname(boolean showseriesname) {
        this.showseriesname = showseriesname;
    }
}
