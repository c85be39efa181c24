/*
 * Detail-page VIP block with a background picture and a button whose look reflects membership.
 * loadImage loads the content's image into the background through the shared ImageLoader.
 * setVipState swaps the button's background drawable and text color between the member and
 * non-member styles.
 */
package cn.evvidor.tv.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.DetailContentBean;

public class DetailVIPView extends CRelativeLayout {

	private Context context;

	private TextView vipButton;
	private ImageView vipBackground;

	public DetailVIPView(Context context) {
		super(context);
		initView(context);
	}

	public DetailVIPView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DetailVIPView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_vip_view, this);

		vipButton = (TextView) findViewById(R.id.contentBtnVip);
		vipBackground = (ImageView) findViewById(R.id.vipBg);
	}

	public void loadImage(DetailContentBean detailContent) {
		if (detailContent == null) {
			return;
		}
		// The cast needs the view to be created with an Activity context, or it throws
		// ClassCastException. The same drawable is passed for both of the loader's fallback
		// images.
		ImageLoader.getInstance().load((Activity) getContext(), detailContent.getImageUrlNew(),
				vipBackground, R.drawable.share_default_image,
				R.drawable.share_default_image);
	}

	/**
	 * True selects the member styling and false the non-member one. Colors come from the context
	 * captured in initView.
	 */
	public void setVipState(boolean visible) {
		if(visible){
			vipButton.setBackgroundResource(R.drawable.vip_yuan_yes);
			vipButton.setTextColor(context.getResources().getColor(R.color._935723));
		} else {
			vipButton.setBackgroundResource(R.drawable.vip_yuan_no);
			vipButton.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
