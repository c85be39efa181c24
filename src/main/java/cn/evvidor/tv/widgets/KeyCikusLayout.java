/*
 * Wraps a vertical grid of keyword entries fed by a presenter's LiveData. Tapped entries go out as
 * submitted text, and up presses at the grid's edge go to an outer key listener. initView inflates
 * the layout, and setupViews wires the layout manager, the adapter, the border key handler and the
 * click listener. bindPresenter then pushes each KeyCikusData change into the adapter.
 * requestFocusAt lets a parent move focus into the grid.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CRecycleViewKjy;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.detail.DetailTaoBaoPresenter;
import cn.evvidor.tv.entity.KeyCikusData;
import cn.evvidor.tv.widgets.keyboard.KeyCikusAdapter;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

public class KeyCikusLayout extends CRelativeLayout {

    private Context context;
    private CRecycleViewKjy recycleView;
    private KeyCikusAdapter adapter;
    /**
     * Receives each tapped entry's text. While it is null, taps are ignored.
     */
    private KeyboardTextListener textChangeListener;
    /**
     * Gets up presses that reach the grid's border. While it is null, they are dropped.
     */
    private OnKeyListener keyListener;

    public KeyCikusLayout(Context context) {
        super(context);
        initView(context);
    }

    public KeyCikusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeyCikusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.keycikus_layout_view, this);
        setupViews();
    }

    private void setupViews() {
        // Lets children draw beyond this layout's bounds.
        setClipChildren(false);
        recycleView = (CRecycleViewKjy) findViewById(R.id.ciku_keyboard_recycle);
        HomeSpannableGridLayoutManager gridLayoutManager = new HomeSpannableGridLayoutManager(
                TwoWayLayoutManager.Orientation.VERTICAL, 20, 6);
        recycleView.setLayoutManager(gridLayoutManager);
        adapter = new KeyCikusAdapter(context);
        recycleView.setAdapter(adapter);
        // Returns true for every border key, so the grid consumes them all and focus does not
        // leave by the edge on its own. Only an up press is forwarded, and the listener's result
        // is ignored.
        recycleView.setOnInBorderKeyEventListener(new InBorderKeyListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                if (ViewUtils.isUpKeyDown(keyEvent) && keyListener != null) {
                    keyListener.onKey(recycleView, keyCode, keyEvent);
                }
                return true;
            }
        });
        adapter.setClickListener(new KeyCikusAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(String content) {
                if (textChangeListener != null)
                    textChangeListener.onTextSubmitted(content);
            }
        });
    }

    /**
     * Returns false for an empty adapter or when no item view is attached. The lookups fall from
     * adapter position to layout position to the first attached child. If the asked-for position
     * has no attached view, the first attached item gets focus instead.
     */
    public boolean requestFocusAt(int position) {
        if (adapter.getItemCount() == 0)
            return false;
        if (getDescendantFocusability() != FOCUS_BEFORE_DESCENDANTS)
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        // 1. 优先按位置查找 ViewHolder
        RecyclerView.ViewHolder holder = recycleView.findViewHolderForAdapterPosition(position);

        // 2. 如果没找到，按布局位置查找
        if (holder == null) {
            // A layout position is an absolute index, like the adapter position.
            holder = recycleView.findViewHolderForLayoutPosition(position);
        }

        // 3. 如果还是没找到，尝试用第一个子 View 兜底
        if (holder == null && recycleView.getChildCount() > 0) {
            holder = recycleView.getChildViewHolder(recycleView.getChildAt(0));
        }

        if (holder != null) {
            // Both focus calls are made so the item gets focus whether or not the device is in
            // touch mode.
            holder.itemView.requestFocusFromTouch();
            holder.itemView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * A null presenter is ignored. observeForever keeps the observer registered regardless of
     * lifecycle, and nothing here removes it, so each call adds one more observer that writes into
     * the adapter.
     */
    public void bindPresenter(DetailTaoBaoPresenter detailTaoBaoPresenter) {
        if (detailTaoBaoPresenter != null) {
            detailTaoBaoPresenter.getKeyCikusLiveData().observeForever(new Observer<KeyCikusData>() {
                @Override
                public void onChanged(KeyCikusData keyCikusData) {
                    adapter.setData(keyCikusData);
                }
            });
        }
    }

    public void setTextChangeListener(KeyboardTextListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setOnKeyListenerNew(OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
