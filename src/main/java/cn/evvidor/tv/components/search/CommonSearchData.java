/*
 * Serializable holder for the search URL that CommonSearchViewBuilder.applyData copies into its
 * searchUrl field.
 */
package cn.evvidor.tv.components.search;

import java.io.Serializable;

public class CommonSearchData implements Serializable {
    private String searchIntUrl;

    public String getSearchIntUrl() {
        return searchIntUrl;
    }

    public void setSearchIntUrl(String searchIntUrl) {
        this.searchIntUrl = searchIntUrl;
    }

}
