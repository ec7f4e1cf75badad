-- Stand-in sync server for local runs and tests: its seed data (users, two outlets, products, prices,
-- units, hierarchy, images, promotions with quotas, a coupon, search tags, home blocks). Loaded by
-- SyncServer at start; {BASE} is replaced by the server's base URL. Passwords: SHA-256 hex.

-- Downloaded tables: the app's definitions (src/main/assets/schema.sql), same column order, TEXT defaults ''.
CREATE TABLE xoOutletMapping (DistributorID INTEGER, TenantId INTEGER, PrincipleNumber INTEGER, CategoryCode TEXT DEFAULT '', TCStatus INTEGER, HelpdeskContactNo TEXT DEFAULT '', LocationId INTEGER, ServiceUrl TEXT DEFAULT '', SQLConnection TEXT DEFAULT '', CartTransactionID TEXT DEFAULT '', PrincipleFriendlyName TEXT DEFAULT '', PrincipleFriendlyNameA TEXT DEFAULT '', TenantCode TEXT DEFAULT '', PrincipleCode TEXT DEFAULT '', CustomerID INTEGER, PrincipleName TEXT DEFAULT '', DistributorLogoURL TEXT DEFAULT '', PrincipleLogoURL TEXT DEFAULT '', TenantDescription TEXT DEFAULT '', LocationCode TEXT DEFAULT '', LocationName TEXT DEFAULT '', LastSyncPrincipleServerTime TEXT DEFAULT '', LastPrincipleSyncTime INTEGER, IsCartUpdated INTEGER, CartUpdateSalesmanId INTEGER, principleID INTEGER);
CREATE TABLE XoCountry (CurrentAppVersionCode TEXT DEFAULT '', CurrentAppVersionName TEXT DEFAULT '', AppUpdateMode INTEGER, CountryCode TEXT DEFAULT '', CallingCode TEXT DEFAULT '');
CREATE TABLE xoDistributorCategory (CategoryCode TEXT DEFAULT '', CategoryFriendlyName TEXT DEFAULT '', CategoryFriendlyNameA TEXT DEFAULT '', DistributorLogoURL TEXT DEFAULT '', PrincipleNumber INTEGER, CategoryDescription TEXT DEFAULT '', EnrollEligibility INTEGER);
CREATE TABLE xoUnEnrolledPrincipleDetails (PrincipleNumber INTEGER, PrincipleCode TEXT DEFAULT '', PrincipleName TEXT DEFAULT '', PrincipleLogoURL TEXT DEFAULT '', PrincipleFriendlyName TEXT DEFAULT '', PrincipleFriendlyNameA TEXT DEFAULT '', Status INTEGER);
CREATE TABLE xoOrderStatusEnum (Description TEXT DEFAULT '', OrderStatus INTEGER, ColorCode TEXT DEFAULT '', DescriptionA TEXT DEFAULT '');
CREATE TABLE xoPrincipleParameters (ParameterID INTEGER, PrincipleNumber INTEGER, ParameterValue TEXT DEFAULT '');
CREATE TABLE RtProduct (DistributorId INTEGER, ItemTypeCode INTEGER, HierarchyCode TEXT DEFAULT '', ItemNumber INTEGER, ItemCode TEXT DEFAULT '', ItemDescription TEXT DEFAULT '', ItemDescriptionA TEXT DEFAULT '', ItemPrice REAL, Weight REAL, UseFixedConversion INTEGER, UseAlternativeUOM INTEGER, TaxID INTEGER, IsBatchManaged INTEGER, DisplayItemPrice REAL, MinimumXOOrderFactorUOM TEXT DEFAULT '', IsBUOM INTEGER, UnitsOfMeasure TEXT DEFAULT '', IsUpdated INTEGER, Volume REAL, EANNumber TEXT DEFAULT '', CategoryCode1 INTEGER, CategoryCode2 INTEGER, CategoryCode3 INTEGER, CategoryCode4 INTEGER, CategoryCode5 INTEGER, CategoryCode6 INTEGER, CategoryCode7 INTEGER, CategoryCode8 INTEGER, CategoryCode9 INTEGER, Numerator INTEGER, Denominator INTEGER, UnitCost REAL, ChangeLimit REAL, PriceLevel1 REAL, DefaultDebitPrice REAL, PriceLevel2 REAL, PriceLevel3 REAL, PriceLevel4 REAL, PriceLevel5 REAL, SequenceNumber INTEGER, InventoryThreshold REAL, MobileStatus INTEGER, PackSize TEXT DEFAULT '', SellingUOMItemPrice REAL);
CREATE TABLE RtProductInfo (DistributorId INTEGER, ItemNumber INTEGER, ItemCode TEXT DEFAULT '', UnitsOfMeasure TEXT DEFAULT '', TenantId INTEGER, ItemTypeCode INTEGER, IsBUOM INTEGER, Numerator INTEGER, Denominator INTEGER, ItemDescription TEXT DEFAULT '', ItemDescriptionA TEXT DEFAULT '', HierarchyCode TEXT DEFAULT '', IsUpdated INTEGER, EANNumber TEXT DEFAULT '');
CREATE TABLE RtProductGroup (DistributorId INTEGER, GroupNumber INTEGER, ItemNumber INTEGER, BUOMItemNumber INTEGER, UseInOr INTEGER, Quantity REAL, ProductHierarchyCode TEXT DEFAULT '', IsUpdated INTEGER);
CREATE TABLE xdProductImage (DistributorId INTEGER, ItemCode TEXT DEFAULT '', ItemDescription TEXT DEFAULT '', ItemDescriptionA TEXT DEFAULT '', Thumbnail_ProductImageURL TEXT DEFAULT '', ModifiedDateTime TEXT DEFAULT '', PackSize TEXT DEFAULT '', SearchTags TEXT DEFAULT '', ProductImageURL TEXT DEFAULT '', ProductRichDescription1 TEXT DEFAULT '', ProductRichDescription1A TEXT DEFAULT '', ProductRichDescription2 TEXT DEFAULT '', ProductRichDescription2A TEXT DEFAULT '', VideoURL TEXT DEFAULT '', SequenceNumber INTEGER, ItemDescriptionAUpper TEXT DEFAULT '', OOSIndex REAL, Thumbnail_ProductImage_LocalPath TEXT DEFAULT '', PrincipleId INTEGER, ProductImage_LocalPath TEXT DEFAULT '');
CREATE TABLE xdProductHierarchy (DistributorId INTEGER, Parent_Hierarchy_Code TEXT DEFAULT '', Hierarchy_Code TEXT DEFAULT '', Parent_Hierarchy TEXT DEFAULT '', Hierarchy_Name TEXT DEFAULT '', Hierarchy_NameA TEXT DEFAULT '', Hierarchy_Level INTEGER);
CREATE TABLE xdProductHierarchyImage (DistributorId INTEGER, HierarchyCode TEXT DEFAULT '', Hierarchy_Name TEXT DEFAULT '', Hierarchy_NameA TEXT DEFAULT '', SequenceNumber INTEGER, ModifiedDateTime TEXT DEFAULT '', Thumbnail_HierarchyImageURL TEXT DEFAULT '', PrincipleId INTEGER, HierarchyImageURL TEXT DEFAULT '', VideoURL TEXT DEFAULT '', HierarchyPromoBannerImage TEXT DEFAULT '', ColorCode TEXT DEFAULT '', Thumbnail_ProductHierarchyImage_LocalPath TEXT DEFAULT '', ProductHierarchyImage_LocalPath TEXT DEFAULT '');
CREATE TABLE xdUOM (DistributorID INTEGER, UnitsOfMeasure TEXT DEFAULT '', FriendlyUOM TEXT DEFAULT '', FriendlyUOMA TEXT DEFAULT '', UOMID INTEGER, IsUpdated INTEGER);
CREATE TABLE RtUOM (DistributorID INTEGER, TenantID INTEGER, UnitsOfMeasure TEXT DEFAULT '', MobileVisible INTEGER);
CREATE TABLE RtPricingDetail (ItemNumber INTEGER, DebitPrice REAL, PricingKey INTEGER, DistributorID INTEGER);
CREATE TABLE RtTAXMaster (DistributorId INTEGER, TaxID INTEGER, TaxDescription TEXT DEFAULT '', TaxPercentage REAL, FixedAmount REAL, IncludePreviousTax INTEGER);
CREATE TABLE RtCustomer (DistributorID INTEGER, CustomerID INTEGER, CategoryCode1 INTEGER, CategoryCode2 INTEGER, CategoryCode5 INTEGER, CategoryCode6 INTEGER, CategoryCode7 INTEGER, TenantID INTEGER, RetailerAuthorizedItemListKey TEXT DEFAULT '', LocationID INTEGER, CustomerCode TEXT DEFAULT '', CustomerPricingKey INTEGER, CustomerName TEXT DEFAULT '', CustomerNameA TEXT DEFAULT '', Address1 TEXT DEFAULT '', Address2 TEXT DEFAULT '', Address3 TEXT DEFAULT '', City TEXT DEFAULT '', State TEXT DEFAULT '', Zip TEXT DEFAULT '', Phone TEXT DEFAULT '', Fax TEXT DEFAULT '', Email TEXT DEFAULT '', ContactPerson TEXT DEFAULT '', CategoryCode3 INTEGER, CategoryCode4 INTEGER, CategoryCode8 INTEGER, CategoryCode9 INTEGER, GeoCodeX REAL, GeoCodeY REAL, CustomerStatus INTEGER, SalesMode INTEGER, PaymentType INTEGER, CustomerPriceLevel INTEGER, AuthorizedItemListKey INTEGER, SalesPromotionKey INTEGER, SurveyKey INTEGER, TotalCreditLimit REAL, TotalBalanceDue REAL, IsTaxable INTEGER, TaxID INTEGER, PointsAccumulated REAL, HierarchyCode TEXT DEFAULT '');
CREATE TABLE RtCustomerInfo (DistributorId INTEGER, CustomerID INTEGER, ScratchCardApply INTEGER, BusinessType INTEGER, OutletOwnerType INTEGER, TINNumber TEXT DEFAULT '', AccountNumber TEXT DEFAULT '', PrintFormat TEXT DEFAULT '', Address1 TEXT DEFAULT '', Address2 TEXT DEFAULT '', Address3 TEXT DEFAULT '', MinimumXOOrderValue REAL, MinimumXOOrderFactorUOM TEXT DEFAULT '', DefaultUOM TEXT DEFAULT '');
CREATE TABLE RtLocationDetails (TenantID INTEGER, LocationID INTEGER, LocationCode TEXT DEFAULT '', LocationName TEXT DEFAULT '', TradeIDNumber TEXT DEFAULT '', SalesTaxNumber TEXT DEFAULT '', ReferenceCode TEXT DEFAULT '', Fax TEXT DEFAULT '', Address TEXT DEFAULT '', City TEXT DEFAULT '', State TEXT DEFAULT '', Country TEXT DEFAULT '', Zip TEXT DEFAULT '', Phone TEXT DEFAULT '', Email TEXT DEFAULT '', Website TEXT DEFAULT '', BaseCurrencyID INTEGER, DistributorID INTEGER);
CREATE TABLE RtLocationParameters (DistributorId INTEGER, LocationId INTEGER, ParameterID INTEGER, ParameterValue TEXT DEFAULT '');
CREATE TABLE RTCURRENCYMASTER (DistributorID INTEGER, CurrencyID INTEGER, CurrencyCode TEXT DEFAULT '', CurrencySymbol TEXT DEFAULT '');
CREATE TABLE RtTenantDetails (DistributorId INTEGER, TenantID INTEGER, PrincipleID INTEGER, TenantCode TEXT DEFAULT '');
CREATE TABLE RtRouteDetails (DistributorID INTEGER, RouteNumber INTEGER, DefaultDeliveryDate TEXT DEFAULT '', RouteCode TEXT DEFAULT '', RouteType INTEGER, AuthorizedItemListKey INTEGER, RouteName TEXT DEFAULT '');
CREATE TABLE RtSalesManDetails (DistributorID INTEGER, SalesmanName TEXT DEFAULT '', SalesmanNameA TEXT DEFAULT '', SalesmanDescription TEXT DEFAULT '', SalesmanDescriptionA TEXT DEFAULT '', Phone TEXT DEFAULT '', SalesmanImageURL TEXT DEFAULT '', ModifiedDateTime TEXT DEFAULT '', SalesmanID INTEGER);
CREATE TABLE RtDivisions (DistributorID INTEGER, TenantID INTEGER, DivisionID INTEGER, DivisionCode TEXT DEFAULT '', DivisionDescription TEXT DEFAULT '', DivisionRemarks TEXT DEFAULT '');
CREATE TABLE RtWarehouseInventory (DistributorId INTEGER, ItemNumber INTEGER, Quantity REAL);
CREATE TABLE RtPromotionControl (DistributorId INTEGER, PromotionQuotaCode TEXT DEFAULT '', QualificationGroup INTEGER, PromotionPlanNumber INTEGER, PromotionCode TEXT DEFAULT '', AssignmentGroup INTEGER, PromotionDescription TEXT DEFAULT '', PromotionTypeCode INTEGER, RangeBasis INTEGER, PerformCriteriaKey INTEGER, AmountBasis INTEGER, PromotionIndicator INTEGER, ExclusionOption INTEGER, AllowPromotionQuota INTEGER, ActiveIndicator INTEGER, ConditionType TEXT DEFAULT '', ProRata TEXT DEFAULT '', PromotionRemarks TEXT DEFAULT '', DisplayType INTEGER, MinimumSKU INTEGER, AllowLocationQuota INTEGER, AllowCapQuota INTEGER, TotalQualificationCount INTEGER, HasQualifyProducts INTEGER, IsUpdated INTEGER);
CREATE TABLE RtPromotionAssignment (DistributorID INTEGER, PromotionPlanNumber INTEGER, RangeLow REAL, PromotionAmount REAL, ForEach REAL, RangeHigh REAL, RepeatingRange INTEGER, IsUpdated INTEGER);
CREATE TABLE RtCustomerPromotionMapping (DistributorId INTEGER, PromotionPlanNumber INTEGER, SequenceNumber INTEGER, ExclusionCustomerCodes TEXT DEFAULT '', StartDate TEXT DEFAULT '', EndDate TEXT DEFAULT '', SegmentID INTEGER, GroupSequenceNo INTEGER);
CREATE TABLE xdPromotionControlImage (DistributorId INTEGER, PromotionCode TEXT DEFAULT '', PromotionRichDescription TEXT DEFAULT '', PromotionDescription TEXT DEFAULT '', PromotionRichDescriptionA TEXT DEFAULT '', PromotionDescriptionA TEXT DEFAULT '', ModifiedDateTime TEXT DEFAULT '', PromotionImageURL TEXT DEFAULT '', Thumbnail_promotionImageURL TEXT DEFAULT '', QualificationUOM TEXT DEFAULT '', QualificationUOMA TEXT DEFAULT '', AssignmentUOM TEXT DEFAULT '', AssignmentUOMA TEXT DEFAULT '', Qualification REAL, PromotionAmount REAL, QualificationCount INTEGER, ProductAvailability INTEGER, AutoBannerImg TEXT DEFAULT '', AutoBannerDesc TEXT DEFAULT '', AutoBannerColorCode TEXT DEFAULT '', AutoBannerAssignDesc TEXT DEFAULT '', AutoBannerDateTime TEXT DEFAULT '', SequenceNumber INTEGER, QuotaThresholdLevel1 REAL, QuotaThresholdLevel2 REAL, IncludeInPromotionList INTEGER, IsPromotionQuotaCode INTEGER, PrincipleId INTEGER, PromotionBannerHierarchyLevel INTEGER, PromotionBannerCategoryLevel INTEGER, Thumbnail_PromotionControlImage_LocalPath TEXT DEFAULT '', IncludeInBanner INTEGER);
CREATE TABLE RtRoutePromotionQuota (DistributorId INTEGER, PromotionPlanNumber INTEGER, PromotionQuotaCode TEXT DEFAULT '', PromotionQuota REAL, PromotionAchieved REAL, RouteNumber INTEGER, PromotionApplied INTEGER);
CREATE TABLE xdLocationPromotionQuota (DistributorId INTEGER, PromotionPlanNumber INTEGER, PromotionQuotaCode TEXT DEFAULT '', LocationID INTEGER, CapQuota REAL, PromotionQuota REAL, PromotionAchieved REAL, PromotionApplied INTEGER);
CREATE TABLE RtCouponMaster (DistributorID INTEGER, CouponNumber INTEGER, ModifiedDateTime TEXT DEFAULT '', CouponDescription TEXT DEFAULT '', CouponBannerURL TEXT DEFAULT '', CouponCode TEXT DEFAULT '', SequenceNumber INTEGER, CouponTypeCode INTEGER, CouponAmount REAL, MaxCouponAmount REAL, TermsAndConditions TEXT DEFAULT '', QualificationValue REAL, AmountBasis INTEGER);
CREATE TABLE RtCouponQuota (DistributorID INTEGER, CouponNumber INTEGER, CouponQuotaCount INTEGER, QuotaCountAchieved REAL, CouponQuotaValue REAL, QuotaValueAchieved REAL);
CREATE TABLE RtCustomerCouponMapping (DistributorID INTEGER, CouponNumber INTEGER, StartDate TEXT DEFAULT '', EndDate TEXT DEFAULT '', IsActive INTEGER, ActiveIndicator INTEGER);
CREATE TABLE RtCustomerCouponStatus (DistributorID INTEGER, CouponNumber INTEGER, AppliedCouponAmount REAL, VoidIndicator INTEGER, LocationID INTEGER, CustomerID INTEGER, DocumentNumber TEXT DEFAULT '', TransactionKey INTEGER);
CREATE TABLE xdHomeScreenTemplate (DistributorID INTEGER, HomeScreenTemplateID INTEGER, PrincipleID INTEGER, HomeScreenTemplateCode TEXT DEFAULT '');
CREATE TABLE xdHomeScreenTemplateMapping (DistributorID INTEGER, PrincipleID INTEGER, HomeScreenTemplateID INTEGER, DistributorCategoryCode TEXT DEFAULT '');
CREATE TABLE xdHomeScreenBlock (DistributorID INTEGER, SearchBlockID INTEGER, SearchBlockType INTEGER, SearchBlockDescription TEXT DEFAULT '', SearchBlockDescriptionA TEXT DEFAULT '', SearchTags TEXT DEFAULT '', ItemCodes TEXT DEFAULT '', ItemLimit INTEGER, NormDefinitionCode TEXT DEFAULT '', Orientation INTEGER, ProductHierarchyCodes TEXT DEFAULT '', PromotionCodes TEXT DEFAULT '', FirebaseSearchBlockCode TEXT DEFAULT '', ShowInNavigationMenu INTEGER, RetailerNormDefinitionCode TEXT DEFAULT '', NavigationMenuSequence INTEGER, ChildSearchBlockList TEXT DEFAULT '', Status INTEGER, HomeScreenTemplateID INTEGER, DisplayPromoProducts INTEGER, SequenceNumber INTEGER);
CREATE TABLE xdSearchTagMaster (DistributorID INTEGER, ModifiedDateTime TEXT DEFAULT '', SearchTagDescription TEXT DEFAULT '', SearchTagDescriptionA TEXT DEFAULT '', SearchTagImage TEXT DEFAULT '', SearchTagBannerImage TEXT DEFAULT '', SearchTagCode TEXT DEFAULT '', SequenceNumber INTEGER, SearchTagID INTEGER);
CREATE TABLE RtOrderHistory (DistributorId INTEGER, HHTOrderNo TEXT DEFAULT '', SAPNo TEXT DEFAULT '', CustomerId INTEGER, ReadStatus INTEGER, DeliveryDate TEXT DEFAULT '', FeedbackStatus INTEGER, FeedbackScore INTEGER, OrderStatus INTEGER, InvoiceDate TEXT DEFAULT '');
CREATE TABLE RtUploadTables (DistributorID INTEGER, TenantID INTEGER, SyncID INTEGER, WebMethodName TEXT DEFAULT '', Priority INTEGER, UploadTableType TEXT DEFAULT '', UploadTableName TEXT DEFAULT '', UploadQuery TEXT DEFAULT '', UploadParameters TEXT DEFAULT '');
CREATE TABLE XoHeldOrder (DistributorId INTEGER, ItemNumber INTEGER, CustomerId INTEGER, ItemQuantity REAL, ItemDisplayQty TEXT DEFAULT '', ItemDisplayQtyUOM TEXT DEFAULT '', SalesmanId INTEGER, ItemDisplayQtyUOMA TEXT DEFAULT '', TotalValue REAL, FirebaseSearchBlockCode TEXT DEFAULT '', UserId INTEGER, FirebaseSourceType INTEGER, FirebaseSourceCode TEXT DEFAULT '', FirebaseIsSeeMore INTEGER, FirebaseSourceItem TEXT DEFAULT '', ItemCode TEXT DEFAULT '', ItemDescription TEXT DEFAULT '');
CREATE TABLE XoCustomerFavourites (DistributorID INTEGER, ItemNumber INTEGER, TenantID INTEGER, LocationID INTEGER, CustomerID INTEGER);
CREATE TABLE xdProductScreenBlock (DistributorID INTEGER, ProductBlockID INTEGER, ProductBlockType INTEGER, ProductBlockDescription TEXT DEFAULT '', ProductBlockDescriptionA TEXT DEFAULT '', ItemLimit INTEGER, Orientation INTEGER, SequenceNumber INTEGER, ProductBlockCode TEXT DEFAULT '', ChildProductBlockList TEXT DEFAULT '', Status INTEGER, ProductScreenTemplateID INTEGER, FirebaseProductBlockCode TEXT DEFAULT '');
CREATE TABLE xdProductScreenTemplate (DistributorID INTEGER, ProductScreenTemplateID INTEGER, PrincipleID INTEGER, ProductScreenTemplateCode TEXT DEFAULT '');
CREATE TABLE xdProductScreenTemplateMapping (DistributorID INTEGER, PrincipleID INTEGER, ProductScreenTemplateID INTEGER, DistributorCategoryCode TEXT DEFAULT '', CustomerHierarchyCode TEXT DEFAULT '', CategoryCode1 INTEGER, CategoryCode2 INTEGER, CategoryCode3 INTEGER, CategoryCode4 INTEGER, CategoryCode5 INTEGER, CategoryCode6 INTEGER, CategoryCode7 INTEGER, CategoryCode8 INTEGER, CategoryCode9 INTEGER);

