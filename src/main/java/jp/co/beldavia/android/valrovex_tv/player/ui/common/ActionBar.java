/*
 * Custom action bar view that inflates its own layout, wires the search and kids-mode buttons to
 * listeners, and sets up a cast button. Search runs in steps. getSearchAPI binds the search
 * screen's button so that it copies the input into searchKeyword and calls performSearch.
 * performSearch validates the keyword and runs a PurchaseListRequest against
 * "/searchContentTitleList/" with SearchCallback. Messages posted to resultHandler then show the
 * zero-result text (what 0) or open the result list (what 1). searchRootView, zeroResultTextView
 * and popupWindow must be assigned before these steps run.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.media.RequestParams;
import app.request.PurchaseListRequest;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InflateParams")
public class ActionBar extends LinearLayout {
	private ConstraintLayout backToNormalLayout;
	private Button kidsModeBackButton;
	private LinearLayout actionbarLayout;
    ImageView searchImageButton;//検索ボタン
    private ImageView viewStyleButton;//ビュースタイル切り替えボタン
    private ImageView backButton;// 戻るボタン
    private ImageView logoImage;// ロゴ画像
    private TextView titleView;// タイトル
    /**
     * Holds the last value given to setBackgroundAlpha; it starts at 255 and is not read back from
     * the drawable.
     */
    private int backgroundAlpha = 255;//ActionbarのAlpha値
    TvPlayerApp app = null;
	// キッズモードActivity
	KidsModeTopActivity kidsModeActivity;
    private LinearLayout loadingLayout;
    TextView zeroResultTextView;
    //呼ばれたActivity
    ResponsiveUIActivity hostActivity = null;
    /**
     * A new RequestParams object is built on every performSearch call.
     */
    RequestParams searchRequest;
	/**
	 * FragmentNavigator singleton used to push the search result fragment.
	 */
	FragmentNavigator sessionStore;
    /**
     * Root view of the search screen; getSearchAPI finds the search button and the input field
     * inside it, so it must be set first.
     */
    View searchRootView = null;
    String analyticsKeyword;
    /**
     * Set by the search button click or by setmInput, and read by performSearch, getParams and
     * both handler cases.
     */
    String searchKeyword;
	// キッズモードから通常表示に戻るテキスト
	String kidsModeBackText = "キッズモード_通常表示に戻る";

	/**
	 * Runs on the main looper, so the view changes below happen on the UI thread whichever thread
	 * sends the message.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ０件時（エラー時）の処理
                case 0:
                    // zeroResultTextView is only assigned through its setter and must be set
                    // before a what 0 message arrives.
                    zeroResultTextView.setVisibility(VISIBLE);
                    new AnalyticsEvents()
                    .trackZeroHitSearch(
                    		getResources().getString(R.string.adobe_search),
                    		searchKeyword,   // 検索ワード
                            getResources().getString(R.string.adobe_zero),
                            getResources().getString(R.string.adobe_search_no_result));
                    searchImageButton.setBackgroundResource(R.drawable.sp01_header_search);

                    break;

                // ０件以上時に、一覧表示画面へ移動
                case 1:
                    zeroResultTextView.setVisibility(GONE);
                    // popupWindow is only assigned through its setter and must be set before a
                    // what 1 message arrives.
                    popupWindow.dismiss();

                    // Message.getData creates an empty Bundle when none was attached, so the
                    // "KeyWord" entry can always be added.
                    Bundle bd = msg.getData();
                    // The result list fragment is named by the "search_result_list" config entry
                    // and receives the message bundle plus the keyword.
                    String searchCls = AppConfig.getString("search_result_list", null);

                    // 検索ワードをパラメータとして設定
                    bd.putString("KeyWord", searchKeyword);

                    sessionStore.pushFragment(searchCls, responsiveActivity, bd);
                    if (searchImageButton != null) {
                        searchImageButton.setBackgroundResource(R.drawable.sp01_header_search);
                    }
                    
                    new AnalyticsEvents()
                    .trackSearchResult(getResources().getString(R.string.adobe_search), searchKeyword,
                                 analyticsKeyword, getResources().getString(R.string.adobe_search_result));
                    break;

                default:
                    break;

            }
        }
    };
    // PopupWindow
    PopupWindow popupWindow;
    
	/**
	 * The constructor sets at most one of responsiveActivity and kidsModeActivity, depending on
	 * the context type. performSearch and the what 1 case use responsiveActivity, so search needs
	 * a ResponsiveUIActivity host.
	 */
	ResponsiveUIActivity responsiveActivity; // Activityの参照を保持

    private MediaRouteButton mediaRouteButton;// Castボタン

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.actionbar_style, this);
                

		searchImageButton = (ImageView) findViewById(R.id.searchImage);
		viewStyleButton = (ImageView) findViewById(R.id.list_gridImage);
		backButton = (ImageView) findViewById(R.id.backImage);
		logoImage = (ImageView) findViewById(R.id.logoImage);
		titleView = (TextView) findViewById(R.id.title);
		actionbarLayout = (LinearLayout) findViewById(R.id.actionbar_layout);
		kidsModeBackButton = (Button) findViewById(R.id.button_kidsmode_back_to_normal);
		backToNormalLayout = (ConstraintLayout) findViewById(R.id.layout_kidsmode_back_to_normal);
        // The application object must be a TvPlayerApp, or this cast throws.
        app = (TvPlayerApp) getContext().getApplicationContext();
        sessionStore = FragmentNavigator.getInstance();
        
        if(context instanceof ResponsiveUIActivity){
		    responsiveActivity = (ResponsiveUIActivity) context;
        } else if(context instanceof KidsModeTopActivity){
    		kidsModeActivity = (KidsModeTopActivity) context;
    	}
        searchImageButton.setOnClickListener(new SearchButtonListener(this));
        kidsModeBackButton.setOnClickListener(new KidsModeClickListener(this));

        mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        // The cast icon is the drawable at index 2 of the MediaRouteButton styleable, resolved
        // under Theme_MediaRouter.
        TypedArray styledAttributes = new ContextThemeWrapper(context, R.style.Theme_MediaRouter)
                .obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        mediaRouteButton.setRemoteIndicatorDrawable(styledAttributes.getDrawable(2));
        CastButtonFactory.setUpMediaRouteButton(getContext().getApplicationContext(), mediaRouteButton);
        // The TypedArray is recycled only after its drawable has been read and the cast button set
        // up.
        styledAttributes.recycle();
	}

    /**
     * 検索
     */
    public void performSearch() {
        // searchKeyword must be set before this call. An empty keyword returns silently and sends
        // no request.
        if (searchKeyword.length() == 0) {
            return;
        }

        // 文字数のチェック
        if (searchKeyword.length() > 300) {
            return;
        }

        zeroResultTextView.setVisibility(GONE);
        searchRequest = new RequestParams();

        searchRequest.setEndpoint("/searchContentTitleList/");
        searchRequest.setTimeout(2);
        searchRequest.setParams(getParams());

        // プログレスダイアログ表示
    	responsiveActivity.showLoading();
        
        // SearchCallback receives this view and handles the request result.
        PurchaseListRequest purchaseListRequest = new PurchaseListRequest(new SearchCallback(this), searchRequest);
        
        purchaseListRequest.execute();
    }

    /**
     * 検索条件のリクエストパラメータ
     */
    private List<BasicNameValuePair> getParams() {
        // Builds the parameters in this order: adult_flag 0, offset 0, limit (40 on tablets,
        // otherwise 20), keyword only when not null, hide_genre 1 and rating_flag 1.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        
        params.add(new BasicNameValuePair("adult_flag", 
                "0"));
        
        // 表示位置
        params.add(new BasicNameValuePair("offset", 
                "0"));
        
        // 検索表示件数
        if (((TvPlayerApp) getContext().getApplicationContext()).isTablet()) {
            //タブレットの場合、40
            params.add(new BasicNameValuePair("limit", 
                    "40"));
        } else {
            // それ以外の場合、20
            params.add(new BasicNameValuePair("limit", 
                    "20"));
        }
        // 検索キーワード
        if (searchKeyword != null)
            params.add(new BasicNameValuePair("keyword", searchKeyword));
        // ジャンルは非表示
        params.add(new BasicNameValuePair("hide_genre", 
                "1"));
        
        // レーディング判定フラグ
        params.add(new BasicNameValuePair("rating_flag", 
                "1"));
        return params;
    }
    
    public TextView getmZeroReasultTextView() {
        return zeroResultTextView;
    }

    public void setmZeroReasultTextView(TextView mZeroReasultTextView) {
        this.zeroResultTextView = mZeroReasultTextView;
    }
	
	public PopupWindow getMpopupWindow() {
        return popupWindow;
    }

    public void setMpopupWindow(PopupWindow mpopupWindow) {
        this.popupWindow = mpopupWindow;
    }

    /**
     * 検索画面の検索ボタンに検索処理を設定
     */
    protected void getSearchAPI() {
        // This local copy of the field must not be null, since the search button and input are
        // looked up in it.
        View searchRootView = this.searchRootView;
        new AnalyticsEvents().trackChannelView(getResources().getString(R.string.adobe_search),
                getResources().getString(R.string.adobe_search));

        // OnClick
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.searchLayout);
        ImageButton button = (ImageButton) searchRootView.findViewById(R.id.search);
        final EditText input = (EditText) searchRootView.findViewById(R.id.inputContent);


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyword is read at click time, so each search uses the text present when the
                // button is pressed.
                searchKeyword = input.getText().toString();
                
                performSearch();
            }
        });
    }

    /**
     * 背景透過度セット
     * @param alpha 透過度 0~255
     */
	public void setBackgroundAlpha(int alpha) {
    	// The layout must have a background drawable. Alpha 0 is fully transparent and 255 is
    	// opaque, and the value is also stored for getBackgroundAlpha.
    	actionbarLayout.getBackground().setAlpha(alpha);
    	backgroundAlpha = alpha;
    }
	
	/**
     * 背景透過度を取得
     * @return alpha 0~255
     */
	public int getBackgroundAlpha() {
    	return this.backgroundAlpha;
    }
    
	public ImageView getViewStyleButton() {
		return viewStyleButton;
	}
    
	public ImageView getBackButton() {
		return backButton;
	}
	
	/**
	 * ActionBarのタイトルを設定
	 */
	public void settitle(String nowTitle){
		this.titleView.setText(nowTitle);
	}

	/**
	 * ActionBarのタイトルを取得
	 */
	public TextView gettitle(){
		return titleView;
	}

	/**
	 * ActionBarのロゴをセット
	 */
	public void setLogo(int resourceId){
		// Showing the logo hides the back button, and this class has no call that shows it again.
		logoImage.setImageResource(resourceId);
		logoImage.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
	}

	public void setViewStyleBtVisib(boolean flg){
		//trueなら表示、falseなら非表示
		if(flg){
			viewStyleButton.setVisibility(VISIBLE);
		}else{
			viewStyleButton.setVisibility(GONE);
		}
	}
	
	/**
	 * 検索ボタンを取得
	 */
	public ImageView getsearchImageButton() {
		return searchImageButton;
	}
	
	public ConstraintLayout getBackToNormalLayout() {
		return backToNormalLayout;
	}

    public LinearLayout getmLoadingLayout() {
        return loadingLayout;
    }

    public void setmLoadingLayout(LinearLayout mLoadingLayout) {
        this.loadingLayout = mLoadingLayout;
    }

    public MediaRouteButton getmMediaRouteButton() {
        return mediaRouteButton;
    }
	/**
	 * actionbarのレイアウトを取得
	 */
	public LinearLayout getActionbarLayout() {
		return actionbarLayout;
	}
	
	public String getmInput() {
        return searchKeyword;
    }

    public void setmInput(String mInput) {
        this.searchKeyword = mInput;
    }
    
}
