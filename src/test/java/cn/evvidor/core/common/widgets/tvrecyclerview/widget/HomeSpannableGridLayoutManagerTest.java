package cn.evvidor.core.common.widgets.tvrecyclerview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;

/**
 * The home grid places each item by its column/row spans, each one where it fits first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSpannableGridLayoutManagerTest {

    private static final double[][] SPANS = {{2, 2}, {2, 1}, {2, 1}, {4, 1}};

    @Test
    public void itemsAreLaidOutByTheirSpans() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 4, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // as an item inflated with its parent: the layout manager's LayoutParams
                View item = new View(parent.getContext());
                item.setLayoutParams(new HomeSpannableGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                HomeSpannableGridLayoutManager.LayoutParams lp =
                        (HomeSpannableGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.colSpan = SPANS[position][0];
                lp.rowSpan = SPANS[position][1];
                holder.itemView.setLayoutParams(lp);
            }

            @Override
            public int getItemCount() {
                return SPANS.length;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);

        assertEquals(4, list.getChildCount());
        assertBounds(list.getChildAt(0), 0, 0, 200, 200);
        assertBounds(list.getChildAt(1), 200, 0, 400, 100);
        assertBounds(list.getChildAt(2), 200, 100, 400, 200);
        assertBounds(list.getChildAt(3), 0, 200, 400, 300);
    }

    private static void assertBounds(View v, int left, int top, int right, int bottom) {
        assertEquals(left, v.getLeft());
        assertEquals(top, v.getTop());
        assertEquals(right, v.getRight());
        assertEquals(bottom, v.getBottom());
    }
}
