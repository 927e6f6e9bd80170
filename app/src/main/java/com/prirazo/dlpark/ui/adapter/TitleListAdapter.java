/*
 * Shows a list of invoice titles and lets the user delete one after confirming it. getView binds
 * each TitleInfo to a recycled row and wires the row's delete view to showRemindDialog. That
 * method builds one confirmation dialog, and its confirm button calls requestTitleManage.
 * requestTitleManage posts the title to the server; on RetCode 0 it removes the title from
 * titleInfos and refreshes the rows. The remindDialog field is the only guard against stacking
 * dialogs, so every path that closes the dialog also resets the field to null.
 */
package com.prirazo.dlpark.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ResBase;
import com.prirazo.dlpark.bean.TitleInfo;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.widget.RemindbothDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleListAdapter extends BaseAdapter {

    /**
     * Backing list for every count and position lookup. setTitleInfos replaces it, and a
     * successful delete shrinks it in place.
     */
    private List<TitleInfo> titleInfos = new ArrayList<>();
    private Context context;


    /**
     * Non-null while a confirmation dialog exists; showRemindDialog ignores further delete taps
     * until this is cleared.
     */
    private RemindbothDialog remindDialog;
    private TitleInfo delinfo;

    public TitleListAdapter(Context context) {
        this.context = context;

    }

    /**
     * Stores the caller's list reference itself, so a later successful delete removes the entry
     * from that same list object.
     */
    public void setTitleInfos(List<TitleInfo> titleInfos) {
        this.titleInfos = titleInfos;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return titleInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder kept in the view's tag, so every field below is
        // rewritten on each call to avoid showing another title's text.
        final TitleInfo titleInfo = titleInfos.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_title_list, null);
            viewHolder = new ViewHolder();
            viewHolder.del = convertView.findViewById(R.id.item_title_del);
            viewHolder.titlename = (TextView) convertView.findViewById(R.id.item_title_titlename);
            viewHolder.taxpayernumber = (TextView) convertView.findViewById(R.id.item_title_taxpayernumber);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titlename.setText(titleInfo.TitleName);

        // TitleType 1 shows the taxpayer number after a label; any other value shows a fixed
        // personal electronic invoice text instead.
        if (titleInfo.TitleType == 1) {
            viewHolder.taxpayernumber.setText("税号："+ titleInfo.TaxpayerNumber);
        } else {
            viewHolder.taxpayernumber.setText("个人电子发票");

        }

        // A fresh listener is attached on every bind, so a click acts on the title currently shown
        // in this recycled row and not the one the row was first built for.
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delinfo=titleInfo;
                showRemindDialog(titleInfo);
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views found at inflation, so rebinding a recycled row needs no view
     * lookups.
     */
    public class ViewHolder {
        View del;
        TextView titlename;
        TextView taxpayernumber;
    }
    private void showRemindDialog(final TitleInfo titleInfo) {
        // When a dialog is already held, nothing happens, so a tap on another row's delete is
        // ignored until this one closes.
        if (remindDialog == null) {
            remindDialog = new RemindbothDialog(context);
            // Any key event, Back included, dismisses the dialog and clears the field, so the next
            // delete tap builds a fresh dialog. Returning false lets the event continue to normal
            // handling.
            remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    remindDialog.dismiss();
                    remindDialog = null;
                    return false;
                }
            });
            remindDialog.setCanceledOnTouchOutside(false);
            Window window = remindDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the dialog at the top centre and shifts it down by a quarter of the
            // application height, e.g. 480 for a height of 1920.
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.y = BotongparkApplacation.getHEIGHT() / 4;
            window.setAttributes(lp);
            remindDialog.show();

            // Both buttons dismiss the dialog and clear the field first. Only the confirm button
            // then sends the delete, for the title captured when this dialog was built.
            remindDialog.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_both_parkapp_return:
                            if (remindDialog != null) {
                                remindDialog.dismiss();
                                remindDialog = null;
                            }
                            break;
                        case R.id.dialog_both_parkapp_sure:
                            if (remindDialog != null) {
                                remindDialog.dismiss();
                                remindDialog = null;
                            }
                            requestTitleManage(titleInfo);
                            break;
                        default:
                            break;
                    }
                }
            }, "确定");
            remindDialog.setProgressMsg("是否删除发票抬头？");
        }
    }
    /**
     * 删除抬头
     *
     * @param titleInfo
     */
    private void requestTitleManage(final TitleInfo titleInfo) {



        // The body carries the user's access token, type 1, and the title's id, name and type. A
        // JSONException is only logged, and the post still goes out with whatever fields were set.
        JSONObject params = new JSONObject();
        try {

            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("type", 1);

            params.put("TitleId", titleInfo.TitleId);
            params.put("TitleName", titleInfo.TitleName);
            params.put("TitleType", titleInfo.TitleType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {

                ResBase resBase = (ResBase) response;
                // Only RetCode 0 removes the entry. Any other code leaves the list unchanged and
                // shows nothing. List.remove(Object) drops the first element equal to this title.
                if (resBase.RetCode == 0) {
                    titleInfos.remove(titleInfo);
                    notifyDataSetChanged();

                }
            }


            @Override
            public void onFailure(String responseString) {

                // A failed request surfaces as a long toast that shows the raw response text.
                Toast.makeText(context,responseString,Toast.LENGTH_LONG).show();
            }
        }, "https://203.0.113.10:3094/api/Invoice/InvoiceTitleManage", new ResBase<>(), params, context);

    }
}