-- Server-side tables. srv_table: which tables each download carries (M OutletMapping, P principledownloadsync,
-- D downloadsync) and when each last changed.
CREATE TABLE srv_table (TableName TEXT, Scope TEXT, ModifiedAt TEXT DEFAULT '2000-01-01 00:00:00');
CREATE TABLE srv_user (user_name TEXT, password_hash TEXT, login_mode INTEGER, customer_id INTEGER, country_code TEXT, registration_status INTEGER,
  registration_key TEXT, support_user_id INTEGER, support_principle_code TEXT, support_tenant_code TEXT, support_salesman_code TEXT,
  log_request INTEGER, log_request_days INTEGER, public_key TEXT, token_id TEXT, search_token TEXT);
CREATE TABLE srv_job (TransactionID TEXT, TokenID TEXT, DistributorID INTEGER, DataHash TEXT, Records INTEGER, DeltaMode INTEGER, ServerTime TEXT, Tables TEXT);
CREATE TABLE srv_docseq (DistributorID INTEGER, DocumentPrefix TEXT, LastNumber INTEGER);
CREATE TABLE srv_cart (DistributorID INTEGER, CustomerID INTEGER, CartTransactionID TEXT, SalesmanID INTEGER);
CREATE TABLE srv_order (DistributorID INTEGER, CustomerID INTEGER, SyncKey TEXT, DeviceTransactionKey TEXT, DocumentPrefix TEXT, DocumentNumber INTEGER,
  TotalDebitSales REAL, CouponNumber INTEGER, ReceivedAt TEXT, Payload TEXT);
