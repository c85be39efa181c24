/*
 * Overlay for a detail page that switches between three mutually exclusive panels: loading, error
 * with a text, and disabled. Each show method makes the whole view visible and exactly one panel
 * visible. The state checks need both the outer view and the matching panel to be visible, so
 * hiding the outer view makes them all false.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;

public class DetailTopLoading extends CRelativeLayout {

	private Context context;

	private View loadingLayout;
	private View errorLayout;
	private TextView errorNameText;
	private View disableLayout;
	
	public DetailTopLoading(Context context) {
		super(context);
		initView(context);
	}

	public DetailTopLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DetailTopLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_toploading_view, this);

		loadingLayout = findViewById(R.id.loadingLayout);
		errorLayout = findViewById(R.id.errorLayout);
		errorNameText = (TextView) findViewById(R.id.errorName);
		disableLayout = findViewById(R.id.disableLayout);
	}

	public void showLoading() {
		setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        disableLayout.setVisibility(View.GONE);
	}

	/**
	 * The text is set after the panel is shown; a null text is passed straight to the TextView.
	 */
	public void showError(String errorText) {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
        disableLayout.setVisibility(View.GONE);
        errorNameText.setText(errorText);
	}

	public void showDisabled() {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        disableLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hiding the outer view alone is enough to make this false, even if the error panel stays
	 * marked visible.
	 */
	public boolean isError() {
		return getVisibility() == View.VISIBLE && errorLayout.getVisibility() == View.VISIBLE;
	}
	
	public boolean isDisabled() {
		return getVisibility() == View.VISIBLE && disableLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isErrorOrDisabled() {
		return isError() || isDisabled();
	}
}
