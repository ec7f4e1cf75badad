/*
 * Reads the order's keys from intent extras and fills a three-line header from the order number,
 * date and line-count extras. It then adds one row per comparison line. Each subtitle shows the
 * ordered and invoiced quantities with the unit of measure, followed by a label taken from the
 * scr_comparison_status array.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.OrderComparisonDetails;

/**
 * A past order's lines as ordered against as invoiced (DbOrderTransaction.getOrderComparisonDetails),
 * under the order number, date and line count the order summary passes.
 */
public class OrderComparisonActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String strSapNo = getIntent().getStringExtra("com.evdenor.xnappselfie.intentdata.sapno");
            // A missing extra for this or the internal document number defaults to 0.
            int iDocumentSource = getIntent().getIntExtra("com.evdenor.xnappselfie.intentdata.documentsource", 0);
            int iInternalDocNo = getIntent().getIntExtra("com.evdenor.xnappselfie.intentdata.internaldocno", 0);
            XnappLog.logWrite("OnCreate with SapNo:" + strSapNo + " DocumentSource:" + iDocumentSource, "OrderComparison", 2, "NAV", false);
            initList(getString(R.string.LBTxtOrder_Comparison), false);
            TextView tvListHeader = findViewById(R.id.tvListHeader);
            tvListHeader.setText(getString(R.string.ui_order_no, getIntent().getStringExtra("com.evdenor.xnappselfie.intentdata.orderNo")) + "\n"
                    + getString(R.string.ui_order_date, getIntent().getStringExtra("com.evdenor.xnappselfie.intentdata.orderDate")) + "\n"
                    + getString(R.string.ui_order_lines, getIntent().getStringExtra("com.evdenor.xnappselfie.intentdata.orderLines")));
            tvListHeader.setVisibility(View.VISIBLE);
            String[] arrStatus = getResources().getStringArray(R.array.scr_comparison_status);
            // The tenant id is cast to int and the internal document number is passed as a string.
            for (OrderComparisonDetails line : DbOrderTransaction.getOrderComparisonDetails(strSapNo, mainApp.getDistributorId(), iDocumentSource,
                    (int) mainApp.getCurrOutletMappingDetails().getTenantId(), mainApp.getCustomerId(), String.valueOf(iInternalDocNo))) {
                // status 0 same, 1 not invoiced, 2 less, 3 more
                addRow(line.itemDescription + (line.getIsFreeGood() == 1 ? " (" + getString(R.string.LblTxt_Free) + ")" : ""),
                        getString(R.string.scr_lbl_compare_line, line.displayOrdQty, line.displayInvQty, line.displayQtyUOM)
                                + (line.status >= 0 && line.status < arrStatus.length ? " - " + arrStatus[line.status] : ""));
            }
            showRows();
        } catch (Exception e) {
            // An exception here skips showRows, so no rows are shown.
            XnappLog.logException("onCreate", e, "OrderComparison");
        }
    }
}
