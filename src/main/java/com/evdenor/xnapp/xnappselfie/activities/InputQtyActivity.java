package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;

/**
 * Base of the quantity-entry screens that host PromotionDetailsFrag: their layout holds svMain
 * (NestedScrollView) and linKeypad, and they offer to switch the provider when the shown item
 * belongs to another distributor than the one the user selected.
 */
public abstract class InputQtyActivity extends BaseNavigationActivity {

    /**
     * Asks to shop with the current distributor; yes tells the home screen (switchProvider
     * broadcast, as CartSelectionActivity sends it) and goes back there.
     */
    public void showSwitchProviderDialog() {
        try {
            XnappLog.logWrite("showSwitchProviderDialog with DistributorId:" + mainApp.getDistributorId(), "InputQty", 2, "NAV", false);
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.scr_msg_switch_provider, mainApp.getCurrOutletMappingDetails().getPrincipleName()))
                    .setPositiveButton(R.string.LblText_Yes, (dialog, which) -> {
                        // setPackage keeps the broadcast within this app. The extra carries the
                        // distributor of the shown item.
                        sendBroadcast(new Intent(ACTION_PREFIX + "switchProvider").setPackage(getPackageName())
                                .putExtra("com.evdenor.xnappselfie.intentdata.providerSelected", mainApp.getDistributorId()));
                        // With CLEAR_TOP and SINGLE_TOP, a running home screen is brought forward
                        // with the screens above it closed, and it gets the intent through
                        // onNewIntent.
                        startActivity(new Intent(this, PrincipleHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    })
                    .setNegativeButton(R.string.Msg_No, null).show();
        } catch (Exception e) {
            XnappLog.logException("showSwitchProviderDialog", e, "InputQty");
        }
    }
}
