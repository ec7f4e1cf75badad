/*
 * Lists the promotions that are valid today for the current outlet, limited to the tag group
 * passed in the intent. On a tap it opens PromotionDetailsActivity for the chosen row.
 * loadPromotions fills the rows through BaseListActivity.addRow, and each row keeps its plan
 * number and quota code. onRowClick reads those values back to build the intent. The promotion
 * grouping mode decides both which queries run and whether a quota code is passed on.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The promotions of the promotion list (xdPromotionControlImage.IncludeInPromotionList) valid
 * today for the outlet, those of items with the banner's tag (PROMOTAGGROUPCODE), titled with the
 * tag group (PROMOTAGGROUPDESC); a tap opens the promotion's details.
 */
public class PromotionListActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("OnCreate with PromoTagGroup:" + getIntent().getStringExtra("PROMOTAGGROUPCODE"), "PromotionList", 2, "NAV", false);
            String strTitle = getIntent().getStringExtra("PROMOTAGGROUPDESC");
            // A missing or empty tag group description falls back to the generic promotions title.
            initList(strTitle == null || strTitle.isEmpty() ? getString(R.string.scr_title_promotions) : strTitle, false);
            loadPromotions();
            showRows();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "PromotionList");
        }
    }

    // Grouping mode 1 lists one row per promotion quota code, otherwise one per promotion.
    public final void loadPromotions() {
        // The backslash escapes '?', so each key reads as a literal placeholder such as ?SalesDate
        // when it is used as a pattern.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
        params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
        params.put("\\?CustomerID", String.valueOf(mainApp.getCustomerId()));
        params.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
        // The tag code is spliced into the SQL text, so single quotes are doubled: O'Brien becomes
        // O''Brien. A missing tag becomes a non-null string through checkNullStrings.
        params.put("\\?SearchTagCode", CommonMethods.checkNullStrings(getIntent().getStringExtra("PROMOTAGGROUPCODE")).replace("'", "''"));
        boolean bGroupingMode = mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1;
        boolean bEnglish = BlOrderTransaction.isEnglish();
        // One set is shared by every query in the loop. A plan that appears in both the no-quota
        // and the quota query is listed once, from the first query.
        HashSet<String> keys = new HashSet<>();
        // Every query gets the tag group clause appended. Outside grouping mode the no-quota query
        // runs before the quota query.
        for (String strSQL : bGroupingMode ? new String[]{DbCoreSQL.clsPromotionInformation_PromotionListQuotaCodeWithPromotionGroupingMode}
                : new String[]{DbCoreSQL.clsPromotionInformation_PromotionListNoQuotaCode, DbCoreSQL.clsPromotionInformation_PromotionListQuotaCode}) {
            Cursor cursor = null;
            try {
                cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strSQL + DbCoreSQL.clsPromotionInformation_PromotionListTagGroup, params);
                while (cursor != null && cursor.moveToNext()) {
                    String strPlan = cursor.getString(cursor.getColumnIndex("PromotionPlanNumber"));
                    String strQuotaCode = cursor.getString(cursor.getColumnIndex("PromotionQuotaCode"));
                    // a promotion comes once per assignment range
                    if (!keys.add(bGroupingMode ? strQuotaCode : strPlan))
                        continue;
                    // The subtitle shows the end date converted from yyyy-MM-dd HH:mm:ss to the
                    // short d MMM yyyy form.
                    HashMap<String, String> row = addRow(cursor.getString(cursor.getColumnIndex(bEnglish ? "PromotionDescription" : "PromotionDescriptionA")),
                            getString(R.string.ui_promo_valid_till, CommonMethods.convertDateFormat(cursor.getString(cursor.getColumnIndex("EndDate")), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy")));
                    // The plan and quota are kept on the row so onRowClick can rebuild the intent
                    // without querying again.
                    row.put("plan", strPlan);
                    row.put("quota", strQuotaCode);
                }
            } catch (Exception e) {
                // A failing query is logged; rows it already added stay, and the next query still
                // runs.
                XnappLog.logException("loadPromotions", e, "PromotionList");
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    @Override
    public void onRowClick(int iPosition) {
        Intent intent = new Intent(this, PromotionDetailsActivity.class);
        // The plan is stored as text, so a row without a plan number would make parseInt throw
        // here.
        intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionnumber", Integer.parseInt(marrRows.get(iPosition).get("plan")));
        intent.putExtra("com.evdenor.xnappselfie.intentdata.distributorId", mainApp.getDistributorId());
        intent.putExtra("source_code", getIntent().getStringExtra("source_code"));
        intent.putExtra("source_type", getIntent().getIntExtra("source_type", 0));
        // The quota code is only passed in grouping mode, which makes the details screen look the
        // promotion up by quota code.
        if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1)
            intent.putExtra("com.evdenor.xnappselfie.intentdata.promotionquotacode", marrRows.get(iPosition).get("quota"));
        XnappLog.logWrite("Promotion clicked with PlanNumber:" + marrRows.get(iPosition).get("plan"), "PromotionList", 2, "NAV", false);
        startActivity(intent);
    }
}
