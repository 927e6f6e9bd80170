/*
 * Lists the user's invoiceable parking orders and lets them select orders one at a time, by the
 * visible page, or all at once. After a confirm dialog it passes the chosen order codes and totals
 * on to OpenEInvoiceActivity. Orders come from a POST paged by LastId: each reply appends only
 * orders whose bargainordercode is not already loaded, then advances LastId from the reply.
 * Selection lives in each InvoiceInfo.isSelect flag. After every change, updateSelectUi recounts
 * the flags, stores count and sums in mCount, mCountPrice and mDiscountCharge, and enables next
 * only when at least one order is selected.
 */
package com.prirazo.dlpark.einvoice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.InvoiceInfo;
import com.prirazo.dlpark.bean.ResInvoice;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.widget.InvoiceDialog;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @desc 按订单开票
 *
 */
public class OrderInvoiceActivity extends BaseActivity {

    //标题
    @Bind(R.id.common_tiltle)
    TextView                title;
    //返回
    @Bind(R.id.ic_common_back)
    ImageView               back;
    //返回点击事件
    @Bind(R.id.common_backview)
    View                    backview;
    //按页选择
    @Bind(R.id.orderinvoice_img_page_all)
    ImageView               imgPageAll;
    //全部选择
    @Bind(R.id.orderinvoice_img_all)
    ImageView               imgAll;
    //下一步
    @Bind(R.id.orderinvoice_next)
    Button                  next;
    //按页选择
    @Bind(R.id.orderinvoice_ll_page_all)
    LinearLayout            llPageAll;
    //全部选择
    @Bind(R.id.orderinvoice_ll_all)
    LinearLayout            llAll;
    //所选张数
    @Bind(R.id.orderinvoice_num)
    TextView                mTvSelectNum;
    //合计金额
    @Bind(R.id.orderinvoice_price)
    TextView                mTvCountPrice;
    //上下文
    private Context         context;
    //总列表数据
    private List<InvoiceInfo> orderInfos = new ArrayList<>();

