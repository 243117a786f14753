/*
 * Drives the others menu screen. It builds the menu buttons and routes each click to a configured
 * fragment, an external browser or the kids-mode flow. It also shows a notice text whose content
 * depends on the user's plans. reload fetches the plan list when the user is logged in, and
 * refreshNoticeText turns that list into kidsModeEnabled. That flag gates the kids-mode button,
 * the notice screen and the confirm dialog's listener. The fragment is retained, so planList
 * survives activity re-creation until resetPlanList clears it, and views are rebuilt into
 * contentLayout on configuration changes.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.PlanList;

import app.bundle.BundleFactory;
import app.binding.OtherMenuFragmentBinding;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.request.ContentRequestTask;

// その他メニュー
public class OthersMenuFragment extends BaseFragment implements BaseFragment.Reloadable {

	public static final int FLAG_NONE = 0;
	static final String TAG = OthersMenuFragment.class.getSimpleName();
	private OtherMenuFragmentBinding binding;
	ResponsiveUIActivity hostActivity;
	TvPlayerApp app;
	private FragmentNavigator navigator;
	private LinearLayout contentLayout;
	/**
	 * Rebuilt by each initViews call, and shown with its link span whenever kids mode is usable.
	 */
	private SpannableString parentMessage;
	/**
	 * Null means the list has not been fetched yet. reload requests it only in that state.
	 */
	List<PlanList> planList = null;
	ContentRequestTask planRequest = null;
	/**
	 * Starts true, so the kids-mode button works before refreshNoticeText first runs.
	 */
	boolean kidsModeEnabled = true;

	/**
	 * Pending requests are cancelled and loading is hidden before navigating to the error page
	 * with the given code, message, note and URL tag.
	 */
	static void showErrorPage(OthersMenuFragment fragment, String errorCode, String errorMessage, String errorNote, String errorUrl) {
		fragment.clearContentItems();
		fragment.dismissLoading();
		String errorPage = AppConfig.getFragmentName("error_page", null);
		Bundle args = BundleFactory.create("ERROR_CODE", errorCode, "ERROR_MESSAGE", errorMessage);
		args.putString("ERROR_NOTE", errorNote);
		args.putString("ERROR_URL", errorUrl);
		fragment.navigator.showBaseFragment(fragment.hostActivity, errorPage, args);
	}

	final void clearContentItems() {
		ApiClient apiClient = ApiClient.peekInstance();
		// Only requests with a non-null message are cancelled through ApiClient, but every request
		// is removed from the list.
		for (int i = 0; i < this.requests.size(); i++) {
			if (this.requests.get(i).getMessage() != null) {
				apiClient.cancelRequest(this.requests.get(i).getMessage());
			}
		}
		this.requests.clear();
	}

	final void refreshNoticeText() {
		// プラン種別"1"の契約があるか確認
		boolean svodPlan = false;
		// Logged-out users skip the plan scan. A logged-in user whose planList is still null
		// counts as having no plan.
		if (TvPlayerApp.isLoggedIn()) {
			if (this.planList != null) {
				final int size = this.planList.size();
				for (int i = 0; i < size; i++) {
					PlanList plan = this.planList.get(i);
					if (plan != null) {
						if ("1".equals(plan.getPlan_type())) {
							svodPlan = true;
							break;
						}
					}
				}
			}
		}
		// Example: a logged-in user with only type "2" and "3" plans gets the red can't-use
		// message, and kids mode is disabled. A logged-out user always gets the linked parent
		// message.
		if (TvPlayerApp.isLoggedIn() && !svodPlan) {
			binding.primaryText.setText(getString(R.string.othersmenu_kidsmode_cantuse_message));
			binding.primaryText.setTextColor(Color.RED);
			this.kidsModeEnabled = false;
		} else {
			binding.primaryText.setText(this.parentMessage);
			binding.primaryText.setTextColor(Color.WHITE);
			// This is needed for the clickable span in parentMessage to react to taps.
			binding.primaryText.setMovementMethod(LinkMovementMethod.getInstance());
			this.kidsModeEnabled = true;
		}
	}

	// キッズモードの案内画面を表示
	final void showKidsModeNotice() {
		if (!this.kidsModeEnabled) return;

		String noticeFragment = AppConfig.getFragmentName("kidsmode_notice", null);
		this.navigator.showBaseFragment(this.hostActivity, noticeFragment, null);
	}

	@Override
	public void reload() {
		// A logged-in user whose plan list is already loaded gets nothing here, so a fresh fetch
		// needs resetPlanList first.
		if (!TvPlayerApp.isLoggedIn()) {
			refreshNoticeText();
		} else if (this.planList == null) {
			this.showLoading();
			// PlanListCallback3 receives the result. The task is also added to requests, so
			// clearContentItems can cancel it.
			this.planRequest = new ContentRequestTask(new PlanListCallback3(this), TvPlayerApp.getLoginToken(), null, "1", "0");
			this.planRequest.execute();
			this.requests.add(this.planRequest);
		}
	}

	@Override
	public void onAttach(Context context) {
		// The host and the application are cast here. A host that isn't a ResponsiveUIActivity
		// throws ClassCastException.
		this.hostActivity = (ResponsiveUIActivity) this.getActivity();
		this.app = (TvPlayerApp) this.hostActivity.getApplication();

		super.onAttach(context);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Bundle args = null;
		String targetFragment = null;
		switch (view.getId()) {
		case R.id.others_button_get_device_information:
			targetFragment = AppConfig.getFragmentName("get_device_information", null);
			break;

		case R.id.others_button_licence:
			targetFragment = AppConfig.getFragmentName("licence", null);
			break;

		case R.id.others_button_menumessage:
			targetFragment = AppConfig.getFragmentName("menu_message", null);
			break;

		case R.id.others_button_notification:
			targetFragment = AppConfig.getFragmentName("notificationsetting", null);
			break;

		case R.id.others_button_kidsmode:
			// When kids mode is disabled, the button does nothing beyond super.onClick.
			if (this.kidsModeEnabled) {
				// 操作ログを送信
				AnalyticsEvents.addVariables("その他メニュー", "キッズモードに切り替え");

				// Logged-out users are sent to the login page in a web view with callback type "5"
				// instead of seeing the dialog.
				if (!TvPlayerApp.isLoggedIn()) {
					args = BundleFactory.create("URL", "https://www.rental.example/netdvd/sp/selectLogin.do?activity=1", "CALL_BACK_TYPE", "5");
					targetFragment = AppConfig.getFragmentName("WEB_VIEW_FRAGMENT", null);
					this.navigator.showBaseFragment(this.hostActivity, targetFragment, args);
					return;
				}
				String password = this.app.getKidsModePassword();
				// A null or empty password means kids mode isn't set up, so the notice screen is
				// shown instead of the confirm dialog.
				boolean settingFlag = password == null || password.length() == 0;
				if (settingFlag) {
					this.showKidsModeNotice();
					return;
				}

				//ダイアログの表示
				PopupDialogFragment dialog = new PopupDialogFragment();
				dialog.setIconRes(R.drawable.sp01_icon_caution);
				dialog.setTitleRes(R.string.othersmenu_kidsmode_button);
				dialog.setMessageRes(R.string.kidsmode_dialog_message);
				dialog.setSecondaryButton(R.string.kidsmode_dialog_ok, new KidsModeConfirmListener(this));
				dialog.setPrimaryButton(R.string.dialogCancel, new KidsModeCancelListener(this));
				dialog.show(this.hostActivity.getSupportFragmentManager(), null);
			}
			return;
		case R.id.others_button_faq:
			// If no app can open the link, the exception is swallowed and the click does nothing.
			try {
				String uri = "https://ssl.help.example/?site_domain=qa-streaming";
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
			} catch (ActivityNotFoundException e) {
			}
			return;
		case R.id.others_button_contact:
			try {
				String uri = "https://ssl.help.example/faq/show/53932?site_domain=qa-rental";
				startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
			} catch (ActivityNotFoundException e) {
			}
			return;
		case R.id.others_button_speedtest:
			targetFragment = AppConfig.getFragmentName("WEB_VIEW_FRAGMENT", null);
			args = new Bundle();
			args.putString("URL", "https://www.rental.example/netdvd/sp/speedTest.do");
			break;

			default:
				break;
		}

		// Cases that returned early, or that matched no button, skip this navigation.
		if (targetFragment != null) {
			this.navigator.showBaseFragment(this.responsiveActivity, targetFragment, args);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The old views are removed first so initViews doesn't add a second copy to contentLayout.
		// The notice is then applied again to the new binding.
		this.contentLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initViews(inflater);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.refreshNoticeText();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it planList and kidsModeEnabled, across activity
		// re-creation.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // navigator is first set here. onClick and showKidsModeNotice both depend on it.
        this.navigator = FragmentNavigator.getInstance();

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout rootView = (RelativeLayout)super.onCreateView(inflater, container, savedInstanceState);

        // スタイルの変更ボタンを非表示に
        this.getActionBar().getViewStyleButton().setVisibility(View.GONE);

        this.getActionBar().getBackButton().setEnabled(false);
        this.getActionBar().getBackButton().setVisibility(View.GONE);

        this.contentLayout = (LinearLayout)rootView.findViewById(R.id.base_content_layout);

        this.initViews(inflater);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initViews(LayoutInflater inflater) {
		binding = OtherMenuFragmentBinding.inflate(inflater, contentLayout, true);
		binding.seventhButton.setOnClickListener(this);
		binding.sixthButton.setOnClickListener(this);
		binding.eighthButton.setOnClickListener(this);
		binding.secondButton.setOnClickListener(this);

		binding.firstButton.setOnClickListener(this);
		binding.fifthButton.setOnClickListener(this);
		binding.fourthButton.setOnClickListener(this);
		binding.thirdButton.setOnClickListener(this);

		binding.secondaryText.setText(getResources().getString(R.string.othersmenu_version, "2.8.9"));

		this.parentMessage = new SpannableString(this.getString(R.string.othersmenu_parent_message));
		ClickableLinkSpan link = new ClickableLinkSpan(this);
		// The span covers characters 23 to 25 of the message, so the string resource must be at
		// least 26 characters long.
		this.parentMessage.setSpan(link, 23, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * The next reload will fetch the plan list again.
	 */
	public void resetPlanList() {
		this.planList = null;
	}
}
