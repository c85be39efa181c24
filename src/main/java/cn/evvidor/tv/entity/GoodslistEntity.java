/*
 * Holds a goods list and finds items by their source string. The first call to getSourceGoods
 * builds a map from each item's source to the item, and later calls reuse it.
 */
package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class GoodslistEntity implements Serializable{
    private List<GoodsItem> goodslist;

    /**
     * Built only once, so a later setGoodslist does not rebuild the map.
     */
    private HashMap<String,GoodsItem> goodsHash=null;
    public void initGoodsHash(){
        if(goodsHash==null){
           goodsHash=new HashMap<>();
            for(int i=0;i<goodslist.size();i++){
                GoodsItem goodsItem=goodslist.get(i);
                // Items with a null source are left out. When several items share a source, the
                // later one in the list replaces the earlier.
                if(goodsItem.getSource()!=null){
                    goodsHash.put(goodsItem.getSource(),goodsItem);
                }
            }
        }
    }
    public GoodsItem getSourceGoods(String source){
        initGoodsHash();
        // A null source gives null, but the map is still built first.
        if(source!=null){
            return goodsHash.get(source);
        }else{
            return null;
        }
    }
    public List<GoodsItem> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsItem> goodslist) {
        this.goodslist = goodslist;
    }
}
