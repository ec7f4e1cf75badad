/*
 * Lays out the order as text rows on A4 PDF pages on a background thread and saves the document to
 * Order.pdf in the app's files folder. Rows are built first: a header, one row per order line,
 * then gross, tax and total rows. The rows are then drawn at fixed column positions, and a new
 * page starts whenever the current one is full. On success the file path is passed to the screen
 * and its Share and View menu items are shown.
 */
package com.evdenor.xnapp.xnappselfie.comms;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes the order on screen (number, lines, totals) as an A4 PDF into the app's files folder and
 * hands its path back to the screen through mGetPdfPath, whose Share and View items then show.
 */
public class PdfGenerationTask extends AsyncTask<Void, Void, Boolean> {

    public OrderSummaryActivity mActivity;
    public ArrayList<TransactionDetails> marrTransactionDetails;
    public BlOrderTransaction mblOrderTransaction;
    public String strOrderNo, strSapNo;
    public File filePath;

    public PdfGenerationTask(OrderSummaryActivity activity, ArrayList<TransactionDetails> arrTransactionDetails, BlOrderTransaction blOrderTransaction, String orderNo, String sapNo) {
        mActivity = activity;
        marrTransactionDetails = arrTransactionDetails;
        mblOrderTransaction = blOrderTransaction;
        strOrderNo = orderNo;
        strSapNo = sapNo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Created outside the try block so that the finally clause can close it on every path.
        PdfDocument document = new PdfDocument();
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            // The decimal places apply only to the three total rows. Line values are printed as
            // the details return them.
            int iDecimals = mainApp.getPrincipleParameters().getDecimalPlaces();
            String strCurrency = mainApp.getLocationDetails().getCurrencySymbol() + " ";
            Paint paint = new Paint();
            paint.setTextSize(10);
            ArrayList<String[]> arrRows = new ArrayList<>();
            // The header is a single cell drawn at the first column. The SAP number is appended
            // only when it is present and not empty.
            arrRows.add(new String[]{mActivity.getString(R.string.Pdf_Order_No) + " " + strOrderNo
                    + (strSapNo != null && !strSapNo.isEmpty() ? "   " + mActivity.getString(R.string.Pdf_Sap_No) + " " + strSapNo : "")});
            for (TransactionDetails details : marrTransactionDetails)
                arrRows.add(new String[]{details.getItemCode(), details.getItemDescription(),
                        details.getDisplayQty() + " " + details.getDisplayQtyUOM(), strCurrency + details.getTotalLineValue()});
            // Total rows leave the two middle columns blank so that the amount lines up under the
            // line values.
            arrRows.add(new String[]{mActivity.getString(R.string.Pdf_Gross), "", "", strCurrency + CommonMethods.formatDoubleToString(mblOrderTransaction.getTotalGrossAmt(), iDecimals)});
            arrRows.add(new String[]{mActivity.getString(R.string.Pdf_Tax), "", "", strCurrency + CommonMethods.formatDoubleToString(mblOrderTransaction.getTotalTaxes(), iDecimals)});
            arrRows.add(new String[]{mActivity.getString(R.string.Pdf_Total), "", "", strCurrency + CommonMethods.formatDoubleToString(mblOrderTransaction.getBalanceDueAmount(), iDecimals)});
            // A4 in points; a new page starts when a page is full.
            int[] arrColumnX = {30, 110, 440, 490};
            PdfDocument.Page page = null;
            int y = 0;
            for (String[] row : arrRows) {
                // Rows are 16 points apart starting at y = 40. The row drawn at y = 792 moves y to
                // 808, which is over 800, so each page holds 48 rows before the next one starts.
                if (page == null || y > 800) {
                    if (page != null)
                        document.finishPage(page);
                    // Page numbers start at 1 and count the pages already added to the document.
                    page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, document.getPages().size() + 1).create());
                    y = 40;
                }
                Canvas canvas = page.getCanvas();
                // Cell i is drawn at column position i, and a null cell is drawn as an empty
                // string.
                for (int i = 0; i < row.length; i++)
                    canvas.drawText(row[i] == null ? "" : row[i], arrColumnX[i], y, paint);
                y += 16;
            }
            // The rows list always holds at least the header and three total rows, so a page is
            // open here.
            document.finishPage(page);
            // The fixed name means each run overwrites the previous order's PDF.
            filePath = new File(mActivity.getFilesDir(), "Order.pdf");
            FileOutputStream fos = new FileOutputStream(filePath);
            document.writeTo(fos);
            fos.close();
            return true;
        } catch (Exception e) {
            XnappLog.logException("doInBackground", e, "PdfGenerationTask");
            return false;
        } finally {
            // The document is closed whether writing succeeded or not.
            document.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean bDone) {
        try {
            if (bDone) {
                // The path is handed over before the menu items appear, so Share and View have a
                // file to use.
                mActivity.mGetPdfPath(filePath.getAbsolutePath());
                mActivity.toolbarHeader.getMenu().findItem(R.id.action_share).setVisible(true);
                mActivity.toolbarHeader.getMenu().findItem(R.id.action_view).setVisible(true);
            }
        } catch (Exception e) {
            XnappLog.logException("onPostExecute", e, "PdfGenerationTask");
        }
    }
}
