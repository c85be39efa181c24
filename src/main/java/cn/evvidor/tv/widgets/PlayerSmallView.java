/*
 * Small-window overlay next to the player that shows a goods count, the first anchor's name and
 * certificate number, and a music panel. Callers push data in through bindSeriesItem and
 * updateGoodsCount. onContentChanged, setDataSource and setVisibility are forwarded to the
 * embedded DetailMusicView, and onContentChanged and setVisibility dereference it without a null
 * check.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.entry.DetailTplidEnum;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.entity.DetailAnchors;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailGoodsListItem;
import cn.evvidor.tv.entity.DetailPlayerLiveData;
import cn.evvidor.tv.entity.DetailSeriesItem;
import cn.evvidor.tv.utils.DetailUtils;

import java.util.List;

/**
 * 播放器小窗区域：商品信息、主播信息、音乐信息
 */
public class PlayerSmallView extends CRelativeLayout {

    private Context context;

    private TextView goodsNumberView;
    private TextView anchorNameView;    //主播名字
    private TextView anchorCertView;    //主播证书编号

    private RelativeLayout goodsRoot;
    private View anchorRoot;    //主播信息
    private View anchorPeopleRoot;
    private DetailMusicView musicView;

    private DetailTaoBaoPresenter taoBaoPresenter;

    public PlayerSmallView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches the child views; every constructor runs it, so
     * the fields are set before any bind call.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_small_view, this);
        goodsNumberView = findViewById(R.id.goodsNumber);
        goodsRoot = findViewById(R.id.goodsRoot);

        anchorNameView = findViewById(R.id.zbName);
        anchorCertView = findViewById(R.id.zbNumber);
        anchorRoot = findViewById(R.id.zbRoot);
        anchorPeopleRoot = findViewById(R.id.zbPeopleRoot);

        musicView = findViewById(R.id.detailMusicView);
    }

    public void bindSeriesItem(DetailSeriesItem item) {
        // With no item, the anchor texts fall back to placeholders and the anchor block is hidden
        // but keeps its space.
        if (item == null) {
            anchorNameView.setText("主播姓名");
            anchorCertView.setText("主播认证编号：未知");
            anchorRoot.setVisibility(View.INVISIBLE);
            return;
        }
        // Order-type lives never show the anchor block; other items show it only when a first
        // anchor exists.
        boolean isOrderLive = item.isAorderLive();
        anchorRoot.setVisibility(isOrderLive ? View.GONE : View.VISIBLE);

        DetailAnchors anchorInfo = DetailUtils.getFirstAnchor(item);
        if (anchorInfo != null) {
            // An empty name or certificate number leaves whatever text an earlier binding set.
            if (!TextUtils.isEmpty(anchorInfo.getFullname())) {
                anchorNameView.setText(anchorInfo.getFullname());
            }

            if (!TextUtils.isEmpty(anchorInfo.getCertno())) {
                anchorCertView.setText("主播认证编号：" + anchorInfo.getCertno());
            }

            anchorRoot.setVisibility(isOrderLive ? View.GONE : View.VISIBLE);
        } else {
            anchorRoot.setVisibility(View.INVISIBLE);
        }

        // The music panel is bound for every item but is shown only when the template id matches
        // the music template.
        musicView.bindSeries(item);
        if (item.getTplid() != null && item.getTplid().equals(DetailTplidEnum.TPLID_MUSIC.getTplid())) {
            String image = item.getImagUrl();
            if (TextUtils.isEmpty(image)) {
            } else {

            }

            musicView.setVisibility(View.VISIBLE);
        } else {
            musicView.setVisibility(View.GONE);
        }


    }

    public void updateGoodsCount(List<DetailGoodsListItem> list) {
        // A null list counts as zero goods.
        int len = list != null ? list.size() : 0;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) goodsRoot.getLayoutParams();

        // The goods badge widens with the digit count: 5 items give 157, 42 give 181 and 150 give
        // 205 design units, each converted by ScreenAdapter.toPx.
        if (len > 99) {
            param.width = ScreenAdapter.toPx(205);
        } else if (len > 9) {
            param.width = ScreenAdapter.toPx(181);
        } else {
            param.width = ScreenAdapter.toPx(157);
        }

        // Setting the params back is what applies the new width; postInvalidate requests a redraw
        // and may be called from any thread.
        goodsRoot.setLayoutParams(param);
        goodsRoot.postInvalidate();
        StringBuffer sb = new StringBuffer();
        sb.append(len).append("件商品");
        goodsNumberView.setText(sb.toString());
    }

    public DetailMusicView getDetailMusicView() {
        return musicView;
    }

    public void onContentChanged(DetailContentBean currentContent) {
        musicView.reset();
    }

    /**
     * Starts the music panel's time updates only when the panel exists.
     */
    public void setDataSource(DetailPlayerLiveData liveData) {
        if (musicView != null) {
            musicView.startTimeUpdate();
        }
    }

    public void release() {
    }

    /**
     * The music panel is told first, through its own setVisibilityNew, and then this layout
     * changes its visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        musicView.setVisibilityNew(visibility);
        super.setVisibility(visibility);
    }

    public void setTaoBaoPresenter(DetailTaoBaoPresenter presenter) {
        this.taoBaoPresenter = presenter;
    }
}
