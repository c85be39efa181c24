/*
 * Holds the bottom short-content list and the goods list for a detail screen and posts them
 * through LiveData. Content updates are held back while the screen is paused and a list is already
 * shown, then applied on resume. Goods are filtered down to those named in the data's match list
 * when it has one. Each posted list is a single instance that is cleared and refilled, so
 * observers keep a reference that later updates change.
 */
package cn.evvidor.tv.background;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailContentData;
import cn.evvidor.tv.entity.DetailGoodsListData;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailGoodsSonItem;

import java.util.ArrayList;
import java.util.List;

public class DetailContentViewModel extends ViewModel {

    public DetailContentViewModel() {
        super();
    }

    /** 底部短内容list **/
    private List<DetailContentBean> contentList=new ArrayList<>();
    /** 暂时屏蔽的短内容list **/
    private List<DetailContentBean> pendingContents=null;
    private final MutableLiveData<List<DetailContentBean>> contents=new MutableLiveData<>();

    public final MutableLiveData<List<DetailContentBean>> getContents() {
        return contents;
    }

    /** 界面是否不可见 **/
    private boolean paused;
    public void setPaused(boolean paused){
        this.paused=paused;
        // pendingContents is not reset after use, so each later resume reposts it until a newer
        // held list or clear() replaces it.
        if(!paused){
            replaceContents(pendingContents);
        }
    }

    public void updateContents(DetailContentData content) {
        if (content != null) {
            // The first load goes through even while paused, because nothing is shown yet.
            if (contentList.size() != 0 && paused) {
                pendingContents=content.getLists();
            } else {
                replaceContents(content.getLists());
            }
        }
    }

    private void replaceContents(List<DetailContentBean> contents) {
        // A null or empty list is ignored, and what is already shown stays.
        if (contents != null && contents.size() > 0) {
            contentList.clear();
            contentList.addAll(contents);
            this.contents.postValue(contentList);
        }
    }

    public void clear(){
        pendingContents =null;
        contentList.clear();
        contents.postValue((List<DetailContentBean>) null);

        goodsList.clear();
        goods.postValue((List<DetailGoodsListItem>) null);
    }

    /** 详情页底部商品列表 **/
    private final MutableLiveData<List<DetailGoodsListItem>> goods=new MutableLiveData<>();
    private List<DetailGoodsListItem> goodsList=new ArrayList<>();//底部推荐视频带的商品列表

    public final MutableLiveData<List<DetailGoodsListItem>> getGoods() {
        return goods;
    }

    public void updateGoods(DetailGoodsListData data){
        goodsList.clear();
        if(data!=null&&data.getData()!=null&&data.getData().size()>0){
            List<DetailGoodsListItem> list=data.getData();//所有商品

            List<DetailGoodsSonItem> array = data.getGoodsfLists();//关联视频带的matchs商品列表

            boolean hasMatchs =array!=null&&array.size()>0;

            List<DetailGoodsListItem> matchslist=new ArrayList<DetailGoodsListItem>();

            // 有matchs商品列表时只保留与其匹配的商品，并带上对应的goodsno
            // 没有matchs相关字段的不需要特殊处理
            if(hasMatchs){
                // Result order follows the match list. For goods [A, B, C] and matches [C, A], the
                // result is [C, A], each carrying its match's goodsno. A goods id matched twice is
                // added twice, and goods with no match are dropped.
                for (int i = 0; i < array.size(); i++) {
                    DetailGoodsSonItem sonBean = array.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        DetailGoodsListItem goodsBean = list.get(j);
                        // The media id is set on each goods item the inner scan visits, up to and
                        // including the matched one.
                        goodsBean.setMediaid(data.getMediaid());
                        if (sonBean.getGoodsid()!=null&&goodsBean.getGoods_id().equals(sonBean.getGoodsid())) {
                            goodsBean.setGoodsno(sonBean.getGoodsno());
                            matchslist.add(goodsBean);
                            break;
                        }
                    }
                }
            }else {
                matchslist.addAll(data.getData());
            }
            data.setData(matchslist);


            goodsList.addAll(data.getData());
            goods.postValue(goodsList);
        }else {
            goodsList.clear();
            goods.postValue(goodsList);
        }

    }

}
