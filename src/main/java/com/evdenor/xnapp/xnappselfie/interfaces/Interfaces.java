/*
 * Groups the callback contracts that adapters, dialogs and fragments use to hand clicks and
 * results back to the code hosting them. Most pass the backing Cursor or ArrayList together with a
 * position, so the receiver reads the clicked row itself. Two of them, IInputQtyListener and
 * IIMultiItemDeleted, are dispatched through the shared OnAddItemToCartSubmitModel instead of
 * being called directly by the sender.
 */
package com.evdenor.xnapp.xnappselfie.interfaces;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CancelOrderType;
import com.evdenor.xnapp.xnappselfie.structure.CardPaymentDetails;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromotionDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;

import java.util.ArrayList;

public interface Interfaces {

    public interface IFeedBackOnSuccess {
        void FeedBackSuccess();
    }

    public interface IRecyclerViewItemClickOrderCancelRadioButton {
        public void onItemClick(CancelOrderType mCancelOrderType );
    }
    public interface IRecyclerItemClickOrderCancel{
        public void onOrderCancelClick(SOHeaderDetails mSOHeaderDetails, int position);
    }

    /**
     * A tap on the row and a tap on its button arrive as separate callbacks, both with the full
     * list and the row position.
     */
    public interface IRecyclerViewArrayListItemClick{
        void onItemClick(ArrayList<TransactionDetails> transactionDetails, int position);
        void onItemButtonClick(ArrayList<TransactionDetails> transactionDetails, int position);
    }


    public interface ICallSalesmanButtonClick {
        void onItemCallButtonClick(Cursor item, int position);

        void onImageClickClick(Cursor item, int quantity);
    }

    public interface ICancelOrderSubmitListener{
        public void onMyEvent();
    }

    /**
     * This is the Cursor-backed twin of IOrderTakingFragWithArrayList, with the same four
     * callbacks; onUpdateCart carries the new values as a String array, plus both a position and
     * an adapter position.
     */
    public interface IOrderTakingFrag {
        void onItemClick(Cursor item, int position);

        void onImageClickClick(Cursor item, int quantity);

        void onUpdateCart(Cursor item, int position, String[] upDatedValue,
                          int adapterPosition);

        void onFavouriteClickClick(Cursor item, int adapterPosition);

    }

    /**
     * Same callbacks as IOrderTakingFrag, but they receive the up-sell and cross-sell list instead
     * of a cursor.
     */
    public interface IOrderTakingFragWithArrayList {
        void onItemClick(ArrayList<UpSellCrossSellDetails> upSellCrossSellDetailsArrayList, int position);

        void onImageClickClick(ArrayList<UpSellCrossSellDetails> upSellCrossSellDetailsArrayList, int quantity);

        void onUpdateCart(ArrayList<UpSellCrossSellDetails> upSellCrossSellDetailsArrayList, int position, String[] upDatedValue,
                          int adapterPosition);

        void onFavouriteClickClick(ArrayList<UpSellCrossSellDetails> upSellCrossSellDetailsArrayList, int adapterPosition);

    }

    public interface MinimumOrderFactorButtonClicks {
        void AddQty();

        void subtractQty();
    }

    public interface IRegValidateFragmentListener {
        void onValidateCode(String strPhone, int countryCode, int length);
    }

    public interface IItemSearch {
        void itemSearch(int position, boolean isSearchTag);
    }

    public interface IRVOutletImagesClickListener {
        void onItemClick(ArrayList<Bitmap> mArrListBitmaps, int position);
    }

    /**
     * OnAddItemToCartSubmitModel.AddItemToCart calls this on whichever implementation was
     * registered there most recently.
     */
    public interface IInputQtyListener {
        void onAddItemToCartSubmit(AddToCartParameters addToCartParameters);
    }

    /**
     * OnAddItemToCartSubmitModel.arrListAddItemToCart calls this once with the whole list, not
     * once per item.
     */
    public interface IIMultiItemDeleted {
        void onMultiItemDelete(ArrayList<AddToCartParameters> addToCartParameters);
    }

    public interface IOrderTakingFragCompleteListener {
        public void onCompleteFrag(SearchBlockDetails mSearchBlockDetails);
    }


    /**
     * Both callbacks receive a request code, so one implementer can serve several dialogs and
     * branch on that code.
     */
    public interface IAlertDialogClicks {

        public void doOkClick(int iRequestCode);

        public void doCancel(int iRequestCode);

    }

    /**
     * Only the position is passed, so the receiver must look up the item in its own data.
     */
    public interface IRecyclerViewItemClickListener {
        public void onItemClick(int iCurrentPosition);

        public void onItemLongClick(int iCurrentPosition);

    }

    public interface IRecyclerViewItemClickWithCursor {
        public void onItemClick(Cursor item, int iCurrentPosition);
    }

    public interface IRecyclerViewItemClickOrderHistory {
        public void onItemClick(ArrayList<SOHeaderDetails> mListOfWishedProducts, int iCurrentPosition);

    }

    public interface IRecyclerViewItemClickPayment {
        public void onItemClick(CardPaymentDetails cardPaymentDetails, int iCurrentPosition);

    }

    public interface IRecyclerViewItemClickPromoList {
        public void onItemClick(ArrayList<PromotionDetails> arrMarkAsReferLists, int iCurrentPosition);
    }

    public interface IEnrollmentDlgListener {
        public void onReLogin();
    }

    public interface IDownloadFailedDlgListener {
        /**
         * The file code and store id are handed back so the receiver knows which download to
         * repeat.
         */
        public void onReTry(int iFileCode, int iStoreID);
    }

    public interface ISupportDetailsFragmentListener {
        public void onUpdateUserDetails(String strMsg);
    }

    public interface IRecyclerViewItemClickCouponList {
        public void onItemClick(ArrayList<CouponDetails> mCouponDetailsArrayList, int iCurrentPosition);

    }
    public interface ISortListener{
        public void SortList();
    }

    /**
     * Item clicks also carry an app setting value, while image clicks carry only the cursor and
     * position.
     */
    public interface ICallLoyalyGiftImgClick{
        public void onItemClick(Cursor myItem, int iCurrentPosition, int iSelectedAppsetting);
        public void onImageClick(Cursor myItem, int iCurrentPosition);
    }

    public interface ShoppingCartExitListener {
        public void onRefreshViewsA11();
    }
}
