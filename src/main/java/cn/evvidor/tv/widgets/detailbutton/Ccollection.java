/*
 * Collect toggle backed by a view model fetched per activity, so every view of this type in the
 * same activity shares it. onInit wires observers; only the query result changes the button, while
 * add and remove results are ignored. A click flips the collected state read from the view model,
 * submits the change, and repaints at once through applyCollectState without waiting for a result.
 * Every applyCollectState call also reports a collection log and updates the presenter's tally.
 */
package cn.evvidor.tv.widgets.detailbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.R;
import cn.evvidor.tv.background.DetailCollectViewModel;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.entity.DetailLocalCollect;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.CollectionLogBean;

import com.alibaba.fastjson.JSON;

/**
 * Collect state comes from a DetailCollectViewModel shared by the activity. submit gets 0
 * from requestCollect, 1 when uncollecting, and 2 with the content json when collecting.
 */
public class Ccollection extends DetailButtonView {

    private final int defaultType = 1;
    private DetailCollectViewModel viewModel;

    public Ccollection(Context context) {
        super(context);
    }

    public Ccollection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ccollection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getImage() {
        return R.drawable.c_moren;
    }

    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {
        setImageBackground(hasFocus ? stateDrawables[1] : stateDrawables[0]);
    }

    @Override
    protected void onItemClick(View v) {
        String mediaId = presenter.getMediaId();
        if (presenter.getContent() == null || mediaId == null) {
            Toast.makeText(getContext(), "正在加载数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // The toggle reads the view model's own flag, not the button's label.
        boolean collect = !viewModel.isCollected();
        if (collect) {
            String json = presenter.getContentJson();
            if (json != null)
                viewModel.submit(viewModel.MODE_ADD, mediaId, json);
            else
                Toast.makeText(getContext(), "收藏失败数据为空", Toast.LENGTH_SHORT).show();
        } else {
            viewModel.submit(viewModel.MODE_REMOVE, mediaId, "");
        }
        // Passing recover false shows the focused drawable, since the button still has focus after
        // a click.
        applyCollectState(false, collect);
    }

    @Override
    protected void onInit() {
        setFocusable(true);
        // The not-collected look until a query result applies the stored state.
        stateDrawables[0] = R.drawable.c_moren;
        stateDrawables[1] = R.drawable.c_huojiao;
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        viewModel = ViewModelProviders.of((BaseActivity) context).get(DetailCollectViewModel.class);
        if (viewModel == null)
            return;
        viewModel.getAddCollect().observe((BaseActivity) context, this::onAddResult);
        viewModel.getQueryCollect().observe((BaseActivity) context, this::onQueryResult);
        viewModel.getRemoveCollect().observe((BaseActivity) context, this::onRemoveResult);
        // onInit runs inside the base constructor, before setPresenter can be called, so this call
        // returns early; the query needs a later requestCollect.
        requestCollect(null);
    }

    private void onRemoveResult(DetailLocalCollect data) {
    }

    private void onQueryResult(DetailLocalCollect data) {
        // Recover true paints the idle drawable for the stored state.
        applyCollectState(true, data.isLocalCollect());
    }

    private void onAddResult(DetailLocalCollect data) {
    }

    public void requestCollect(DetailContentBean content) {
        if (viewModel == null || presenter == null)
            return;
        String mediaId = presenter.getMediaId();
        if (mediaId == null)
            return;
        viewModel.submit(viewModel.MODE_QUERY, mediaId, "");
    }

    public void updateFocus(boolean recover) {
        // Clicks only when not yet collected unless recover forces it, then paints the idle
        // drawable. The base focus listener does not call this public method; it calls its own
        // private one.
        if (!viewModel.isCollected() || recover) {
            onItemClick(null);
            setImageBackground(stateDrawables[0]);
        }
    }

    @Override
    protected String getText() {
        return "收藏";
    }

    private void applyCollectState(boolean recover, boolean collect) {
        //collect = yes -> log bean && background
        CollectionLogBean collectionLogBean = new CollectionLogBean();
        collectionLogBean.setEpgid(Long.parseLong(AppConfig.buildNumber));
        collectionLogBean.setPackageid(Long.parseLong(AppConfig.channelId));
        collectionLogBean.setMediaid(presenter.getMediaIdAsLong());
        // Log type 3 marks collecting and 4 uncollecting; both config values must be numeric
        // strings for parseLong.
        collectionLogBean.setType(collect ? 3 : 4);
        LogReporter.reportCollectionLog(9, JSON.toJSONString(collectionLogBean));
        if (collect) {
            setButtonText("已收藏");
            stateDrawables[0] = R.drawable.c_moren_y;
            stateDrawables[1] = R.drawable.c_huojiao_y;
        } else {
            setButtonText("收藏");
            stateDrawables[0] = R.drawable.c_moren;
            stateDrawables[1] = R.drawable.c_huojiao;
        }
        setImageBackground(recover ? stateDrawables[0] : stateDrawables[1]);
        // Tally slot 0 gets 1 when collected and 0 when not.
        presenter.setTally(0, collect ? 1 : 0);
    }
}
