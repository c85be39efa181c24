/*
 * Settings row with a name label that shows a focus image and white text while focused, and hides
 * the image with the unfocused text color otherwise. The listener is attached to the row itself,
 * so it responds to the row gaining or losing focus.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;

public class GeneralSettingView extends CRelativeLayout {

	private Context context;

	private TextView nameText;
	private ImageView focusImage;

	public GeneralSettingView(Context context) {
		super(context);
		initView(context);
	}

	public GeneralSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public GeneralSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(final Context context) {
		this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.general_setting_view, this);

		focusImage = (ImageView) findViewById(R.id.focus);
		nameText = (TextView) findViewById(R.id.name);

		// Nothing is set here for the initial look, so the row shows the layout's own focus image
		// and text color until its first focus change.
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusImage.setVisibility(View.VISIBLE);
					nameText.setTextColor(context.getResources().getColor(
							R.color.white));
				} else {
					focusImage.setVisibility(View.GONE);
					nameText.setTextColor(context.getResources().getColor(
							R.color.general_key_unfocus));
				}
			}
		});
	}

	public void setName(String name) {
		nameText.setText(name);
	}
}
