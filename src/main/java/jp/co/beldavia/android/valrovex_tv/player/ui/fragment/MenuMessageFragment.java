/*
 * Shows a paged list of information messages inside the base fragment layout and opens a detail
 * screen when a row is tapped. onCreateView fills a shared RequestParams, builds one
 * PurchaseListRequest with an inline listener and runs it. The list's last-item listener rewrites
 * those same params with the next offset and runs the same request again. Each response appends
 * its items to informationList, which MessageAdapter reads directly, and records the total count
 * through setTabIndex. Running requests are tracked in pendingTasks and cancelled on error or
 * destroy.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.bundle.BundleFactory;
import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.network.ApiClient;
import app.request.BaseRequest;
import app.request.BaseRequest.ResultListener;
import app.request.PurchaseListRequest;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;

import org.apache.http.message.BasicNameValuePair;

public class MenuMessageFragment extends BaseFragment
{

	private static final String TAG = StoreTopFragment.class.getSimpleName();

	/**
	 * Taken from getActivity() in onAttach and used later for the application object and every
	 * navigation call.
	 */
	private ResponsiveUIActivity activity11;
	
    private PullToRefreshListView listView;
    private List<InformationList> informationList;
    /**
     * One instance is shared by the first request and every next-page request; its parameter list
     * is cleared and refilled before each run.
     */
    private RequestParams requestParams = new RequestParams();
    private MessageAdapter adapter;
    /**
     * Built once in onCreateView and executed again for each further page.
     */
    private PurchaseListRequest searchTask;
    private List<BaseRequest> pendingTasks = new ArrayList<BaseRequest>();
    private FragmentNavigator navigator;
    TvPlayerApp app;
    /**
     * Index of the first item to request: 0 for the first page, then the number of items already
     * held.
     */
    private int offset = 0;

    /**
     * Cancels, through the ApiClient singleton, each tracked request that has a message, skipping
     * null entries, then empties the list so it can be reused.
     */
    private void cancelTasks()
    {
        final ApiClient api = ApiClient.peekInstance();
        for (int i = 0; i < pendingTasks.size(); i++)
        {
            if (pendingTasks.get(i) != null && pendingTasks.get(i).getMessage() != null)
            {
                 api.cancelRequest(pendingTasks.get(i).getMessage());
            }
        }
        pendingTasks.clear();
    }

    @Override
    public void onAttach(final Context activity) 
    {
    	// The activity field is set before super.onAttach runs; the Context argument itself is not
    	// kept.
    	activity11=(ResponsiveUIActivity) getActivity();
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
		
    	// The base layout must contain base_content_layout, into which the menu_message layout is
    	// added.
    	final RelativeLayout rootView = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
		final LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.base_content_layout);
		final RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.menu_message, null);
		layout.addView(v);

		
        // The application object supplies the tablet flag that decides the page size.
        app = (TvPlayerApp) activity11.getApplication();
        getActionBar().gettitle().setText(R.string.MENUMESSAGE);
        getActionBar().getViewStyleButton().setVisibility(View.GONE);
        getActionBar().getsearchImageButton().setVisibility(View.GONE);
        getActionBar().getmMediaRouteButton().setVisibility(View.GONE);

        navigator = FragmentNavigator.getInstance();

        // The list and adapter are new on each view creation, so items from an earlier view are
        // not shown again.
        informationList = new ArrayList<InformationList>();
        offset = 0;
        adapter = new MessageAdapter(getActivity());

        showLoading();
        
        // The tab index holds the total count from the last response, set in onSuccess. offset was
        // reset to 0 above, so a rebuilt view is wired up and asks for the first page again.
        if (getTabIndex() > 0 && getTabIndex() <= offset)
        {
        	return rootView;
        }
        else
        {
            listView = (PullToRefreshListView) v.findViewById(R.id.menu_message_listview);
            listView.setAdapter(adapter);
            // MANUAL_REFRESH_ONLY is also the flag the last-item listener checks; switching to
            // DISABLED after the last page stops further loads.
            listView.setMode(Mode.MANUAL_REFRESH_ONLY);
            

            listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener()
            {
                @Override
                public void onLastItemVisible()
                {
                    // A load already in progress is not started twice, since setRefreshing marks
                    // it before the request runs.
                    if (!listView.isRefreshing() && Mode.MANUAL_REFRESH_ONLY.equals(listView.getMode()))
                    {
                        listView.setRefreshing();

                        if (informationList != null)
                        {
							// The next page starts right after the items already held: with 24
							// items loaded, offset becomes 24.
							offset = informationList.size();
                        }
                        
                		
                		final List<BasicNameValuePair> params = requestParams.getParams() ; 
                		params.clear();

                		params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
                		params.add(new BasicNameValuePair("information_type", "0"));
                		params.add(new BasicNameValuePair("offset",String.valueOf(offset) ));
                		// Page size is 40 on a tablet and 24 otherwise; the first request makes
                		// the same choice.
                		if(app.getTablet()){
                			params.add(new BasicNameValuePair("limit", "40"));
                		}else{
                			params.add(new BasicNameValuePair("limit", "24"));
                		}
                		requestParams.setEndpoint("/searchInfomationList/");
                		requestParams.setTimeout(2);

                        // The same searchTask object is re-executed and added to pendingTasks
                        // again, so the list may hold it more than once.
                        searchTask.execute();
                        pendingTasks.add(searchTask);
                    }
                }
            });

            listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// The row's InformationList item supplies the information_id passed to the
					// detail screen.
					InformationList infomation = (InformationList)((ListView)parent).getItemAtPosition(position);

					Bundle bundle = new Bundle();
	                bundle.putString("information_id", infomation.getInformation_id());
	                
					final String screenId = AppConfig.getScreenId("menu_message_detail", null);
	                navigator.showFragment(activity11, screenId, bundle);
								
				}
			});
        }

        // 初期配信データ取得
		
		final List<BasicNameValuePair> params = requestParams.getParams() ; 
		// First-page parameters; they are in place before searchTask is constructed with this
		// RequestParams.
		params.clear();

		params.add(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
		params.add(new BasicNameValuePair("information_type", "0"));
		params.add(new BasicNameValuePair("offset",String.valueOf(offset) ));
		if(app.getTablet()){
			params.add(new BasicNameValuePair("limit", "40"));
		}else{
			params.add(new BasicNameValuePair("limit", "24"));
		}
		requestParams.setEndpoint("/searchInfomationList/");
		requestParams.setTimeout(2);

        // This listener serves the first page and every later page, since all runs share this one
        // request.
        searchTask = new PurchaseListRequest(new ResultListener()
        {
            @Override
            public void onSuccess(final Object data)
            {
            	String tag = TAG;

            	dismissLoading();
                final API001_01_ResultDataBean result = (API001_01_ResultDataBean) data;
                final String code = result.getResponse_code();
                final String content = result.getResponse_msg();
                final String note = result.getResponse_note();

                // A count that is null or the text null leaves max at 0; otherwise it is parsed
                // with 0 as the default.
                int max = 0;
                if (result.getCount() != null && !"null".equals(result.getCount()))
                {
                    max = ContentUtils.parseIntOrDefault(result.getCount(), 0);
                }

                // The total is recorded on every response, whatever the response code.
                setTabIndex(max);

				if ("M00000".equals(code))
				{
					if (!ContentUtils.isNullOrEmpty(result.getInformation_list()))
					{
						informationList.addAll(result.getInformation_list());
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();

						// Once the adapter holds at least the total, for example 48 items against
						// a count of 48, paging is turned off; a max of 0 turns it off after any
						// non-empty page.
						if (adapter.getCount() >= max)
						{
							listView.setMode(Mode.DISABLED);
						}
						int newItemsCount = result.getInformation_list().size();
						
					}
					else
					{
						// An empty item list with no items loaded hides the list and shows the
						// message text view.
						listView.onRefreshComplete();
						if (informationList.isEmpty())
						{
							listView.setVisibility(View.GONE);
							rootView.findViewById(R.id.menu_message_textview).setVisibility(View.VISIBLE);
						}
					}
				}
				else
				{
					// Any other code stops the refresh indicator and opens the error page with the
					// message, code, note and endpoint.
					listView.onRefreshComplete();
					
		            final String screenId = AppConfig.getScreenId("error_page", null);
		            final Bundle bundle = BundleFactory.create("ERROR_MESSAGE", content, "ERROR_CODE", code);
		            bundle.putString("ERROR_NOTE", note);
		            bundle.putString("ERROR_URL", "/searchInfomationList/");
		            navigator.showFragment(activity11, screenId, bundle);
				}
            }

            @Override
            public void onError()
            {
                String tag = TAG;

                dismissLoading();
                // A failure cancels and forgets every tracked request, not only this one.
                cancelTasks();
                listView.onRefreshComplete();
            	
            }
        },requestParams);
        

        // The first page is requested right away; the loading shown earlier is hidden in either
        // callback.
        searchTask.execute();
        pendingTasks.add(searchTask);
        
        // Adobe begin
    	AnalyticsEvents aEvent = new AnalyticsEvents();
    	aEvent.trackChannelView(
    			getResources().getString(R.string.adobe_menumessage),
    			getResources().getString(R.string.adobe_menumessagelist));
		// Adobe end

        return rootView;
	}


    @Override
    public void onDestroy()
    {
        // Cancels every tracked request before the fragment is destroyed.
        cancelTasks();

        super.onDestroy();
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
    public void onStart()
    {
        super.onStart();
    }
    
    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        TextView titleView;
        TextView dateView;
        View footerView;
    }
    
    private class MessageAdapter extends BaseAdapter
    {
        private Context context;

        public MessageAdapter(final Context context)
        {
            super();
            this.context = context;
        }

        @Override
        public int getCount()
        {
            // Reads the fragment's list directly; callers notify the adapter after changing it.
            return informationList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return informationList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id.
            return position;
        }

        @SuppressLint("InflateParams")
		@Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder view;
            // New rows are inflated and their views looked up once; recycled rows reuse the holder
            // from their tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_menu_message, null);

                view = new ViewHolder();
                view.titleView = (TextView)convertView.findViewById(R.id.information_title);
                view.dateView = (TextView)convertView.findViewById(R.id.information_date);
                view.footerView = convertView.findViewById(R.id.footer_view);
                convertView.setTag(view);
            }
            else
            {
                view = (ViewHolder)convertView.getTag();
            }

            final InformationList information = informationList.get(position);

            view.titleView.setText(information.getInformation_title());
			view.titleView.setMaxLines(2);

			view.dateView.setText(dateFormat(information.getInformation_date()));
			
			// Only the last row shows its footer; reused rows must reset it to GONE, otherwise a
			// recycled footer would stay visible.
			if (position == getCount()-1)
			{
				view.footerView.setVisibility(View.VISIBLE);
			}
			else
			{
				view.footerView.setVisibility(View.GONE);
			}
            return convertView;
        }
        
    	/**
    	 * Turns a yyyyMMdd value, optionally followed by more characters, into yyyy/MM/dd,
    	 * returning null for a null or unparseable value.
    	 */
    	public String dateFormat(String date)
    	{
    		String result = null;

    		if (date != null)
    		{
    			// Anything past the first eight characters, such as a time part, is dropped before
    			// parsing.
    			if (date.length() > 8)
    			{
    				date = date.substring(0,8);
    			}

    			Calendar calendar = Calendar.getInstance();

				try
				{
					calendar.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
		    		java.sql.Date parse = new java.sql.Date(calendar.getTimeInMillis());
		    		result = new SimpleDateFormat("yyyy/MM/dd").format(parse);
				}
				catch (ParseException e)
				{
					// A parse failure is printed and leaves result null, so the row shows no date
					// text.
					e.printStackTrace();
				}
    		}

    		return result;
    	}

    }

}