    //我的停车订单列表
    @Bind(R.id.userorder_list)
    PullToRefreshListView   orderlist;
    /**
     * Shown in place of the list when a reply leaves no orders loaded.
     */
    @Bind(R.id.userorder_empty)
    View                    empty;
    //停车订单列表适配器
    private OrderListAdapter adapter;
    //请求的页面码
    private int             pageindex = 1;
    //上次结束的序列码
    private int             LastId    = 0;
    /**
     * True while select-all is on; every later successful reply then marks all loaded orders
     * selected.
     */
    private boolean         all       = false;
    /**
     * Toggle state of the visible-page select button; a second press clears all selections.
     */
    private boolean         allpage   = false;
    /**
     * mCount, mCountPrice and mDiscountCharge hold the totals last computed by updateSelectUi;
     * clickNext and the confirm button read them instead of recounting.
     */
    private int             mCount    = 0;
    private float           mCountPrice   = 0;
    private float           mDiscountCharge = 0;
    /**
     * These three scroll values are written only by the scroll listener and read only by
     * pageSelect.
     */
    private int             mFirstVisibleItem;      //滚动条滑动时屏幕上可见的第一个item的下标
    private int             mVisibleItemCount;      //一屏显示多少个item
    private int             mTotalItemCount;        //已加载的item的总数量
    /**
     * Set only while the confirm dialog is open; showRemindDialog does nothing while it is
     * non-null.
     */
    private InvoiceDialog   mInvoiceDialog = null;  //自定义对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinvoice);
        setFinishStyle(FinishStyle.FINISH_POP);
        // Binding must come before initViews, which dereferences the bound fields at once.
        ButterKnife.bind(this);
        context = this;
        // The first load sends LastId 0 and asks for 10 orders.
        initViews();
        //首次加载订单列表
        requestGetEInvoiceOrderList(10);
    }

    /***
     * 
     * @Title:  initViews
     * @Description: TODO(初始化界面)
     * @param:   
     * @return: void
     * @throws
     */
    private void initViews() {
        title.setText("按订单开票");

        // next starts disabled with the inactive shape; only updateSelectUi turns it on.
        next.setBackgroundResource(R.drawable.unclick_btn_shape);
        next.setEnabled(false);
        orderlist.setShowIndicator(false);
        adapter = new OrderListAdapter();
        orderlist.setAdapter(adapter);
        // 下拉/上拉刷新监听
        orderlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String lable = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel  
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(lable);
                // Pull-down starts over: LastId goes back to 0, the loaded orders are dropped and
                // the totals recomputed to zero before the first 10 are requested again.
                LastId = 0;
                orderInfos.clear();
                adapter.notifyDataSetChanged();
                updateSelectUi(getIvoiceInfoList());
                requestGetEInvoiceOrderList(10);
            }

            //上拉
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                // The request body pages by LastId, not by pageindex; pageindex is only moved here
                // and rolled back on an empty or failed reply.
                pageindex++;
                requestGetEInvoiceOrderList(10);
            }
        });

        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView selectView = (ImageView) view.findViewById(R.id.item_invoice_select);
                // Clicked positions are one ahead of orderInfos indices, so position 1 maps to
                // orderInfos[0].
                orderInfos.get(position - 1).isSelect = !orderInfos.get(position - 1).isSelect;
                // Only the clicked row's icon is updated directly; the adapter is not refreshed.
                selectView.setSelected(orderInfos.get(position - 1).isSelect);
                updateSelectUi(getIvoiceInfoList());
            }
        });
        //滑动监听
        orderlist.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
                mTotalItemCount = totalItemCount;
            }
        });

        //按页选择
        llPageAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press marks the rows pageSelect takes as visible. The next press
                // clears every selection, including rows chosen one by one.
                if (!allpage) {
                    allpage = true;
                    // 0 lights the page icon and unlights the select-all icon.
                    setSelect(0);
                    pageSelect();
                } else {
                    allpage = false;
                    // 2 matches neither icon, so both go off.
                    setSelect(2);
                    clearSelect();
                }
                updateSelectUi(getIvoiceInfoList());
                adapter.notifyDataSetChanged();
            }
        });

        //全选
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all requests up to 999 orders from the current LastId; the marking
                // happens in onSuccess, which checks all.
                if (!all) {//未全选
                    requestGetEInvoiceOrderList(999);
                    all = true;
                    setSelect(1);
                } else {
                    // Turning select-all off needs no request, so flags, totals and rows are reset
                    // here.
                    all = false;
                    setSelect(2);
                    clearSelect();
                    updateSelectUi(getIvoiceInfoList());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNext();
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only changes the back icon's alpha for the touch action; returning false leaves the
        // event unconsumed, so the click listener still finishes the activity.
        backview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /***
     * 
     * @Title:  requestGetEInvoiceOrderList
     * @Description: TODO(请求开票订单列表)
     * @param:   
     * @return: void
     * @throws
     */
    private void requestGetEInvoiceOrderList(int pagesize) {
        // Body carries the user's token, the LastId to continue after, and the page size.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            jsonObject.put("LastId", LastId);
            jsonObject.put("pagesize", pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // The refresh spinner is stopped before the reply is looked at, so it ends even
                // when nothing is added.
                orderlist.onRefreshComplete();
                ResInvoice resInvoice = (ResInvoice) response;

                // A null items list undoes the pageindex step made by pull-up.
                if (resInvoice.Data.items != null) {
                    for (InvoiceInfo orderInfo : resInvoice.Data.items) {
                        if (!contains(orderInfo)) orderInfos.add(orderInfo); // 过滤重复数据
                    }
                } else {
                    pageindex--;
                }

                if (orderInfos != null) {
                    if (orderInfos.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        orderlist.setVisibility(View.GONE);
                    }

                    // The next request continues from the LastId in this reply.
                    LastId = resInvoice.Data.LastId;
                    adapter.notifyDataSetChanged();
                } else {
                    empty.setVisibility(View.VISIBLE);
                    orderlist.setVisibility(View.GONE);
                }

                // With select-all on, every loaded order, old and new, is marked, then totals and
                // rows are redrawn.
                if(all)
                {                	
                    allSelect();  
                    updateSelectUi(getIvoiceInfoList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String responseString) {
                orderlist.onRefreshComplete();
                toast(responseString);
                // Rolls back the pull-up step but never below 1.
                if (pageindex > 1) pageindex--;
            }
        }, "https://203.0.113.10:3094/api/Invoice/GetEInvoiceOrderList", new ResInvoice(), jsonObject, context);
    }

    /***
     * 
     * @Title:  clickNext
     * @Description: TODO(下一步)
     * @param:   
     * @return: void
     * @throws
     */
    private void clickNext() {
        // Count and amount come from the last updateSelectUi; the code list is rebuilt from the
        // isSelect flags at this moment.
        showRemindDialog("您本次选择待开票订单" + mCount + "个,金额"
                + MathsUtil.format(mCountPrice) + "元,请核对!", orderCodeList());
    }

    /***
     * 
     * @Title:  setSelect
     * @Description: TODO(设置选择状态)
     * @param:   
     * @return: void
     * @throws
     */
    private void setSelect(int num) {
        // 0 selects the page icon, 1 selects the all icon, any other value clears both.
        imgPageAll.setSelected(num == 0);
        imgAll.setSelected(num == 1);
    }

    /***
     * 
     * @Title:  getIvoiceInfoList
     * @Description: TODO(得到已选择的订单列表内容)
     * @param:   
     * @return: List<InvoiceInfo>
     * @throws
     */
    public List<InvoiceInfo> getIvoiceInfoList() {
        // Returns a new list of the selected orders in load order; it is empty when nothing is
        // selected.
        List<InvoiceInfo> invoiceInfos = new ArrayList<InvoiceInfo>();
        for (int j = 0; j < orderInfos.size(); j++) {
            InvoiceInfo item = orderInfos.get(j);
            if (item.isSelect) {
                invoiceInfos.add(item);
            }
        }
        return invoiceInfos;
    }

    /**
     * Joins the bargainordercode of each selected order with commas. For example, codes A and B
     * give "A,B", and no selection gives an empty string.
     */
    public String orderCodeList() {
        String itemSeq = "";

        for (int j = 0; j < orderInfos.size(); j++) {
            InvoiceInfo item = orderInfos.get(j);
            if (item.isSelect) {
                itemSeq += item.bargainordercode + ",";
            }
        }

        // Each code is appended with a trailing comma, so the last one is cut here.
        if (itemSeq.endsWith(",")) {
            itemSeq = itemSeq.substring(0, itemSeq.length() - 1);
        }

        return itemSeq;
    }

    /**
     * Counts and sums only items with isSelect set, so it works on either the full list or the
     * selected list its callers pass.
     */
    public void updateSelectUi(List<InvoiceInfo> list) {
        int num = 0;
        float dbCountPrice = 0;
        float dbDiscountCharge = 0;
        for (InvoiceInfo item : list) {
            if (item.isSelect) {
                num = num + 1;
                dbCountPrice += item.ActualPrice;
                dbDiscountCharge = (float) (dbDiscountCharge + item.DiscountCharge);
            }
        }

        mTvSelectNum.setText("" + num);
        mTvCountPrice.setText(MathsUtil.format(dbCountPrice));

        // Stored so clickNext and the confirm dialog use the same figures shown on screen.
        mCount = num;
        mCountPrice = dbCountPrice;
        mDiscountCharge = dbDiscountCharge;
        // The button's enabled state and its shape always change together.
        if (mCount > 0) {
            next.setEnabled(true);
            next.setBackgroundResource(R.drawable.login_btn_shape);
        } else {
            next.setBackgroundResource(R.drawable.unclick_btn_shape);
            next.setEnabled(false);
        }
    }

    /**
     * Changes only the flags; callers must refresh the adapter and call updateSelectUi themselves.
     */
    public void clearSelect() {
        for (int j = 0; j < orderInfos.size(); j++) {
            InvoiceInfo item = orderInfos.get(j);
            item.isSelect = false;
        }
    }

    /**
     * Marks every loaded order, including ones off screen; the caller refreshes totals and rows.
     */
    public void allSelect() {
        for (int j = 0; j < orderInfos.size(); j++) {
            InvoiceInfo item = orderInfos.get(j);
            item.isSelect = true;
        }
    }

    /**
     * Marks a run of orderInfos entries chosen from the last scroll values, one index below the
     * list position. For example, with first=1, visible=5, total=12, j runs 0..4 and marks
     * orderInfos[0] to orderInfos[4].
     */
    public void pageSelect() {
        if (mVisibleItemCount == 0) {
            if (mFirstVisibleItem > 0) {
                for (int j = mFirstVisibleItem; j < mFirstVisibleItem + mVisibleItemCount - 1; j++) {
                    InvoiceInfo item = orderInfos.get(j - 1);
                    item.isSelect = true;
                }
            }
        } else if (mVisibleItemCount > 1) {
            // When the last row is visible (first + visible equals total), the range stops one
            // earlier. For example, with first=7, visible=5, total=12, j runs 6..9.
            if ((mFirstVisibleItem + mVisibleItemCount) == mTotalItemCount) {
                for (int j = Math.max(mFirstVisibleItem - 1, 0); j < mFirstVisibleItem + mVisibleItemCount - 2; j++) {
                    InvoiceInfo item = orderInfos.get(j);
                    item.isSelect = true;
                }
            } else {
                for (int j = Math.max(mFirstVisibleItem - 1, 0); j < mFirstVisibleItem + mVisibleItemCount - 1; j++) {
                    InvoiceInfo item = orderInfos.get(j);
                    item.isSelect = true;
                }
            }
        }
    }

    /**
     * Adapter over orderInfos. Its single viewHolder field holds the holder of the row being
     * bound, so the inner setSelect works on that row.
     */
    protected class OrderListAdapter extends BaseAdapter {
        ViewHolder viewHolder;

        @Override
        public int getCount() {
            // The count always follows orderInfos, so notifyDataSetChanged after any add or clear
            // redraws the rows.
            return orderInfos != null ? orderInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orderInfos != null ? orderInfos.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final InvoiceInfo orderInfo = orderInfos.get(i);

            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_invoice_list, null);
                viewHolder = new ViewHolder();
                viewHolder.parkname = (TextView) view.findViewById(R.id.item_invoice_parkingname);
                viewHolder.ordertime = (TextView) view.findViewById(R.id.item_invoice_parktime);
                viewHolder.code = (TextView) view.findViewById(R.id.item_invoice_berthcode);
                viewHolder.deductedprice = (TextView) view.findViewById(R.id.item_invoice_deductedprice);
                viewHolder.select = (ImageView) view.findViewById(R.id.item_invoice_select);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.parkname.setText(orderInfo.parkingname);
            if (orderInfo.ActualPrice == 0) {
                viewHolder.deductedprice.setText("0元");
            } else {
                viewHolder.deductedprice.setText(orderInfo.ActualPrice + "元");
            }
            viewHolder.code.setText("泊位号:" + orderInfo.berthcode);
            viewHolder.ordertime.setText(orderInfo.startparkingtime);

            // The icon is reset from isSelect on every bind, so a recycled row never keeps another
            // order's mark. This unqualified setSelect is the adapter's own, not the activity's.
            if (orderInfo.isSelect) {
                setSelect(1);
            } else {
                setSelect(0);
            }

            return view;
        }

        /**
         * Affects only the current row's icon: 1 selects it, anything else clears it.
         */
        private void setSelect(int num) {
            viewHolder.select.setSelected(num == 1);
        }

        public class ViewHolder {
            TextView  code;
            TextView  parkname;
            TextView  ordertime;
            TextView  deductedprice;
            ImageView select;
        }
    }

    /**
     * Compares bargainordercode with every loaded order; a null argument never matches, and an
     * empty list returns false.
     */
    private Boolean contains(InvoiceInfo orderInfo) {
        if (orderInfos != null & orderInfos.size() > 0) {
            for (InvoiceInfo model : orderInfos) {
                // 按订单编号判断是否已存在
                if (orderInfo != null && orderInfo.bargainordercode.equals(model.bargainordercode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Puts the list into its refreshing state when the called screen reports RESULT_OK.
        if (resultCode == RESULT_OK) {
            orderlist.setRefreshing(true);
        }
    }

    /**
     * @Title: showRemindDialog
     * @Description:提醒对话框
     * @param:
     * @return: void
     * @throws
     */
    private void showRemindDialog(String content, final String orderCodeList) {
        // A non-null mInvoiceDialog means one is already open, so repeated taps on next do
        // nothing.
        if (mInvoiceDialog == null) {
            mInvoiceDialog = new InvoiceDialog(context);  //初始化
            // 设置监听
            mInvoiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    mInvoiceDialog.dismiss();
                    mInvoiceDialog = null;
                    return false;
                }
            });
            // 设置点击其他地方不消失
            mInvoiceDialog.setCanceledOnTouchOutside(false);
            // 显示对话框
            mInvoiceDialog.show();
            // 设置按钮监听
            mInvoiceDialog.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.dialog_order_invoice_sure: // 确定
                            if(mInvoiceDialog != null)
                            {
                                mInvoiceDialog.dismiss();
                                mInvoiceDialog = null;
                            }

                            // Replaces the FINISH_POP style set in onCreate before moving on to
                            // the next screen and finishing.
                            setFinishStyle(FinishStyle.FINISH_NONE);

                            Intent intent = new Intent(context, OpenEInvoiceActivity.class);
                            // The next screen receives the joined codes and the totals last stored
                            // by updateSelectUi.
                            intent.putExtra("orderCodeList", orderCodeList);
                            intent.putExtra("countPrice", mCountPrice);
                            intent.putExtra("discountCharge", mDiscountCharge);
                            pushActivity(intent);

                            // Finishing after the push takes this screen off the back stack, so
                            // going back from the next screen skips it.
                            finish();
                            break;

                        case R.id.dialog_order_invoice_return:// 返回
                            if(mInvoiceDialog != null)
                            {
                                // Cancel only closes and forgets the dialog; the selections stay
                                // as they were.
                                mInvoiceDialog.dismiss();
                                mInvoiceDialog = null;
                            }
                            break;
                    }
                }
            }, "确定");
            // 设置对话框内容
            mInvoiceDialog.setProgressMsg(content);
        }
    }
}
