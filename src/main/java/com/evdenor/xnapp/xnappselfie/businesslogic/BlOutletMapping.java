/*
 * Switches the distributor the app works on by taking one OutletMappingDetails entry and making it
 * current on the shared XnappSelfieMain singleton, then reloading the data tied to that
 * distributor. setDistributorByPosition picks the entry by list index and resetDistributor picks
 * it by matching the selected distributor id. Both hand the entry to setDistributor, which does
 * all the loading. The two wrappers log and swallow failures, while a direct call to
 * setDistributor lets exceptions reach the caller.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

/**
 * Which mapped distributor (outlet) the app works on: makes it current and loads its parameters,
 * location, divisions and customer into XnappSelfieMain.
 */
public class BlOutletMapping {
    public Context mContext;
    /**
     * Shared singleton: every read and write below goes through it, so a switch is seen by all
     * code using the main app.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();

    public BlOutletMapping(Context context) {
        mContext = context;
    }

    /**
     * Makes the distributor at this position of the outlet mapping list current.
     */
    public final void setDistributorByPosition(int iPosition) {
        try {
            // An index outside the list throws here and is only logged, so the previously current
            // distributor stays in place.
            setDistributor(mainApp.getArrOutletMappingDetails().get(iPosition));
        } catch (Exception e) {
            XnappLog.logException("setDistributorByPosition", e, "BlOutletMapping");
        }
    }

    /**
     * Goes back to the distributor the user selected (getMiSelectedDistributorId).
     */
    public final void resetDistributor() {
        try {
            for (OutletMappingDetails outletMappingDetails : mainApp.getArrOutletMappingDetails()) {
                // The first matching entry wins; if none matches, nothing changes and nothing is
                // logged.
                if (outletMappingDetails.getDistributorId() == mainApp.getMiSelectedDistributorId()) {
                    setDistributor(outletMappingDetails);
                    break;
                }
            }
        } catch (Exception e) {
            XnappLog.logException("resetDistributor", e, "BlOutletMapping");
        }
    }

    /**
     * Has no try/catch, so a null entry or a failing load propagates, and the loads already done
     * before the failure stay applied.
     */
    public final void setDistributor(OutletMappingDetails outletMappingDetails) {
        XnappLog.logWrite("setDistributor with DistributorId:" + outletMappingDetails.getDistributorId(), "BlOutletMapping");
        int iDistributorId = outletMappingDetails.getDistributorId();
        // The entry is stored first; every load after it takes its distributor id, principle
        // number, location, tenant, customer and category code from this same entry.
        mainApp.setCurrOutletMappingDetails(outletMappingDetails);
        DbParameters.getPrincipleParameters(outletMappingDetails.getPrincipleNumber(), mainApp.getPrincipleParameters(), mContext, iDistributorId);
        DbOutletMapping.getLocationDetails(iDistributorId, outletMappingDetails.getLocationId(), mainApp.getLocationDetails());
        // Unlike the neighbouring loads, which are handed the main app's existing objects,
        // divisions are replaced with the returned list; the tenant id is narrowed to int for the
        // query.
        mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(iDistributorId, (int) outletMappingDetails.getTenantId()));
        DbOutletMapping.getCustomerDetails(outletMappingDetails.getCustomerId(), iDistributorId, mainApp.getCustomerDetails());
        DbOutletMapping.loadCustomerInfo(outletMappingDetails.getCustomerId(), iDistributorId, mainApp.getCustomerInfo());
        DbParameters.getLocationParameters(outletMappingDetails.getLocationId(), iDistributorId, mainApp.getLocationParameters(), mContext);
        // The home screen template is chosen by distributor and the entry's category code and is
        // written straight to the public field.
        mainApp.miHomeScreenTemplateId = DbOutletMapping.getHomeScreenTemplateId(iDistributorId, outletMappingDetails.getCategoryCode());
    }
}
