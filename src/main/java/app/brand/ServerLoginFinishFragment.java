/*
 * Shows the completion screen of the server login flow: the action bar is cut down to a title, and
 * one button returns to an earlier screen through returnToPreviousScreen. That method checks that
 * the support fragment manager holds at least two fragments, then takes two steps back. The steps
 * use the kids activity, the responsive activity's navigator, or side-panel hiding, chosen by kids
 * mode first and then tablet layout. canShowStyleButton also calls returnToPreviousScreen, so the
 * same return happens whenever that question is asked.
 */
package app.brand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ActionBar;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

import app.media.FragmentNavigator;

public class ServerLoginFinishFragment
  extends BaseFragment
{
  private ActionBar actionBar;
  private FragmentActivity activity;
  private LinearLayout contentLayout;
  
  // goes back two screens when there are at least two fragments
  final void returnToPreviousScreen()
  {
    // Every check must pass: a fragment manager, a non-null fragment list and at least two
    // fragments; with fewer, nothing happens.
    if ((activity.getSupportFragmentManager() != null) && (activity.getSupportFragmentManager().getFragments() != null) && (!activity.getSupportFragmentManager().getFragments().isEmpty()) && (activity.getSupportFragmentManager().getFragments().size() >= 2)) {
      // Each branch repeats its step twice; kids mode is checked before tablet layout, and the
      // side-panel branch covers all remaining cases.
      if (isKidsMode())
      {
        kidsActivity.getSupportFragmentManager().popBackStack();
        kidsActivity.getSupportFragmentManager().popBackStack();
      }
      else if (isTabletLayout())
      {
        FragmentNavigator.getInstance().popBackStack(responsiveActivity);
        FragmentNavigator.getInstance().popBackStack(responsiveActivity);
      }
      else
      {
        FragmentNavigator.getInstance().hideSidePanel(responsiveActivity);
        FragmentNavigator.getInstance().hideSidePanel(responsiveActivity);
      }
    }
  }
  
  @Override
  @SuppressLint({"InflateParams"})
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    RelativeLayout rootLayout = (RelativeLayout)super.onCreateView(inflater, container, savedInstanceState);
    activity = getActivity();
    // The screen's content is inflated into the content area of the base layout built by
    // BaseFragment.
    contentLayout = ((LinearLayout)inflater.inflate(R.layout.serverloginfinishfragment, (LinearLayout)rootLayout.findViewById(R.id.base_content_layout)));
    actionBar = getActionBar();
    // Only the title stays visible; the back, style, search and media route buttons are all
    // hidden.
    actionBar.getBackButton().setVisibility(View.GONE);
    actionBar.getViewStyleButton().setVisibility(View.GONE);
    actionBar.getsearchImageButton().setVisibility(View.GONE);
    actionBar.getmMediaRouteButton().setVisibility(View.GONE);
    actionBar.gettitle().setVisibility(View.VISIBLE);
    actionBar.gettitle().setText(getResources().getString(R.string.serverloginfinish_actionBarTitle));
    ((Button)contentLayout.findViewById(R.id.serverloginfinish_Button)).setOnClickListener(new BackButtonClickListener(this));
    AnalyticsEvents analyticsEvents = new AnalyticsEvents();
    analyticsEvents.trackChannelView(getResources().getString(R.string.adobe_serverloginfinish), getResources().getString(R.string.adobe_serverloginremovefinish));
    return rootLayout;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Retaining is requested before super.onCreate, and onCreateView reads the activity again
    // after a recreation.
    setRetainInstance(true);
    super.onCreate(savedInstanceState);
    activity = getActivity();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public boolean canShowStyleButton()
  {
    // Asking whether the style button can show also triggers the return, and the answer is always
    // true.
    returnToPreviousScreen();
    return true;
  }
}