CREATE TABLE srv_order_line (DocumentPrefix TEXT, DocumentNumber INTEGER, ItemNumber INTEGER, ItemCode TEXT, ItemQuantity REAL, ItemPrice REAL, IsFreeGood INTEGER);
CREATE TABLE srv_synclog (TransactionID TEXT, CustomerID INTEGER, Data TEXT);
CREATE TABLE srv_service_request (CustomerID INTEGER, RequestType INTEGER, Message TEXT, RequestTime TEXT);
CREATE TABLE srv_log (UserName TEXT, FileName TEXT, LogType INTEGER, LogDays INTEGER, Data BLOB);
CREATE TABLE srv_click (CustomerID INTEGER, SearchTerm TEXT, PrincipleCode TEXT, DocumentID TEXT, ClickedAt TEXT);

INSERT INTO srv_table (TableName, Scope) VALUES
 ('xoOutletMapping','M'), ('XoCountry','M'), ('xoDistributorCategory','M'), ('xoUnEnrolledPrincipleDetails','M'),
 ('xoOrderStatusEnum','M'), ('xoPrincipleParameters','P'),
 ('RtProduct','D'), ('RtProductInfo','D'), ('RtProductGroup','D'), ('xdProductImage','D'), ('xdProductHierarchy','D'), ('xdProductHierarchyImage','D'),
 ('xdUOM','D'), ('RtUOM','D'), ('RtPricingDetail','D'), ('RtTAXMaster','D'), ('RtCustomer','D'), ('RtCustomerInfo','D'), ('RtLocationDetails','D'),
 ('RtLocationParameters','D'), ('RTCURRENCYMASTER','D'),
 ('RtTenantDetails','D'), ('RtRouteDetails','D'), ('RtSalesManDetails','D'), ('RtDivisions','D'), ('RtWarehouseInventory','D'),
 ('RtPromotionControl','D'), ('RtPromotionAssignment','D'), ('RtCustomerPromotionMapping','D'), ('xdPromotionControlImage','D'),
 ('RtRoutePromotionQuota','D'), ('xdLocationPromotionQuota','D'), ('RtCouponMaster','D'), ('RtCouponQuota','D'), ('RtCustomerCouponMapping','D'),
 ('RtCustomerCouponStatus','D'), ('xdHomeScreenTemplate','D'), ('xdHomeScreenTemplateMapping','D'), ('xdHomeScreenBlock','D'), ('xdSearchTagMaster','D'),
 ('RtOrderHistory','D'), ('RtUploadTables','D'), ('XoHeldOrder','D'), ('XoCustomerFavourites','D'),
 ('xdProductScreenBlock','D'), ('xdProductScreenTemplate','D'), ('xdProductScreenTemplateMapping','D');

-- Users: salesman 09171234567 / sales123 (login_mode 0), support user support01 / support123 (login_mode 1); both serve customer 1001.
INSERT INTO srv_user (user_name, password_hash, login_mode, customer_id, country_code, registration_status, registration_key, support_user_id,
  support_principle_code, support_tenant_code, support_salesman_code, log_request, log_request_days) VALUES
 ('09171234567', '6bc0a63cb29c92306020c0a6bbc358cc4628db277dc06e253535e126517ad637', 0, 1001, 'PH', 1, 'REG-1001', 501, 'PRA', 'TNA', 'SM501', 0, 3),
 ('support01', 'a67d22cef2f6639d71b8901b5b2bbee4a2400d92c70e60c179c0fd76d72d6c23', 1, 1001, 'PH', 1, 'REG-1001', 9001, 'PRA', 'TNA', 'SM501', 0, 3);
INSERT INTO srv_docseq VALUES (11, 'SOA', 1000), (12, 'SOB', 2000);

