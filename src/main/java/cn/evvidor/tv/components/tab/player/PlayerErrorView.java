/*
 * An error overlay with three text lines inflated from a layout. showError puts the two lines of
 * its text in the first two views and a fixed prefix plus the error code in the third.
 * showDefaultError shows two fixed strings and leaves the third line hidden. Each show first hides
 * all three lines, so lines from a previous call do not remain.
 */
package cn.evvidor.tv.components.tab.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.tv.R;

public class PlayerErrorView extends BasePlayerView implements PlayerErrorController {

    private View view;
    private TextView text1, text2, text3;
    private Context context;

    public PlayerErrorView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.view = LayoutInflater.from(context).inflate(R.layout.home_player_error_layout, null);
        text1 = (TextView) view.findViewById(R.id.player_error_text1);
        text2 = (TextView) view.findViewById(R.id.player_error_text2);
        text3 = (TextView) view.findViewById(R.id.player_error_text3);
    }


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void release() {
        context = null;
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    @Override
    public void showError(String text, String errorCode) {
        hideTexts();
        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        text3.setVisibility(View.VISIBLE);
        // text holds the two lines separated by a line break.
        String texts[] = text.split("\n");
        text1.setText(texts[0]);
        text2.setText(texts[1]);
        // The code is appended by string concatenation, so a null errorCode would appear as the
        // text "null".
        text3.setText(ResourceUtils.getString(R.string.home_player_error_text6) + errorCode);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDefaultError() {
        hideTexts();
        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        text1.setText(ResourceUtils.getString(R.string.home_player_error_text4));
        text2.setText(ResourceUtils.getString(R.string.home_player_error_text5));
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        // Hiding the lines as well means the next show starts from all three hidden.
        view.setVisibility(View.GONE);
        hideTexts();
    }

    private void hideTexts() {
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
    }

    @Override
    public void clear() {
    }
}
