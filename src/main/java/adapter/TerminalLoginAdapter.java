/*
 * Lists the user's registered terminals; each row shows the entry date, the device maker name and
 * a one-based order number, with a remove button. Tapping remove opens a confirm dialog. OK shows
 * the loading indicator and sends a delete request for that terminal's id. On a success code the
 * terminal is removed from the list, a redraw is posted to the main-thread handler, and a
 * follow-up request is handled by DeviceTokenCallback, which reads and writes this adapter's
 * package-level fields. The app mode decides throughout whether the context is treated as a
 * KidsModeTopActivity or a ResponsiveUIActivity.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.network.ApiClient;
import app.bundle.BundleFactory;
import app.request.BaseRequest;
import app.request.HistoryRequest;
import app.request.PlaylistRequest;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.KidsModeTopActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.UserTerminalList;

@SuppressLint("HandlerLeak")
public class TerminalLoginAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Must be an Activity, since the constructor casts it. Depending on the app mode it must also
     * be a KidsModeTopActivity or a ResponsiveUIActivity for the loading and screen calls.
     */
    Context context = null;

    private List<UserTerminalList> terminals;
    /**
     * Shared by every getView call; it holds the holder of the row currently being bound and
     * carries no per-row state.
     */
    private TerminalViewHolder holder = null;


    private UserTerminalList currentTerminal;

    TvPlayerApp app = null;
    /**
     * Set only after the OK button starts a delete. reportError and DeviceTokenCallback use these
     * to open screens, so they rely on a delete having started first.
     */
    ResponsiveUIActivity responsiveActivity;
    KidsModeTopActivity kidsActivity;
    /**
     * Assigned when the remove dialog is built; later used to show the error page or the finish
     * screen.
     */
    FragmentNavigator dialogHelper;
    String resultMessage;

    /**
     * The last delete or token response, written by deleteTerminal's listener and by
     * DeviceTokenCallback.
     */
    API001_01_ResultDataBean response = null;
    /**
     * Row index read from the remove button's tag. The OK listener reads this field rather than a
     * captured copy, so it always holds the index of the most recently opened dialog.
     */
    private int selectedIndex;

    /**
     * Requests that cancelPendingRequests cancels through ApiClient, emptying the list afterwards.
     */
    private List<BaseRequest> pendingRequests = new ArrayList<BaseRequest>();

    /**
     * Runs list redraws on the main thread, whatever thread removeTerminalAt is called from. A
     * message with what 0 calls notifyDataSetChanged; other values do nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case 0:    //Notify the adapter of the data change
                    notifyDataSetChanged();
                default:
                    break;
            }
        }

    };

    private AlertDialog dialog;

    public TerminalLoginAdapter(Context context, List<UserTerminalList> terminals) {
        this.context = context;
        // Throws ClassCastException if the context is not an Activity.
        app = (TvPlayerApp) ((Activity) this.context).getApplication();
        this.terminals = terminals;
        LayoutInflater.from(this.context);

    }

    public class TerminalViewHolder {
        TextView time;
        TextView order;
        TextView deviceName;
        Button removeButton;
        View footer;
    }


    @Override
    public int getCount() {
        return this.terminals.size();
    }

    @Override
    public Object getItem(int position) {
        return this.terminals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when a terminal is removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        currentTerminal = (UserTerminalList) terminals.get(position);

        // A row is inflated and its views looked up only when there is no recycled view; otherwise
        // the holder stored in the view's tag is reused.
        if (convertView == null) {
            v = (View) LayoutInflater.from(context).inflate(R.layout.serverloginlistitem, parent, false);
            holder = new TerminalViewHolder();
            holder.time = (TextView) v.findViewById(R.id.ServerLoginTime);
            holder.order = (TextView) v.findViewById(R.id.ServerLoginOrder);
            holder.deviceName = (TextView) v.findViewById(R.id.ServerLoginIE);
            holder.removeButton = (Button) v.findViewById(R.id.ServerLoginRemove);
            holder.footer = v.findViewById(R.id.footer_view);
            v.setTag(holder);
        } else {
            holder = (TerminalViewHolder) v.getTag();
        }

        //set loginTime
        String loginTime = currentTerminal.getTerminal_entry_date();
        holder.time.setText(loginTime);

        //set device name
        String deviceName = currentTerminal.getDevice_maker_name();
        holder.deviceName.setText(deviceName);

        //set order number
        String order = String.valueOf(position + 1);
        // The order number is one-based: position 0 shows 1.
        holder.order.setText(order);


        // This adapter handles every remove button; the position tag tells onClick which terminal
        // was tapped.
        holder.removeButton.setOnClickListener(this);
        holder.removeButton.setTag(Integer.valueOf(position));

        // The footer shows only on the last row, e.g. row index 2 of 3. Rows are recycled, so it
        // must be hidden explicitly on all the others.
        if (position == (getCount() - 1)) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }
        return v;
    }


    @Override
    public void onClick(View v) {
        int textId = v.getId();
        switch (textId) {
            // Only the remove button's id is handled; taps from other views fall through and do
            // nothing.
            case R.id.ServerLoginRemove:
                //Get dialog box details
                selectedIndex = (Integer) v.getTag();

                dialog = new AlertDialog.Builder(context).create();
                DialogTracker.register(dialog);
                // The custom layout is set after show, and the field lookups below depend on it
                // being set.
                dialog.show();
                dialog.setContentView(R.layout.serverlogin_dialog);

                //Setup and update each field of the dialog
                TextView dialogIE = (TextView) dialog.findViewById(R.id.DialogIE);
                dialogIE.setText(terminals.get(selectedIndex).getDevice_maker_name());
                TextView dialogTime = (TextView) dialog.findViewById(R.id.DialogTime);
                dialogTime.setText(terminals.get(selectedIndex).getTerminal_entry_date());

                dialogHelper = FragmentNavigator.getInstance();
                //If "OK" is pressed on the dialog.
                TextView ok = (TextView) dialog.findViewById(R.id.DialogOK);

                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The loading indicator is shown only when a context exists, but the
                        // delete is sent either way.
                        if (context != null) {
                            if (app.isAppModeOn()) {
                                ((KidsModeTopActivity) context).showLoading();
                            } else {
                                ((ResponsiveUIActivity) context).showLoading();
                            }
                        }
                        deleteTerminal(selectedIndex);
                        if (context == null) {
                            return;
                        }
                        // The activity field matching the app mode is set after the request
                        // starts; reportError and DeviceTokenCallback read it when opening
                        // screens.
                        if (app.isAppModeOn()) {
                            kidsActivity = (KidsModeTopActivity) context;
                        } else {
                            responsiveActivity = (ResponsiveUIActivity) context;
                        }
                    }

                });
                //If "Cancel" is pressed on dialog box
                TextView cancel = (TextView) dialog.findViewById(R.id.DialogCancle);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //Cancel the dialog.
                        dialog.dismiss();

                    }
                });

                break;
        }
    }

    //Removal of Terminal at position Index
    protected void removeTerminalAt(int index) {

        // The size check only stops removal from an empty list; index must still be in range.
        if (terminals.size() > 0) {
            //Removing from Current terminal list
            terminals.remove(terminals.get(index));

        }
        //Notify Adapter of the changes in List
        handler.sendEmptyMessage(0);
        //To get new deviceTerminalToken upon deletion of a termanal
        new HistoryRequest(new DeviceTokenCallback(this), TvPlayerApp.getLoginToken()).execute();
    }


    /**
     * Sends the delete for the terminal at index, with the login token and its user terminal id.
     * The id is read when the request is built, so the index must be valid at the moment OK is
     * tapped.
     */
    protected void deleteTerminal(final int index) {

        new PlaylistRequest(new BaseRequest.ResultListener() {

            @Override
            public void onSuccess(Object pObj) {

                // Loading is hidden for both outcomes before the code is checked.
                if (app.isAppModeOn()) {
                    ((KidsModeTopActivity) context).dismissLoading();
                } else {
                    ((ResponsiveUIActivity) context).dismissLoading();
                }

                response = (API001_01_ResultDataBean) pObj;

                // Only M00000 counts as success and removes the row. Any other code opens the
                // error page with this endpoint as the URL.
                if ("M00000".equals(response.getResponse_code())) {
                    removeTerminalAt(index);

                } else {
                    if (!app.isAppModeOn()) {
                        ((ResponsiveUIActivity) context).dismissLoading();
                    }
                    reportError(response.getResponse_code(), response.getResponse_msg(), response.getResponse_note(), "/smt-deleteDeviceTerminalToken/");
                }
            }

            @Override
            public void onError() {
                // On a network failure, tracked requests are cancelled and loading is hidden; the
                // list is left unchanged.
                cancelPendingRequests();
                if (app.isAppModeOn()) {
                    ((KidsModeTopActivity) context).dismissLoading();
                } else {
                    ((ResponsiveUIActivity) context).dismissLoading();
                }


            }

        }, TvPlayerApp.getLoginToken(), terminals.get(index).getUser_terminal_id()).execute();

    }

    /**
     * Cancels through ApiClient every tracked request that has a message, skipping null entries.
     * It then empties the list so no request is cancelled twice.
     */
    protected void cancelPendingRequests() {

        ApiClient apiClient = ApiClient.peekInstance();

        for (int i = 0; i < pendingRequests.size(); i++) {

            if ((pendingRequests.get(i) != null)
                    && (pendingRequests.get(i).getMessage() != null)) {

                apiClient.cancelRequest(pendingRequests.get(i).getMessage());
            }
        }

        pendingRequests.clear();
    }

    /**
     * Builds the error bundle with message, code, note and URL, and opens the page named by the
     * config key error_page. App mode on uses the kids screen; otherwise the FragmentNavigator
     * shows it.
     */
    void reportError(String code, String message, String note, String url) {

        String tag = AppConfig.getValue("error_page", null);
        Bundle bundle = BundleFactory.create("ERROR_MESSAGE", message, "ERROR_CODE", code);
        bundle.putString("ERROR_NOTE", note);
        bundle.putString("ERROR_URL", url);


        if (app.isAppModeOn()) {
            kidsActivity.openScreen(tag, bundle);
        } else {
            dialogHelper.showBaseFragment(responsiveActivity, tag, bundle);
        }

    }


}