-- Account level: outlets of customer 1001 (distributor 11 of principle PRA, distributor 12 of principle PRB), country, categories.
INSERT INTO xoOutletMapping (DistributorID, TenantId, PrincipleNumber, CategoryCode, TCStatus, HelpdeskContactNo, LocationId, ServiceUrl, SQLConnection,
  PrincipleFriendlyName, PrincipleFriendlyNameA, TenantCode, PrincipleCode, CustomerID, PrincipleName, DistributorLogoURL, PrincipleLogoURL,
  TenantDescription, LocationCode, LocationName, LastPrincipleSyncTime, IsCartUpdated, CartUpdateSalesmanId, principleID) VALUES
 (11, 21, 1, 'GRO', 1, '+63 2 8000 1111', 31, '{BASE}', 'conn_alpha', 'Alpha Foods', 'Alpha Foods', 'TNA', 'PRA', 1001, 'Alpha Foods Inc.',
  '{BASE}img/dist11.png', '{BASE}img/pra.png', 'Alpha Depot', 'LOC-A', 'Alpha Depot Manila', 0, 0, 0, 1),
 (12, 22, 2, 'HPC', 1, '+63 2 8000 2222', 32, '{BASE}', 'conn_beta', 'Beta Home Care', 'Beta Home Care', 'TNB', 'PRB', 1001, 'Beta Home Care Corp.',
  '{BASE}img/dist12.png', '{BASE}img/prb.png', 'Beta Depot', 'LOC-B', 'Beta Depot Cebu', 0, 0, 0, 2);
INSERT INTO XoCountry VALUES ('68', '1.0.0.35.2', 0, 'PH', '+63');
INSERT INTO xoDistributorCategory VALUES ('GRO', 'Grocery', 'Grocery', '{BASE}img/cat-gro.png', 1, 'Food and drinks', 1),
 ('HPC', 'Home care', 'Home care', '{BASE}img/cat-hpc.png', 2, 'Cleaning and personal care', 1);
INSERT INTO xoUnEnrolledPrincipleDetails VALUES (3, 'PRC', 'Gamma Drinks Inc.', '{BASE}img/prc.png', 'Gamma Drinks', 'Gamma Drinks', 0);
INSERT INTO xoOrderStatusEnum VALUES ('Received', 1, '#1E88E5', 'Natanggap'), ('Confirmed', 2, '#43A047', 'Kumpirmado'),
 ('Delivered', 3, '#2E7D32', 'Naihatid'), ('Cancelled', 4, '#E53935', 'Kinansela');
-- Principle parameters by ParameterID (database/DbParameters): 1 decimal places, 2 enable order, 4 out-of-stock check, 6 show delivery date,
-- 10 tax price setting, 11 tax mode, 14 help desk number, 15-17 category levels, 18 minimum search length, 19 search delay ms,
-- 20 search web API URL, 26 banner scroll s, 29 banner item limit, 33-34 promotion display, 39 log days, 40-43 terms and privacy pages,
-- 46 footer menu, 56 selling unit.
INSERT INTO xoPrincipleParameters VALUES
 (1, 1, '2'), (2, 1, '1'), (3, 1, '0'), (4, 1, '1'), (5, 1, '0'), (6, 1, '1'), (7, 1, '0'), (8, 1, '0'), (9, 1, '0'), (10, 1, '0'), (11, 1, '0'), (12, 1, '0'), (13, 1, '0'), (14, 1, '+63 2 8000 1111'), (15, 1, '1'), (16, 1, '2'), (17, 1, '2'), (18, 1, '3'), (19, 1, '500'), (20, 1, '{BASE}searchapi/'), (21, 1, '0'), (22, 1, '0'), (23, 1, '0'), (26, 1, '5'), (27, 1, '0'), (28, 1, '0'), (29, 1, '10'), (30, 1, '1'), (31, 1, '1'), (32, 1, '0'), (33, 1, '1'), (34, 1, '1'), (35, 1, '0'), (36, 1, '0'), (37, 1, '0'), (38, 1, '0'), (39, 1, '3'), (40, 1, '{BASE}pages/terms.html'), (41, 1, '{BASE}pages/terms.html'), (42, 1, '{BASE}pages/privacy.html'), (43, 1, '{BASE}pages/privacy.html'), (45, 1, '0'), (46, 1, '1'), (47, 1, '0'), (48, 1, '1'), (56, 1, 'PC'),
 (1, 2, '2'), (2, 2, '1'), (3, 2, '0'), (4, 2, '1'), (5, 2, '0'), (6, 2, '1'), (7, 2, '0'), (8, 2, '0'), (9, 2, '0'), (10, 2, '0'), (11, 2, '0'), (12, 2, '0'), (13, 2, '0'), (14, 2, '+63 2 8000 2222'), (15, 2, '1'), (16, 2, '2'), (17, 2, '2'), (18, 2, '3'), (19, 2, '500'), (20, 2, '{BASE}searchapi/'), (21, 2, '0'), (22, 2, '0'), (23, 2, '0'), (26, 2, '5'), (27, 2, '0'), (28, 2, '0'), (29, 2, '10'), (30, 2, '1'), (31, 2, '1'), (32, 2, '0'), (33, 2, '1'), (34, 2, '1'), (35, 2, '0'), (36, 2, '0'), (37, 2, '0'), (38, 2, '0'), (39, 2, '3'), (40, 2, '{BASE}pages/terms.html'), (41, 2, '{BASE}pages/terms.html'), (42, 2, '{BASE}pages/privacy.html'), (43, 2, '{BASE}pages/privacy.html'), (45, 2, '0'), (46, 2, '1'), (47, 2, '0'), (48, 2, '0'), (56, 2, 'PC');

