/*
 * Holds one customer's profile values: three address lines, owner type, print format, nine
 * category codes, scan flags, enrollment statuses, business and tax identifiers, and a minimum
 * order value with its unit. The constructor, the only one, sets every int and most strings to a
 * known state, 0 or "", so most getters return a non-null value straight after construction.
 * Fields are public and the accessors only assign and return, so direct access and accessors share
 * state and nothing is validated.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class CustomerInfo
{
    /**
     * After construction these four strings hold "" rather than null.
     */
    public String address1, address2, address3, assetOwnerShipStatus;
    /**
     * The nine category codes are separate fields rather than an array, each with its own setter,
     * getter and constructor line. Adding another code means adding all of these.
     */
    public int ownerType, printformat, categoryCode1, categoryCode2, categoryCode3,  categoryCode4, categoryCode5, categoryCode6, categoryCode7, categoryCode8, categoryCode9,scanAllFlag, scanWaiveFlag;
    /**
     * Field initializers run before the constructor body, and the constructor then sets both
     * perfect-store fields to 0. A newly built object therefore reports 0, not -1, for them.
     */
    public int perfectStoreEnrollEligible = -1, perfectStoreEnrollStatus = -1, SPWEnrollEligible, SPWEnrollStatus;
    /**
     * Set to 0.0 by the constructor. The number and its unit string MinXOOrderFactorUOM are stored
     * separately and are not combined here.
     */
    public double dMinimumXOOrderValue;
    /**
     * The constructor sets defaultUom to "" but leaves MinXOOrderFactorUOM and defaultUomA
     * untouched, so those two stay null until they are set.
     */
    public String MinXOOrderFactorUOM,defaultUom,defaultUomA;
    public int businessType;
    /**
     * Both identifiers start as "" and are held as text, so leading zeros and letters are kept
     * exactly as given.
     */
    public String tinNumber,accoutNumber;

    /**
     * Assigns each value explicitly, even where it matches Java's default, so the state after
     * construction can be read in one place. MinXOOrderFactorUOM and defaultUomA are the only
     * fields it leaves out.
     */
    public CustomerInfo()
    {
        perfectStoreEnrollEligible = 0;
        perfectStoreEnrollStatus = 0;
        SPWEnrollEligible = 0;
        SPWEnrollStatus = 0;
        categoryCode1 = 0;
        categoryCode2 = 0;
        categoryCode3 = 0;
        categoryCode4 = 0;
        categoryCode5 = 0;
        categoryCode6 = 0;
        categoryCode7 = 0;
        categoryCode8 = 0;
        categoryCode9 = 0;
        scanAllFlag = 0;
        scanWaiveFlag = 0;
        assetOwnerShipStatus = "";
        businessType = 0;
        tinNumber = "";
        accoutNumber = "";
        printformat = 0;
        ownerType = 0;
        address1 = "";
        address2 = "";
        address3 = "";
        dMinimumXOOrderValue = 0.0;
        defaultUom = "";
    }

    /**
     * Like the other setters in this class, it stores any int, including negatives, without
     * checking.
     */
    public void setPerfectStoreEnrollEligible(int perfectStoreEnrollEligible)
    {
        this.perfectStoreEnrollEligible = perfectStoreEnrollEligible;
    }

    public void setPerfectStoreEnrollStatus(int perfectStoreEnrollStatus)
    {
        this.perfectStoreEnrollStatus = perfectStoreEnrollStatus;
    }

    public void setSPWEnrollEligible(int SPWEnrollEligible)
    {
        this.SPWEnrollEligible = SPWEnrollEligible;
    }

    public void setSPWEnrollStatus(int SPWEnrollStatus)
    {
        this.SPWEnrollStatus = SPWEnrollStatus;
    }

    public void setAddress1(String address1)
    {
        this.address1 = address1;
    }

    public void setAddress2(String address2)
    {
        this.address2 = address2;
    }

    public void setAddress3(String address3)
    {
        this.address3 = address3;
    }

    public void setOwnerType(int ownerType)
    {
        this.ownerType = ownerType;
    }

    public void setPrintformat(int printformat)
    {
        this.printformat = printformat;
    }

    public void setCategoryCode1(int categoryCode1)
    {
        this.categoryCode1 = categoryCode1;
    }

    public void setCategoryCode2(int categoryCode2)
    {
        this.categoryCode2 = categoryCode2;
    }

    public void setCategoryCode3(int categoryCode3)
    {
        this.categoryCode3 = categoryCode3;
    }

    public void setCategoryCode4(int categoryCode4)
    {
        this.categoryCode4 = categoryCode4;
    }

    public void setCategoryCode5(int categoryCode5)
    {
        this.categoryCode5 = categoryCode5;
    }

    public void setCategoryCode6(int categoryCode6)
    {
        this.categoryCode6 = categoryCode6;
    }

    public void setCategoryCode7(int categoryCode7)
    {
        this.categoryCode7 = categoryCode7;
    }

    public void setCategoryCode8(int categoryCode8)
    {
        this.categoryCode8 = categoryCode8;
    }

    public void setCategoryCode9(int categoryCode9)
    {
        this.categoryCode9 = categoryCode9;
    }

    public void setScanAllFlag(int scanAllFlag)
    {
        this.scanAllFlag = scanAllFlag;
    }

    public void setScanWaiveFlag(int scanWaiveFlag)
    {
        this.scanWaiveFlag = scanWaiveFlag;
    }

    public void setAssetOwnerShipStatus(String assetOwnerShipStatus)
    {
        this.assetOwnerShipStatus = assetOwnerShipStatus;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setTinNumber(String tinNumber) {
        this.tinNumber = tinNumber;
    }

    public void setAccoutNumber(String accoutNumber) {
        this.accoutNumber = accoutNumber;
    }

    /**
     * Returns null until setMinXOOrderFactorUOM is called, because the constructor never assigns
     * this field.
     */
    public String getMinXOOrderFactorUOM()
    {
        return MinXOOrderFactorUOM;
    }

    public void setMinXOOrderFactorUOM(String minXOOrderFactorUOM)
    {
        MinXOOrderFactorUOM = minXOOrderFactorUOM;
    }

    public int getPerfectStoreEnrollEligible()
    {
        return perfectStoreEnrollEligible;
    }

    public int getPerfectStoreEnrollStatus()
    {
        return perfectStoreEnrollStatus;
    }

    public int getSPWEnrollEligible()
    {
        return SPWEnrollEligible;
    }

    public int getSPWEnrollStatus()
    {
        return SPWEnrollStatus;
    }

    public String getAddress1()
    {
        return address1;
    }

    public String getAddress2()
    {
        return address2;
    }

    public String getAddress3()
    {
        return address3;
    }

    public int getOwnerType()
    {
        return ownerType;
    }

    public int getPrintformat()
    {
        return printformat;
    }

    public int getCategoryCode1()
    {
        return categoryCode1;
    }

    public int getCategoryCode2()
    {
        return categoryCode2;
    }

    public int getCategoryCode3()
    {
        return categoryCode3;
    }

    public int getCategoryCode4()
    {
        return categoryCode4;
    }

    public int getCategoryCode5()
    {
        return categoryCode5;
    }

    public int getCategoryCode6()
    {
        return categoryCode6;
    }

    public int getCategoryCode7()
    {
        return categoryCode7;
    }

    public int getCategoryCode8()
    {
        return categoryCode8;
    }

    public int getCategoryCode9()
    {
        return categoryCode9;
    }

    public int getScanAllFlag()
    {
        return scanAllFlag;
    }

    public int getScanWaiveFlag()
    {
        return scanWaiveFlag;
    }

    public String getAssetOwnerShipStatus()
    {
        return assetOwnerShipStatus;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getTinNumber() {
        return tinNumber;
    }

    public String getAccoutNumber() {
        return accoutNumber;
    }

    /**
     * The accessor keeps the field's lowercase "d" prefix, so callers must use
     * getdMinimumXOOrderValue and setdMinimumXOOrderValue exactly as spelled.
     */
    public double getdMinimumXOOrderValue()
    {
        return dMinimumXOOrderValue;
    }

    public void setdMinimumXOOrderValue(double dMinimumXOOrderValue)
    {
        this.dMinimumXOOrderValue = dMinimumXOOrderValue;
    }

    public String getDefaultUom()
    {
        return defaultUom;
    }

    public void setDefaultUom(String defaultUom)
    {
        this.defaultUom = defaultUom;
    }

    /**
     * Returns null until set, since the constructor does not initialize defaultUomA.
     */
    public String getDefaultUomA()
    {
        return defaultUomA;
    }

    public void setDefaultUomA(String defaultUomA)
    {
        this.defaultUomA = defaultUomA;
    }
}
