/*
 * Lists the user's carts, one row per distributor, and opens the order summary for a chosen cart
 * that is not empty. onCreate sets this screen's instance keys and action bar, prepares the
 * RecyclerView, and starts AsyncCartList with arrayListCartDetailsList. setAdapter binds that list
 * to a CartSelectionAdapter whose click handler records the distributor through BlOutletMapping
 * and starts OrderSummaryActivity with request code 1. onActivityResult then either picks another
 * distributor after a cancel, or checks every mapped distributor's cart so it can close with a
 * switchProvider broadcast or reload the list. Pressing back resets the distributor before
 * leaving.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.CartSelectionAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOutletMapping;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.comms.AsyncCartList;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.CartSelectionDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import java.util.ArrayList;

public class CartSelectionActivity extends BaseNavigationActivity {

    /**
     * Built again in initialize; the click handler and the back key both call into this instance.
     */
    public BlOutletMapping mblOutletMapping = new BlOutletMapping(this);

    public RecyclerView rvCartSelection;   //views
    public CartSelectionAdapter cartSelectionAdapter;

    /**
     * The same list instance goes to AsyncCartList and to the adapter, so a clicked row position
     * indexes straight into it.
     */
    public ArrayList<CartSelectionDetails> arrayListCartDetailsList = new ArrayList<>();   //list


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {

            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.cartselection";
            // The current time in milliseconds serves as this instance's key; both fields are
            // assigned before super.initActivity runs.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("CartSelectionActivity");

            setActionBar(false, new int[]{}, false, null,false, getString(R.string.title_CartSelectionActivity),null,null);
            initialize();


            //Get List Of Orders
            new AsyncCartList(this,arrayListCartDetailsList).execute();

        } catch (Exception ex) {
            XnappLog.logException("onCreate", ex, "CartSelectionActivity");
        }

    }



    public final void initialize() {
        try {
            XnappLog.logWrite("initialize ", "CartSelectionActivity");
            mblOutletMapping = new BlOutletMapping(this);   //Object created
            rvCartSelection = findViewById(R.id.rvCartSelection);

            // A LinearLayoutManager with no orientation argument lays the rows out vertically.
            RecyclerView.LayoutManager layoutManager =new LinearLayoutManager(getApplicationContext());
            rvCartSelection.setLayoutManager(layoutManager);


        } catch (Exception ex) {
            XnappLog.logException("initialize", ex, "CartSelectionActivity");
        }

    }

    public void setAdapter() {
        try {
            XnappLog.logWrite("setAdapter", "CartSelectionActivity", 2, "NAV", false);

            // A row whose cart count is 0 only shows a toast; any other row selects its
            // distributor and opens the summary with request code 1, which onActivityResult tests.
            Interfaces.IRecyclerViewItemClickListener recyclerViewItemClickListener = new Interfaces.IRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //open Order Summary Activity
                    if(arrayListCartDetailsList.get(position).getCartCount() !=0)
                    {
                        // The row position is passed on unchanged as the distributor index.
                        mblOutletMapping.setDistributorByPosition(position);
                        CartSelectionActivity ac = CartSelectionActivity.this;
                        Intent intent = new Intent(CartSelectionActivity.this, OrderSummaryActivity.class);
                        CartSelectionActivity.this.startActivityForResult(intent,1);
                    }
                    else
                    {
                        Toast.makeText(CartSelectionActivity.this,getResources().getString(R.string.TextMsg_cartEmpty),Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onItemLongClick(int position) {

                }
            };

            cartSelectionAdapter = new CartSelectionAdapter(this, arrayListCartDetailsList, recyclerViewItemClickListener);
            // Draws the rv_divider_3dp drawable between rows.
            rvCartSelection.addItemDecoration(new DividerItemDecoration(this, getResources().getDrawable(R.drawable.rv_divider_3dp), false, false, false));
            rvCartSelection.setAdapter(cartSelectionAdapter);

        } catch (Exception ex) {
            XnappLog.logException("setAdapter", ex, "CartSelectionActivity");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first back-key event, with repeat count 0, resets the distributor; repeats
            // from a held key skip this block, and super.onKeyDown still runs for every key.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                mblOutletMapping.resetDistributor();
                super.onBackPressed();
            }
        } catch (Exception ex) {
            XnappLog.logException("onKeyDown", ex, "CartSelectionActivity");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "CartSelectionActivity", 2, "NAV", false);
            CommonMethods.recordScreenView("Cart Selection", this);
        } catch (Exception ex) {
            XnappLog.logException("onResume", ex, "CartSelectionActivity");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try
        {
            //Cancelled: select the first distributor other than the currently selected one
            if(resultCode == 0)
            {
                // A result code of 0 is Activity.RESULT_CANCELED. The loop runs over cart-list
                // positions but reads distributor ids from the outlet mapping list at the same
                // index, and it stops at the first id that differs from the selected one. Example:
                // selected id 7 and mapping ids [7, 9, 4] give i=0 skipped and position 1 set. If
                // every id matches, or the list is empty, nothing changes.
                int iLastSelectedPos = 0;
                for (int i = 0; i < arrayListCartDetailsList.size(); i ++)
                {
                    if(mainApp.getMiSelectedDistributorId() == (mainApp.getArrOutletMappingDetails().get(i).getDistributorId()))
                    {
                        continue;
                    }
                    else
                    {
                        iLastSelectedPos = i;
                        BlOutletMapping blOutletMapping = new BlOutletMapping(this);
                        blOutletMapping.setDistributorByPosition(iLastSelectedPos);
                        break;
                    }
                }

            }
            //Back from order summary: switch provider if all carts are empty, else reload the cart list
            else if(requestCode == 1)
            {
                boolean blisCartEmpty = true;
                // One count per outlet mapping, taken from DbOrderTransaction.getCartItemCount for
                // each distributor id.
                final int sizeOfMappingList[] = new int[mainApp.getArrOutletMappingDetails().size()];
                for (int i = 0; i < sizeOfMappingList.length; i++)
                {
                    sizeOfMappingList[i] = DbOrderTransaction.getCartItemCount(mainApp.getArrOutletMappingDetails().get(i).getDistributorId(), 1);
                    if (sizeOfMappingList[i] != 0)
                    {
                        blisCartEmpty =false;
                    }
                }


                // True only when every count is 0, which includes having no mappings. The screen
                // then closes and broadcasts switchProvider with mainApp's current distributor id.
                if(blisCartEmpty)
                {
                    finish();
                    sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.switchProvider")
                            .putExtra("com.evdenor.xnappselfie.intentdata.providerSelected", mainApp.getDistributorId()));
                }
              else
                {
                    //Get List Of Orders
                    new AsyncCartList(this,arrayListCartDetailsList).execute();

                }
            }

        }
        catch(Exception ex)
        {
            XnappLog.logException("onActivityResult", ex, "CartSelectionActivity");
        }
        // The base handler runs after the branches above, even when they threw.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_cart_selection;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

}
