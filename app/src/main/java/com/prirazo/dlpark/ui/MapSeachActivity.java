/*
 * Lets the user search parking lots by name within Constants.citycode and returns the chosen lot
 * to the caller. When the box is empty the list shows the saved search history with a clear
 * footer; each non-empty text change posts a search, and the results replace the list. Tapping a
 * row adds that lot to the history if it is not already there, then finishes with RESULT_OK and
 * the ParkMapinfo under "parkinfo". The history is loaded in onCreate and saved in onDestroy.
 */
package com.prirazo.dlpark.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.bean.ResParkSeach;
import com.prirazo.dlpark.global.BaseActivity;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.adapter.SeachListAdapter;
import com.prirazo.dlpark.util.CommonUtility;
import com.prirazo.dlpark.util.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapSeachActivity extends BaseActivity implements TextWatcher{
    @Bind(R.id.parkseach_back)
    ImageView back;
    @Bind(R.id.parkseach_backview)
    View backview;
    @Bind(R.id.parkseach_seachtext)
    EditText seach;
    @Bind(R.id.parkseach_list)
    ListView seach_list;
    private SeachListAdapter adapter;
    private Context context;
    private TextView clear;
    /**
     * Holds the current search results. When it is empty, the list is taken to be showing the
     * history, and item clicks index into seach_history instead.
     */
    private List<ParkMapinfo> parkInfos = new ArrayList<>();
    private View bottom;
    /**
     * The last trimmed text typed; search responses are compared against it to drop stale results.
     */
    private String keyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkseach);
        context = this;
        setFinishStyle(BaseActivity.FinishStyle.FINISH_POP);
        ButterKnife.bind(this);
        // If get_seach_history returns null, seach_history keeps the value it already had.
        if(get_seach_history() != null){
            seach_history = get_seach_history();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        save_seach_history();
    }

    private void initViews() {
        seach.addTextChangedListener(this);
        bottom = LayoutInflater.from(context).inflate(R.layout.bottom_parkseach_list, null);
        clear = (TextView) bottom.findViewById(R.id.bottom_parkseach_clear);
        // The footer is added as not selectable, so tapping it never reaches the item click
        // listener, and list positions line up with the data list.
        seach_list.addFooterView(bottom, null, false);
        // Posting with a delay gives the field time to attach to the window before the keyboard is
        // requested.
        seach.postDelayed(new Runnable() {//延时显示键盘
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(seach, 0);
            }
        }, 100);
        adapter = new SeachListAdapter(seach_history,context);
        seach_list.setAdapter(adapter);

        if(seach_history == null || seach_history.size() == 0){
            bottom.setVisibility(View.INVISIBLE);
        }
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is cleared in place, so the save in onDestroy writes an empty list.
                seach_history.clear();
                adapter = new SeachListAdapter(seach_history,context);
                seach_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                bottom.setVisibility(View.INVISIBLE);
            }
        });

        seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only checks for empty input. Returning false on an empty keyword
                // leaves the key to default handling, and the search itself is started by
                // onTextChanged.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    keyword = CommonUtility.checkEditText(seach);
                    if ("".equals(keyword)) {
                        toast("请输入关键字");
                        return false;
                    }
                }
                return true;
            }
        });

        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the click listener still finish the activity; the touch
                // only changes the back icon's alpha.
                ImageUtility.setImageAlpha(back,motionEvent.getAction());
                return false;
            }
        });

        seach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ParkMapinfo parkInfo;
                // Example: after typing "a" returns three lots, tapping position 1 picks
                // parkInfos.get(1); with the box empty, parkInfos is empty and the same tap picks
                // seach_history.get(1).
                if(parkInfos.size() == 0){
                    parkInfo = seach_history.get(position);
                }else {
                    parkInfo = parkInfos.get(position);
                }
                // contains relies on ParkMapinfo.equals, so whether a lot counts as a duplicate
                // depends on how that class defines equality.
                if(!seach_history.contains(parkInfo)){
                    seach_history.add(parkInfo);
                }
                Intent i = new Intent();
                i.putExtra("parkinfo",parkInfo);
                setResult(RESULT_OK,i);
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString().trim();
        keyword = newText;
        // Whitespace-only text trims to empty and brings back the history view.
        if (newText.isEmpty()) {
            // the list shows the history again, so item clicks must not use old results
            parkInfos = new ArrayList<>();
            if(seach_history == null || seach_history.size() == 0){
                // With no history, the adapter is given null instead of a list.
                adapter = new SeachListAdapter(null,context);
            }else {
                bottom.setVisibility(View.VISIBLE);
                adapter = new SeachListAdapter(seach_history,context);
            }
            seach_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // GONE removes the footer from the layout while results are shown; the clear button
            // hides it with INVISIBLE.
            bottom.setVisibility(View.GONE);
            reuqestpark();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void reuqestpark(){
        JSONObject params = new JSONObject();
        try {
            params.put("ParkingName", keyword);
            params.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: typing "a" then "ab" quickly sends two requests; if the "a" response arrives
        // after keyword has become "ab", it is dropped.
        final String seachword = keyword;
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                if (!seachword.equals(keyword)) {
                    return;
                }
                ResParkSeach res = (ResParkSeach) response;
                // When the server returns no lots, the list becomes empty, and parkInfos is empty
                // again for item-click lookups.
                if(res.Data.Count == 0){
                    parkInfos.clear();
                    adapter = new SeachListAdapter(parkInfos,context);
                    seach_list.setAdapter(adapter);
                }else {
                    // parkInfos now refers to the server's list, and the rows shown come from it.
                    parkInfos = res.Data.Items;
                    adapter = new SeachListAdapter(parkInfos,context);
                    seach_list.setAdapter(adapter);
                }
            }
            @Override
            public void onFailure(String responseString) {
                // On failure the server message is shown as a toast and the list is left
                // unchanged.
                toast(responseString);
            }
        }, "https://203.0.113.10:3094/api/Parkings/GetParkingList", new ResParkSeach(), params, null);
    }
}
