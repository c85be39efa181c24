/*
 * Holds a list of column/row layout items and turns detail data items into sized cells. The parse
 * overloads accept text, a JSON object or a layout array; a missing or non-array layout gives an
 * empty list. The instance methods map a compType to a fixed LayoutItem and append
 * DetailCommonData cells to a caller's list.
 */
package cn.evvidor.tv.components.detail;

import cn.evvidor.core.common.json.JsonUtils;
import cn.evvidor.tv.components.tab.LayoutItem;
import cn.evvidor.tv.entity.DetailCommonData;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailFilmListBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailInfoItemBean;
import cn.evvidor.core.common.focus.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DetailLayout {

    private static final String TAG = "DetailLayout";
    /**
     * Set only by the ListDetailLayout constructor; parse and of pass an empty list instead of
     * null, so size() can read it.
     */
    protected List<LayoutItem> items;

    public final int size() {
        return items.size();
    }

    public final List<LayoutItem> getItems() {
        return items;
    }

    public static DetailLayout parse(final String text) {
        return parse(JsonUtils.parseJsonObject(text));
    }

    public static DetailLayout parse(JsonObject json) {
        if (json != null && !json.isJsonNull() && json.has("layout")) {
            final JsonElement element = json.get("layout");
            // A layout value that is not an array is treated like a missing key and yields an
            // empty layout.
            if (!(element instanceof JsonArray)) {
                return parse((JsonArray) null);
            }
            return parse((JsonArray) element);
        } else {
            return parse((JsonArray) null);
        }
    }

    public static DetailLayout parse(final JsonArray layoutArray) {
        LayoutItem item;
        ListDetailLayout home = null;
        if (layoutArray != null) {
            List<LayoutItem> items = new ArrayList<>();
            // Parsing stops at the first element that is not an object or lacks a column or row
            // value, and keeps the items read before it; for example, [{c:1,r:2},{x:0},{c:3,r:4}]
            // gives one item.
            for (int i = 0; i < layoutArray.size(); i++) {
                item = new LayoutItem();
                JsonElement element = layoutArray.get(i);
                if (!(element instanceof JsonObject)) {
                    Logger.logError("Layout parse failed !!!");
                    break;
                }
                JsonObject itemObject = element.getAsJsonObject();
                // The lower-case key is checked first, so if both c and C are present, c wins;
                // rows follow the same rule.
                if (itemObject.has("c")) {
                    item.setC((itemObject.get("c")).getAsDouble());
                } else if (itemObject.has("C")) {
                    item.setC((itemObject.get("C")).getAsDouble());
                } else {
                    Logger.logError("Layout parse column failed !!!");
                    break;
                }
                if (itemObject.has("r")) {
                    item.setR((itemObject.get("r")).getAsDouble());
                } else if (itemObject.has("R")) {
                    item.setR((itemObject.get("R")).getAsDouble());
                } else {
                    Logger.logError("Layout parse row failed !!!");
                    break;
                }
                items.add(item);
            }
            home = new ListDetailLayout(items);
        }
        if (home == null) {
            home = new ListDetailLayout(new ArrayList<>());
        }
        return home;
    }

    public static DetailLayout of(final List<LayoutItem> items) {
        // A null list becomes a new empty list; a non-null list is stored as given, not copied.
        return new ListDetailLayout(items == null ? new ArrayList<>() : items);
    }

    /**
     * The private subclass through which parse and of set items.
     */
    private static final class ListDetailLayout extends DetailLayout {

        ListDetailLayout(final List<LayoutItem> items) {
            this.items = items;
        }
    }

    /**
     * @param compType
     * @param isExpanded
     * @return 未知的 compType 返回 null
     */
    public LayoutItem getLayoutItem(int compType, boolean isExpanded) {
        LayoutItem layoutItem = null;
        // Types 100, 102, 103 and 104 each get a fixed pair of values, with 103 and 104 sharing
        // the same pair. When expanded, 5.6 is added to the R value, so a value of 18 becomes
        // 23.6.
        switch (compType) {
            case 100:
                layoutItem = new LayoutItem(120, 4.5);
                break;
            case 102:
                layoutItem = new LayoutItem(24, 33.5);
                break;
            case 103:
            case 104:
                layoutItem = new LayoutItem(30, 18);
                break;
        }
        if (isExpanded) {
            //展开时增加行高
            layoutItem.setR(layoutItem.getR() + 5.6);
        }
        return layoutItem;
    }

    public void addGoodsItem(List<DetailCommonData> comps, DetailGoodsListItem item) {
        // compType 101 uses the type-100 layout and carries name, data size and the goods item.
        // 102 carries only the goods item. Other types add nothing.
        switch (item.getCompType()) {
            case 101:
                DetailInfoItemBean goodsBean = new DetailInfoItemBean(item.getCompType());
                goodsBean.setName(item.getTypeName());
                goodsBean.setDataSize(item.getDataSize());
                goodsBean.setGoodsItem(item);
                comps.add(new DetailCommonData(getLayoutItem(100, false), goodsBean));
                break;
            case 102:
                DetailInfoItemBean guigeItem = new DetailInfoItemBean(102);
                guigeItem.setGoodsItem(item);
                comps.add(new DetailCommonData(getLayoutItem(102, false), guigeItem));
                break;
        }
    }

    public void addContentItem(List<DetailCommonData> comps, DetailContentBean item) {
        // compType 100 carries name, data size and the content item. 103 carries only the item.
        // Other types add nothing.
        switch (item.getCompType()) {
            case 100:
                DetailInfoItemBean contentBean = new DetailInfoItemBean(item.getCompType());
                contentBean.setName(item.getTypeName());
                contentBean.setDataSize(item.getDataSize());
                contentBean.setContentItem(item);
                comps.add(new DetailCommonData(getLayoutItem(100, false), contentBean));
                break;
            case 103:
                DetailInfoItemBean cosmeticsBean = new DetailInfoItemBean(103);
                cosmeticsBean.setContentItem(item);
                comps.add(new DetailCommonData(getLayoutItem(103, false), cosmeticsBean));
                break;
        }
    }

    public void addFilmItem(List<DetailCommonData> comps, DetailFilmListBean item) {
        // Switches on getCompTypeNew instead of getCompType, and only 104 adds a cell.
        switch (item.getCompTypeNew()) {
            case 104:
                DetailInfoItemBean filmBean = new DetailInfoItemBean(item.getCompTypeNew());
                filmBean.setFilmItem(item);
                comps.add(new DetailCommonData(getLayoutItem(104, false), filmBean));
                break;
        }
    }
}
