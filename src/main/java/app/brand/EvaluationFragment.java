/*
 * Builds a review entry screen where the user rates content, writes a title and review text, and
 * makes a spoiler choice, then hands all of it to a confirmation screen. onCreate reads the
 * content id, content title and starting rating from the arguments. onCreateView inflates the
 * phone or tablet layout into the base fragment's content area and attaches the listeners.
 * onResume then pushes the stored rating into the bar and its label. The Confirmation button runs
 * the checks in submitReview and, when they pass, opens the confirmation fragment through the
 * FragmentNavigator singleton with a bundle of every entry.
 */
package app.brand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.util.MediaUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

@SuppressLint({"InflateParams", "DefaultLocale"})
public class EvaluationFragment extends BaseFragment {
	private ScrollView scrollView;
	private ResponsiveUIActivity responsiveActivity2 = null;
	private EditText reviewContent, titleEdit;
	private RadioGroup radioGroup;
	private ActionBar actionBar7;
	private String contentTitleId = null, contentTitle;
	// Starting rating: taken from the "ratingscore" argument in onCreate, replaced by the saved
	// "RatingPoint" value when the view is rebuilt from saved state, and written to the bar in
	// onResume.
	private float ratingScore;
	private RelativeLayout rootLayout;
	private FragmentNavigator reviewRepository = null;
	private View lineTop,lineBottom;
	private FragmentActivity activity;
	private RatingBar ratingBar;
	TextView pullDownText;
	// Spoiler flag passed on in the confirmation bundle; it is reset to false each time the view
	// is created.
	boolean spoiler;

