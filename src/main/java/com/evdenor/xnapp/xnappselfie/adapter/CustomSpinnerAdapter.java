/*
 * Spinner adapter whose rows show a language name, with its flag when miViewType is 2.
 * getDropDownView reuses getView and marks the row at CommonMethods.iItemSelected as selected.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Language spinner of SettingActivity. Each row map holds a flag drawable id as text ("Key") and
 * the language name ("Value"); the drop-down marks CommonMethods.iItemSelected.
 */
public class CustomSpinnerAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<HashMap<String, String>> marrItems;
    // 2 shows the flag beside the name; any other value shows the name only.
    public int miViewType;

    public CustomSpinnerAdapter(Context context, ArrayList<HashMap<String, String>> arrItems, int iViewType) {
        mContext = context;
        marrItems = arrItems;
        miViewType = iViewType;
    }

    @Override
    public int getCount() {
        return marrItems.size();
    }

    @Override
    public Object getItem(int position) {
        return marrItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field is set again below, so old values do not
        // carry over.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.row_spinner_language, parent, false);
        ImageView ivFlag = view.findViewById(R.id.ivFlag);
        ivFlag.setVisibility(miViewType == 2 ? View.VISIBLE : View.GONE);
        // "Key" must hold a drawable id as decimal text, or parseInt throws. The image is set even
        // when the flag is hidden.
        ivFlag.setImageResource(Integer.parseInt(marrItems.get(position).get("Key")));
        ((TextView) view.findViewById(R.id.tvLanguage)).setText(marrItems.get(position).get("Value"));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getView(position, convertView, parent);
        // Setting the flag on every call also clears it on recycled rows that were selected
        // before.
        view.setSelected(position == CommonMethods.iItemSelected);
        return view;
    }
}
