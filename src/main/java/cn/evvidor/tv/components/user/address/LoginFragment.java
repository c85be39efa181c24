/*
 * Handles QR-code login on a TV screen and shows the signed-in profile afterwards.
 * refreshLoginState decides from the persisted isLogin flag: when logged in, it fills the name, id
 * and portrait from SpUtils. When logged out, it requests a login token, turns it into an
 * authorization URL, renders that URL as a QR bitmap through an RxJava chain, and registers a
 * native message listener. When that listener receives code 1000, it stores the user in AppConfig
 * and SpUtils, hands uid and token to JNIRequest, refreshes this screen on the UI thread, and
 * notifies the host activity and EventBus subscribers. The name argument given to newInstance
 * becomes source, which decides which host activity is cast and notified.
 */
package cn.evvidor.tv.components.user.address;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.widgets.CButton;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.LoginToken;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.bean.UserLoginBean;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.event.LoginStateEvent;
import cn.evvidor.tv.ui.user.LoginActivity;
import cn.evvidor.tv.ui.user.UserTVActivity;
import cn.evvidor.tv.ui.user.WebViewActivity;
import cn.evvidor.tv.ui.user.dialog.ReLoginDialog;
import cn.evvidor.tv.utils.QrCodeUtils;
import cn.evvidor.tv.utils.SpUtils;
import cn.braletor.terminalsdk.base.utils.DimenUtils;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.util.List;
import java.util.Timer;

