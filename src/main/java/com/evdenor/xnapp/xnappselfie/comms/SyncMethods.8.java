package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.JsonReader;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.common.ZipUtility;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.RSResponse;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import com.evdenor.xnapp.xnappselfie.structure.UploadSyncDetails;

import java.io.File;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class SyncMethods
{
	public XnappSelfieMain mainApp;
	public Context mContext;
	public ArrayList<TableColumnDetails> marrTableColumnDetails;
	public DbSync mDbSync;
	public RestServiceClient rsClient;
	public int miSyncRequestMode=2;
	public DbSyncDownloadParser mDbSyncDownloadParser;

	public final void getSyncTransactionKeyStatus(String TransactionKey,String SqlConName,String ServiceUrl)
	{
		JSONObject response,push_sync_status_details_res = null;
		// The result is reset to 0 before the request, so an exception anywhere below leaves 0
		// rather than a stale status from an earlier call.
		mainApp.getPushSyncDownloadStatus().setSyncResult(0);
		mainApp.getPushSyncDownloadStatus().setSyncRequestMode(miSyncRequestMode);
		mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(TransactionKey);
		RSResponse rsResponse;
		try
		{
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -getSyncTransactionKeyStatus","SyncMethods",1,"NAV",false);
			JSONObject push_sync_status_data= new JSONObject();
			push_sync_status_data.put("token_id",XnappSelfieMain.getInstance().getTokenId());
			push_sync_status_data.put("transaction_id",TransactionKey);
			push_sync_status_data.put("connection_name",SqlConName);
			push_sync_status_data.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
			push_sync_status_data.put("support_mode",1);

			// The signature covers the hash of the serialized data object exactly as sent, so
			// nothing may be added to push_sync_status_data after this point.
			String hash=Encryption.hashJson(push_sync_status_data.toString());
			String signature=Encryption.signData(hash);
			// Creating Final Data JSON
			push_sync_status_details_res = new JSONObject();
			push_sync_status_details_res.put("data", push_sync_status_data);
			push_sync_status_details_res.put("signature", signature);
			String pushdownload=String.valueOf(push_sync_status_details_res);

			XnappLog.logWrite("getSyncTransactionStatus transaction_id "+ TransactionKey+" connection_name: "+SqlConName,"SyncMethods");
			rsResponse=rsClient.executeRequest(ServiceUrl + "getsyncstatus","POST",pushdownload,"getsyncstatus");
			// A non-200 status or an empty body is treated as a failed status check and recorded
			// as 25 below; a parse failure of a 200 body instead lands in the catch with the
			// result still 0.
			if(rsResponse.getStatusCode()==HttpURLConnection.HTTP_OK && !rsResponse.getResponse().isEmpty())
			{
				response=new JSONObject(rsResponse.getResponse());
				mainApp.getPushSyncDownloadStatus().setSyncResult(response.optInt("status_id"));
				XnappLog.logWrite("getSyncTransactionStatus resultid " +mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");
				// Download details are copied only for status 1 or 23; any other status_id leaves
				// the previous path, hash and counts in place.
				if(mainApp.getPushSyncDownloadStatus().getSyncResult()==1 ||
						mainApp.getPushSyncDownloadStatus().getSyncResult()==23)
				{
					// The cart ids and the salesman id list are stored only when the server sends
					// a non-empty cart_update_mode; otherwise the stored preferences keep their
					// old values.
					if(!response.optString("cart_update_mode").isEmpty())
					{
						String cartUids=response.optString("cartTransactionIDList","");
						AppConfig.updateSharedPreference(mContext,"XS_CART_TRANSACTION_ID_FROM_SERVER",cartUids);
					}
					if(!response.optString("cart_update_mode").isEmpty())
						AppConfig.updateSharedPreference(mContext,"XS_KEY_CART_UPDATE_SALESMAN_IDLIST",response.optString("cartUpdateModeList"));
					String serverdbDownloadTime=response.optString("server_time");
					mainApp.getPushSyncDownloadStatus().setServerDBDownloadTime(serverdbDownloadTime);
					mainApp.getPushSyncDownloadStatus().setDataPath(response.optString("data_path"));
					mainApp.getPushSyncDownloadStatus().setDataHash(response.optString("data_hash"));
					// This replaces the transaction key set at the start with the server's
					// sync_key, and that server key is what gets saved as the last processed id
					// below.
					mainApp.getPushSyncDownloadStatus().setSyncTransactionKey(response.optString("sync_key"));
					mainApp.getPushSyncDownloadStatus().setRecordCount(response.optInt("total_records",0));
					mainApp.getPushSyncDownloadStatus().setDeltaSyncMode(response.optInt("deltaSyncMode"));
					mainApp.getPushSyncDownloadStatus().setServerBlankDBUpdateTime(response.optString("blankDBUpdateTime"));
					mainApp.getPushSyncDownloadStatus().setDistributorIdList(response.optString("distributorIdList"));

					mainApp.getPushSyncDownloadStatus().setSyncLevel(response.optInt("syncLevel",0));
					mainApp.getPushSyncDownloadStatus().setCustomerDataPath(response.optString("customerDataPath",""));
					mainApp.getPushSyncDownloadStatus().setCustomerDataHash(response.optString("customerDataHash",""));
					// The customer delta mode falls back to the general deltaSyncMode, so that
					// field must already be set above.
					mainApp.getPushSyncDownloadStatus().setCustomerDeltaSyncMode(response.optInt("customerDeltaSyncMode",mainApp.getPushSyncDownloadStatus().getDeltaSyncMode()));
					mainApp.getPushSyncDownloadStatus().setCustomerRecordCount(response.optInt("customerTotalRecords",0));
					mainApp.getPushSyncDownloadStatus().setCustomerServerDBDownloadTime(response.optString("customerServerDBDownloadTime",""));
					XnappLog.logWrite("getSyncTransactionStatus: dataPath: " + mainApp.getPushSyncDownloadStatus().getDataPath() +
							" Server Time: " + serverdbDownloadTime  +" DataHash:" + mainApp.getPushSyncDownloadStatus().getDataHash() +
							" UploadKey:" + mainApp.getPushSyncDownloadStatus().getSyncTransactionKey() +",level:"+mainApp.getPushSyncDownloadStatus().getSyncLevel() +","
					+ mainApp.getPushSyncDownloadStatus().getCustomerDataPath()+","+mainApp.getPushSyncDownloadStatus().getCustomerDeltaSyncMode(),"SyncMethods");

					AppConfig.updateSharedPreference(mContext,"XS_KEY_LAST_PROCESSED_TRANSACTION_ID",mainApp.getPushSyncDownloadStatus().getSyncTransactionKey());//Updating processed Transaction Id
				}
			}
			else
			{
				mainApp.getPushSyncDownloadStatus().setSyncResult(25);
				XnappLog.logWrite("getSyncTransactionStatus resultid " +mainApp.getPushSyncDownloadStatus().getSyncResult(),"SyncMethods");
			}
		}catch (Exception resEx)
		{
			XnappLog.logException("getSyncTransactionStatus "+TransactionKey,resEx,"SyncMethods");
			resEx.printStackTrace();
		}
	}

	//Read and Parse and Insert in Sqlite DB data from json response

	public int ReadAndParseDownloadData()
	{
		String strTableName="";
		int resultid = -1;
		try
		{
			XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -ReadAndParseDownloadData","SyncMethods",1,"NAV",false);
			File DTJsonFile = new File(mainApp.getApplicationFilesPath() + "/" + "DownloadData.json");
			JsonReader jsonReader = new JsonReader(new FileReader(DTJsonFile));
			boolean bTableinsertedSuccessfully = false;
			long SyncStartTime= System.currentTimeMillis();
			jsonReader.beginObject();
			// Only the first entry is examined; it must be TableColumnDetails
			if (jsonReader.hasNext())
			{
				strTableName = jsonReader.nextName();
				long TableStartTime = System.currentTimeMillis();
				XnappLog.logWrite("Download Started  with table:" + strTableName,"SyncMethods");
				if (strTableName.equalsIgnoreCase("TableColumnDetails"))//Check If TableColumnDetails is available
				{
					try
					{
						// All tables go into one transaction: if any table fails,
						// setTransactionSuccess is never reached and endTransaction in the finally
						// discards every insert from this file.
						XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
						// The map returned here decides which of the following tables are read;
						// its keys are matched against the JSON names as they appear.
						Map<String, TableColumnDetails> mapTableColumnDetails = mDbSyncDownloadParser.parseColumnDetails(jsonReader, marrTableColumnDetails);//Parse TableColumnDetails and get hashmap of TableColumnDetails
						XnappLog.logWrite("Download Completed with table:" + strTableName + " in "
								+ (System.currentTimeMillis() - TableStartTime) + " sec","SyncMethods");//Table Parsed
						// for other tables than TableColumnDetails
						while (jsonReader.hasNext())
						{
							try
							{
								strTableName = jsonReader.nextName();
								TableStartTime = System.currentTimeMillis();
								XnappLog.logWrite("Download Started with table:" + strTableName,"SyncMethods");
								// A table name absent from the column map gets no parse call and
								// no log line.
								if(mapTableColumnDetails.get(strTableName)!=null)
								{
									// Table names are upper-cased for the insert, but the
									// existence check and the map lookup use the name as it
									// appears in the file.
									if (DbCommon.doesTableExist(strTableName))//If Table exists
										mDbSyncDownloadParser.parseAndInsertInTableV2(jsonReader,
												strTableName.toUpperCase(),
												mapTableColumnDetails.get(strTableName).getColumnName(),
												mapTableColumnDetails.get(strTableName).getColumnType(),
												mapTableColumnDetails.get(strTableName).getSyncType(), mContext);
									else                                           //If Table does not exist, skip its rows
										mDbSyncDownloadParser.parseAndSkipInTableV2(jsonReader,
												mapTableColumnDetails.get(strTableName).getColumnName(),
												mapTableColumnDetails.get(strTableName).getColumnType());
									XnappLog.logWrite("Download Completed with table:" + strTableName + " in "
											+ (System.currentTimeMillis() - TableStartTime) + "sec","SyncMethods");
								}
							}
							catch (Exception e)
							{
								XnappLog.logException("ReadAndParseDownloadData -jsonReader ", e,"SyncMethods");
								// Rethrown so the outer handler skips the commit; swallowing it
								// here would commit a partly loaded download.
								throw e;
							}
						}
						XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
						bTableinsertedSuccessfully = true;
					}
					catch (Exception e)
					{
						XnappLog.logException("ReadAndParseDownloadData -jsonReader ", e,"SyncMethods");
					} finally {
						XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
					}
				}
			}
			jsonReader.endObject();
			jsonReader.close();// Download of all tables completed
			// Returns 1 only when the column details came first and every later table parsed
			// inside the committed transaction; any other path returns -1.
			if (bTableinsertedSuccessfully)
				resultid = 1;
		}
		catch (Exception e)
		{
			XnappLog.logException("ReadAndParseDownloadData with TableName :" + strTableName,e,"SyncMethods");
		}
		return resultid;
	}

	//Parse Download sync response ResultIds and returns Resultid
	public int parseDownloadSyncResponse(String strResponse)
	{
		// 5 is returned for a null response and also when the text is not valid JSON; a valid
		// object without status_id yields 0.
		int resultid= 5;
		if(strResponse!=null)
		{
			try
			{
				JSONObject jsnPushSyncDownloadResult = new JSONObject(strResponse);
				resultid = jsnPushSyncDownloadResult.optInt("status_id");
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return resultid;
	}

	public  UploadSyncDetails prepareUploadSyncData(String TransactionKey,int resultid,int SyncMode)
	{
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -prepareUploadSyncData","SyncMethods",1,"NAV",false);
		UploadSyncDetails uploadSyncDetails;
		OutletMappingDetails outletMappingDetails=mainApp.getCurrOutletMappingDetails();
		int DistributorId=outletMappingDetails.getDistributorId();
		XnappLog.logWrite("prepareUploadSyncData for distributorId "+DistributorId+","+TransactionKey+","+resultid+","+SyncMode,"SyncMethods");
		// A fresh upload key is made on every call, so each prepared upload is a separate record
		// even for the same transaction key.
		String UploadKey= UUID.randomUUID().toString();
		// The pending rows are tagged with the new key first, because the JSON built next is
		// selected by that key.
		mDbSync.updateSyncKey(DistributorId,UploadKey,TransactionKey,resultid);
		String strUploadJson=mDbSync.prepareJsonUploadData(DistributorId,UploadKey);
		XnappLog.logWrite("New UploadSyncDetails Added with UploadKey "+UploadKey+" and UploadJson:"+strUploadJson,"SyncMethods");
		// The payload is zipped and then Base64-encoded so the binary result can travel as a JSON
		// string field.
		byte[] CompressedData = (new ZipUtility()).zipToByteArray(strUploadJson);
		String uploaddata = Base64.encodeToString(CompressedData, Base64.DEFAULT);
		uploadSyncDetails = new UploadSyncDetails(UploadKey,uploaddata,outletMappingDetails.getDistributorId(),outletMappingDetails.getCustomerId(),
				outletMappingDetails.getLocationId(),outletMappingDetails.getTenantId(),outletMappingDetails.getServiceURL(),
				outletMappingDetails.getSQLConnection(),SyncMode,"",TransactionKey,resultid);
		// The details are stored in the database before being added to the in-memory list, so the
		// upload can still be found if the in-memory list is lost.
		mDbSync.insertSyncKeyDetails(uploadSyncDetails);
		mainApp.marrUploadSyncDetails.add(uploadSyncDetails);
		XnappLog.logWrite("New UploadSyncDetails Added with synckey","SyncMethods");
		return uploadSyncDetails;
	}
	public String getSalesmanUploadSyncData()
	{
		XnappSelfieMain appmain= XnappSelfieMain.getInstance();
		String strUploadJson=mDbSync.prepareJsonSalesmanUploadData(appmain.getCurrOutletMappingDetails().getDistributorId());
		XnappLog.logWrite("getSalesmanUploadSyncData:UploadSyncDetails Added with strUploadJson:"+strUploadJson,"SyncMethods");
		byte[] CompressedData = (new ZipUtility()).zipToByteArray(strUploadJson);
		String uploaddata = Base64.encodeToString(CompressedData, Base64.DEFAULT);
		return uploaddata;
	}

	public boolean processUploadSync(int SyncRequestMode)
	{
		UploadSyncDetails mUploadSyncDetails;
		miSyncRequestMode=SyncRequestMode;
		// The list is read by index on every pass, so its size is checked again after each upload.
		for(int i=0;i<mainApp.marrUploadSyncDetails.size();i++)
		{
			mUploadSyncDetails=mainApp.marrUploadSyncDetails.get(i);
			int resultid=0;
			try {
				// Only entries holding both keys and still marked 25 are sent; any other entry is
				// passed over.
				if (!mUploadSyncDetails.getSyncTransactionKey().isEmpty() && !mUploadSyncDetails.getUploadKey().isEmpty()
						&& mUploadSyncDetails.getUploadSyncStatus() == 25)//If upload sync not done for perticular sync key
				{
					resultid = startNewUploadSync(mUploadSyncDetails, mUploadSyncDetails.getSyncTransactionKey());
					XnappLog.logWrite("processUploadSync With Result "+resultid,"SyncMethods");
					// A failure notification is raised for any result other than success (1) or
					// the not-sent status (25).
					if (resultid != 1 && resultid != 25)
					{
						NotificationDetails notificationParams = new NotificationDetails();
						notificationParams.setMsgTime(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"));
						notificationParams.setiMsgStatus(0);
						notificationParams.setStrMsgTitle(mContext.getResources().getString(R.string.Msg_Order_Status_Updated));
						notificationParams.setMsgType(0);
						String strOrdernumber = mUploadSyncDetails.getDocumentPrefix() + "-" + mUploadSyncDetails.getDocumentNumber();
						notificationParams.setstrMsgTxt(mContext.getResources().getString(R.string.MenuBtnText_Order) + " " + strOrdernumber + " " + mContext.getResources().getString(R.string.LblText_Order_Status_Failed));
						DbNotification.insertNotification(notificationParams);
						mContext.sendBroadcast(new Intent("com.evdenor.xnappselfie.intentaction.msg.notification")
								.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 2)
								.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", notificationParams.getstrMsgTxt()));
					}
					// When the result is not 25 the index is stepped back, so the same position is
					// examined again on the next pass; the loop only moves past an entry that came
					// back 25 or no longer qualifies.
					if (resultid != 25)
						i--;
				}
			}
			catch (Exception e)
			{
				XnappLog.logException("processUploadSync:",e,"SyncMethods");
			}
		}
		// This method always returns false whatever the outcomes.
		return false;
	}

	public int startNewUploadSync(UploadSyncDetails mUploadSyncDetails, String synckey)
	{
		XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+" -startNewUploadSync","SyncMethods",1,"NAV",false);
		RestServiceClient rsUpldClient=new RestServiceClient();
		RSResponse rsResponse;
		// 25 is the default, so an exception or a non-200 response reports the upload as not done.
		int resultid = 25;
		try
		{
			JSONObject UploadSyncData, response;
			String DeviceTransactionKey=synckey;
			// An empty key gets a new random one; otherwise the existing transaction key is reused
			// so the server sees the same device transaction again.
			if(DeviceTransactionKey.isEmpty())
			{
				DeviceTransactionKey = UUID.randomUUID().toString();
				XnappLog.logWrite("Starting new uploadSync with new TransactionSyncKey "+DeviceTransactionKey,"SyncMethods");
			}
			else
			{
				XnappLog.logWrite("Starting new uploadSync with existing TransactionSyncKey "+DeviceTransactionKey,"SyncMethods");
			}
			String CartTransactionID=DbOutletMapping.getCartTransactionId(mUploadSyncDetails.getDistributorId());
			UploadSyncData = new JSONObject();
			UploadSyncData.put("token_id",mainApp.getTokenId());
			UploadSyncData.put("connection_name", mUploadSyncDetails.getSQLConnection());
			UploadSyncData.put("tenant_id", "" + mUploadSyncDetails.getTenantId());
			UploadSyncData.put("customer_id", Integer.toString(mUploadSyncDetails.getCustomerId()));
			UploadSyncData.put("location_id", Integer.toString(mUploadSyncDetails.getLocationId()));
			UploadSyncData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
			UploadSyncData.put("device_transaction_key", DeviceTransactionKey);
			UploadSyncData.put("device_type", Integer.toString(4));
			UploadSyncData.put("sync_key", mUploadSyncDetails.getUploadKey());
			UploadSyncData.put("sync_mode", miSyncRequestMode);
			UploadSyncData.put("distributor_id", mUploadSyncDetails.getDistributorId());
			UploadSyncData.put("pushsyncdownload_mode", 0);
			UploadSyncData.put("uploadsync_version", 8);
			UploadSyncData.put("cart_transaction_id ", CartTransactionID);
			UploadSyncData.put("support_mode",1);
			UploadSyncData.put("device_os_type",0);

			String strjson=UploadSyncData.toString();
			// Log the request without the session token
			JSONObject logData=new JSONObject(strjson);
			logData.remove("token_id");
			XnappLog.logWrite("New UploadSync with details "+logData,"SyncMethods");
			// The hash and signature are taken before sync_data is added, so the compressed
			// payload is outside the signed content.
			String hash=Encryption.hashJson(strjson);
			String signature=Encryption.signData(hash);
			// Creating Final Data JSON
			UploadSyncData.put("sync_data",mUploadSyncDetails.getCompressedUploadData());
			JSONObject syncDataJSON = new JSONObject();
			syncDataJSON.put("data",UploadSyncData);
			syncDataJSON.put("signature",signature);
			// The device transaction key is recorded against the upload key before the request, so
			// it is stored even if the call fails.
			mDbSync.updateSyncDetails(mUploadSyncDetails.getUploadKey(),DeviceTransactionKey, mUploadSyncDetails.getDistributorId());
			XnappLog.logWrite("New uploadSync with customer " + mUploadSyncDetails.getCustomerId() + " tenant_id " + mUploadSyncDetails.getTenantId(), "SyncMethods");
			String strSyncData = syncDataJSON.toString();

			rsResponse = rsUpldClient.executeRequest(mUploadSyncDetails.getServiceURL() + "uploadsync", "POST", strSyncData, "uploadsync");
			XnappLog.logWrite("UploadSyncResponse " + rsResponse.getStatusCode(), "SyncMethods");
			if (rsResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !rsResponse.getResponse().isEmpty())
			{
				if (rsResponse.getResponse() != null)
				{
					try
					{
						response = new JSONObject(rsResponse.getResponse());
						resultid = response.optInt("status_id");
						// On success the returned cart id and document number are stored and the
						// pending upload row is deleted; the order number becomes prefix-number,
						// e.g. "SO" and 42 give "SO-42".
						if (resultid == 1)
						{
							String cart_transaction_id = response.optString("cart_transaction_id");
							DbOutletMapping.updateCartTransactionId(cart_transaction_id, mUploadSyncDetails.getDistributorId(), 0);
							DbOutletMapping.updateCartTransactionUpdatedStatus(mUploadSyncDetails.getDistributorId(), 0);

							String strOrderNumberPrefix=response.optString("document_prefix","");
							int iOrderNumber=response.optInt("document_number",0);
							DbOrderTransaction.updateOrderDocumentNumber(strOrderNumberPrefix,iOrderNumber,mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getDistributorId());
							mainApp.setOrderDocumentNo(strOrderNumberPrefix+"-"+iOrderNumber);
							mDbSync.deleteUploadSyncDetail(mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getSyncTransactionKey(),mUploadSyncDetails.getDistributorId());
							XnappLog.logWrite("Document Number: "+strOrderNumberPrefix+"-"+iOrderNumber,"SyncMethods");
						}
						else
						{
							// Any other status moves the order to held orders and deletes both its
							// transaction rows and its upload row, so it is not retried.
							DbOrderTransaction.copySoDetailToHeldOrder(mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getDistributorId());
							DbOrderTransaction.deleteTransactionDetails(mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getDistributorId());
							mDbSync.deleteUploadSyncDetail(mUploadSyncDetails.getUploadKey(),mUploadSyncDetails.getSyncTransactionKey(),mUploadSyncDetails.getDistributorId());
						}
					}
					catch (Exception Ex)
					{
						Ex.printStackTrace();
					}
				}
			} else
				mDbSync.updateSyncDetails(mUploadSyncDetails.getUploadKey(), 25, mUploadSyncDetails.getDistributorId());
		} catch (Exception Ex)
		{
			XnappLog.logException("StartNewUploadSync",Ex,"SyncMethods");
		}
		XnappLog.logWrite("startNewUploadSync resultid " + resultid, "SyncMethods");
		return resultid;
	}

	public int startNewSalesmanOrderUploadSync(String uploadData)
	{
		RestServiceClient rsUpldClient=new RestServiceClient();
		RSResponse rsResponse;
		int resultid = 25;
		JSONObject UploadSyncData, response,syncDataJSON;
		try
		{
			// Every salesman upload uses a new random transaction key; nothing is reused between
			// calls.
			String DeviceTransactionKey = UUID.randomUUID().toString();
			XnappLog.logWrite("Starting new startNewSalesmanOrderUploadSync with new TransactionSyncKey "+DeviceTransactionKey,"SyncMethods");
			UploadSyncData = new JSONObject();
			UploadSyncData.put("token_id",mainApp.getTokenId());
			UploadSyncData.put("connection_name", mainApp.getCurrOutletMappingDetails().getSQLConnection());
			UploadSyncData.put("tenant_id", "" + mainApp.getCurrOutletMappingDetails().getTenantId());
			UploadSyncData.put("salesman_id", mainApp.getSupportUserId());
			UploadSyncData.put("customer_id", Integer.toString(mainApp.getCurrOutletMappingDetails().getCustomerId()));
			UploadSyncData.put("location_id", Integer.toString(mainApp.getCurrOutletMappingDetails().getLocationId()));
			UploadSyncData.put("request_time", CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss",true));
			UploadSyncData.put("device_transaction_key", DeviceTransactionKey);
			UploadSyncData.put("device_type", Integer.toString(4));
			UploadSyncData.put("distributor_id", mainApp.getDistributorId());
			UploadSyncData.put("support_mode",1);

			String strjson=UploadSyncData.toString();
			// Log the request without the session token
			JSONObject logData=new JSONObject(strjson);
			logData.remove("token_id");
			XnappLog.logWrite("New UploadSync with details "+logData,"SyncMethods");
			// As with the order upload, the signature is taken before sync_data is attached, so
			// the payload is not part of the signed content.
			String hash=Encryption.hashJson(strjson);
			String signature=Encryption.signData(hash);

			UploadSyncData.put("sync_data",uploadData);

			syncDataJSON = new JSONObject();
			syncDataJSON.put("data",UploadSyncData);
			syncDataJSON.put("signature",signature);
			XnappLog.logWrite("New uploadSalesmanOrderSync with customer " + mainApp.getCurrOutletMappingDetails().getCustomerId() + " tenant_id " + mainApp.getCurrOutletMappingDetails().getTenantId(), "SyncMethods");
			String strSyncData = syncDataJSON.toString();
			rsResponse = rsUpldClient.executeRequest(mainApp.getCurrOutletMappingDetails().getServiceURL() + "uploadsalesmanordersync", "POST", strSyncData, "uploadsalesmanordersync");
			XnappLog.logWrite("UploadSalesmanSyncResponse " + rsResponse.getStatusCode(), "SyncMethods");

			if (rsResponse.getStatusCode() == HttpURLConnection.HTTP_OK && !rsResponse.getResponse().isEmpty())
			{
				if (rsResponse.getResponse() != null)
				{
					try
					{
						response = new JSONObject(rsResponse.getResponse());
						resultid = response.optInt("status_id");
						// Held orders are removed only on status 1; any other result keeps them
						// for a later attempt and is just returned.
						if (resultid == 1)
						{
							// Remove the salesman's held orders once uploaded
							DbOrderTransaction.deleteSalesmanHeldOrder(mainApp.getCurrOutletMappingDetails().getDistributorId(),mainApp.getSupportUserId());
							XnappLog.logWrite("deleteSalesmanHeldOrder: "+mainApp.getCurrOutletMappingDetails().getDistributorId()+"-"+mainApp.getSupportUserId(),"SyncMethods");
						}
					}
					catch (Exception Ex)
					{
						Ex.printStackTrace();
					}
				}
			}
		}catch (Exception Ex)
		{
			XnappLog.logException("StartNewUploadSync",Ex,"SyncMethods");
		}
		XnappLog.logWrite("startNewUploadSync resultid " + resultid, "SyncMethods");
		return resultid;
	}
}