	// Swaps the underline backgrounds depending on which edit field has focus.
	static void refreshFocusBackground(EvaluationFragment resviewListFragment) {
		if(resviewListFragment.titleEdit.isFocused()){
			resviewListFragment.lineTop.setBackgroundResource(R.drawable.sp01_bar_search01);
			resviewListFragment.lineBottom.setBackgroundResource(R.drawable.sp01_bar_search02);
		}else if(resviewListFragment.reviewContent.isFocused()) {
			resviewListFragment.lineTop.setBackgroundResource(R.drawable.sp01_bar_search02);
			resviewListFragment.lineBottom.setBackgroundResource(R.drawable.sp01_bar_search01);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootLayout = (RelativeLayout) super.onCreateView(inflater, container,
				savedInstanceState);

		LinearLayout layout = (LinearLayout) rootLayout.findViewById(R.id.base_content_layout);
		// The application's tablet flag chooses between the phone layout and the tablet layout, so
		// both must contain every view id looked up below.
		if (!((TvPlayerApp) activity.getApplication()).getTablet()) {
			scrollView = (ScrollView) inflater.inflate(R.layout.evaluationfragment, null);
		} else {
			scrollView = (ScrollView) inflater.inflate(R.layout.evaluationfragment_table, null);
		}
		layout.addView(scrollView);
		actionBar7 = getActionBar();
		reviewRepository = FragmentNavigator.getInstance();

		// This runs after onCreate, so a saved rating overrides the one taken from the arguments.
		if (savedInstanceState != null) {
			ratingScore = savedInstanceState.getFloat("RatingPoint");
		}
		actionBar7.getBackButton().setOnClickListener(this);
		actionBar7.getViewStyleButton().setVisibility(View.GONE);
		actionBar7.getsearchImageButton().setVisibility(View.GONE);
		actionBar7.getmMediaRouteButton().setVisibility(View.GONE);
		actionBar7.gettitle().setVisibility(View.VISIBLE);
		actionBar7.gettitle().setText(getResources().getString(R.string.evaluation_action_title));

		scrollView.findViewById(R.id.evaluation_Review_Stop)
				.setOnClickListener(this);
		scrollView.findViewById(R.id.evaluation_Review_Confirmation)
				.setOnClickListener(this);

		reviewContent = (EditText) scrollView
				.findViewById(R.id.evaluation_Review_Contents);
		reviewContent.setOnFocusChangeListener(new EvaluationFocusListener(this));

		titleEdit= (EditText) scrollView
				.findViewById(R.id.evaluation_EvaEdit_title);
		titleEdit.setOnFocusChangeListener(new EvaluationTextFocusListener(this));
		radioGroup = (RadioGroup) scrollView
				.findViewById(R.id.radiobutton_layout);
		spoiler = false;
		ratingBar = (RatingBar) scrollView
				.findViewById(R.id.evaluation_RatingBar);
		pullDownText = (TextView) scrollView
				.findViewById(R.id.evaluation_pull_down);
		lineTop=scrollView.findViewById(R.id.line);
		lineBottom=scrollView.findViewById(R.id.lines);
		radioGroup.setOnCheckedChangeListener(new EvaluationRadioListener(this));
		ratingBar.setNumStars(getResources().getInteger(R.integer.ratingNum));
		// This initial rating is shown only until onResume, which sets the bar to ratingScore.
		ratingBar.setRating(getResources().getInteger(R.integer.ratingDisplayNum));
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		MediaUtils.showToast(getContext(),R.string.evaluation_review);

		AnalyticsEvents eventTracker1 = new AnalyticsEvents();
		// contentTitle is already set by onCreate at this point, so the label reads the evaluation
		// name, a colon and the content title.
		eventTracker1.trackChannelView(getResources().getString(R.string.evaluation),getResources().getString(R.string.evaluation) + ":"
						+ contentTitle);
		return rootLayout;

	}
	// Spaces and line feeds are stripped only from the copies that are tested for emptiness. The
	// title and the review text are both read again from the fields and sent as typed.
	private void submitReview() {
		String reviewTitle = titleEdit.getText().toString();
		String reviewContents = reviewContent.getText().toString();
		reviewTitle = reviewTitle.replaceAll(" ", "").replaceAll("\n", "");
		reviewContents = reviewContents.replaceAll(" ", "").replaceAll("\n", "");
		// The title is checked before the content, so at most one message is shown per tap; for
		// example, a title made only of spaces and line feeds counts as empty.
		if ("".equals(reviewTitle)) {
			Toast.makeText(activity, getResources().getString(R.string.evaluation_TitleText), Toast.LENGTH_SHORT).show();
			return;
		}
		else if("".equals(reviewContents)) {
			Toast.makeText(activity, getResources().getString(R.string.evaluation_ContentText), Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity == null) {
			return;
		}
		// responsiveActivity2 is assigned only when the activity is a ResponsiveUIActivity.
		if (activity instanceof ResponsiveUIActivity) {
			responsiveActivity2 = (ResponsiveUIActivity) activity;
		}
		Bundle bundle = new Bundle();
		// The rating goes in twice, as a float and as its String.valueOf text; for example, 4.0f
		// is also stored as "4.0".
		bundle.putFloat("ratingBar", ratingBar.getRating());
		bundle.putString("mevaluaNum", String.valueOf(ratingBar.getRating()));
		bundle.putString("evaluationTitle", titleEdit.getText().toString());
		bundle.putString("evaluationContent", reviewContent.getText().toString());
		bundle.putBoolean("spoiler", spoiler);
		bundle.putString("contenttitleid", contentTitleId);
		bundle.putString("contenttitle", contentTitle);
		String evaluation_confiromation_tag = "evaluationconfirmation";
		final String confiromationTag = AppConfig.createTag(evaluation_confiromation_tag, null);
		this.reviewRepository.showBaseFragment(responsiveActivity2, confiromationTag, bundle);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and the switch then covers only this screen's
		// two buttons.
		super.onClick(v);
		switch (v.getId()) {

			case R.id.evaluation_Review_Stop:
				activity.onBackPressed();
				break;

			case R.id.evaluation_Review_Confirmation:
				submitReview();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so the fields read here from the
		// arguments survive rotation, while onCreateView still rebuilds every view reference.
		this.setRetainInstance(true);
		contentTitleId = getArguments().getString("contenttitleid");
		ratingScore = getArguments().getFloat("ratingscore");
		contentTitle = getArguments().getString("contenttitle");
		activity = getActivity();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ratingBar.setRating(ratingScore);
		// Formats the rating with two decimals in the default locale; for example, 3.5 becomes
		// "3.50".
		String ratingPoint = String.format("%.2f", ratingScore);
		pullDownText.setText("" + ratingPoint);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The guard skips saving when no view was created, since ratingBar is then never assigned.
		if (ratingBar != null) {
			outState.putFloat("RatingPoint", ratingBar.getRating());
		}
	}


}
