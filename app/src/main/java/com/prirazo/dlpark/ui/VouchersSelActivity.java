/*
 * Lets the user choose one voucher, either a coupon or a fare-reduction entry, from one merged
 * list and returns the choice to the calling screen. onCreate reads the preselected id, park price
 * and order context from the intent. requestVoucherInfo posts a query whose response is filtered
 * by price, merged into couponInfos without repeated ids, and matched against selId to restore the
 * earlier choice. The adapter draws couponInfos and shares the position-keyed isSelected map with
 * its tap handlers, which keep selId, selamount, FSMoney, vouchertype and Ischerk in step for the
 * confirm button.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CouponInfo;
import com.prirazo.dlpark.bean.ResCoupon;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersSelActivity extends BaseActivity {

    /**优惠券列表,减减车费列表**/
    private List<CouponInfo> couponInfos = new ArrayList<>();
    /**
     * reduceinfos is replaced by each response's DiscountData rather than merged; couponInfos is
     * the only list the adapter shows.
     */
    private List<CouponInfo> reduceinfos = new ArrayList<>();
    /**
     * Values of the current choice that the confirm button returns: selamount is the face value
     * (Amount or VPMoney) and FSMoney the spending threshold, set to 0 when a coupon is picked by
     * tap.
     */
    private double selamount ,FSMoney;
    private Context context;
    /**
     * Payment context from the intent: 4 switches the query to UseType 0 and PayType 0, 1 sends
     * BerthCode, and any other value sends OrderCode with PayType equal to this value.
     */
    private int  applytype;
    /**
     * Becomes null when the intent has no parkprice extra, which turns off the price filter in the
     * response handler; the empty default is always overwritten in onCreate.
     */
    private String parkprice = "";
    private String BerthCode="";
    private String OrderCode="";
    //优惠券1,减减车费2
    private int vouchertype;
    /**
     * Paging cursor sent as lastID; it starts at 0 and is replaced by each successful response, so
     * a pull-up request continues from the previous one.
     */
    private int LastID;
    /**
     * Id of the chosen entry, compared with VoucherId when vouchertype is 1 and with VPNMId
     * otherwise; -1 means nothing is chosen.
     */
    private int selId;
    /**
     * True while an entry is chosen; it decides whether confirm returns the choice or the cancel
     * flag.
     */
    private Boolean Ischerk = false;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.vouchers_list)
    PullToRefreshListView vouchers_list;
    private VouchersAdapter adapter;
    @Bind(R.id.vouchers_sure)
    Button sure;
    /**
     * Checked state per list position; every position gets an entry after a successful load, and a
     * tap leaves at most one of them true.
     */
    private Map<Integer, Boolean> isSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchersel);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        //这里的id有可能是vpnmid，也有可能是couponid,当vouchertype为1的时候selId = couponid,为0的时候selId = vpnmid，可以根据这个字段来区分传进来的选中的id是couponid，还是vpnmid
        vouchertype = getIntent().getIntExtra("vouchertype",0);
        // The default vouchertype 0 takes the VPNMId branch, so any value other than 1 is read as
        // a fare-reduction id; a missing extra gives -1.
        if (vouchertype == 1){
            selId = getIntent().getIntExtra("CouponId", -1);
        }else {
            selId = getIntent().getIntExtra("VPNMId", -1);
        }
        parkprice = getIntent().getStringExtra("parkprice");
        applytype = getIntent().getIntExtra("applytype", 0);
        BerthCode = getIntent().getStringExtra("BerthCode");
        OrderCode = getIntent().getStringExtra("OrderCode");
        // initViews must run before the request because it creates isSelected and the adapter that
        // the response handler fills and refreshes.
        initViews();
        requestVoucherInfo();
    }

    private void initViews(){
        vouchers_list.setShowIndicator(false);
        title.setText("请选择优惠券");
        isSelected = new HashMap<>();
        ButtonUtility.setButtonFocusChanged(sure);
        adapter = new VouchersAdapter();
        vouchers_list.setAdapter(adapter);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // With a choice, this returns its id, face value, threshold and kind; otherwise it
                // returns cancel=1. Both cases report RESULT_OK, so the caller tells them apart by
                // these extras, not by the result code.
                if(Ischerk){
                    i.putExtra("Id",selId);
                    i.putExtra("amount",selamount);
                    i.putExtra("FSMoney",FSMoney);
                    i.putExtra("type",vouchertype);
                }else{
                    i.putExtra("cancel",1);
                }

                setResult(RESULT_OK, i);
                finish();
            }
        });
        // Pull-down has an empty handler; pull-up relabels the footer loading layout and repeats
        // the query with the LastID from the last response.
        vouchers_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                requestVoucherInfo();
            }
        });
        // Closes without calling setResult, so the caller gets Android's default RESULT_CANCELED
        // instead of the cancel extra.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hands each touch action to ImageUtility for the back icon; returning false leaves the
        // event unconsumed, so the click listener above still fires.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * Builds the query from the token, paging cursor and payment context, then posts it; the
     * callbacks below add to couponInfos rather than replacing it.
     */
    private void requestVoucherInfo(){
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // Asks for up to 999 items in one page, with VoucherStatus fixed at 1.
            params.put("pageSize", 999);
            params.put("VoucherStatus", 1);
            params.put("lastID", LastID);
            // Example: applytype 1 sends BerthCode, UseType 1, PayType 1; applytype 2 sends
            // OrderCode, UseType 1, PayType 2; applytype 4 sends OrderCode, UseType 0, PayType 0.
            if(applytype != 4){
                if(applytype == 1){
                    params.put("BerthCode", BerthCode);
                }else{
                    params.put("OrderCode", OrderCode);
                }
                params.put("UseType",1);
                params.put("PayType", applytype);
            }else {
                params.put("OrderCode", OrderCode);
                params.put("UseType",0);
                params.put("PayType", 0);
            }

        } catch (JSONException e) {
            // A failed put only logs the trace; the post still goes out with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResCoupon res = (ResCoupon) response;
                // Ends the pull-up spinner before any checks, so it stops even when RetCode is
                // non-zero or Items is null.
                vouchers_list.onRefreshComplete();
                if (res.RetCode == 0){
                    // The whole merge, including the DiscountData pass, runs only when Items is
                    // present; otherwise the list stays as it was and is not redrawn.
                    if (res.Data.Items != null){
                        LastID = res.Data.lastID;
                        reduceinfos = res.Data.DiscountData;
                        // Skips coupons whose VoucherId is already listed, so repeated loads do
                        // not add the same coupon twice.
                        for(CouponInfo couponInfo : res.Data.Items){
                            if (!contains(couponInfo,1)){
                                // With a known park price, only entries whose FSMoney threshold
                                // does not exceed it are kept, each inserted at the front, so they
                                // end up in reverse response order; without a price every coupon
                                // is appended in response order. Example: parkprice "10" keeps
                                // FSMoney "5" and "10" and drops "15". Both strings are parsed as
                                // doubles, so they must be numeric.
                                if (parkprice != null){
                                    if (Double.parseDouble(couponInfo.FSMoney) <= Double.parseDouble(parkprice)){
                                        couponInfos.add(0,couponInfo);
                                    }
                                }else{
                                    couponInfos.add(couponInfo);
                                }
                            }
                        }
                        // Fare-reduction entries are matched by VPNMId, tagged type 2 and always
                        // inserted at the front, with or without a price, so they sit above the
                        // coupons added by this response.
                        for (CouponInfo couponInfo : reduceinfos){
                            if (!contains(couponInfo,2)){
                                couponInfo.type = 2;
                                if (parkprice != null){
                                    if (Double.parseDouble(couponInfo.FSMoney) <= Double.parseDouble(parkprice)){                                 //当满减金额小于停车费时显示
                                        couponInfos.add(0,couponInfo);
                                    }
                                }else{
                                    couponInfos.add(0,couponInfo);
                                }
                            }
                        }
                        //设置优惠券为1
                        for (CouponInfo couponInfo : couponInfos){
                            // Marks every other entry as a coupon; this runs after the merge
                            // because entries from Items are added without a type.
                            if (couponInfo.type != 2){
                                couponInfo.type = 1;
                            }
                        }
                        // Rebuilds the checked state for every position by id, because front
                        // insertion shifts positions between loads. This keeps a preselected or
                        // earlier-tapped entry checked after a reload. The id field compared
                        // depends on vouchertype, which a tap may have changed.
                        for ( int i = 0 ; i < couponInfos.size(); i ++){
                            if (vouchertype == 1){
                                if (couponInfos.get(i).VoucherId == selId){                      //是已经选择的优惠券，默认选中设置为true
                                    isSelected.put(i, true);
                                    Ischerk = true;
                                    // A matched coupon sets only selamount; FSMoney keeps its
                                    // previous value, which is 0 on the first load.
                                    selamount = Double.parseDouble(couponInfos.get(i).Amount);
                                } else {
                                    isSelected.put(i, false);
                                }
                            }else {
                                if (couponInfos.get(i).VPNMId == selId){                      //是已经选择的减减车费，默认选中设置为true
                                    isSelected.put(i, true);
                                    Ischerk = true;
                                    selamount = Double.parseDouble(couponInfos.get(i).VPMoney);
                                    FSMoney = Double.parseDouble(couponInfos.get(i).FSMoney);
                                } else {
                                    isSelected.put(i, false);
                                }
                            }
                        }
                        // Redraws once the selection state is ready, since getView reads
                        // isSelected for each position.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                // Stops the spinner and shows the server's message; couponInfos keeps what was
                // already loaded.
                vouchers_list.onRefreshComplete();
                toast(responseString);
            }
        },"https://203.0.113.10:3094/api/Parkings/GetVoucherInfo",new ResCoupon(),params,context);
    }

    /**
     * Draws couponInfos one row per entry and reuses rows through ViewHolder tags; its click
     * handlers change the activity's selection fields directly.
     */
    protected class VouchersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return couponInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final CouponInfo couponInfo = couponInfos.get(position);
            final ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; the holder stored in
            // its tag spares later findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_vouchers_sel, null);
                holder = new ViewHolder();

                holder.duration = (TextView) view.findViewById(R.id.item_vouchers_duration);
                holder.price = (TextView) view.findViewById(R.id.item_vouchers_price);
                holder.checkBox = (CheckBox) view.findViewById(R.id.item_vouchers_check);
                holder.type = (ImageView) view.findViewById(R.id.item_vouchers_type);
                holder.reduce = (TextView) view.findViewById(R.id.item_vouchers_reduce);
                holder.couponview = view.findViewById(R.id.item_vouchers_bg);
                holder.usetypeview = view.findViewById(R.id.item_vouchers_usetypeview);
                holder.usetype = (TextView) view.findViewById(R.id.item_vouchers_usetype);
                holder.usedetail = view.findViewById(R.id.item_vouchers_detail);
                holder.arrow = (ImageView) view.findViewById(R.id.item_vouchers_arrow);
                holder.detailview = view.findViewById(R.id.item_vouchers_detailview);
                holder.useduration = (TextView) view.findViewById(R.id.item_vouchers_useduration);
                holder.useroad = (TextView) view.findViewById(R.id.item_vouchers_useroad);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A recycled row still shows the previous entry's values, so the text, images and
            // visibility below are set again on each call.
            holder.duration.setText("使用期限：" + couponInfo.EffTime + "至" + couponInfo.FailureTime);
            holder.useduration.setText("使用时段：" +  couponInfo.AvailableTimeStart + "-" + couponInfo.AvailableTimeEnd);
            holder.useroad.setText("使用路段：" + couponInfo.ParkingNames);
            // Picks the usage label from UseType, PaymentType and IsPDA; for example UseType 1,
            // PaymentType 2, IsPDA 0 gives the post-pay-only label.
            if (couponInfo.UseType == 0){                                //公共停车场可用
                holder.usetypeview.setVisibility(View.VISIBLE);
                if (couponInfo.IsPDA == 1){                               //可代缴费
                    holder.usetype.setText("仅公共停车场&收费告知单可用");
                }else{
                    holder.usetype.setText("仅公共停车场可用");
                }
            }else if (couponInfo.UseType == 1){                                       //路段可用
                holder.usetypeview.setVisibility(View.VISIBLE);
                if (couponInfo.PaymentType == 0){                             //预后付都可用
                    if (couponInfo.IsPDA == 1){                               //可代缴费
                        holder.usetype.setText("路内通用(收费告知单可用)");
                    }else{
                        holder.usetype.setText("仅预付费&后付费可用");
                    }
                }else if (couponInfo.PaymentType == 1){                              //预付费可用
                    if (couponInfo.IsPDA == 1){                               //可代缴费
                        holder.usetype.setText("仅预付费&收费告知单可用");
                    }else{
                        holder.usetype.setText("仅预付费可用");
                    }
                }else if (couponInfo.PaymentType == 2){                              //后付费可用
                    if (couponInfo.IsPDA == 1){                               //可代缴费
                        holder.usetype.setText("仅后付费&收费告知单可用");
                    }else{
                        holder.usetype.setText("仅后付费可用");
                    }
                }
            }else if (couponInfo.UseType == 2){                     //全场通用
                if (couponInfo.IsPDA == 1){                               //可代缴费
                    holder.usetype.setText("全场通用(收费告知单可用)");
                }else{
                    holder.usetype.setText("全场通用");
                }
                holder.usetypeview.setVisibility(View.VISIBLE);
            }
            // The price shown follows the entry kind: Amount for coupons, VPMoney for
            // fare-reduction entries.
            if (couponInfo.type == 1){
                holder.price.setText(couponInfo.Amount);
            }else if (couponInfo.type == 2){
                holder.price.setText(couponInfo.VPMoney);
            }
            // A positive FSMoney threshold shows the minimum-spend line and the threshold image,
            // while 0 hides the line; FSMoney must parse as a number.
            if(Double.parseDouble(couponInfo.FSMoney) > 0){
                holder.reduce.setVisibility(View.VISIBLE);
                holder.reduce.setText("满" + couponInfo.FSMoney + "元可用");
                holder.type.setImageResource(R.mipmap.bg_reducecoupontext);                    //底部不一样
            }else{
                holder.reduce.setVisibility(View.GONE);
                holder.type.setImageResource(R.mipmap.bg_coupontext);
            }
            // This check runs after the threshold branch, so for AppeType 1 its image replaces the
            // one just set there.
            if (couponInfo.AppeType == 1){                             //新的卡券
                holder.type.setImageResource(R.mipmap.bg_coupontext_new);
                holder.couponview.setBackgroundResource(R.mipmap.bg_coupon_new);
            }else{
                holder.couponview.setBackgroundResource(R.mipmap.bg_coupon);
            }
            // The open state of the detail panel is stored on the CouponInfo, not on the holder,
            // so it belongs to the entry rather than to the reused row.
            holder.usedetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!couponInfo.isShowdetail){                    //这里缓存是否显示
                        couponInfo.isShowdetail = true;
                        holder.detailview.setVisibility(View.VISIBLE);
                        holder.arrow.setImageResource(R.mipmap.icon_arrow_up);
                    }else{
                        couponInfo.isShowdetail = false;
                        holder.detailview.setVisibility(View.GONE);
                        holder.arrow.setImageResource(R.mipmap.icon_seach_arrow_down);
                    }
                }
            });
            // The shown check state comes only from isSelected; the click handlers below change
            // the map and redraw instead of relying on the box's own toggle.
            holder.checkBox.setChecked(isSelected.get(position));
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is a single-choice toggle: invert this position, clear all positions,
                    // then set only this one. Example: with position 1 checked, tapping 1 leaves
                    // nothing checked and resets selId to -1, while tapping 2 leaves only 2
                    // checked.
                    Boolean cu = !isSelected.get(position);
                    for(Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, cu);
                    adapter.notifyDataSetChanged();
                    if(cu){
                        Ischerk = true;
                        // Takes the tapped entry's kind, so the confirm button reports it and a
                        // later reload matches selId against the right id field.
                        vouchertype = couponInfo.type;
                        if (couponInfo.type == 1){
                            selamount = Double.parseDouble(couponInfo.Amount);
                            // A coupon returns no threshold, so FSMoney is zeroed; a
                            // fare-reduction entry returns its own.
                            FSMoney = 0;
                            selId = couponInfo.VoucherId;
                        }else if (couponInfo.type == 2){
                            selamount = Double.parseDouble(couponInfo.VPMoney);
                            FSMoney = Double.parseDouble(couponInfo.FSMoney);
                            selId = couponInfo.VPNMId;
                        }
                    }else{
                        // Unchecking leaves FSMoney and vouchertype as they were; confirm ignores
                        // them because Ischerk is false.
                        Ischerk = false;
                        selamount = 0;
                        selId = -1;
                    }

                }
            });
            // Tapping anywhere on the row does the same as tapping the checkbox, so the two
            // handlers must be changed together.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Boolean cu = !isSelected.get(position);
                    for(Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, cu);
                    adapter.notifyDataSetChanged();
                    if(cu){
                        Ischerk = true;
                        vouchertype = couponInfo.type;
                        if (couponInfo.type == 1){
                            selamount = Double.parseDouble(couponInfo.Amount);
                            FSMoney = 0;
                            selId = couponInfo.VoucherId;                         //由于vpnmid和couponid都是id，所以为了区分用vourchertype 区分是那种券
                        }else if (couponInfo.type == 2){
                            selamount = Double.parseDouble(couponInfo.VPMoney);
                            FSMoney = Double.parseDouble(couponInfo.FSMoney);
                            selId = couponInfo.VPNMId;
                        }
                    }else{
                        Ischerk = false;
                        selamount = 0;
                        selId = -1;
                    }
                }
            });
            return view;
        }

        /**
         * Holds one row's sub-views, found once when the row is inflated and stored as the row's
         * tag.
         */
        public class ViewHolder {

            TextView duration;
            TextView price;
            ImageView type;
            CheckBox checkBox;
            TextView reduce;
            View detailview;
            TextView useduration;
            TextView useroad;
            View couponview;
            View usetypeview;
            TextView usetype;
            View usedetail;
            ImageView arrow;
        }
    }

    /**
     * Reports whether an entry with the same id is already in couponInfos: type 1 compares
     * VoucherId, type 2 compares VPNMId, and any other type gives false. It scans the whole mixed
     * list, so an entry of the other kind with a matching id also counts.
     */
    private Boolean contains(CouponInfo info,int type){
        if(type == 1){
            for(CouponInfo couponInfo : couponInfos){
                if(info.VoucherId == couponInfo.VoucherId){
                    return true;
                }
            }
        }else if (type == 2){
            for(CouponInfo couponInfo : couponInfos){
                if(info.VPNMId == couponInfo.VPNMId){
                    return true;
                }
            }
        }
        return false;
    }
}
