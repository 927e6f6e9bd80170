/*
 * Lets the user pay for parking time on a six-character berth code, renew an existing order, add
 * next-day time, or apply for a berth to be paid afterwards. The launch intent's type decides
 * which panels show and which requests run. Entering a full berth code triggers a status check.
 * Each hour or minute wheel change recomputes the duration in minutes and re-queries the price.
 * Price, voucher discount and the shared selection fields (timeNum, VoucherID, VPNMId,
 * couponprice, paystate) drive the pay button. The pay button either opens PayModeActivity or,
 * when the discount covers the whole price, submits the apply request directly. Voucher and
 * new-plate screens report back through onActivityResult.
 */
package com.prirazo.dlpark.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.CarnoInfo;
import com.prirazo.dlpark.bean.CouponInfo;
import com.prirazo.dlpark.bean.ResBerthState;
import com.prirazo.dlpark.bean.ResCoupon;
import com.prirazo.dlpark.bean.ResLoadBase;
import com.prirazo.dlpark.bean.ResParkPrice;
import com.prirazo.dlpark.bean.ResRecharge;
import com.prirazo.dlpark.bean.UserInfo;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.BotongparkApplacation;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.CarnolistAdapter;
import com.prirazo.dlpark.ui.widget.CommonWheelView;
import com.prirazo.dlpark.ui.widget.GroupEditTextView;
import com.prirazo.dlpark.ui.widget.ProgressDialogBar;
import com.prirazo.dlpark.util.ButtonUtility;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;
import com.prirazo.dlpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BerthPayActivity extends BaseActivity {
    @Bind(R.id.ic_common_back)
    ImageView back;
    @Bind(R.id.common_tiltle)
    TextView title;
    @Bind(R.id.common_backview)
    View backview;
    @Bind(R.id.berthpay_group_editText)
    GroupEditTextView groupEditTextView;
    @Bind(R.id.berthpay_wheelhour)
    CommonWheelView hour_wheel;
    @Bind(R.id.berthpay_wheelminute)
    CommonWheelView minute_wheel;
    @Bind(R.id.berthpay_payment)
    TextView payment;
    @Bind(R.id.berthpay_rule)
    TextView rule;
    @Bind(R.id.berthpay_sure)
    Button pay;
    @Bind(R.id.berthpay_buytimeview)
    View buytimeview;
    @Bind(R.id.berthpay_ordertime)
    TextView ordertime;
    @Bind(R.id.berthpay_pre_roadview)
    View pre_raodview;
    @Bind(R.id.berthpay_pre_roadname)
    TextView pre_roadname;
    @Bind(R.id.berthpay_after_roadview)
    View after_raodview;
    @Bind(R.id.berthpay_pre_payexplain)
    View pre_payexplain;
    @Bind(R.id.berthpay_after_roadname)
    TextView after_roadname;
    @Bind(R.id.berthpay_preview)
    View preview;
    @Bind(R.id.berthpay_afterview)
    View afterview;
    @Bind(R.id.berthpay_topview)
    View topview;
    @Bind(R.id.berthpay_after_payexplain)
    View after_payexplain;
    @Bind(R.id.berthpay_group_editText_after)
    GroupEditTextView groupEditTextView_after;
    @Bind(R.id.berthpay_berthinfo_empty)
    View berth_empty;
    @Bind(R.id.berthpay_berthinfo_info)
    View berth_info;
    @Bind(R.id.berthpay_pretxt)
    TextView pretxt;
    @Bind(R.id.berthpay_aftertxt)
    TextView aftertxt;
    @Bind(R.id.berthpay_after_sure)
    Button after_sure;
    @Bind(R.id.berthpay_pre_carnoview)
    View pre_carnoview;
    @Bind(R.id.berthpay_pre_carno)
    TextView precarno;
    @Bind(R.id.berthpay_pre_carnotext)
    TextView precarnotext;
    @Bind(R.id.berthpay_after_carnoview)
    View after_carnoview;
    @Bind(R.id.berthpay_after_carno)
    TextView aftercarno;
    @Bind(R.id.berthpay_couponview)
    View couponview;
    @Bind(R.id.berthpay_coupontext)
    TextView coupontext;
    @Bind(R.id.berthpay_couponarrow)
    ImageView couponarrow;
    @Bind(R.id.berthpay_ruleimg)
    ImageView ruleimg;
    @Bind(R.id.berthpay_carnoarrow)
    ImageView carnoarrow;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points to this instance, so a newer instance is not cleared by an older one being
     * destroyed.
     */
    public static BerthPayActivity instance;
    private Context context;
    /**
     * Read from the "type" extra in onCreate, defaulting to 1 (TYPE_PARK); every branch in
     * initViews, the wheel listeners and the pay button switches on it.
     */
    private int type;
    public static final int TYPE_PARK = 1;
    public static final int TYPE_ADDTIME = 2;
    public static final int TYPE_RENEW = 3;
    public static final int TYPE_AFTER = 4;
    public static final int TYPE_BOTH = 5;
    /**
     * Starts empty rather than null so the length checks in the wheel listeners and coupon click
     * run before any code is typed; TYPE_RENEW overwrites it with the BerthCode extra.
     */
    private String parkStr = "";
    private String parkStr_after;
    private List<String> hour_list = new ArrayList<>();
    /**
     * Purchased duration in minutes, always hour * 60 + min; for example 2 on the hour wheel and
     * 30 on the minute wheel gives 150.
     */
    private int timeNum = 0;
    private int hour = 0;
    private int min = 0;
    /**
     * 0 until a voucher is picked; onActivityResult sets 1 for a voucher identified by VoucherID
     * or 2 for one identified by VPNMId with an FSMoney threshold.
     */
    private int vouchertype = 0;
    private List<String> minute_list = new ArrayList<>();
    AlertDialog dialog;
    private TextView nocar;
    private List<CouponInfo> reduceinfos = new ArrayList<>();
    private List<CouponInfo> couponInfos = new ArrayList<>();
    private CarnolistAdapter adapter;
    private ListView carlist;
    /**
     * Index last chosen on the minute wheel; the hour listener reads it when the hour drops to 0
     * and resets it to 1.
     */
    private int minindex = 1;
    /**
     * Number of vouchers whose FSMoney exceeds the current price, recomputed on each
     * setAvailableCount call and subtracted from AvailableCount.
     */
    private int ReduceCount;
    private int AvailableCount;
    /**
     * -1 means no voucher of that kind is selected; at most one of VoucherID and VPNMId holds a
     * real id, and both are sent as they are in the pay and apply requests.
     */
    private int VoucherID = -1;
    private int VPNMId = -1;
    /**
     * True sends the pay button to PayModeActivity; false means the discount covers the whole
     * price, so the button submits requestPark or requestRenew instead.
     */
    private Boolean paystate = true;
    private String str_road;
    private String str_carno;
    private ResParkPrice resParkPrice;
    private ResCoupon resCoupon;
    /**
     * Discount of the selected voucher in money; 0 means none, and setAvailableCount only rewrites
     * the voucher label while it is 0.
     */
    private double couponprice = 0.;
    /**
     * Price threshold of a type-2 voucher; requestGetParkPrice drops that voucher when a new price
     * comes back below it, for example a price of 8 with FSMoney 10.
     */
    private double FSMoney = 0.;
    /**
     * Set only from the TYPE_RENEW intent; for the other types it stays 0, so onCreate loads
     * vouchers, while a renew with status 1 disables the voucher row and skips loading.
     */
    private int UseStatus;
    /**
     * Remaining time of the order being renewed, in seconds (showoutTime multiplies it by 1000),
     * so the shown end time starts after it.
     */
    private int RemainTime;
    public static final int REQUEST_VOUCHER = 66;
    public static final int REQUEST_ADDCAR = 77;
    private String ordercode;
    /**
     * Returned by both wheels' touch listeners; see the note on those listeners for its effect.
     */
    private Boolean canScroll = true;
    @Bind(R.id.berthpay_pre_carnoline)
    View carnoline;
    @Bind(R.id.berthpay_couponpaytext)
    TextView couponpaytext;
    private ProgressDialogBar progressDialogBar;
    public static final int DELAY = 5;
    /**
     * Runs on the main thread; a DELAY message, posted three seconds after a successful late
     * apply, closes the progress dialog, opens PaySuccessActivity with type 3 and finishes this
     * screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY) {
                dismissprogress();
                Intent intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("type", 3);
                pushActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berthpay);
        context = this;
        instance = this;
        setFinishStyle(FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        // Missing extra falls back to 1, the TYPE_PARK layout.
        type = getIntent().getIntExtra("type", 1);
        ordercode = getIntent().getStringExtra("ordercode");
        initViews();
        // UseStatus has been read by initViews at this point, so this check sees the renew extra;
        // the null berth code fetches vouchers without restricting them to a berth.
        if (UseStatus == 0) {
            requestVoucherInfo(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Shows the panels for the current type, preselects the plate, disables both submit buttons,
     * fills the wheels and attaches every listener; it must run after ButterKnife.bind so the
     * bound views exist.
     */
    private void initViews() {
        ButtonUtility.setButtonFocusChanged(pay);
        ButtonUtility.setButtonFocusChanged(after_sure);
        rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rule.getPaint().setAntiAlias(true);
        couponpaytext.setText("停车计费");
        // TYPE_BOTH is the only type that shows topview, whose two tabs switch between the pay-now
        // and apply panels.
        if (type == TYPE_PARK) {
            title.setText("泊位号缴费");
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            topview.setVisibility(View.GONE);
        } else if (type == TYPE_RENEW) {
            title.setText("续费");
            RemainTime = getIntent().getIntExtra("RemainTime", 0);
            parkStr = getIntent().getStringExtra("BerthCode");
            str_road = getIntent().getStringExtra("roadname");
            UseStatus = getIntent().getIntExtra("UseStatus", 0);
            if (UseStatus == 1) {
                couponview.setEnabled(false);
                coupontext.setText("无可用");
                couponarrow.setVisibility(View.GONE);
            }
            carnoarrow.setVisibility(View.GONE);
            groupEditTextView.setTextStr(parkStr);
            preview.setVisibility(View.VISIBLE);
            pre_raodview.setVisibility(View.VISIBLE);
            pre_roadname.setText(str_road);
            afterview.setVisibility(View.GONE);
            topview.setVisibility(View.GONE);
            pre_carnoview.setVisibility(View.GONE);
            carnoline.setVisibility(View.GONE);
            pre_carnoview.setEnabled(false);
            precarnotext.setText("当前车牌");
            canScroll = false;
        } else if (type == TYPE_ADDTIME) {
            title.setText("次日续时");
            rule.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            topview.setVisibility(View.GONE);
        } else if (type == TYPE_AFTER) {
            title.setText("泊位号申请");
            preview.setVisibility(View.GONE);
            afterview.setVisibility(View.VISIBLE);
            topview.setVisibility(View.GONE);
        } else if (type == TYPE_BOTH) {
            title.setText("我要停车");
            preview.setVisibility(View.VISIBLE);
            afterview.setVisibility(View.GONE);
            topview.setVisibility(View.VISIBLE);
        }

        // Preselects the plate stored in UserInfo only when the shared plate list is non-empty;
        // otherwise both plate labels stay blank and the submit buttons refuse with a toast.
        if (MainnewActivity.resCarno.Data.Items != null && MainnewActivity.resCarno.Data.Items.size() > 0) {
            str_carno = UserInfo.sharedUserInfo().selcarno;
            precarno.setText(str_carno);
            aftercarno.setText(str_carno);
        }

        // Adapter wraps the list held by MainnewActivity, so plates added in onActivityResult go
        // to that shared list too.
        adapter = new CarnolistAdapter(context, MainnewActivity.resCarno.Data.Items);

        // Both submit buttons start disabled at alpha 125 of 255; they are re-enabled only once a
        // six-character code, and for pay a non-zero duration, are present.
        pay.setEnabled(false);
        pay.getBackground().setAlpha(125);
        after_sure.setEnabled(false);
        after_sure.getBackground().setAlpha(125);

        groupEditTextView.setinputtype(InputType.TYPE_CLASS_NUMBER);
        groupEditTextView.setheight(CommonUtility.dip2px(50));
        groupEditTextView.settextsize(25f);
        // Only a complete six-character code starts the berth status and voucher lookups, and only
        // for TYPE_PARK and TYPE_BOTH; any shorter input disables pay again.
        groupEditTextView.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                parkStr = str;
                if (parkStr.length() == 6) {
                    if (type == TYPE_PARK || type == TYPE_BOTH) {
                        requestberthstatus(parkStr, TYPE_PARK);
                        requestVoucherInfo(parkStr);
                    }
                } else {
                    pay.setEnabled(false);
                    pay.getBackground().setAlpha(125);
                }
            }
        });

        groupEditTextView_after.setinputtype(InputType.TYPE_CLASS_NUMBER);
        groupEditTextView_after.setheight(CommonUtility.dip2px(50));
        groupEditTextView_after.settextsize(25f);
        // Apply-panel counterpart: a complete code checks the berth in TYPE_AFTER mode, while a
        // shorter one disables the button and hides the berth info.
        groupEditTextView_after.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String str) {
                parkStr_after = str;
                if (parkStr_after.length() == 6) {
                    requestberthstatus(parkStr_after, TYPE_AFTER);
                } else {
                    after_sure.setEnabled(false);
                    after_sure.getBackground().setAlpha(125);
                    berth_empty.setVisibility(View.VISIBLE);
                    berth_info.setVisibility(View.GONE);
                }
            }
        });

        // 73 hour entries, "00" through "72", zero-padded to two digits so they parse back with
        // Integer.parseInt.
        for (int i = 0; i <= 72; i++) {
            if (i < 10) {
                hour_list.add("0" + i);
            } else {
                hour_list.add("" + i);
            }
        }

        // Initial minute choices depend on minUnit: 30 gives "00","30" (only "00" when
        // firstMinTime exceeds 30), 0 or 60 gives "00", and any other value steps by it, for
        // example 15 giving "00","15","30","45".
        if (type == TYPE_RENEW) {
            setMinute_wheel();
        } else {
            if (UserInfo.sharedUserInfo().minUnit == 30) {
                if (UserInfo.sharedUserInfo().firstMinTime > 30) {
                    minute_list.add("00");
                } else {
                    for (int i = 0; i <= 30; i = i + 30) {
                        if (i < 10) {
                            minute_list.add("0" + i);
                        } else {
                            minute_list.add("" + i);
                        }
                    }
                }
            } else if (UserInfo.sharedUserInfo().minUnit == 0 || UserInfo.sharedUserInfo().minUnit == 60) {
                minute_list.add("00");
            } else {
                for (int i = 0; i < 60; i = i + UserInfo.sharedUserInfo().minUnit) {
                    if (i < 10) {
                        minute_list.add("0" + i);
                    } else {
                        minute_list.add("" + i);
                    }
                }
            }
        }


        hour_wheel.setOffset(1);
        hour_wheel.setItems(hour_list, true);
        // For TYPE_PARK and TYPE_BOTH the minute list is rebuilt for the new hour. At hour 0 with
        // firstMinTime above 30, only "00" is offered and min is forced to 0, so the duration
        // becomes 0 and pay stays disabled. setItems gets true only when minindex was 1, and
        // minindex is then reset to 1.
        hour_wheel.setOnWheelViewListener(new CommonWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                hour = Integer.parseInt(item);
                if (type == TYPE_PARK || type == TYPE_BOTH) {
                    minute_list.clear();
                    if (hour == 0) {
                        if (UserInfo.sharedUserInfo().firstMinTime > 30) {
                            minute_list.add("00");
                            min = 0;
                            minute_wheel.setOffset(1);
                            if (minindex == 1) {
                                minute_wheel.setItems(minute_list, true);
                            } else {
                                minute_wheel.setItems(minute_list, false);
                                minindex = 1;
                            }
                        } else {
                            minute_list.add("00");
                            minute_list.add("30");
                            minute_wheel.setOffset(1);
                            minute_wheel.setItems(minute_list, true);
                        }
                    } else {
                        // setMinute_wheel appends, so the clear above keeps choices from piling up
                        // across hour changes.
                        setMinute_wheel();
                        minute_wheel.setOffset(1);
                        minute_wheel.setItems(minute_list, true);
                    }
                }
                // Duration is recomputed here as well as in the minute listener, so either wheel
                // alone keeps timeNum, the end time and the price current.
                timeNum = hour * 60 + min;
                if (timeNum > 0 && parkStr.length() == 6) {
                    pay.setEnabled(true);
                    pay.getBackground().setAlpha(255);
                } else {
                    pay.setEnabled(false);
                    pay.getBackground().setAlpha(125);
                }

                if (timeNum != 0) {
                    buytimeview.setVisibility(View.VISIBLE);
                    ordertime.setText(showoutTime(timeNum));
                } else {
                    buytimeview.setVisibility(View.GONE);
                }
                // TYPE_ADDTIME asks with isbespeak true, which adds the stype field; TYPE_RENEW
                // passes the order code; TYPE_AFTER requests no price.
                if (timeNum > 0 && parkStr.length() == 6) {
                    if (type == TYPE_PARK || type == TYPE_BOTH) {
                        requestGetParkPrice(timeNum, parkStr, false, "");
                    } else if (type == TYPE_ADDTIME) {
                        requestGetParkPrice(timeNum, parkStr, true, "");
                    } else if (type == TYPE_RENEW) {
                        requestGetParkPrice(timeNum, parkStr, false, ordercode);
                    }
                } else {
                    // Zero duration or an incomplete code clears the displayed amount and the
                    // cached price. The voucher recount then excludes every voucher whose FSMoney
                    // is above 0.
                    payment.setText("￥0.00");
                    if (resParkPrice != null) {
                        resParkPrice.Data.data.price = 0.;
                    }
                    setAvailableCount(2);
                }
            }
        });


        minute_wheel.setOffset(1);
        minute_wheel.setItems(minute_list, true);
        // Mirrors the hour listener without rebuilding any list; minindex is remembered for the
        // hour listener's reset logic.
        minute_wheel.setOnWheelViewListener(new CommonWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                min = Integer.parseInt(item);
                minindex = selectedIndex;
                timeNum = hour * 60 + min;

                if (timeNum > 0 && parkStr.length() == 6) {
                    pay.setEnabled(true);
                    pay.getBackground().setAlpha(255);
                } else {
                    pay.setEnabled(false);
                    pay.getBackground().setAlpha(125);
                }

                if (timeNum != 0) {
                    buytimeview.setVisibility(View.VISIBLE);
                    ordertime.setText(showoutTime(timeNum));
                } else {
                    buytimeview.setVisibility(View.GONE);
                }
                if (timeNum > 0 && parkStr.length() == 6) {
                    if (type == TYPE_PARK || type == TYPE_BOTH) {
                        requestGetParkPrice(timeNum, parkStr, false, "");
                    } else if (type == TYPE_ADDTIME) {
                        requestGetParkPrice(timeNum, parkStr, true, "");
                    } else if (type == TYPE_RENEW) {
                        requestGetParkPrice(timeNum, parkStr, false, ordercode);
                    }
                } else {
                    payment.setText("￥0.00");
                    if (resParkPrice != null) {
                        resParkPrice.Data.data.price = 0.;
                    }
                    setAvailableCount(2);
                }
            }
        });


        // Tab handler shown in TYPE_BOTH: shows the pay-now panel, swaps the two tab colours and
        // moves focus to its code input.
        pretxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.setVisibility(View.VISIBLE);
                afterview.setVisibility(View.GONE);
                pretxt.setTextColor(getResources().getColor(R.color.white));
                pretxt.setBackgroundColor(getResources().getColor(R.color.pre_text));
                aftertxt.setTextColor(getResources().getColor(R.color.title_bg));
                aftertxt.setBackgroundColor(getResources().getColor(R.color.white));
                groupEditTextView.requestFocus();
            }
        });

        // Other tab: shows the apply panel and focuses the apply-side code input.
        aftertxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.setVisibility(View.GONE);
                afterview.setVisibility(View.VISIBLE);
                aftertxt.setTextColor(getResources().getColor(R.color.white));
                aftertxt.setBackgroundColor(getResources().getColor(R.color.pre_text));
                pretxt.setTextColor(getResources().getColor(R.color.title_bg));
                pretxt.setBackgroundColor(getResources().getColor(R.color.white));
                groupEditTextView_after.requestFocus();
            }
        });


        // A null resParkPrice means no price has come back yet, so a toast asks for a duration.
        // With a price and a plate, paystate chooses between the payment screen, which gets the
        // berth, plate, minutes, discount, voucher ids and full price, and the direct apply
        // requests.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resParkPrice != null) {
                    if (TextUtils.isEmpty(precarno.getText().toString().trim())) {
                        toast("请选择车牌");
                    } else {
                        if (paystate) {
                            Intent intent = new Intent(context, PayModeActivity.class);
                            intent.putExtra("berthcode", parkStr);
                            intent.putExtra("PlateNumber", str_carno);
                            intent.putExtra("time", timeNum);
                            intent.putExtra("FreePrice", couponprice);
                            intent.putExtra("VoucherID", VoucherID);
                            intent.putExtra("VPNMId", VPNMId);
                            intent.putExtra("PayPrice", resParkPrice.Data.data.price);
                            if (type == TYPE_PARK || type == TYPE_BOTH) {
                                intent.putExtra("type", PayModeActivity.PREPAY);
                            } else if (type == TYPE_RENEW) {
                                intent.putExtra("type", PayModeActivity.RENEW);
                                intent.putExtra("ordercode", ordercode);
                            }
                            pushActivity(intent);

                        } else {
                            if (type == TYPE_PARK || type == TYPE_BOTH) {
                                requestPark();
                            } else if (type == TYPE_RENEW) {
                                requestRenew();
                            }
                        }
                    }

                } else {
                    toast("请选择购买时长");
                }

            }
        });

        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NextpayRuleActivity.class);
                pushActivity(intent);
            }
        });

        // The plate check reads precarno; the plate dialog writes the same value into both plate
        // labels.
        after_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(precarno.getText().toString().trim())) {
                    toast("请选择车牌");
                } else {
                    requestParkLastApply();
                }
            }
        });

        after_carnoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarselDialog();
            }
        });

        pre_carnoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCarselDialog();
            }
        });

        // The voucher picker needs both a full code and a price, because it filters by parkprice,
        // passed as a string. The currently selected id is sent under the key that matches
        // vouchertype, and the result returns as REQUEST_VOUCHER.
        couponview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parkStr.length() != 6) {
                    toast("请先输入泊位编号");
                } else if (resParkPrice == null) {
                    toast("请选择购买时长");
                } else {
                    Intent intent = new Intent(context, VouchersSelActivity.class);
                    intent.putExtra("vouchertype", vouchertype);
                    if (vouchertype == 1) {
                        intent.putExtra("CouponId", VoucherID);
                    } else {
                        intent.putExtra("VPNMId", VPNMId);
                    }
                    intent.putExtra("parkprice", "" + resParkPrice.Data.data.price);
                    intent.putExtra("applytype", 1);
                    intent.putExtra("BerthCode", parkStr);
                    startActivityForResult(intent, REQUEST_VOUCHER);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }
        });


        pre_payexplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayexplainActivity.class);
                pushActivity(intent);
            }
        });

        after_payexplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayexplainActivity.class);
                pushActivity(intent);
            }
        });


        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Fades the back icon with the touch action and returns false so the click listener still
        // finishes the screen.
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageUtility.setImageAlpha(back, motionEvent.getAction());
                return false;
            }
        });

        // Returning true consumes the event so the wheel's own touch handling does not run;
        // returning false lets it scroll. requestberthstatus sets canScroll to false on success
        // and back to true when the berth status is "0".
        hour_wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return canScroll;
            }
        });

        minute_wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return canScroll;
            }
        });
    }

    /**
     * End time is now plus the chosen minutes plus RemainTime seconds; for example 90 minutes with
     * RemainTime 600 shows the time 100 minutes from now. The minute part is computed in int, and
     * the 72-hour maximum of 262,740,000 ms fits.
     */
    private String showoutTime(int time) {
        return CommonUtility.longDateToStr(System.currentTimeMillis() + time * 60 * 1000 + RemainTime * 1000, "yyyy-MM-dd HH:mm");
    }

    /**
     * Appends minute choices by minUnit without clearing, so callers must start from an empty
     * list; it ignores firstMinTime, unlike the initial setup.
     */
    private void setMinute_wheel() {
        if (UserInfo.sharedUserInfo().minUnit == 30) {
            for (int i = 0; i <= 30; i = i + 30) {
                if (i < 10) {
                    minute_list.add("0" + i);
                } else {
                    minute_list.add("" + i);
                }
            }
        } else if (UserInfo.sharedUserInfo().minUnit == 0 || UserInfo.sharedUserInfo().minUnit == 60) {
            minute_list.add("00");
        } else {
            for (int i = 0; i < 60; i = i + UserInfo.sharedUserInfo().minUnit) {
                if (i < 10) {
                    minute_list.add("0" + i);
                } else {
                    minute_list.add("" + i);
                }
            }
        }
    }

    /**
     * The type parameter shadows the field and only says which panel started the check: TYPE_AFTER
     * fills the apply panel, and anything else fetches a price for the pay panel.
     */
    private void requestberthstatus(String berthcode, final int type) {
        final JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", berthcode);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Status "0" shows the server message; status "1" accepts the berth; any other
                // status changes nothing on screen.
                ResBerthState res = (ResBerthState) response;
                if (res.Data.status.equals("0")) {
                    toast(res.Data.msg);
                    canScroll = true;
                } else if (res.Data.status.equals("1")) {
                    if (type == TYPE_AFTER) {
                        after_sure.setEnabled(true);
                        after_sure.getBackground().setAlpha(255);
                        berth_empty.setVisibility(View.GONE);
                        berth_info.setVisibility(View.VISIBLE);
                        // Only strategy ids 1 and 3 swap the price-rule image; other ids leave the
                        // previous image in place.
                        if (res.Data.data.pricingStrategyId == 1) {
                            ruleimg.setImageResource(R.mipmap.bg_pricerule1);
                        } else if (res.Data.data.pricingStrategyId == 3) {
                            ruleimg.setImageResource(R.mipmap.bg_pricerule2);
                        }
                    } else {
                        // Uses the current timeNum, which may still be 0 if no duration was picked
                        // before the code was completed.
                        requestGetParkPrice(timeNum, parkStr, false, ordercode);
                    }
                    canScroll = false;
                    str_road = res.Data.data.sectionName;
                    pre_raodview.setVisibility(View.VISIBLE);
                    // The road name and pricing strategy name are written to both panels, so
                    // switching tabs in TYPE_BOTH shows the same berth details.
                    pre_roadname.setText(str_road + "(" + res.Data.data.pricingStrategyName + ")");
                    after_raodview.setVisibility(View.VISIBLE);
                    after_roadname.setText(str_road + "(" + res.Data.data.pricingStrategyName + ")");
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/BerthStatus", new ResBerthState(), params, null);

    }

    /**
     * Fetches the price for a duration in minutes on a berth; the success path also re-derives the
     * remaining amount, paystate and the voucher count from the new price.
     */
    private void requestGetParkPrice(int parktimes, String berthcode, final Boolean isbespeak, String ordercode) {
        final JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            if (isbespeak) {
                params.put("stype", "bespeak");
            }
            params.put("ordercode", ordercode);
            params.put("parktimes", parktimes);
            params.put("berthcode", berthcode);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                resParkPrice = (ResParkPrice) response;
                // A type-2 voucher stops applying when the new price is below its threshold, so
                // its ids and discount are cleared before the remaining amount is computed.
                if (vouchertype == 2 && resParkPrice.Data.data.price < FSMoney) {
                    coupontext.setText(AvailableCount + "张可用");
                    VoucherID = -1;
                    VPNMId = -1;
                    couponprice = 0.;
                    FSMoney = 0.;
                    paystate = true;
                }

                // Remaining amount is the price minus the discount; price 6 with discount 5 leaves
                // 1 to pay by the payment screen, while a discount of 6 or more shows zero,
                // relabels the button and sets paystate false.
                if (resParkPrice.Data.data.price - couponprice > 0) {
                    payment.setText("￥" + MathsUtil.formatMoneyData("" + (resParkPrice.Data.data.price - couponprice)));
                    pay.setText("立即支付");
                    paystate = true;
                } else {
                    payment.setText("￥0.00");
                    pay.setText("立即申请");
                    paystate = false;
                }

                setAvailableCount(2);
            }

            @Override
            public void onFailure(String responseString) {
                // Dropping the cached price makes the pay and voucher clicks refuse until a price
                // request succeeds.
                resParkPrice = null;
                payment.setText("￥0.00");
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/GetParkPrice", new ResParkPrice(), params, null);
    }

    /**
     * Direct parking apply used when nothing remains to pay; it sends the full price, discount and
     * voucher ids, and on RetCode 0 opens the success screen with money 0 and closes this one
     * without the pop animation.
     */
    private void requestPark() {
        final JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", parkStr);
            params.put("ApplyMethod", "1");
            params.put("PlateNumber", str_carno);
            params.put("time", timeNum);
            params.put("PayPrice", "" + resParkPrice.Data.data.price);
            params.put("trade_type", "1");
            params.put("paytype", 1);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", "" + couponprice);
            params.put("FreeTime", 0);
            params.put("citycode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (res.RetCode == 0) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, PaySuccessActivity.class);
                    intent.putExtra("money", 0.);
                    intent.putExtra("timelong", timeNum);
                    intent.putExtra("type", 0);
                    pushActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ParkApply", new ResRecharge(), params, context);

    }

    /**
     * Renew counterpart of requestPark, adding the order code; success handling is the same.
     */
    private void requestRenew() {
        final JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", parkStr);
            params.put("time", timeNum);
            params.put("ApplyMethod", "1");
            params.put("ordercode", ordercode);
            params.put("citycode", Constants.citycode);
            params.put("PayPrice", "" + resParkPrice.Data.data.price);
            params.put("trade_type", "1");
            params.put("paytype", 1);
            params.put("VoucherID", VoucherID);
            params.put("VPNMId", VPNMId);
            params.put("FreePrice", "" + couponprice);
            params.put("FreeTime", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResRecharge res = (ResRecharge) response;
                if (res.RetCode == 0) {
                    setFinishStyle(FinishStyle.FINISH_NONE);
                    Intent intent = new Intent(context, PaySuccessActivity.class);
                    intent.putExtra("money", 0.);
                    intent.putExtra("timelong", timeNum);
                    intent.putExtra("type", 0);
                    pushActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/RenewApply", new ResRecharge(), params, context);

    }


    /**
     * Apply-later request for the berth typed in the apply panel. Status "0" shows the server
     * message; any other status shows a progress dialog and, three seconds later, sends DELAY to
     * the handler, which moves on to the success screen.
     */
    private void requestParkLastApply() {
        final JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("berthcode", parkStr_after);
            params.put("CityCode", Constants.citycode);
            params.put("ApplyMethod", "1");
            params.put("PlateNumber", str_carno);
            params.put("PlateName", str_carno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResLoadBase res = (ResLoadBase) response;
                if (res.Data.status.equals("0")) {
                    toast(res.Data.msg);
                } else {
                    showprogress(context);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(DELAY);
                        }
                    }, 3000L);
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Transaction/ParkLastApply", new ResLoadBase(), params, context);

    }


    /**
     * Loads the user's vouchers in one page (pageSize 999, starting from lastID 0), optionally
     * limited to a berth, and refreshes the voucher label.
     */
    private void requestVoucherInfo(String BerthCode) {
        final JSONObject params = new JSONObject();
        try {
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("pageSize", 999);
            params.put("VoucherStatus", 1);
            params.put("lastID", 0);
            if (BerthCode != null) {
                params.put("BerthCode", BerthCode);
            }
            params.put("UseType", 1);
            params.put("PayType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Both lists are cleared first so repeated lookups, one per completed berth code,
                // do not duplicate entries; couponInfos holds DiscountData entries followed by
                // Items.
                couponInfos.clear();
                reduceinfos.clear();
                resCoupon = (ResCoupon) response;
                if (resCoupon.RetCode == 0) {
                    for (CouponInfo couponInfo : resCoupon.Data.DiscountData) {
                        reduceinfos.add(couponInfo);
                    }
                    for (CouponInfo couponInfo : reduceinfos) {
                        couponInfos.add(couponInfo);
                    }
                    for (CouponInfo couponInfo : resCoupon.Data.Items) {
                        couponInfos.add(couponInfo);
                    }
                    // A server count of 0 disables the voucher row; otherwise the local count
                    // starts at the combined list size and mode 1 removes vouchers priced above
                    // the current fare.
                    if (resCoupon.Data.AvailableCount == 0) {
                        coupontext.setText("无可用优惠券");
                        couponarrow.setVisibility(View.GONE);
                        couponview.setEnabled(false);
                    } else {
                        AvailableCount = couponInfos.size();
                        setAvailableCount(1);
                    }
                }
            }

            @Override
            public void onFailure(String responseString) {
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Parkings/GetVoucherInfo", new ResCoupon(), params, null);

    }

    /**
     * Mode 1 subtracts from the current AvailableCount and mode 2 recounts from the full list. A
     * voucher whose parsed FSMoney exceeds the price is excluded, so vouchers with FSMoney 0, 5,
     * 10 and 20 at price 8 leave 2. No price excludes none, and a non-numeric FSMoney throws
     * NumberFormatException.
     */
    private void setAvailableCount(int type) {
        ReduceCount = 0;
        if (type == 1) {
            for (CouponInfo couponInfo : couponInfos) {
                if (resParkPrice != null && Double.parseDouble(couponInfo.FSMoney) > resParkPrice.Data.data.price) {
                    ReduceCount++;
                }
            }
            AvailableCount = AvailableCount - ReduceCount;
        } else if (type == 2) {
            AvailableCount = couponInfos.size();
            for (CouponInfo couponInfo : couponInfos) {
                if (resParkPrice != null && Double.parseDouble(couponInfo.FSMoney) > resParkPrice.Data.data.price) {
                    ReduceCount++;
                }
            }
            AvailableCount = AvailableCount - ReduceCount;
        }
        // While a voucher is applied the label keeps showing its discount instead of the count.
        if (couponprice == 0) {
            coupontext.setText(AvailableCount + "张可用");
        }
    }

    /**
     * 加载进程
     *
     * @param context
     */
    public void showprogress(Context context) {
        // Each call creates a new dialog and overwrites the reference, so only the latest one can
        // be dismissed through dismissprogress.
        progressDialogBar = ProgressDialogBar.createDialog(context);
        progressDialogBar.show();
    }

    /**
     * 关闭进程
     */
    public void dismissprogress() {
        // Nulling the reference makes a second call do nothing.
        if (progressDialogBar != null)
            progressDialogBar.dismiss();
        progressDialogBar = null;
    }

    /**
     * Bottom-anchored dialog as wide as the application's stored screen width. It is shown before
     * its window content is replaced with the plate layout. carlist and nocar are kept in fields
     * so onActivityResult can update them after a plate is added.
     */
    private void showCarselDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_carnosel);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupWindowTheme);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = BotongparkApplacation.getWIDTH();
        window.setAttributes(params);

        View del = window.findViewById(R.id.dialog_carnosel_del);
        carlist = (ListView) window.findViewById(R.id.dialog_carnosel_carlist);
        Button addcar = (Button) window.findViewById(R.id.dialog_carnosel_add);
        nocar = (TextView) window.findViewById(R.id.dialog_carnosel_nocar);

        carlist.setAdapter(adapter);
        ButtonUtility.setButtonFocusChanged(addcar);

        // An empty shared plate list shows the no-plate message instead of the list.
        if (MainnewActivity.resCarno.Data.Items.size() == 0) {
            nocar.setVisibility(View.VISIBLE);
            carlist.setVisibility(View.GONE);
        } else {
            nocar.setVisibility(View.GONE);
            carlist.setVisibility(View.VISIBLE);
        }

        carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The chosen plate is written to both panels' labels and to str_carno, which every
                // request sends.
                str_carno = (String) adapter.getItem(position);
                precarno.setText(str_carno);
                aftercarno.setText(str_carno);
            }
        });

        addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreatePlateActivity.class);
                // The add-plate screen reports back as REQUEST_ADDCAR; carlist is set by then
                // because this button lives in the same dialog.
                startActivityForResult(intent, REQUEST_ADDCAR);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }


    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving the previous plate list and voucher
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADDCAR) {
                String carno = data.getStringExtra("carno");
                CarnoInfo carnoInfo = new CarnoInfo();
                carnoInfo.CarNo = carno;
                // The new plate is appended to the list held by MainnewActivity, and the adapter
                // is rebuilt over it so the open dialog shows the addition; the empty-state
                // message is swapped for the list if needed.
                MainnewActivity.resCarno.Data.Items.add(carnoInfo);
                adapter = new CarnolistAdapter(context, MainnewActivity.resCarno.Data.Items);
                carlist.setAdapter(adapter);
                if (carlist.getVisibility() != View.VISIBLE) {
                    carlist.setVisibility(View.VISIBLE);
                    nocar.setVisibility(View.GONE);
                }
            } else if (requestCode == REQUEST_VOUCHER) {
                // A cancel result restores the no-voucher state: the full price is shown, both ids
                // are -1, the discount and threshold are 0, and paystate is true.
                if (data.hasExtra("cancel")) {
                    couponpaytext.setText("停车计费");
                    payment.setText("￥" + MathsUtil.formatMoneyData("" + resParkPrice.Data.data.price));
                    coupontext.setText(AvailableCount + "张可用");
                    pay.setText("立即支付");
                    VoucherID = -1;
                    VPNMId = -1;
                    couponprice = 0.;
                    FSMoney = 0.;
                    paystate = true;
                } else {
                    // A picked voucher supplies its discount, its kind (default 1) and its id.
                    // Kind 2 also brings the FSMoney threshold, and the id goes to whichever field
                    // matches the kind while the other is set to -1.
                    couponprice = data.getDoubleExtra("amount", 0);
                    vouchertype = data.getIntExtra("type", 1);
                    if (vouchertype == 1) {
                        FSMoney = 0.;
                        VoucherID = data.getIntExtra("Id", 0);
                        VPNMId = -1;
                    } else if (vouchertype == 2) {
                        FSMoney = data.getDoubleExtra("FSMoney", 0);
                        VPNMId = data.getIntExtra("Id", 0);
                        VoucherID = -1;
                    }

                    coupontext.setText("-" + couponprice + "元");
                    couponpaytext.setText("还需支付");
                    // Same remaining-amount rule as requestGetParkPrice: a positive balance keeps
                    // the payment flow, while zero or below switches the button to a direct apply
                    // with paystate false.
                    if (resParkPrice.Data.data.price - couponprice > 0) {
                        payment.setText("￥" + MathsUtil.formatMoneyData("" + (resParkPrice.Data.data.price - couponprice)));
                        pay.setText("立即支付");
                        paystate = true;
                    } else {
                        payment.setText("￥0.00");
                        pay.setText("立即申请");
                        paystate = false;
                    }
                }

            }
        }
    }

}