public class LoginFragment extends Fragment implements View.OnClickListener,
		DataCallback.DetailCallback {

	/**
	 * Values for the name argument. source is compared against these to pick the host activity
	 * after login or on exit.
	 */
	public static final String FLAG_FROM_USERTV = "flag_usertv_activity";
	public static final String FLAG_FROM_LOGIN = "flag_login_activity";

	private static final String TAG = "LoginFragment";

	private CRelativeLayout unloginLayout;
	private CRelativeLayout loginedLayout;

	private CImageView headImage;
	private CTextView nameText;
	private CTextView idText;

	private ImageView qrCodeView;

	private Timer pollTimer;
	private int retryCount;

	public String source;
	/**
	 * Zero means no native listener is registered, and registerLoginListener checks it so it never
	 * registers twice.
	 */
	private int loginListenerId = 0;

	private CButton otherAccountButton;
	private CButton exitButton;

	private CButton protocolButton;

	private String loginUrl;
	private ReLoginDialog accountDialogHelper;

	/**
	 * Stores name under the key name, which onCreate reads back into source.
	 */
	public static LoginFragment newInstance(String name) {
		LoginFragment fragment = new LoginFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle == null) {
			Logger.logError("start HistoryFragment params is invalid.");
			return;
		}

		// A missing key gives flag_room_collect, which matches neither FLAG_FROM constant, so no
		// host activity is notified after login and exit does nothing.
		source = bundle.getString("name", "flag_room_collect");
		if (TextUtils.isEmpty(source)) {
			Logger.logError("start HistoryFragment params is invalid.");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_login, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		unloginLayout = (CRelativeLayout) view.findViewById(R.id.unlogin_layout);
		loginedLayout = (CRelativeLayout) view.findViewById(R.id.logined_layout);

		headImage = (CImageView) view.findViewById(R.id.iv_user_head);
		nameText = (CTextView) view.findViewById(R.id.iv_user_name);
		idText = (CTextView) view.findViewById(R.id.iv_user_id);

		otherAccountButton = (CButton) view.findViewById(R.id.btn_other_account);
		exitButton = (CButton) view.findViewById(R.id.btn_exit);

		qrCodeView = (ImageView) view.findViewById(R.id.iv_qrcode);

		protocolButton = (CButton) view.findViewById(R.id.btn_protocol);
		protocolButton.setFocusable(true);

		protocolButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		otherAccountButton.setOnClickListener(this);
		
		accountDialogHelper = new ReLoginDialog(requireContext());

		// Must come after all views are looked up, since both branches write to them.
		refreshLoginState();

	}

	public void refreshLoginState() {
		// The flag and profile values read here are written by the code-1000 login handler below.
		boolean isLogin = SpUtils.getBoolean("isLogin", false);
		if (isLogin) {
			unloginLayout.setVisibility(View.GONE);
			loginedLayout.setVisibility(View.VISIBLE);
			nameText.setText(SpUtils.getString("nickname", ""));
			// Shows 0 as the id when no uid is stored.
			idText.setText("用户ID：" + SpUtils.getLong("uid", 0L));
			ImageLoader.getInstance().loadImage(getActivity(),
					SpUtils.getString("portraitUrl", ""),
					R.drawable.icon_user_head_200, headImage);

		} else {
			unloginLayout.setVisibility(View.VISIBLE);
			loginedLayout.setVisibility(View.GONE);
			// Each call while logged out requests a fresh token and QR code, but the listener is
			// registered only if none exists yet.
			requestLoginToken();
			registerLoginListener();
		}
	}

	@Override
	public void onEditModeChanged(boolean editMode) {

	}

	@Override
	public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void reload() {

	}

	@Override
	public void onDataLoaded(List<DetailContentBean> data) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void requestLoginToken() {
		HttpRequest.getInstance().excute("getLoginToken",
				new HttpResponseListener() {

					@Override
					public void onSuccess(String response) {
						Log.e("devuser", " getLoginToken received");
						try {
							LoginToken loginTokenBean = JSON.parseObject(
									response, LoginToken.class);
							// Only code 200 builds a URL. Any other code leaves the QR view
							// unchanged, and a parse failure is only printed.
							if (200 == loginTokenBean.getCode().intValue()) {
								// Joins, in order, the base from EntryConfig.getWxApiUrl,
								// /api/wx/authorize, LOGIN_PATH, the access-token key, the
								// separator and the token from data.
								String url = EntryConfig.getWxApiUrl()
										+ "/api/wx/authorize"
										+ AppInitializer.LOGIN_PATH
										+ AppInitializer.ACCESS_TOKEN_KEY
										+ AppInitializer.KEY_VALUE_SEPARATOR
										+ loginTokenBean.getData();
								Log.d("LoginFragment", "longUrl created");
								generateQrCode(url);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(String error) {
						Log.e("LoginFragment", error);
						Log.e("devuser", " getLoginToken error " + error);
					}
				});
	}

	private void generateQrCode(final String url) {
		// The URL is emitted on an io thread, encoded into a bitmap on a computation thread, and
		// set on the image view on the main thread.
		Observable.create((ObservableOnSubscribe<String>) emitter -> emitQrUrl(url, emitter))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.computation())
				.map(s -> createQrBitmap(s))
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe((io.reactivex.functions.Consumer<Bitmap>) bitmap -> showQrCode(bitmap));
	}

	private static void emitQrUrl(String url, ObservableEmitter<String> emitter)
			throws Exception {
		// Emits exactly one item, the URL.
		emitter.onNext(url);
	}

	private static Bitmap createQrBitmap(String url) throws Exception {
		// Width and height are the same scaled 465, so the bitmap is always square.
		return QrCodeUtils.createQrBitmap(url, DimenUtils.scaleWidthDefault(465),
				DimenUtils.scaleWidthDefault(465));
	}

	private void showQrCode(Bitmap bitmap) throws Exception {
		if (qrCodeView != null) {
			qrCodeView.setImageBitmap(bitmap);
		}
	}

	private void registerLoginListener() {
		if (loginListenerId != 0) {
			return;
		}
		loginListenerId = JNIRequest.getInstance().registerMessageListener(
				new JNIRequest.JNIMessageListener() {

					@Override
					public void onMessage(int code, String response) {
						// Only code 1000 is acted on; other codes fall through the switch
						// untouched.
						switch (code) {
						// login result
						case 1000:
							Log.d(TAG,
									"MessageLoginListener :登录回调  code = " + code);
							try {
								UserLoginBean userLoginBean = JSON.parseObject(
										response, UserLoginBean.class);
								// logout reads AppConfig.userId and AppConfig.token back as
								// userId and token.
								AppConfig.userId = (userLoginBean
										.getUid());
								AppConfig.token = (userLoginBean.getToken());
								AppConfig.nickname = (userLoginBean.getNickname());
								AppConfig.portraitUrl = (userLoginBean
										.getPortraitUrl());

								AppInitializer.jniReady = true;
								// These keys are the ones refreshLoginState reads, so the next
								// refresh shows the logged-in layout.
								SpUtils.putBoolean(
										"isLogin", true);
								SpUtils.putLong(
										"uid", userLoginBean
												.getUid().longValue());
								SpUtils.putString(
										"portraitUrl",
										userLoginBean.getPortraitUrl());
								SpUtils.putString("nickname",
										userLoginBean.getNickname());
								SpUtils.putString("token",
										userLoginBean.getToken());

								// Passes the new uid and token to the native layer.
								JNIRequest.getInstance().userLoginSet(
										AppConfig.userId,
										AppConfig.token);

								// post queues the UI work on the view's UI thread instead of
								// running it inside the listener callback.
								headImage.post(new Runnable() {

									@Override
									public void run() {
										// 登录前后都刷新登录状态
										refreshLoginState();

										// From UserTVActivity the header is refreshed, and from
										// LoginActivity the screen closes. Each cast requires the
										// host activity to be that class.
										if (source.equals(FLAG_FROM_USERTV)) {
											UserTVActivity activity = (UserTVActivity) getActivity();
											activity.refreshUserHeader();
										} else if (source.equals(FLAG_FROM_LOGIN)) {
											LoginActivity activity = (LoginActivity) getActivity();
											activity.finish();
										}

									}
								});
								// Posted right after the UI work is queued, so subscribers may see
								// the event before this screen refreshes.
								de.greenrobot.event.EventBus.getDefault().post(
										new LoginStateEvent(true));
							} catch (Exception error) {
								// A failure in parsing or storing skips every later step,
								// including the UI refresh and the event.
								error.printStackTrace();
							}
							break;

						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the native listener so later messages no longer reach this fragment's views.
		if (loginListenerId != 0) {
			JNIRequest.getInstance().unRegisterMessageListener(loginListenerId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_protocol:
			// Opens the page at WebViewActivity.SERVICE_URL, passed through the actionUrl extra.
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("actionUrl", WebViewActivity.SERVICE_URL);
			startActivity(intent);
			break;
		case R.id.btn_other_account:
			// Makes sure a login listener exists before the re-login dialog opens, so a code-1000
			// message is still handled while it is shown.
			if (loginListenerId == 0) {
				registerLoginListener();
			}
			accountDialogHelper.setActivity(getActivity()).captureBackground().show();
			break;
		case R.id.btn_exit:
			// Exit acts only when the fragment was opened from UserTVActivity, which then shows
			// its logout dialog.
			if (source.equals(FLAG_FROM_USERTV)) {
				UserTVActivity activity = (UserTVActivity) getActivity();
				activity.showLogoutDialog();
			}
			break;


		}
	}

	private void logout() {
		// The request sends the uid as userId, appKey as tid and the token as token. The reply
		// is only logged and a failure is ignored.
		String url = EntryConfig.getTermApiUrl() + "/api/user/logout";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", AppConfig.userId);
		jsonObject.put("tid", AppConfig.appKey);
		jsonObject.put("token", AppConfig.token);
		Log.d(TAG, "logout userId = " + AppConfig.userId);
		// Sends the JSON object serialized to a string as the POST body.
		HttpManager.getInstance().postJson(url, jsonObject.toJSONString(),
				new HttpCallback() {

					@Override
					public void onFailure(okhttp3.Call call) {
					}

					@Override
					public void onResponse(okhttp3.Call call, String response) {
						try {
							Logger.logDebug(TAG, "/api/user/logout :" + response);
							
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

				});
	}
}
