package com.evdenor.xnapp.xnappselfie.activities;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evdenor.xnapp.xnappselfie.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the plain list screens: one two-line row per entry ("title", "text"; other keys of a
 * row are the subclass's own values) and a tap handler.
 */
public abstract class BaseListActivity extends BaseNavigationActivity {

    public ArrayList<HashMap<String, String>> marrRows = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_screens_list;
    }

    @Override
    public int getNavigationMenuItemId() {
        // 0 means no footer item is checked and no drawer or footer item counts as the current
        // screen.
        return 0;
    }

    // Drawer screens get the drawer toggle and the footer, the others the back arrow.
    public final void initList(String strTitle, boolean bFromDrawer) {
        setActionBar(true, new int[]{R.id.action_cart}, bFromDrawer, null, !bFromDrawer, strTitle, null, null);
        // One finish action per subclass, so opening this screen again finishes the earlier
        // instance.
        strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance." + getClass().getSimpleName();
        strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
        // Needs both fields above set first, because it registers for and sends the finish action.
        initActivity(getClass().getSimpleName());
    }

    public final HashMap<String, String> addRow(String strTitle, String strText) {
        HashMap<String, String> row = new HashMap<>();
        row.put("title", strTitle);
        row.put("text", strText);
        marrRows.add(row);
        return row;
    }

    public final void showRows() {
        ListView lvItems = findViewById(R.id.lvItems);
        // The empty view shows while marrRows has no rows.
        lvItems.setEmptyView(findViewById(R.id.tvListEmpty));
        lvItems.setAdapter(new SimpleAdapter(this, marrRows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        lvItems.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
    }

    public void onRowClick(int iPosition) {
    }
}
