/*
 * Shows park data on the map tab. It loads the park list for Constants.citycode into a
 * ParkListAdapter when its view is created and again on each broadcast the receiver gets. It also
 * opens a search screen, whose chosen park appears in a text panel, and a full-list screen. The
 * receiver is registered on the host activity in onCreate and removed in onDestroy, so those two
 * calls must stay paired. Each response clears the list from ParkMapinfo.sharedParkMapinfos,
 * refills it and hands it to the adapter.
 */
package com.prirazo.dlpark.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.dlpark.R;
import com.prirazo.dlpark.bean.ParkMapinfo;
import com.prirazo.dlpark.bean.ResParkSeach;
import com.prirazo.dlpark.global.Constants;
import com.prirazo.dlpark.http.OkHttpClient;
import com.prirazo.dlpark.ui.MapSeachActivity;
import com.prirazo.dlpark.ui.ParkListActivity;
import com.prirazo.dlpark.ui.adapter.ParkListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that links the MapSeachActivity result back to onActivityResult.
     */
    private static final int SEACH_PARK = 1;
    private View seach;
    private View list;
    private TextView parkinfo;
    private ListView parklist;
    private ParkListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity rather than the fragment, so onDestroy must unregister it
        // from the same activity.
        getActivity().registerReceiver(mLocatedReceiver, new IntentFilter("com.prirazo.botongpark.ACTION_LOCATED"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        seach = view.findViewById(R.id.mapfrag_seach);
        list = view.findViewById(R.id.mapfrag_list);
        parkinfo = (TextView) view.findViewById(R.id.mapfrag_parkinfo);
        parklist = (ListView) view.findViewById(R.id.mapfrag_parklist);
        adapter = new ParkListAdapter(getActivity());
        parklist.setAdapter(adapter);
        seach.setOnClickListener(this);
        list.setOnClickListener(this);
        // Loads parks at once, so the list fills without waiting for a broadcast.
        requestparks();
        return view;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mLocatedReceiver);
        super.onDestroy();
    }

    /**
     * Every broadcast reloads the whole list, so repeated broadcasts mean repeated requests.
     */
    private BroadcastReceiver mLocatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestparks();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapfrag_seach:
                startActivityForResult(new Intent(getActivity(), MapSeachActivity.class), SEACH_PARK);
                break;
            case R.id.mapfrag_list:
                startActivity(new Intent(getActivity(), ParkListActivity.class));
                break;
        }
        // Runs after either start, so both screens get the same slide animation. Only the two
        // views set above use this listener.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the search carries data; a cancelled search leaves the panel as
        // it was.
        if (requestCode == SEACH_PARK && resultCode == Activity.RESULT_OK) {
            ParkMapinfo park = (ParkMapinfo) data.getSerializableExtra("parkinfo");
            // Builds three lines: name, address, then free over total berths. For example, 12 free
            // of 40 ends in "12/40".
            parkinfo.setText(park.ParkingName + "\n" + park.Address + "\n空闲泊位：" + park.FreeBerth + "/" + park.TotalBerth);
            parkinfo.setVisibility(View.VISIBLE);
        }
    }

    private void requestparks() {
        JSONObject params = new JSONObject();
        try {
            // Both keys are always sent. A JSONException here is only logged, and the request
            // still goes out.
            params.put("ParkingName", "");
            params.put("CityCode", Constants.citycode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                ResParkSeach res = (ResParkSeach) response;
                // Clearing before adding makes each response replace earlier results rather than
                // add to them. A Count of 0 leaves the list empty.
                ParkMapinfo.sharedParkMapinfos().clear();
                if (res.Data.Count != 0) {
                    ParkMapinfo.sharedParkMapinfos().addAll(res.Data.Items);
                }
                adapter.setParkMapInfos(ParkMapinfo.sharedParkMapinfos());
            }

            @Override
            public void onFailure(String responseString) {
            }
        }, "https://203.0.113.10:3094/api/Parkings/GetParkingList", new ResParkSeach(), params, null);
    }
}
