/*
 * Shows the user's parking coupons in three tabs (available, used and expired), each with its own
 * pull-to-refresh list, adapter and cached list. onCreate binds the views, wires the listeners in
 * initViews and requests the available tab. requestVoucherInfo posts the selected VoucherStatus
 * with that tab's lastID cursor. onSuccess merges new coupons into the tab's cache, skipping ids
 * that contains finds, then toggles between that list and the shared empty view. The used and
 * expired tabs load on their first selection, then only by pull-up.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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
import com.prirazo.dlpark.ui.adapter.CouponListAdapter;
import com.prirazo.dlpark.ui.adapter.UnuseCouponListAdapter;
import com.prirazo.dlpark.ui.adapter.UsedCouponListAdapter;
import com.prirazo.dlpark.util.ImageUtility;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.coupon_useview)
    View useview;
    @Bind(R.id.coupon_usedview)
    View usedview;
    @Bind(R.id.coupon_unuseview)
    View unuseview;

    @Bind(R.id.coupon_useline)
    View useline;
    @Bind(R.id.coupon_usedline)
    View usedline;
    @Bind(R.id.coupon_unuseline)
    View unuseline;

    @Bind(R.id.coupon_notice)
    View notice;
    @Bind(R.id.coupon_empty)
    View empty;

    @Bind(R.id.coupon_usetext)
    TextView usetext;
    @Bind(R.id.coupon_usedtext)
    TextView usedtext;
    @Bind(R.id.coupon_unusetext)
    TextView unusetext;

    @Bind(R.id.coupon_uselist)
    PullToRefreshListView uselist;
    @Bind(R.id.coupon_usedlist)
    PullToRefreshListView usedlist;
    @Bind(R.id.coupon_unuselist)
    PullToRefreshListView unuselist;

    private Context context;

    private CouponListAdapter couponListAdapter;
    private UsedCouponListAdapter usedCouponListAdapter;
    private UnuseCouponListAdapter unuseCouponListAdapter;

    /**
     * Cached coupons for the available, expired and used tabs; responses only append or prepend to
     * these lists and nothing here removes entries.
     */
    private List<CouponInfo> useCouponInfos = new ArrayList<>();
    private List<CouponInfo> unuseCouponInfos = new ArrayList<>();
    private List<CouponInfo> usedCouponInfos = new ArrayList<>();

    /**
     * Items and DiscountData of the latest successful response, replaced on each success and only
     * read inside that callback.
     */
    private List<CouponInfo> reduceinfos = new ArrayList<>();
    private List<CouponInfo> couponInfos = new ArrayList<>();

    /**
     * Paging cursors, one per tab, sent as lastID and replaced by the response's lastID; all start
     * at 0 so the first request asks for the first page.
     */
    private int avalastID = 0;
    private int usedlastID = 0;
    private int dislastID = 0;

    private int VoucherStatus = 1; // 1 : 可使用, 2：已使用，0：已过期
    /**
     * Set once the used or expired tab has had a usable answer (RetCode 0 with items, or RetCode 4
     * while its cache is empty). Until then a click on that tab sends a request instead of showing
     * the cache.
     */
    private Boolean isusedget = false;
    private Boolean isunuseget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        context = this;
        setFinishStyle(FinishStyle.FINISH_POP);

        // Binding must follow setContentView, because the binder searches this layout for the
        // fields' views, and initViews then uses those fields.
        ButterKnife.bind(this);
        initViews();

        // The available tab is selected by default, so only its data is requested at start.
        requestVoucherInfo();
    }

    private void initViews() {
        title.setText("我的优惠券");

        uselist.setShowIndicator(false);
        usedlist.setShowIndicator(false);
        unuselist.setShowIndicator(false);

        couponListAdapter = new CouponListAdapter(context);
        usedCouponListAdapter = new UsedCouponListAdapter(context);
        unuseCouponListAdapter = new UnuseCouponListAdapter(context);

        uselist.setAdapter(couponListAdapter);
        usedlist.setAdapter(usedCouponListAdapter);
        unuselist.setAdapter(unuseCouponListAdapter);
        // Only the available list starts visible; the other two stay hidden until their tab is
        // chosen.
        usedlist.setVisibility(View.INVISIBLE);
        unuselist.setVisibility(View.INVISIBLE);

        // Pull-down does nothing. Pull-up sets the footer labels and requests another page for
        // whichever tab is selected, because requestVoucherInfo reads VoucherStatus, not this
        // list.
        uselist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

        // Behaves like the available list: pull-up loads another page of the selected tab.
        usedlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        // Behaves like the other two lists: pull-up loads another page of the selected tab.
        unuselist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

        // Switching to the available tab never sends a request, because its data was requested in
        // onCreate. It only shows the cache or the empty view.
        useview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherStatus = 1;
                useline.setVisibility(View.VISIBLE);
                usedline.setVisibility(View.GONE);
                unuseline.setVisibility(View.GONE);

                if (useCouponInfos.size() > 0) {
                    uselist.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                } else {
                    uselist.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

                usedlist.setVisibility(View.GONE);
                unuselist.setVisibility(View.GONE);
            }
        });

        usedview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherStatus = 2;
                usedline.setVisibility(View.VISIBLE);
                useline.setVisibility(View.GONE);
                unuseline.setVisibility(View.GONE);
                uselist.setVisibility(View.GONE);
                unuselist.setVisibility(View.GONE);

                // On the first visit a request is sent. The lists are already hidden here, and the
                // empty view keeps its previous state until the response arrives.
                if (isusedget) {
                    if (usedCouponInfos.size() > 0) {
                        usedlist.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    } else {
                        usedlist.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                } else
                    requestVoucherInfo();
            }
        });

        unuseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherStatus = 0;
                useline.setVisibility(View.GONE);
                usedline.setVisibility(View.GONE);
                unuseline.setVisibility(View.VISIBLE);
                uselist.setVisibility(View.GONE);
                usedlist.setVisibility(View.GONE);

                // Same rule as the used tab: the first visit requests, and later visits show the
                // cached expired coupons or the empty view.
                if (isunuseget) {
                    if (unuseCouponInfos.size() > 0) {
                        unuselist.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    } else {
                        unuselist.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }
                } else
                    requestVoucherInfo();
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returning false leaves the event unconsumed, so the click listener above still fires;
        // the touch action only drives the back icon's alpha.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });

    }

    /**
     * Builds the request for the selected tab and posts it; the result is applied in onSuccess or
     * onFailure below.
     */
    private void requestVoucherInfo() {

        JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            // pageSize 99 and the fixed UseType and PayType go with every call; only VoucherStatus
            // and lastID change with the tab.
            params.put("pageSize", 99);
            params.put("VoucherStatus", VoucherStatus);
            params.put("UseType", 2);
            params.put("PayType", 0);

            // Each tab sends its own cursor, so paging one tab does not move the others. A
            // VoucherStatus other than 0, 1 or 2 would send no lastID at all.
            if (VoucherStatus == 0) {
                params.put("lastID", dislastID);
            } else if (VoucherStatus == 1) {
                params.put("lastID", avalastID);
            } else if (VoucherStatus == 2) {
                params.put("lastID", usedlastID);
            }
        } catch (JSONException e) {
            // If a put throws, the trace is printed and the post below still runs with the fields
            // added so far.
            e.printStackTrace();
        }

        // The tab at send time is captured so the callback can compare it with the tab selected
        // when the response arrives.
        final int status = VoucherStatus;
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Every list ends its refresh animation, whichever one was pulled, before the
                // stale check.
                uselist.onRefreshComplete();
                usedlist.onRefreshComplete();
                unuselist.onRefreshComplete();
                if (status != VoucherStatus) {
                    return; // another tab was opened meanwhile: its own request loads it
                }

                ResCoupon res = (ResCoupon) response;
                // RetCode 0 with a null Items list changes nothing on screen. RetCode 4 is handled
                // below, and any other code only ends the refresh.
                if (res.RetCode == 0) {
                    if (res.Data.Items != null) {
                        notice.setVisibility(View.VISIBLE);
                        couponInfos = res.Data.Items;
                        reduceinfos = res.Data.DiscountData;

                        // type 1 marks entries from Items and type 2 entries from DiscountData,
                        // set before they are merged into any tab.
                        for (CouponInfo couponInfo : couponInfos) {
                            couponInfo.type = 1;
                        }
                        for (CouponInfo couponInfo : reduceinfos) {
                            couponInfo.type = 2;
                        }

                        // All three tab counts are refreshed from whichever tab's response
                        // arrived.
                        usetext.setText("可使用(" + res.Data.AvailableCount + ")");
                        usedtext.setText("已使用(" + res.Data.UsedCount + ")");
                        unusetext.setText("已过期(" + res.Data.DisableCount + ")");


                        if (VoucherStatus == 1) {
                            // The cursor moves to the response's lastID before the merge, so the
                            // next pull-up asks for the following page.
                            avalastID = res.Data.lastID;

                            for (CouponInfo couponInfo : couponInfos) {
                                if (!contains(couponInfo, 1)) {
                                    useCouponInfos.add(couponInfo);
                                }
                            }
                            // Discount entries are deduplicated by VPNMId and each is inserted at
                            // index 0, which reverses their order: DiscountData [A, B] merged into
                            // a cache [C] gives [B, A, C].
                            for (CouponInfo couponInfo : reduceinfos) {
                                if (!contains(couponInfo, 2)) {
                                    useCouponInfos.add(0, couponInfo);
                                }
                            }

                            // The adapter receives the list only when it is non-empty; otherwise
                            // the empty view takes the list's place.
                            if (useCouponInfos.size() > 0) {
                                empty.setVisibility(View.GONE);
                                uselist.setVisibility(View.VISIBLE);
                                couponListAdapter.setCouponInfos(useCouponInfos);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                uselist.setVisibility(View.GONE);
                            }

                        } else if (VoucherStatus == 0) {
                            // The expired tab merges Items only; this response's DiscountData is
                            // tagged above but never added here.
                            isunuseget = true;
                            dislastID = res.Data.lastID;

                            for (CouponInfo couponInfo : couponInfos) {
                                if (!contains(couponInfo, 0)) {
                                    unuseCouponInfos.add(couponInfo);
                                }
                            }

                            if (unuseCouponInfos.size() > 0) {
                                empty.setVisibility(View.GONE);
                                unuselist.setVisibility(View.VISIBLE);
                                unuseCouponListAdapter.setCouponInfos(unuseCouponInfos);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                unuselist.setVisibility(View.GONE);
                            }
                        } else if (VoucherStatus == 2) {
                            // Same merge as the available tab, checked against usedCouponInfos
                            // through contains types 3 and 4.
                            isusedget = true;
                            usedlastID = res.Data.lastID;

                            for (CouponInfo couponInfo : couponInfos) {
                                if (!contains(couponInfo, 3)) {
                                    usedCouponInfos.add(couponInfo);
                                }
                            }
                            for (CouponInfo couponInfo : reduceinfos) {
                                if (!contains(couponInfo, 4)) {
                                    usedCouponInfos.add(0, couponInfo);
                                }
                            }


                            if (usedCouponInfos.size() > 0) {
                                empty.setVisibility(View.GONE);
                                usedlist.setVisibility(View.VISIBLE);
                                usedCouponListAdapter.setCouponInfos(usedCouponInfos);
                            } else {
                                empty.setVisibility(View.VISIBLE);
                                usedlist.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (res.RetCode == 4) {
                    // RetCode 4 changes the screen only when the selected tab has nothing cached;
                    // a list already showing earlier pages stays as it is. For the used or expired
                    // tab it also sets the fetched flag, so later clicks show the empty view
                    // without a new request.
                    if (VoucherStatus == 1 && useCouponInfos.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        uselist.setVisibility(View.GONE);
                        notice.setVisibility(View.GONE);
                    } else if (VoucherStatus == 0 && unuseCouponInfos.size() == 0) {
                        isunuseget = true;
                        empty.setVisibility(View.VISIBLE);
                        unuselist.setVisibility(View.GONE);
                        notice.setVisibility(View.GONE);
                    } else if (VoucherStatus == 2 && usedCouponInfos.size() == 0) {
                        isusedget = true;
                        empty.setVisibility(View.VISIBLE);
                        usedlist.setVisibility(View.GONE);
                        notice.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                // Any failure ends every refresh and passes the message to toast. It then hides
                // all three lists behind the empty view, even tabs that hold cached coupons.
                uselist.onRefreshComplete();
                usedlist.onRefreshComplete();
                unuselist.onRefreshComplete();
                toast(responseString);

                empty.setVisibility(View.VISIBLE);
                uselist.setVisibility(View.GONE);
                usedlist.setVisibility(View.GONE);
                unuselist.setVisibility(View.GONE);
            }
        }, "https://203.0.113.10:3094/api/Parkings/GetVoucherInfo", new ResCoupon(), params, context);
    }

    /**
     * type = 0：按VoucherId查已过期集合，type = 1：按VoucherId查可使用集合，type = 2：按VPNMId查可使用集合，
     * type = 3：按VoucherId查已使用集合，type = 4：按VPNMId查已使用集合
     */
    private Boolean contains(CouponInfo couponInfo, int type) {
        // Scans the chosen cached list one entry at a time, so merging n new coupons into m cached
        // ones costs about n × m comparisons.
        if (type == 0) {
            for (CouponInfo info : unuseCouponInfos) {
                if (couponInfo.VoucherId == info.VoucherId) {
                    return true;
                }
            }
        }
        if (type == 1) {
            for (CouponInfo info : useCouponInfos) {
                if (couponInfo.VoucherId == info.VoucherId) {
                    return true;
                }
            }
        }
        // Type 2 compares VPNMId against every entry of the available cache, including entries
        // that came from Items.
        if (type == 2) {
            for (CouponInfo info : useCouponInfos) {
                if (couponInfo.VPNMId == info.VPNMId) {
                    return true;
                }
            }
        }
        if (type == 3) {
            for (CouponInfo info : usedCouponInfos) {
                if (couponInfo.VoucherId == info.VoucherId) {
                    return true;
                }
            }
        }
        if (type == 4) {
            for (CouponInfo info : usedCouponInfos) {
                if (couponInfo.VPNMId == info.VPNMId) {
                    return true;
                }
            }
        }
        // No match, or a type outside 0 to 4, returns false, and the caller then adds the coupon.
        return false;
    }
}
