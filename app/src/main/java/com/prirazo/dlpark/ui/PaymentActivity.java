/*
 * Shows a driver's parking arrears in two tabs and lets them pay. The first tab lists arrears
 * records, fetched five at a time by requestSearch using a lastID cursor. The second tab lists
 * unapplied arrears orders for one plate, fetched twenty per page by OutTimeSearch using
 * pageindex. Both lists live in activity fields and are deduplicated by ArrearsOrderCode; the
 * unapplied list is shared by reference with OutTimeListAdapter, whose rows show each item's
 * isSelect flag. Selections, capped at twenty, are summed by updateSelectUi into a count and price
 * that gate the pay button, which routes one order to AfterOrderpayActivity and several to
 * PayModeActivity.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.OutTimeInfo;
import com.prirazo.dlpark.bean.PayBackInfo;
import com.prirazo.dlpark.bean.ResCarno;
import com.prirazo.dlpark.bean.ResOutTime;
import com.prirazo.dlpark.bean.ResPayBack;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.PaymentListAdapter;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
    @Bind(R.id.payment_list)
    PullToRefreshListView payment_list;
    @Bind(R.id.outtime_list)
    PullToRefreshListView outtime_list;
    @Bind(R.id.outtime_totalnum)
    TextView totalnum;
    @Bind(R.id.outtime_selordernum)
    TextView selordernum;
    @Bind(R.id.outtime_selorderprice)
    TextView selorderprice;
    @Bind(R.id.payment_ed_carnum)
    TextView carnum;
    @Bind(R.id.outtime_btnpay)
    Button btnpay;
    @Bind(R.id.payment_notapply)
    TextView notapply;
    @Bind(R.id.outtime_pageselview)
    View pageselview;
    @Bind(R.id.payment_overtime)
    TextView overtime;
    @Bind(R.id.payment_empty)
    View empty;
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.outtime_pagenum)
    TextView pagenum;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.payment_query)
    Button query;
    @Bind(R.id.payment_view_query)
    View queryview;
    @Bind(R.id.outtime_page_sel)//选择当前页view
            View pagesel;
    @Bind(R.id.outtime_img_page)//选择当前页按钮
            ImageView img_page;
    private PaymentListAdapter adapter;
    private OutTimeListAdapter outTimeListAdapter;//未申请订单列表
    /**
     * Backs payment_list. Pull-ups only ever append to it; nothing here clears it.
     */
    private List<PayBackInfo> payBackInfos = new ArrayList<>();
    /**
     * Backs outtime_list and is handed to OutTimeListAdapter by reference, so changes to isSelect
     * here appear on the adapter's next rebind.
     */
    private List<OutTimeInfo> outTimeInfos = new ArrayList<>();
    /**
     * Starts at 0 for the first request and is replaced by the response's Data.lastID after each
     * successful page, so the next pull-up continues after it.
     */
    private int lastID = 0;//上拉加载记录
    /**
     * Reset to 1 by query() and incremented before a pull-up request. It is decremented again when
     * that request fails or returns no items, so the retry asks for the same page. Page 1 replaces
     * outTimeInfos instead of appending to it.
     */
    private int pageindex = 1;//上拉加载页码
    private Context context;
    /**
     * Mirrors img_page's selected state; clearData turns it off whenever a new plate is queried.
     */
    private boolean curpage = false;//是否选中当前页
    /**
     * Plate used for paging, so later pull-ups stay on the plate of the last query even if the
     * text field has changed since.
     */
    private String car_num;
    /**
     * Selection count and total, both written by updateSelectUi. mCountPrice is the formatted
     * total parsed back to a double; it is sent to PayModeActivity when several orders are paid
     * together.
     */
    private int mCount = 0;
    private double mCountPrice = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        this.context = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        initViews();
        requestSearch(context);
    }

    /**
     * Wires every listener. Both lists start with empty adapters, which the network callbacks fill
     * later.
     */
    private void initViews() {
        ButtonUtility.setButtonFocusChanged(query);
        ButtonUtility.setButtonFocusChanged(btnpay);
        adapter = new PaymentListAdapter(context);
        outTimeListAdapter = new OutTimeListAdapter(context);
        payment_list.setShowIndicator(false);
        outtime_list.setShowIndicator(false);
        payment_list.setAdapter(adapter);
        outtime_list.setAdapter(outTimeListAdapter);
        // Arrears tab: flips the segmented control's colors and shows either payment_list or the
        // empty view, depending on whether any arrears are loaded. It hides the query bar and the
        // unapplied list, and it does not refetch.
        overtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overtime.setBackgroundResource(R.drawable.left_white_shape);
                notapply.setBackgroundResource(R.drawable.right_blue_shpae);
                overtime.setTextColor(getResources().getColor(R.color.title_bg));
                notapply.setTextColor(getResources().getColor(R.color.white));
                if (payBackInfos.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    payment_list.setVisibility(View.GONE);
                } else {
                    payment_list.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
                queryview.setVisibility(View.GONE);
                outtime_list.setVisibility(View.GONE);
            }
        });
        // Unapplied tab: shows the plate query bar. On a visit with no unapplied orders loaded, it
        // seeds the plate from the user's selected plate and fetches orders for it; otherwise it
        // just shows the loaded list again.
        notapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overtime.setBackgroundResource(R.drawable.left_blue_shape);
                notapply.setBackgroundResource(R.drawable.right_white_shape);
                overtime.setTextColor(getResources().getColor(R.color.white));
                notapply.setTextColor(getResources().getColor(R.color.title_bg));
                queryview.setVisibility(View.VISIBLE);
                payment_list.setVisibility(View.GONE);
                if (outTimeInfos.size() == 0) {
                    outtime_list.setVisibility(View.GONE);
                    // car_num is set before OutTimeSearch, so later pull-ups page through this
                    // same plate.
                    car_num = UserInfo.sharedUserInfo().selcarno;
                    carnum.setText(UserInfo.sharedUserInfo().selcarno);
                    OutTimeSearch(UserInfo.sharedUserInfo().selcarno, context);
                } else {
                    outtime_list.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
            }
        });
        // Plate picker. The cars list is cached in MainnewActivity.resCarno; when it is absent,
        // requestcarnoinfo fetches and caches it and then opens the picker itself. The chosen
        // plate comes back through onActivityResult under request code 1.
        carnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainnewActivity.resCarno == null) {
                    requestcarnoinfo();
                } else {
                    Intent i = new Intent(context, PlatePayActivity.class);
                    i.putExtra("type", "outtimecar");
                    startActivityForResult(i, 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty plate field produces a toast asking the user to choose a plate, and no
                // query is made.
                if (TextUtils.isEmpty(carnum.getText().toString())) {
                    Toast.makeText(context, "请选择车牌", Toast.LENGTH_LONG).show();
                } else {
                    query();

                }
            }
        });
        // Toggles select-current-page. Turning it on clears every selection and then selects the
        // leading rows through pageSelect; turning it off only clears. Afterwards the totals are
        // recomputed and the adapter is refreshed, so the row check marks follow isSelect.
        pagesel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!curpage) {
                    curpage = true;
                    img_page.setSelected(true);
                    clearSelect();
                    pageSelect();
                } else {
                    curpage = false;
                    img_page.setSelected(false);
                    clearSelect();
                }
                List<OutTimeInfo> selectList = getOuttimeInfoList();
                updateSelectUi(selectList);
                outTimeListAdapter.setOutTimeInfos(outTimeInfos);
            }
        });
        // Exactly one selected order goes straight to AfterOrderpayActivity with its details and
        // applytype 3. More than one goes to PayModeActivity with the comma-joined order codes and
        // mCountPrice. With nothing selected, nothing happens; updateSelectUi also disables the
        // button in that case.
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OutTimeInfo> selectList = getOuttimeInfoList();
                if (selectList.size() == 1) {
                    OutTimeInfo outTimeInfo = selectList.get(0);
                    Intent i = new Intent(context, AfterOrderpayActivity.class);
                    i.putExtra("berthcode", outTimeInfo.BerthCode);
                    i.putExtra("sectionname", outTimeInfo.SectionName);
                    i.putExtra("parktime", outTimeInfo.StartParkingTime);
                    i.putExtra("ordercode", outTimeInfo.ArrearsOrderCode);
                    i.putExtra("parkprice", outTimeInfo.ArrearsPrice);
                    i.putExtra("time", outTimeInfo.ParkDuration);
                    i.putExtra("applytype", 3);
                    pushActivity(i);
                } else if (selectList.size() > 1) {
                    Intent i = new Intent(context, PayModeActivity.class);
                    i.putExtra("ordercode", orderCodeList());
                    i.putExtra("PayPrice", mCountPrice);
                    i.putExtra("type", PayModeActivity.NOTAPPLYPAYMANY);
                    pushActivity(i);
                }
            }
        });
        // Only pull-up is handled: it advances pageindex and fetches the next page for car_num,
        // passing null instead of a context. Pull-down does nothing.
        outtime_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                pageindex++;
                OutTimeSearch(car_num, null);
            }
        });
        // Pull-up on the arrears list requests the records after lastID; duplicates are dropped in
        // onSuccess.
        payment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");
                refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
                requestSearch(null);
            }
        });
        outtime_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one from outTimeInfos, so position - 1 indexes the
                // item. The check mark is set on the clicked row directly rather than by notifying
                // the adapter.
                ImageView checkedView = (ImageView) view.findViewById(R.id.item_paymentnew_img_ordersel);
                // Caps the selection at 20. At the cap, clicking an unselected row only shows a
                // toast, while clicking a selected row still deselects it. Example: with 20
                // selected, clicking a selected row drops the count to 19 and updates the totals.
                if (getOuttimeInfoList().size() >= 20) {
                    if (!outTimeInfos.get(position - 1).isSelect) {
                        toast("合并支付订单数已达到限制");
                        return;
                    } else {
                        outTimeInfos.get(position - 1).isSelect = !outTimeInfos.get(position - 1).isSelect;
                        checkedView.setSelected(outTimeInfos.get(position - 1).isSelect);
                        List<OutTimeInfo> selectList = getOuttimeInfoList();
                        updateSelectUi(selectList);
                    }
                } else {
                    outTimeInfos.get(position - 1).isSelect = !outTimeInfos.get(position - 1).isSelect;
                    checkedView.setSelected(outTimeInfos.get(position - 1).isSelect);
                    List<OutTimeInfo> selectList = getOuttimeInfoList();
                    updateSelectUi(selectList);
                }

            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Dims the back arrow while the back area is touched. Returning false leaves the touch
        // unconsumed, so the click listener still finishes the activity.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });
    }

    /**
     * Starts a fresh unapplied-order search. It clears selections and totals and resets to page 1,
     * so onSuccess replaces the list; then it fetches with the activity's context.
     */
    private void query() {
        car_num = carnum.getText().toString().trim();
        clearData();
        pageindex = 1;
        OutTimeSearch(car_num, context);
    }

    /**
     * Selects up to the first 20 rows. Index 0 is skipped when it holds the current order
     * (FineStatus 1), which OutTimeSearch keeps first. Example: 25 rows with a current order first
     * give count 20 and j 1, so indices 1 to 19 are selected, 19 orders in all; 8 history-only
     * rows are all selected. It reads index 0, so the list must be non-empty.
     */
    public void pageSelect() {
        int count, j;
        if (outTimeInfos.size() <= 20) {
            count = outTimeInfos.size();
            j = outTimeInfos.get(0).FineStatus == 1 ? 1 : 0;
        } else {
            count = 20;
            j = outTimeInfos.get(0).FineStatus == 1 ? 1 : 0;
        }
        for (int i = j; i < count; i++) {
            outTimeInfos.get(i).isSelect = true;
        }
    }

    public void clearSelect() {
        for (int j = 0; j < outTimeInfos.size(); j++) {
            outTimeInfos.get(j).isSelect = false;
        }
    }

    /**
     * Turns the page toggle off and clears all selections, then refreshes the count, total and pay
     * button to their zero state.
     */
    private void clearData() {
        curpage = false;
        img_page.setSelected(curpage);
        clearSelect();
        List<OutTimeInfo> selectList = getOuttimeInfoList();
        updateSelectUi(selectList);
    }

    /**
     * Joins the ArrearsOrderCode of each selected order, in list order, with commas, then drops
     * the trailing comma. Example: selected codes A1 and B2 give "A1,B2"; no selection gives an
     * empty string.
     */
    public String orderCodeList() {
        String orderCodeList = "";
        for (int j = 0; j < outTimeInfos.size(); j++) {
            OutTimeInfo info = outTimeInfos.get(j);
            if (info.isSelect) {
                orderCodeList += info.ArrearsOrderCode + ",";
            }
        }
        if (orderCodeList.endsWith(",")) {
            orderCodeList = orderCodeList.substring(0, orderCodeList.length() - 1);
        }
        return orderCodeList;
    }

    /**
     * Collects the items whose isSelect is set, in list order. The list is rebuilt on every call
     * rather than kept.
     */
    private List<OutTimeInfo> getOuttimeInfoList() {
        List<OutTimeInfo> selectList = new ArrayList<>();
        for (int j = 0; j < outTimeInfos.size(); j++) {
            OutTimeInfo info = outTimeInfos.get(j);
            if (info.isSelect) {
                selectList.add(info);
            }
        }
        return selectList;
    }

    /**
     * Counts the given items and sums their ArrearsPrice strings parsed as doubles, shows both,
     * and stores them in mCount and mCountPrice. The pay button is enabled only when both the
     * count and the total are positive. Example: selections of 3.5 and 2 give count 2 and total
     * 5.5, so the button is enabled; a single 0-priced order gives count 1 and total 0, so it is
     * disabled.
     */
    private void updateSelectUi(List<OutTimeInfo> selectList) {
        int count = 0;
        double countPrice = 0;
        for (OutTimeInfo outTimeInfo : selectList) {
            if (outTimeInfo.isSelect) {
                count++;
                countPrice += Double.parseDouble(outTimeInfo.ArrearsPrice);
            }
        }
        selordernum.setText(count + "");
        selorderprice.setText(MathsUtil.formatMoneyData("" + countPrice));
        mCount = count;
        // The stored total is the formatted display string parsed back, so it matches the amount
        // the user sees.
        mCountPrice = Double.parseDouble(MathsUtil.formatMoneyData("" + countPrice));
        if (mCount > 0 && mCountPrice > 0) {
            btnpay.setEnabled(true);
            btnpay.setBackgroundResource(R.drawable.login_btn_shape);
        } else {
            btnpay.setBackgroundResource(R.drawable.unclick_btn_shape);
            btnpay.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String carnumstring = data.getStringExtra("PlateNumber");
            carnum.setText(carnumstring);
            query();
        }
    }

    //查询欠费记录
    private void requestSearch(Context context) {
        // Requests the next five arrears records after lastID for the configured city.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("lastID", lastID);
            params.put("pageSize", 5);
            params.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                payment_list.onRefreshComplete();
                ResPayBack resPayBack = (ResPayBack) response;
                if (resPayBack.RetCode == 4 && payBackInfos.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    payment_list.setVisibility(View.GONE);
                    outtime_list.setVisibility(View.GONE);
                } else if (resPayBack.RetCode == 0) {
                    if (resPayBack.Data.Items != null) {
                        lastID = resPayBack.Data.lastID;
                        for (PayBackInfo payBackInfo : resPayBack.Data.Items) {
                            if (!contains(payBackInfo)) {
                                payBackInfos.add(payBackInfo);
                            }
                        }
                        if (payBackInfos.size() > 0) {
                            empty.setVisibility(View.GONE);
                            payment_list.setVisibility(View.VISIBLE);
                            outtime_list.setVisibility(View.GONE);
                            adapter.setPayBackInfos(payBackInfos);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            payment_list.setVisibility(View.GONE);
                            outtime_list.setVisibility(View.GONE);
                        }
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        payment_list.setVisibility(View.GONE);
                        outtime_list.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
                payment_list.onRefreshComplete();
            }
        }, "https://203.0.113.10:3094/api/Transaction/GetArrearsList", new ResPayBack(), params, context);
    }

    //未申请欠费订单列表
    private void OutTimeSearch(String carCode, Context context) {
        // Requests page pageindex, at 20 per page, of unapplied arrears for one plate.
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("PlateNumber", carCode);
            params.put("pageSize", 20);
            params.put("pageIndex", pageindex);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                outtime_list.onRefreshComplete();
                // Page 1 replaces the list, which drops the previous plate's orders on a new
                // query; later pages append.
                if (pageindex == 1) {
                    outTimeInfos.clear();
                }
                ResOutTime resOutTime = (ResOutTime) response;
                // RetCode -1 and a RetCode 0 reply without items both mean there is no page. The
                // empty view shows only if nothing is loaded, and pageindex steps back so the next
                // pull-up asks for the same page again.
                if (resOutTime.RetCode == -1) {
                    if (outTimeInfos.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        pageselview.setVisibility(View.GONE);
                        outtime_list.setVisibility(View.GONE);
                    }
                    if (pageindex > 1) pageindex--;
                } else {
                    if (resOutTime.RetCode == 0) {
                        if (resOutTime.Data.Items == null) {
                            if (outTimeInfos.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                                pageselview.setVisibility(View.GONE);
                                outtime_list.setVisibility(View.GONE);
                            }
                            if (pageindex > 1) pageindex--;
                        } else {
                            // New orders are deduplicated by ArrearsOrderCode. A current order
                            // (FineStatus 1) is inserted at the front so it sits at index 0, where
                            // pageSelect and the adapter's section headers look for it; history
                            // orders are appended.
                            for (OutTimeInfo outTimeInfo : resOutTime.Data.Items) {
                                if (!contains(outTimeInfo)) {
                                    if (outTimeInfo.FineStatus == 1) {
                                        outTimeInfos.add(0, outTimeInfo);
                                    } else {
                                        outTimeInfos.add(outTimeInfo);
                                    }
                                }
                            }
                            if (outTimeInfos != null) {
                                if (outTimeInfos.size() == 0) {
                                    empty.setVisibility(View.VISIBLE);
                                    outtime_list.setVisibility(View.GONE);
                                    pageselview.setVisibility(View.GONE);
                                } else {
                                    empty.setVisibility(View.GONE);
                                    outtime_list.setVisibility(View.VISIBLE);
                                    pageselview.setVisibility(View.VISIBLE);
                                    outTimeListAdapter.setOutTimeInfos(outTimeInfos);
                                }
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                outtime_list.setVisibility(View.GONE);
                                pageselview.setVisibility(View.GONE);
                            }
                            // When a current order heads the list, Data.Count is shown minus one.
                            // Example: Count 6 with a current order displays 5.
                            if (outTimeInfos.size() > 0 && outTimeInfos.get(0).FineStatus == 1) {
                                pagenum.setText((resOutTime.Data.Count - 1) + "");
                            } else {
                                pagenum.setText(resOutTime.Data.Count + "");
                            }
                            totalnum.setText(resOutTime.Data.totalCount + "");
                        }
                    } else if (resOutTime.RetCode == 4) {
                        if (outTimeInfos.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                            pageselview.setVisibility(View.GONE);
                            outtime_list.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                outtime_list.onRefreshComplete();
                toast(responseString);
                if (pageindex > 1) pageindex--;
            }
        }, "https://203.0.113.10:3094/api/Transaction/GetNoApplyArrearsListDetail", new ResOutTime(), params, context);
    }

    //判断订单是否已在未申请列表中
    private Boolean contains(OutTimeInfo outTimeInfo) {
        Boolean b = false;
        for (OutTimeInfo outTimeInfo1 : outTimeInfos) {
            if (outTimeInfo.ArrearsOrderCode.equals(outTimeInfo1.ArrearsOrderCode)) {
                b = true;
                break;
            }
        }
        return b;
    }

    //判断订单是否已在欠费列表中
    private Boolean contains(PayBackInfo payBackInfo) {
        Boolean b = false;
        for (PayBackInfo payBackInfo1 : payBackInfos) {
            if (payBackInfo.ArrearsOrderCode.equals(payBackInfo1.ArrearsOrderCode)) {
                b = true;
                break;
            }
        }
        return b;
    }

    //查询车牌号列表
    private void requestcarnoinfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                MainnewActivity.resCarno = (ResCarno) response;
                Intent i = new Intent(context, PlatePayActivity.class);
                i.putExtra("type", "outtimecar");
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Cars/List", new ResCarno(), params, context);

    }

    //未申请界面
    public class OutTimeListAdapter extends BaseAdapter {
        private List<OutTimeInfo> outTimeInfos = new ArrayList<>();
        Context context;
        /**
         * Set to true when a current order is bound, and to false when a history order is bound at
         * row 0. It is read when row 1 is bound, to decide whether row 1 starts the history
         * section.
         */
        private Boolean currentstate = false;

        public OutTimeListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the given list itself rather than a copy, then refreshes the views.
         */
        public void setOutTimeInfos(List<OutTimeInfo> outTimeInfos) {
            this.outTimeInfos = outTimeInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return outTimeInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Reuses convertView through the ViewHolder stored as its tag. Visibility, texts and
            // listeners are set again on each bind, so a recycled row does not keep another
            // order's state.
            final OutTimeInfo outTimeInfo = outTimeInfos.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_list_new, null);
                viewHolder = new ViewHolder();
                viewHolder.berthcode = (TextView) convertView.findViewById(R.id.item_paymentnew_berthcode);
                viewHolder.payprice = (TextView) convertView.findViewById(R.id.item_paymentnew_payprice);
                viewHolder.starttime = (TextView) convertView.findViewById(R.id.item_paymentnew_starttime);
                viewHolder.outtime = (TextView) convertView.findViewById(R.id.item_paymentnew_endtime);
                viewHolder.orderdetail = (TextView) convertView.findViewById(R.id.item_paymentnew_orderdetail);
                viewHolder.imgsel = (ImageView) convertView.findViewById(R.id.item_paymentnew_img_ordersel);
                viewHolder.pay = (Button) convertView.findViewById(R.id.item_paymentnew_pay);
                viewHolder.topview = convertView.findViewById(R.id.item_paymentnew_topview);
                viewHolder.toptext = (TextView) convertView.findViewById(R.id.item_paymentnew_toptext);
                viewHolder.outtimetext = (TextView) convertView.findViewById(R.id.item_paymentnew_outtimetext);
                viewHolder.outtimeview = convertView.findViewById(R.id.item_paymentnew_outtimeview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ButtonUtility.setButtonFocusChanged(viewHolder.pay);
            viewHolder.berthcode.setText(outTimeInfo.SectionName + "-" + outTimeInfo.AreaName + "-" + outTimeInfo.BerthCode);
            viewHolder.starttime.setText(outTimeInfo.StartParkingTime);
            // The price is shown with a yuan sign. A zero price greys out and disables the row's
            // pay button.
            viewHolder.payprice.setText("￥" + MathsUtil.formatMoneyData(Double.parseDouble(outTimeInfo.ArrearsPrice) + ""));
            if (Double.parseDouble(outTimeInfo.ArrearsPrice) == 0) {
                viewHolder.pay.setBackgroundColor(context.getResources().getColor(R.color.message));
                viewHolder.pay.setEnabled(false);
            } else {
                viewHolder.pay.setBackgroundResource(R.drawable.login_btn_shape);
                viewHolder.pay.setEnabled(true);
            }
            // The current order gets a "current order" header, a pay button, and its parking
            // duration in place of an exit time. Its check mark is hidden.
            if (outTimeInfo.FineStatus == 1) {
                viewHolder.topview.setVisibility(View.VISIBLE);
                viewHolder.toptext.setText("当前订单");
                viewHolder.pay.setVisibility(View.VISIBLE);
                viewHolder.imgsel.setVisibility(View.GONE);
                viewHolder.outtimetext.setText("停车时长：");
                viewHolder.outtime.setText(MathsUtil.formateTime(outTimeInfo.ParkDuration));
                currentstate = true;
            } else {
                // History rows: row 0 opens the history section when no current order precedes it,
                // and row 1 opens it only if the current order was bound at row 0; other rows have
                // no header. History rows hide the pay button with INVISIBLE, which keeps its
                // space, and show the check mark.
                if (position == 0) {
                    viewHolder.topview.setVisibility(View.VISIBLE);
                    viewHolder.toptext.setText("历史订单");
                    currentstate = false;
                } else if (position == 1) {
                    if (currentstate) {
                        viewHolder.topview.setVisibility(View.VISIBLE);
                        viewHolder.toptext.setText("历史订单");
                    } else {
                        viewHolder.topview.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.topview.setVisibility(View.GONE);
                }
                viewHolder.outtime.setText(outTimeInfo.EndParkingTime);
                viewHolder.outtimetext.setText("离场时间：");
                viewHolder.pay.setVisibility(View.INVISIBLE);
                viewHolder.imgsel.setVisibility(View.VISIBLE);
            }
            if (outTimeInfo.isSelect) {
                setSelect(1);
            } else {
                setSelect(0);
            }
            // Listeners are reattached on each bind so they capture this row's order. The detail
            // screen receives the whole OutTimeInfo as an extra.
            viewHolder.orderdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, OrderDetailActivity.class);
                    i.putExtra("outTimeInfo", outTimeInfo);
                    pushActivity(i);
                }
            });
            // Pays this single order with the same extras the bottom pay button sends for a
            // one-order selection.
            viewHolder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, AfterOrderpayActivity.class);
                    i.putExtra("berthcode", outTimeInfo.BerthCode);
                    i.putExtra("sectionname", outTimeInfo.SectionName);
                    i.putExtra("parktime", outTimeInfo.StartParkingTime);
                    i.putExtra("ordercode", outTimeInfo.ArrearsOrderCode);
                    i.putExtra("parkprice", outTimeInfo.ArrearsPrice);
                    i.putExtra("time", outTimeInfo.ParkDuration);
                    i.putExtra("applytype", 3);
                    pushActivity(i);
                }
            });
            return convertView;
        }
        /**
         * Holds the holder of the row currently being bound, shared across getView calls.
         * setSelect writes through it, so setSelect must be called inside getView after the holder
         * is assigned.
         */
        ViewHolder viewHolder;

        public class ViewHolder {
            TextView berthcode;//车位编号
            TextView payprice;//应缴费用
            TextView starttime;//入场时间
            TextView outtime;//离场时间或停车时长
            TextView orderdetail;//订单详情
            ImageView imgsel;//订单是否被选中
            Button pay;//支付按钮
            View topview;//分隔view
            TextView toptext;
            TextView outtimetext;
            View outtimeview;
        }

        /**
         * Maps 1 to a checked mark and any other number to unchecked.
         */
        private void setSelect(int num) {
            viewHolder.imgsel.setSelected(num == 1);
        }
    }
}