-- Outlet data. A hierarchy's full code is its parent's code followed by its own (A1 + 01 = A101). Unit item numbers are unique across both outlets (the base unit PC is the product's item number).
INSERT INTO xdProductHierarchy VALUES
 (11, '', 'A1', '', 'Beverages', 'Inumin', 1), (11, '', 'A2', '', 'Snacks', 'Meryenda', 1),
 (11, 'A1', '01', 'Beverages', 'Coffee', 'Kape', 2), (11, 'A1', '02', 'Beverages', 'Juice', 'Juice', 2), (11, 'A2', '01', 'Snacks', 'Chips', 'Chips', 2),
 (12, '', 'B1', '', 'Laundry and dishes', 'Labahan', 1), (12, '', 'B2', '', 'Personal care', 'Pangangalaga', 1),
 (12, 'B1', '01', 'Laundry and dishes', 'Laundry', 'Labahan', 2), (12, 'B1', '02', 'Laundry and dishes', 'Dishwashing', 'Hugasan', 2),
 (12, 'B2', '01', 'Personal care', 'Soap', 'Sabon', 2);
INSERT INTO xdProductHierarchyImage (DistributorId, HierarchyCode, Hierarchy_Name, Hierarchy_NameA, SequenceNumber, ModifiedDateTime,
  Thumbnail_HierarchyImageURL, PrincipleId, HierarchyImageURL, HierarchyPromoBannerImage, ColorCode) VALUES
 (11, 'A1', 'Beverages', 'Inumin', 1, '2024-01-01 00:00:00', '{BASE}img/h-a1-t.png', 1, '{BASE}img/h-a1.png', '{BASE}img/h-a1-b.png', '#6D4C41'),
 (11, 'A2', 'Snacks', 'Meryenda', 2, '2024-01-01 00:00:00', '{BASE}img/h-a2-t.png', 1, '{BASE}img/h-a2.png', '{BASE}img/h-a2-b.png', '#F9A825'),
 (11, 'A101', 'Coffee', 'Kape', 1, '2024-01-01 00:00:00', '{BASE}img/h-a101-t.png', 1, '{BASE}img/h-a101.png', '', '#4E342E'),
 (11, 'A102', 'Juice', 'Juice', 2, '2024-01-01 00:00:00', '{BASE}img/h-a102-t.png', 1, '{BASE}img/h-a102.png', '', '#FB8C00'),
 (11, 'A201', 'Chips', 'Chips', 3, '2024-01-01 00:00:00', '{BASE}img/h-a201-t.png', 1, '{BASE}img/h-a201.png', '', '#FDD835'),
 (12, 'B1', 'Laundry and dishes', 'Labahan', 1, '2024-01-01 00:00:00', '{BASE}img/h-b1-t.png', 2, '{BASE}img/h-b1.png', '{BASE}img/h-b1-b.png', '#1E88E5'),
 (12, 'B2', 'Personal care', 'Pangangalaga', 2, '2024-01-01 00:00:00', '{BASE}img/h-b2-t.png', 2, '{BASE}img/h-b2.png', '{BASE}img/h-b2-b.png', '#8E24AA'),
 (12, 'B101', 'Laundry', 'Labahan', 1, '2024-01-01 00:00:00', '{BASE}img/h-b101-t.png', 2, '{BASE}img/h-b101.png', '', '#1565C0'),
 (12, 'B102', 'Dishwashing', 'Hugasan', 2, '2024-01-01 00:00:00', '{BASE}img/h-b102-t.png', 2, '{BASE}img/h-b102.png', '', '#00897B'),
 (12, 'B201', 'Soap', 'Sabon', 3, '2024-01-01 00:00:00', '{BASE}img/h-b201-t.png', 2, '{BASE}img/h-b201.png', '', '#D81B60');
INSERT INTO RtProduct (DistributorId, ItemTypeCode, HierarchyCode, ItemNumber, ItemCode, ItemDescription, ItemDescriptionA, ItemPrice, Weight,
  UseFixedConversion, UseAlternativeUOM, TaxID, IsBatchManaged, DisplayItemPrice, IsBUOM, UnitsOfMeasure, IsUpdated, Volume, EANNumber,
  CategoryCode1, Numerator, Denominator, UnitCost, ChangeLimit, PriceLevel1, DefaultDebitPrice, PriceLevel2, PriceLevel3, PriceLevel4, PriceLevel5,
  SequenceNumber, InventoryThreshold, MobileStatus, PackSize, SellingUOMItemPrice) VALUES
 (11, 1, 'A101', 1101, 'A-COF-200', 'Alpha Instant Coffee 200g', 'Alpha Kape 200g', 120, 0.2, 1, 0, 1, 0, 120, 1, 'PC', 0, 0.3, '4800000011011', 1, 1, 1, 100, 0, 120, 120, 120, 120, 120, 120, 1, 10, 1, '200g', 120),
 (11, 1, 'A101', 1102, 'A-COF-3IN1', 'Alpha 3-in-1 Coffee Mix 10s', 'Alpha 3-in-1 Kape 10s', 65, 0.25, 1, 0, 1, 0, 65, 1, 'PC', 0, 0.4, '4800000011028', 1, 1, 1, 52, 0, 65, 65, 65, 65, 65, 65, 2, 10, 1, '10 x 25g', 65),
 (11, 1, 'A102', 1103, 'A-JUI-1L', 'Alpha Orange Juice 1L', 'Alpha Orange Juice 1L', 85, 1.05, 1, 0, 1, 0, 85, 1, 'PC', 0, 1, '4800000011035', 1, 1, 1, 68, 0, 85, 85, 85, 85, 85, 85, 3, 10, 1, '1L', 85),
 (11, 1, 'A201', 1104, 'A-CHP-60', 'Alpha Potato Chips 60g', 'Alpha Potato Chips 60g', 35, 0.06, 1, 0, 1, 0, 35, 1, 'PC', 0, 0.5, '4800000011042', 2, 1, 1, 27, 0, 35, 35, 35, 35, 35, 35, 4, 10, 1, '60g', 35),
 (12, 1, 'B101', 1201, 'B-DET-1KG', 'Beta Laundry Powder 1kg', 'Beta Sabong Panlaba 1kg', 150, 1, 1, 0, 1, 0, 150, 1, 'PC', 0, 1.2, '4800000012018', 1, 1, 1, 120, 0, 150, 150, 150, 150, 150, 150, 1, 10, 1, '1kg', 150),
 (12, 1, 'B102', 1202, 'B-DSH-500', 'Beta Dishwashing Liquid 500ml', 'Beta Panghugas 500ml', 70, 0.52, 1, 0, 1, 0, 70, 1, 'PC', 0, 0.5, '4800000012025', 1, 1, 1, 55, 0, 70, 70, 70, 70, 70, 70, 2, 10, 1, '500ml', 70),
 (12, 1, 'B201', 1203, 'B-SOP-90', 'Beta Bath Soap 90g', 'Beta Sabon 90g', 28, 0.09, 1, 0, 1, 0, 28, 1, 'PC', 0, 0.1, '4800000012032', 2, 1, 1, 21, 0, 28, 28, 28, 28, 28, 28, 3, 10, 1, '90g', 28);
INSERT INTO RtProductInfo VALUES
 (11, 1101, 'A-COF-200', 'PC', 21, 1, 1, 1, 1, 'Alpha Instant Coffee 200g', 'Alpha Kape 200g', 'A101', 0, '4800000011011'),
 (11, 1111, 'A-COF-200', 'CS', 21, 1, 0, 12, 1, 'Alpha Instant Coffee 200g', 'Alpha Kape 200g', 'A101', 0, '4800000011110'),
 (11, 1102, 'A-COF-3IN1', 'PC', 21, 1, 1, 1, 1, 'Alpha 3-in-1 Coffee Mix 10s', 'Alpha 3-in-1 Kape 10s', 'A101', 0, '4800000011028'),
 (11, 1112, 'A-COF-3IN1', 'CS', 21, 1, 0, 24, 1, 'Alpha 3-in-1 Coffee Mix 10s', 'Alpha 3-in-1 Kape 10s', 'A101', 0, '4800000011127'),
 (11, 1103, 'A-JUI-1L', 'PC', 21, 1, 1, 1, 1, 'Alpha Orange Juice 1L', 'Alpha Orange Juice 1L', 'A102', 0, '4800000011035'),
 (11, 1113, 'A-JUI-1L', 'CS', 21, 1, 0, 12, 1, 'Alpha Orange Juice 1L', 'Alpha Orange Juice 1L', 'A102', 0, '4800000011134'),
 (11, 1104, 'A-CHP-60', 'PC', 21, 1, 1, 1, 1, 'Alpha Potato Chips 60g', 'Alpha Potato Chips 60g', 'A201', 0, '4800000011042'),
 (11, 1114, 'A-CHP-60', 'CS', 21, 1, 0, 48, 1, 'Alpha Potato Chips 60g', 'Alpha Potato Chips 60g', 'A201', 0, '4800000011141'),
 (12, 1201, 'B-DET-1KG', 'PC', 22, 1, 1, 1, 1, 'Beta Laundry Powder 1kg', 'Beta Sabong Panlaba 1kg', 'B101', 0, '4800000012018'),
 (12, 1211, 'B-DET-1KG', 'CS', 22, 1, 0, 10, 1, 'Beta Laundry Powder 1kg', 'Beta Sabong Panlaba 1kg', 'B101', 0, '4800000012117'),
 (12, 1202, 'B-DSH-500', 'PC', 22, 1, 1, 1, 1, 'Beta Dishwashing Liquid 500ml', 'Beta Panghugas 500ml', 'B102', 0, '4800000012025'),
 (12, 1212, 'B-DSH-500', 'CS', 22, 1, 0, 24, 1, 'Beta Dishwashing Liquid 500ml', 'Beta Panghugas 500ml', 'B102', 0, '4800000012124'),
 (12, 1203, 'B-SOP-90', 'PC', 22, 1, 1, 1, 1, 'Beta Bath Soap 90g', 'Beta Sabon 90g', 'B201', 0, '4800000012032'),
 (12, 1213, 'B-SOP-90', 'CS', 22, 1, 0, 72, 1, 'Beta Bath Soap 90g', 'Beta Sabon 90g', 'B201', 0, '4800000012131');
-- Group 100: every unit of the outlet; groups 9001 / 9101: the units a promotion counts.
INSERT INTO RtProductGroup VALUES
 (11, 100, 1101, 1101, 1, 1, 'A101', 0), (11, 100, 1111, 1101, 1, 1, 'A101', 0), (11, 100, 1102, 1102, 1, 1, 'A101', 0), (11, 100, 1112, 1102, 1, 1, 'A101', 0),
 (11, 100, 1103, 1103, 1, 1, 'A102', 0), (11, 100, 1113, 1103, 1, 1, 'A102', 0), (11, 100, 1104, 1104, 1, 1, 'A201', 0), (11, 100, 1114, 1104, 1, 1, 'A201', 0),
 (11, 9001, 1101, 1101, 1, 1, 'A101', 0), (11, 9001, 1111, 1101, 1, 1, 'A101', 0), (11, 9001, 1102, 1102, 1, 1, 'A101', 0), (11, 9001, 1112, 1102, 1, 1, 'A101', 0),
 (12, 100, 1201, 1201, 1, 1, 'B101', 0), (12, 100, 1211, 1201, 1, 1, 'B101', 0), (12, 100, 1202, 1202, 1, 1, 'B102', 0), (12, 100, 1212, 1202, 1, 1, 'B102', 0),
 (12, 100, 1203, 1203, 1, 1, 'B201', 0), (12, 100, 1213, 1203, 1, 1, 'B201', 0),
 (12, 9101, 1201, 1201, 1, 1, 'B101', 0), (12, 9101, 1211, 1201, 1, 1, 'B101', 0);
INSERT INTO xdProductImage (DistributorId, ItemCode, ItemDescription, ItemDescriptionA, Thumbnail_ProductImageURL, ModifiedDateTime, PackSize, SearchTags,
  ProductImageURL, ProductRichDescription1, ProductRichDescription1A, ProductRichDescription2, ProductRichDescription2A, SequenceNumber,
  ItemDescriptionAUpper, OOSIndex, PrincipleId) VALUES
 (11, 'A-COF-200', 'Alpha Instant Coffee 200g', 'Alpha Kape 200g', '{BASE}img/a-cof-200-t.png', '2024-01-01 00:00:00', '200g', ';COFFEE;BESTSELLER;',
  '{BASE}img/a-cof-200.png', 'Rich roast instant coffee.', 'Matapang na kape.', 'Jar of 200g.', 'Garapon 200g.', 1, 'ALPHA KAPE 200G', 1, 1),
 (11, 'A-COF-3IN1', 'Alpha 3-in-1 Coffee Mix 10s', 'Alpha 3-in-1 Kape 10s', '{BASE}img/a-cof-3in1-t.png', '2024-01-01 00:00:00', '10 x 25g', ';COFFEE;NEW;',
  '{BASE}img/a-cof-3in1.png', 'Coffee, creamer and sugar in one sachet.', 'Kape, creamer at asukal.', 'Pack of 10 sachets.', '10 sachet.', 2, 'ALPHA 3-IN-1 KAPE 10S', 1, 1),
 (11, 'A-JUI-1L', 'Alpha Orange Juice 1L', 'Alpha Orange Juice 1L', '{BASE}img/a-jui-1l-t.png', '2024-01-01 00:00:00', '1L', ';JUICE;NEW;',
  '{BASE}img/a-jui-1l.png', 'Orange juice drink.', 'Inuming orange.', 'Carton of 1 litre.', 'Karton 1 litro.', 3, 'ALPHA ORANGE JUICE 1L', 1, 1),
 (11, 'A-CHP-60', 'Alpha Potato Chips 60g', 'Alpha Potato Chips 60g', '{BASE}img/a-chp-60-t.png', '2024-01-01 00:00:00', '60g', ';SNACK;BESTSELLER;',
  '{BASE}img/a-chp-60.png', 'Salted potato chips.', 'Maalat na chips.', 'Bag of 60g.', 'Supot 60g.', 4, 'ALPHA POTATO CHIPS 60G', 1, 1),
 (12, 'B-DET-1KG', 'Beta Laundry Powder 1kg', 'Beta Sabong Panlaba 1kg', '{BASE}img/b-det-1kg-t.png', '2024-01-01 00:00:00', '1kg', ';LAUNDRY;BESTSELLER;',
  '{BASE}img/b-det-1kg.png', 'Powder detergent.', 'Pulbos na panlaba.', 'Bag of 1kg.', 'Supot 1kg.', 1, 'BETA SABONG PANLABA 1KG', 1, 2),
 (12, 'B-DSH-500', 'Beta Dishwashing Liquid 500ml', 'Beta Panghugas 500ml', '{BASE}img/b-dsh-500-t.png', '2024-01-01 00:00:00', '500ml', ';DISH;NEW;',
  '{BASE}img/b-dsh-500.png', 'Lemon dishwashing liquid.', 'Panghugas na may lemon.', 'Bottle of 500ml.', 'Bote 500ml.', 2, 'BETA PANGHUGAS 500ML', 1, 2),
 (12, 'B-SOP-90', 'Beta Bath Soap 90g', 'Beta Sabon 90g', '{BASE}img/b-sop-90-t.png', '2024-01-01 00:00:00', '90g', ';SOAP;',
  '{BASE}img/b-sop-90.png', 'Moisturising bath soap.', 'Sabong pampaligo.', 'Bar of 90g.', 'Bareta 90g.', 3, 'BETA SABON 90G', 1, 2);
INSERT INTO xdUOM VALUES (11, 'PC', 'Piece', 'Piraso', 1, 0), (11, 'CS', 'Case', 'Kahon', 2, 0), (12, 'PC', 'Piece', 'Piraso', 1, 0), (12, 'CS', 'Case', 'Kahon', 2, 0);
INSERT INTO RtUOM VALUES (11, 21, 'PC', 1), (11, 21, 'CS', 1), (12, 22, 'PC', 1), (12, 22, 'CS', 1);
-- Customer 1001 has pricing key 1 at outlet 11 (a special coffee price) and 2 at outlet 12.
INSERT INTO RtPricingDetail VALUES (1101, 115, 1, 11), (1201, 145, 2, 12);
INSERT INTO RtTAXMaster VALUES (11, 1, 'VAT 12%', 12, 0, 0), (12, 1, 'VAT 12%', 12, 0, 0);
INSERT INTO RtCustomer (DistributorID, CustomerID, CategoryCode1, TenantID, LocationID, CustomerCode, CustomerPricingKey, CustomerName, CustomerNameA,
  Address1, City, State, Zip, Phone, Email, ContactPerson, GeoCodeX, GeoCodeY, CustomerStatus, SalesMode, PaymentType, CustomerPriceLevel,
  AuthorizedItemListKey, SalesPromotionKey, TotalCreditLimit, TotalBalanceDue, IsTaxable, TaxID, PointsAccumulated, HierarchyCode) VALUES
 (11, 1001, 1, 21, 31, 'C1001', 1, 'Santos Sari-Sari Store', 'Tindahan ni Santos', '12 Rizal St', 'Quezon City', 'Metro Manila', '1100',
  '+63 917 123 4567', 'santos.store@example.com', 'Maria Santos', 121.03, 14.65, 1, 1, 1, 0, 0, 0, 20000, 0, 1, 1, 0, 'CH1'),
 (12, 1001, 1, 22, 32, 'C1001', 2, 'Santos Sari-Sari Store', 'Tindahan ni Santos', '12 Rizal St', 'Quezon City', 'Metro Manila', '1100',
  '+63 917 123 4567', 'santos.store@example.com', 'Maria Santos', 121.03, 14.65, 1, 1, 1, 0, 0, 0, 20000, 0, 1, 1, 0, 'CH1');
INSERT INTO RtCustomerInfo VALUES (11, 1001, 0, 1, 1, 'TIN-1001', 'ACC-1001', '', '12 Rizal St', 'Quezon City', 'Metro Manila', 100, '', 'PC'),
 (12, 1001, 0, 1, 1, 'TIN-1001', 'ACC-1001', '', '12 Rizal St', 'Quezon City', 'Metro Manila', 100, '', 'PC');
INSERT INTO RtLocationDetails VALUES
 (21, 31, 'LOC-A', 'Alpha Depot Manila', 'TRD-31', 'VAT-31', 'REF-31', '', '1 EDSA', 'Manila', 'Metro Manila', 'Philippines', '1000', '+63 2 8000 1111', 'depot.a@example.com', '', 1, 11),
 (22, 32, 'LOC-B', 'Beta Depot Cebu', 'TRD-32', 'VAT-32', 'REF-32', '', '2 Osmena Blvd', 'Cebu City', 'Cebu', 'Philippines', '6000', '+63 32 800 2222', 'depot.b@example.com', '', 1, 12);
-- Location parameters by ParameterID (database/DbParameters): 9 allow selling in the base unit.
INSERT INTO RtLocationParameters VALUES (11, 31, 9, '1'), (12, 32, 9, '1');
INSERT INTO RTCURRENCYMASTER VALUES (11, 1, 'PHP', '₱'), (12, 1, 'PHP', '₱');
INSERT INTO RtTenantDetails VALUES (11, 21, 1, 'TNA'), (12, 22, 2, 'TNB');
INSERT INTO RtRouteDetails VALUES (11, 41, '', 'R41', 1, 0, 'Route 41'), (12, 42, '', 'R42', 1, 0, 'Route 42');
INSERT INTO RtSalesManDetails VALUES (11, 'Juan Dela Cruz', 'Juan Dela Cruz', 'Your Alpha salesman', 'Ang iyong salesman', '+63 917 555 0501', '{BASE}img/sm501.png', '2024-01-01 00:00:00', 501),
 (12, 'Ana Reyes', 'Ana Reyes', 'Your Beta salesman', 'Ang iyong salesman', '+63 917 555 0502', '{BASE}img/sm502.png', '2024-01-01 00:00:00', 502);
INSERT INTO RtDivisions VALUES (11, 21, 1, 'FOOD', 'Food', ''), (12, 22, 1, 'HOME', 'Home care', '');
INSERT INTO RtWarehouseInventory VALUES (11, 1101, 500), (11, 1102, 500), (11, 1103, 300), (11, 1104, 800), (12, 1201, 400), (12, 1202, 400), (12, 1203, 900);

-- Promotions: PHP 10 off each coffee from 2 pieces (type 1, route and location quotas), 15% off laundry powder from 3 pieces (type 2)
-- (no quota code: NULL, as the app's item-wise promotion queries test PromotionQuotaCode IS NULL).
INSERT INTO RtPromotionControl VALUES
 (11, 'Q-COF', 9001, 7001, 'PROMO-COF', 9001, 'Coffee deal: PHP 10 off each from 2 pcs', 1, 1, 0, 1, 1, 0, 1, 1, 'DT', 'N', '', 1, 1, 1, 0, 2, 1, 0),
 (12, NULL, 9101, 7101, 'PROMO-DET', 9101, 'Laundry deal: 15% off from 3 pcs', 2, 1, 0, 2, 1, 0, 0, 1, '', 'N', '', 1, 1, 0, 0, 3, 1, 0);
INSERT INTO RtPromotionAssignment VALUES (11, 7001, 2, 10, 0, 999, 0, 0), (12, 7101, 3, 15, 0, 999, 0, 0);
INSERT INTO RtCustomerPromotionMapping VALUES (11, 7001, 1, '', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 0, 1),
 (12, 7101, 1, '', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 0, 1);
INSERT INTO xdPromotionControlImage (DistributorId, PromotionCode, PromotionRichDescription, PromotionDescription, PromotionRichDescriptionA,
  PromotionDescriptionA, ModifiedDateTime, PromotionImageURL, Thumbnail_promotionImageURL, QualificationUOM, QualificationUOMA, AssignmentUOM,
  AssignmentUOMA, Qualification, PromotionAmount, QualificationCount, ProductAvailability, SequenceNumber, QuotaThresholdLevel1, QuotaThresholdLevel2,
  IncludeInPromotionList, IsPromotionQuotaCode, PrincipleId, PromotionBannerHierarchyLevel, PromotionBannerCategoryLevel, IncludeInBanner) VALUES
 (11, 'PROMO-COF', 'Buy 2 or more Alpha coffee and get PHP 10 off each.', 'Coffee deal: PHP 10 off each from 2 pcs', 'Bumili ng 2 at makatipid ng PHP 10 bawat isa.',
  'Kape: PHP 10 off bawat isa', '2024-01-01 00:00:00', '{BASE}img/promo-cof.png', '{BASE}img/promo-cof-t.png', 'PC', 'Piraso', 'PC', 'Piraso', 2, 10, 2, 1, 1, 50, 80, 1, 0, 1, 1, 1, 1),
 (12, 'PROMO-DET', 'Buy 3 or more Beta laundry powder and get 15% off.', 'Laundry deal: 15% off from 3 pcs', 'Bumili ng 3 at makakuha ng 15% off.',
  'Labahan: 15% off', '2024-01-01 00:00:00', '{BASE}img/promo-det.png', '{BASE}img/promo-det-t.png', 'PC', 'Piraso', 'PC', 'Piraso', 3, 15, 1, 1, 1, 50, 80, 1, 0, 2, 1, 1, 1);
INSERT INTO RtRoutePromotionQuota VALUES (11, 7001, 'Q-COF', 100, 12, 41, 0);
INSERT INTO xdLocationPromotionQuota VALUES (11, 7001, 'Q-COF', 31, 0, 500, 40, 0);

-- Coupon SAVE50: PHP 50 off orders of PHP 500 or more at outlet 11, 100 uses.
INSERT INTO RtCouponMaster VALUES (11, 8001, '2024-01-01 00:00:00', 'PHP 50 off orders of PHP 500 or more', '{BASE}img/coupon-save50.png', 'SAVE50', 1, 1, 50, 50,
  'One coupon per order.', 500, 1);
INSERT INTO RtCouponQuota VALUES (11, 8001, 100, 3, 5000, 150);
INSERT INTO RtCustomerCouponMapping VALUES (11, 8001, '2024-01-01 00:00:00', '2099-12-31 23:59:59', 1, 1);

-- Home screen: one template per outlet; blocks: 1 promotion banner, 6 search tag groups, 5 tagged items, 7 promoted items, 4 chosen items,
-- 10 category carousel, 17 category icons.
INSERT INTO xdHomeScreenTemplate VALUES (11, 1, 1, 'HOME-A'), (12, 2, 2, 'HOME-B');
INSERT INTO xdHomeScreenTemplateMapping VALUES (11, 1, 1, ''), (12, 2, 2, '');
INSERT INTO xdHomeScreenBlock VALUES
 (11, 1, 1, 'Offers', 'Alok', '', '', 10, '', 0, '', 'PROMO-COF', 'HB_A_OFFERS', 0, '', 0, '', 1, 1, 0, 1),
 (11, 2, 6, 'Shop by category', 'Mamili ayon sa kategorya', '', '', 10, '', 0, '''A101'',''A102'',''A201''', '', 'HB_A_CATEGORIES', 1, '', 1, '', 1, 1, 0, 2),
 (11, 3, 5, 'New arrivals', 'Bagong dating', 'E.SearchTags LIKE ''%;NEW;%''', '', 10, '', 0, '', '', 'HB_A_NEW', 0, '', 0, '', 1, 1, 0, 3),
 (11, 4, 7, 'On promotion', 'May promo', '', '', 10, '', 0, '', '', 'HB_A_PROMO', 0, '', 0, '', 1, 1, 0, 4),
 (11, 5, 4, 'Best sellers', 'Pinakamabenta', '', '', 10, 'P.ItemCode IN (''A-COF-200'',''A-CHP-60'')', 0, '', '', 'HB_A_BEST', 0, '', 0, '', 1, 1, 0, 5),
 (11, 6, 10, 'Categories', 'Mga kategorya', '', '', 10, '', 0, '', '', 'HB_A_CATS', 0, '', 0, '', 1, 1, 0, 6),
 (11, 7, 17, 'Category icons', 'Mga kategorya', '', '', 10, '', 0, '''A1'',''A201''', '', 'HB_A_ICONS', 0, '', 0, '', 1, 1, 0, 7),
 (12, 11, 1, 'Offers', 'Alok', '', '', 10, '', 0, '', 'PROMO-DET', 'HB_B_OFFERS', 0, '', 0, '', 1, 2, 0, 1),
 (12, 12, 6, 'Shop by category', 'Mamili ayon sa kategorya', '', '', 10, '', 0, '''B101'',''B102'',''B201''', '', 'HB_B_CATEGORIES', 1, '', 1, '', 1, 2, 0, 2),
 (12, 13, 5, 'New arrivals', 'Bagong dating', 'E.SearchTags LIKE ''%;NEW;%''', '', 10, '', 0, '', '', 'HB_B_NEW', 0, '', 0, '', 1, 2, 0, 3),
 (12, 14, 4, 'Best sellers', 'Pinakamabenta', '', '', 10, 'P.ItemCode IN (''B-DET-1KG'')', 0, '', '', 'HB_B_BEST', 0, '', 0, '', 1, 2, 0, 4),
-- outlet 11 banners: 14 coupon, 15 promotion tag group, 16 merged (children 21-24, kept out of the template), 8 product video
 (11, 15, 14, 'Coupons', 'Kupon', '', '', 5, '', 0, '', '''SAVE50''', 'HB_A_COUPONS', 0, '', 0, '', 1, 1, 0, 8),
 (11, 16, 15, 'Deals by tag', 'Alok ayon sa tag', 'SearchTagCode = ''COFFEE''', '', 5, '', 0, '', '', 'HB_A_TAGDEALS', 0, '', 0, '', 1, 1, 0, 9),
 (11, 17, 16, 'Featured', 'Tampok', '', '', 10, '', 0, '', '', 'HB_A_FEATURED', 0, '', 0, '21,22,23,24', 1, 1, 0, 10),
 (11, 18, 8, 'Watch', 'Panoorin', '', '''A-COF-200''', 1, '', 0, '', '', 'HB_A_VIDEO', 0, '', 0, '', 1, 1, 0, 11),
 (11, 21, 1, 'Coffee deal', 'Kape', '', '', 1, '', 0, '', 'PROMO-COF', '', 0, '', 0, '', 1, 0, 0, 0),
 (11, 22, 14, 'Coupon', 'Kupon', '', '', 1, '', 0, '', 'SAVE50', '', 0, '', 0, '', 1, 0, 0, 0),
 (11, 23, 6, 'Best sellers', 'Pinakamabenta', 'BESTSELLER', '', 1, '', 0, '', '', '', 0, '', 0, '', 1, 0, 0, 0),
 (11, 24, 15, 'New', 'Bago', 'NEW', '', 1, '', 0, '', '', '', 0, '', 0, '', 1, 0, 0, 0);
UPDATE xdProductImage SET VideoURL = 'https://www.youtube.com/watch?v=Alpha200gVd' WHERE ItemCode = 'A-COF-200';
-- Product screen of outlet 11: item promotions, item video, rich description, complementary products (xdProductRecommendations below).
INSERT INTO xdProductScreenTemplate VALUES (11, 1, 1, 'PDP-A');
INSERT INTO xdProductScreenTemplateMapping (DistributorID, PrincipleID, ProductScreenTemplateID) VALUES (11, 1, 1);
INSERT INTO xdProductScreenBlock VALUES (11, 1, 1, 'Offers on this item', 'Alok', 5, 0, 1, 'PB_OFFERS', '', 1, 1, 'PB_A_OFFERS'),
 (11, 2, 2, 'Video', 'Video', 1, 0, 2, 'PB_VIDEO', '', 1, 1, 'PB_A_VIDEO'), (11, 3, 3, 'About this item', 'Tungkol dito', 1, 0, 3, 'PB_DESC', '', 1, 1, 'PB_A_DESC'),
 (11, 4, 5, 'Goes well with', 'Bagay dito', 5, 0, 4, 'PB_COMP', '', 1, 1, 'PB_A_COMP');
INSERT INTO xdSearchTagMaster VALUES
 (11, '2024-01-01 00:00:00', 'Coffee', 'Kape', '{BASE}img/tag-coffee.png', '{BASE}img/tag-coffee-b.png', 'COFFEE', 1, 1),
 (11, '2024-01-01 00:00:00', 'New', 'Bago', '{BASE}img/tag-new.png', '{BASE}img/tag-new-b.png', 'NEW', 2, 2),
 (11, '2024-01-01 00:00:00', 'Best sellers', 'Pinakamabenta', '{BASE}img/tag-best.png', '{BASE}img/tag-best-b.png', 'BESTSELLER', 3, 3),
 (12, '2024-01-01 00:00:00', 'Laundry', 'Labahan', '{BASE}img/tag-laundry.png', '{BASE}img/tag-laundry-b.png', 'LAUNDRY', 1, 11),
 (12, '2024-01-01 00:00:00', 'New', 'Bago', '{BASE}img/tag-new.png', '{BASE}img/tag-new-b.png', 'NEW', 2, 12);

-- Order upload: the queries the app runs to build uploadsync's payload ({"<UploadTableName>": [rows], …} in Priority order).
INSERT INTO RtUploadTables VALUES
 (11, 21, 1, 'XOUpload', 1, 'INSERT', 'XoSOHeader', 'SELECT * FROM XoSOHeader WHERE SyncKey = ''?SyncKey'' AND DistributorID = ?DistributorID', ''),
 (11, 21, 2, 'XOUpload', 2, 'INSERT', 'XoSODetail', 'SELECT D.* FROM XoSODetail AS D INNER JOIN XoSOHeader AS H ON H.DistributorID = D.DistributorID AND H.TransactionKey = D.TransactionKey WHERE H.SyncKey = ''?SyncKey''', ''),
 (11, 21, 3, 'XOUpload', 3, 'INSERT', 'XoSOPromoDetail', 'SELECT D.* FROM XoSOPromoDetail AS D INNER JOIN XoSOHeader AS H ON H.DistributorID = D.DistributorId AND H.TransactionKey = D.TransactionKey WHERE H.SyncKey = ''?SyncKey''', ''),
 (11, 21, 4, 'XOUpload', 4, 'INSERT', 'XoSOTaxDetail', 'SELECT D.* FROM XoSOTaxDetail AS D INNER JOIN XoSOHeader AS H ON H.DistributorID = D.DistributorId AND H.TransactionKey = D.TransactionKey WHERE H.SyncKey = ''?SyncKey''', ''),
 (12, 22, 1, 'XOUpload', 1, 'INSERT', 'XoSOHeader', 'SELECT * FROM XoSOHeader WHERE SyncKey = ''?SyncKey'' AND DistributorID = ?DistributorID', ''),
 (12, 22, 2, 'XOUpload', 2, 'INSERT', 'XoSODetail', 'SELECT D.* FROM XoSODetail AS D INNER JOIN XoSOHeader AS H ON H.DistributorID = D.DistributorID AND H.TransactionKey = D.TransactionKey WHERE H.SyncKey = ''?SyncKey''', ''),
 (12, 22, 3, 'XOUpload', 3, 'INSERT', 'XoSOPromoDetail', 'SELECT D.* FROM XoSOPromoDetail AS D INNER JOIN XoSOHeader AS H ON H.DistributorID = D.DistributorId AND H.TransactionKey = D.TransactionKey WHERE H.SyncKey = ''?SyncKey''', ''),
 (12, 22, 4, 'XOUpload', 4, 'INSERT', 'XoSOTaxDetail', 'SELECT D.* FROM XoSOTaxDetail AS D INNER JOIN XoSOHeader AS H ON H.DistributorID = D.DistributorId AND H.TransactionKey = D.TransactionKey WHERE H.SyncKey = ''?SyncKey''', '');

-- Cart and order jobs. Outlet 11: 1 free 3-in-1 coffee mix or potato chips (the buyer picks) for 2 3-in-1 coffee mixes.
INSERT INTO RtProductGroup VALUES (11, 9002, 1102, 1102, 1, 1, 'A101', 0), (11, 9003, 1102, 1102, 1, 1, 'A101', 0), (11, 9003, 1104, 1104, 1, 1, 'A201', 0);
INSERT INTO RtPromotionControl VALUES
 (11, NULL, 9002, 7002, 'PROMO-MIX', 9003, 'Mix deal: 1 free 3-in-1 or chips for 2 3-in-1', 4, 1, 0, 1, 1, 0, 0, 1, '', 'N', '', 1, 1, 0, 0, 2, 1, 0);
INSERT INTO RtPromotionAssignment VALUES (11, 7002, 2, 1, 0, 999, 0, 0);
INSERT INTO RtCustomerPromotionMapping VALUES (11, 7002, 2, '', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 0, 1);
-- Outlet 11's cart screen: one up-sell block (1 item shown) of the recommended items of the cart lines' hierarchies.
CREATE TABLE xdAppScreenTemplate (DistributorID INTEGER, AppScreenTemplateID INTEGER, AppScreenTemplateCode TEXT DEFAULT '', ScreenType INTEGER);
CREATE TABLE xdAppScreenTemplateMapping (DistributorID INTEGER, AppScreenTemplateID INTEGER, DistributorCategoryCode TEXT DEFAULT '', CustomerHierarchyCode TEXT DEFAULT '', CategoryCode1 INTEGER, CategoryCode2 INTEGER, CategoryCode3 INTEGER, CategoryCode4 INTEGER, CategoryCode5 INTEGER, CategoryCode6 INTEGER, CategoryCode7 INTEGER, CategoryCode8 INTEGER, CategoryCode9 INTEGER);
CREATE TABLE xdAppScreenBlock (DistributorID INTEGER, AppScreenBlockID INTEGER, AppScreenBlockType INTEGER, AppScreenBlockDescription TEXT DEFAULT '', AppScreenBlockDescriptionA TEXT DEFAULT '', ItemLimit INTEGER, Orientation INTEGER, SequenceNumber INTEGER, AppScreenBlockCode TEXT DEFAULT '', Status INTEGER, AppScreenTemplateID INTEGER, FirebaseAppScreenBlockCode TEXT DEFAULT '');
CREATE TABLE xdProductRecommendations (DistributorID INTEGER, SupplementaryHierarchyCodes TEXT DEFAULT '', ProductHierarchyCode TEXT DEFAULT '', ComplementaryHierarchyCodes TEXT DEFAULT '');
INSERT INTO xdAppScreenTemplate VALUES (11, 1, 'CART-A', 2);
INSERT INTO xdAppScreenTemplateMapping (DistributorID, AppScreenTemplateID) VALUES (11, 1);
INSERT INTO xdAppScreenBlock VALUES (11, 1, 9, 'You may also like', 'Baka magustuhan mo', 1, 0, 1, 'CB_A_UPSELL', 1, 1, 'CB_A_UPSELL');
INSERT INTO xdProductRecommendations VALUES (11, '''A101''', 'A101', '''A201'''), (11, '''A201''', 'A102', '');
-- A past order of outlet 11 (SOA901, invoiced as SAP901 with 1 of the 2 juices) for order history, comparison and feedback.
CREATE TABLE XoHstSOHeader (DistributorID INTEGER, InternalDocumentNo INTEGER, DocumentPrefix TEXT DEFAULT '', DocumentNumber INTEGER, CustomerID INTEGER, ReadStatus INTEGER, TransactionDateTime TEXT DEFAULT '', ScheduledDeliveryDate TEXT DEFAULT '', DivisionID INTEGER, OrderDeliveryRoute TEXT DEFAULT '', TotalQuantity REAL, TotalDebitSales REAL, TotalTaxes REAL, DiscountAmount REAL, BalanceDueAmount REAL, PaymentType INTEGER, OrderStatus INTEGER, CouponDiscountAmount REAL, CouponCode TEXT DEFAULT '', CouponNumber INTEGER, LPPromoAmount REAL, VoidIndicator INTEGER, VoidReasonCode TEXT DEFAULT '', TransactionType INTEGER, TenantID INTEGER, TransactionKey INTEGER);
CREATE TABLE XoHstSODetail (DistributorID INTEGER, IsFreeGood INTEGER, InternalDocumentNo INTEGER, ItemNumber INTEGER, ItemCode TEXT DEFAULT '', TenantID INTEGER, SalesLineID INTEGER, SequenceNumber INTEGER, ItemQuantity REAL, ItemPrice REAL, ItemTotalPromotion REAL, ItemExciseTax REAL, ItemDisplayQty TEXT DEFAULT '', ItemDisplayQtyUOM TEXT DEFAULT '', SalesmanID INTEGER, UserID INTEGER, EANNumber TEXT DEFAULT '', HierarchyCode TEXT DEFAULT '', ItemDescription TEXT DEFAULT '', ItemDescriptionA TEXT DEFAULT '', PackSize TEXT DEFAULT '', DistributedPromotionAmount REAL);
CREATE TABLE xdSalesHeader (DistributorID INTEGER, DocumentNumber TEXT DEFAULT '', ScheduledDeliveryDate TEXT DEFAULT '', TotalQuantity REAL, TotalDebitSales REAL, TaxAmount REAL, DocumentAmount REAL, DocumentDate TEXT DEFAULT '', CouponDiscountAmount REAL, CouponCode TEXT DEFAULT '', InternalDocumentNo INTEGER, DiscountAmount REAL, DocumentSource INTEGER, DivisionID INTEGER, CustomerID INTEGER);
CREATE TABLE xdSalesDetail (DistributorID INTEGER, DocumentNumber TEXT DEFAULT '', IsFreeGood INTEGER, ItemNumber INTEGER, ItemCode TEXT DEFAULT '', ItemQuantity REAL, ItemPrice REAL, ItemTotalPromotion REAL, ItemExciseTax REAL, EANNumber TEXT DEFAULT '', HierarchyCode TEXT DEFAULT '', ItemDescription TEXT DEFAULT '', ItemDescriptionA TEXT DEFAULT '', PackSize TEXT DEFAULT '', SequenceNumber INTEGER);
INSERT INTO XoHstSOHeader VALUES (11, 5001, 'SOA', 901, 1001, 1, '2024-05-01 10:00:00', '2024-05-02 00:00:00', 1, '', 5, 515, 58.2, 30, 543.2, 1, 1, 0, '', 0, 0, 0, '', 11, 21, 0);
INSERT INTO XoHstSODetail VALUES
 (11, 0, 5001, 1101, 'A-COF-200', 21, 1, 1, 3, 115, 10, 12.6, '3', 'Piece', 501, 0, '4800000011011', 'A101', 'Alpha Instant Coffee 200g', 'Alpha Kape 200g', '200g', 0),
 (11, 0, 5001, 1103, 'A-JUI-1L', 21, 2, 2, 2, 85, 0, 10.2, '2', 'Piece', 501, 0, '4800000011035', 'A102', 'Alpha Orange Juice 1L', 'Alpha Orange Juice 1L', '1L', 0);
INSERT INTO RtOrderHistory VALUES (11, 'SOA901', 'SAP901', 1001, 1, '2024-05-02 00:00:00', 0, 0, 1, '2024-05-01 12:00:00');
INSERT INTO xdSalesHeader VALUES (11, 'SAP901', '2024-05-02 00:00:00', 4, 430, 48, 448, '2024-05-01 12:00:00', 0, '', 5001, 30, 1, 1, 1001);
INSERT INTO xdSalesDetail VALUES
 (11, 'SAP901', 0, 1101, 'A-COF-200', 3, 115, 10, 12.6, '4800000011011', 'A101', 'Alpha Instant Coffee 200g', 'Alpha Kape 200g', '200g', 1),
 (11, 'SAP901', 0, 1103, 'A-JUI-1L', 1, 85, 0, 10.2, '4800000011035', 'A102', 'Alpha Orange Juice 1L', 'Alpha Orange Juice 1L', '1L', 2);
INSERT INTO srv_table (TableName, Scope) VALUES ('xdAppScreenTemplate','D'), ('xdAppScreenTemplateMapping','D'), ('xdAppScreenBlock','D'), ('xdProductRecommendations','D'),
 ('XoHstSOHeader','D'), ('XoHstSODetail','D'), ('xdSalesHeader','D'), ('xdSalesDetail','D');
