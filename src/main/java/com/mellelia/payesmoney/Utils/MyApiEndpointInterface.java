/*
 * Declares the Retrofit contract for the app's backend. Each abstract method maps to one HTTP
 * request, and a Retrofit instance such as those built by ServiceGenerator supplies the host these
 * relative paths resolve against. GET methods send their arguments as URL query parameters. POST
 * methods send form-encoded bodies in which a caller-supplied method or dmt field picks the
 * operation, so one server page serves many calls. Each method returns an unstarted Call that the
 * caller must execute or enqueue exactly once, and the Retrofit converter turns the response body
 * into the declared model type.
 */
package com.mellelia.payesmoney.Utils;

import com.mellelia.payesmoney.Helper.Datamodel_get_subscription;
import com.mellelia.payesmoney.Model.Datamodel_TransferResponse;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.Model.Datamodel_dth_user;
import com.mellelia.payesmoney.Model.Datamodel_forgot;
import com.mellelia.payesmoney.Model.Datamodel_fund;
import com.mellelia.payesmoney.Model.Datamodel_getPlan;
import com.mellelia.payesmoney.Model.Datamodel_operator_result;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.Model.Datamodel_result;
import com.mellelia.payesmoney.Model.Datamodel_transaction;
import com.mellelia.payesmoney.Model.Datamodel_transaction_result;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.Model.Datmodel_bank_response;
import com.mellelia.payesmoney.Model.bbps.Datamodel_BBPS;
import com.mellelia.payesmoney.Model.bbps.Datamodel_bbps_bill_fetch;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_check_remitter;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_getCharges;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_money_transfer_response;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_resend_OTP;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_response;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_verify_details_response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path is relative with no leading slash, so Retrofit appends it to the base URL's path. A
 * base URL without a trailing slash therefore makes building the Retrofit instance fail.
 */
public interface MyApiEndpointInterface {
    /**
     * The fixed method=getProviders stays in the path and Retrofit appends t after it. For
     * example, t=abc requests apiget.aspx?method=getProviders&t=abc.
     */
    @GET("recApiFinal/apiget.aspx?method=getProviders")
    Call<ArrayList<Datamodel_provider>> getOperators(@Query("t")String t);

    @GET("recApiFinal/bbpsget.aspx?method=fetchbillapp")
    Call<Datamodel_bbps_bill_fetch> fetch_Bbps_Bill(@Query("AccountId") String accountId, @Query("id") String id, @Query("mobile") String mobile);

    @GET("recApiFinal/apiget.aspx?method=getbbpsproviders")
    Call<ArrayList<Datamodel_BBPS>> get_BBPS_Provider(@Query("t")String t);

    /**
     * No query or body is sent; the key travels only in the aksom header, which Retrofit omits
     * entirely when the argument is null.
     */
    @GET("getbanklist.aspx")
    Call<ArrayList<Datamodel_bank_list>> get_Bank_List( @Header("aksom") String X_Auth_Key);

    /**
     * Same header and response type as get_Bank_List but a different page, so the two bank lists
     * can differ while sharing one model.
     */
    @GET("getdmtbanklist.aspx")
    Call<ArrayList<Datamodel_bank_list>> get_Bank_List_dmt( @Header("aksom") String X_Auth_Key);

    @GET("recApiFinal/apiget.aspx?method=getopbymobile")
    Call<Datamodel_operator_result> get_operator_bymobile(@Query("mobile")String mobile);

    /**
     * Sends the login credentials together with the new pin in one form body; which operation
     * service.aspx runs depends only on the method string the caller passes.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx")
    Call<Datamodel_result> create_PIN(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid, @Field("password")String password,
                                      @Field("pin")String pin);

    /**
     * Shares service.aspx and the Datamodel_result response with create_PIN and verify_PIN, so the
     * caller's method value is the only thing that tells these calls apart on the server.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_result> get_Login(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid, @Field("password")String password);

    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_wallet> get_Wallet_bal(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid);

    /**
     * From, To and Mobile are capitalised keys and the dates are plain strings sent as the caller
     * formats them; nothing here checks their format.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<ArrayList<Datamodel_transaction>> get_Transaction_Date_Filter(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid
                                                                                    , @Field("From")String from, @Field("To")String to, @Field("Mobile")String mobile);
    /**
     * Same fields as get_Transaction_Date_Filter; only the server-side method value and the
     * element type of the returned list differ.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<ArrayList<Datamodel_fund>> get_fund_Date_Filter(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid
            , @Field("From")String from, @Field("To")String to, @Field("Mobile")String mobile);

    /**
     * The longitude parameter is named _long because long is a Java keyword; the form key actually
     * sent is still long.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx")
    Call<Datamodel_result> verify_PIN(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid, @Field("password")String password
                                                        , @Field("pin")String pin, @Field("lat")String lat, @Field("long")String _long);

    /**
     * Amount is a String and is sent exactly as given, so any number formatting happens in the
     * caller.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx")
    Call<Datamodel_transaction_result> get_Transaction(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid
                                                    ,@Field("mobile")String mobile, @Field("provider")String provider, @Field("ttype")String ttype
            , @Field("Service")String service, @Field("amount")String amount);

    /**
     * Unlike get_Transaction, this request carries no aksom header; accid and apitype travel as
     * form fields instead.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_transaction_result> pay_bbps(@Field("method")String method, @Field("loginid")String loginid, @Field("accid")String accid
            , @Field("provider")String provider, @Field("ttype")String ttype
            , @Field("Service")String service, @Field("amount")String amount, @Field("apitype")String apitype, @Field("mobile")String mobile);


    /**
     * Targets forgot.aspx rather than service.aspx and identifies the user by uid instead of
     * loginid. The type value is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("recApiFinal/forgot.aspx?")
    Call<Datamodel_forgot> forgot_Password_PIN(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("uid")String uid, @Field("tpin")String tpin
                                                                                        , @Field("type")String type);

    /**
     * Carries both the old and new value plus tpin in one body, and type is sent as given to the
     * server.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_forgot> change_PassPin(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid
            , @Field("newpass")String newpass, @Field("oldpass")String oldpass, @Field("tpin")String tpin, @Field("type")String type);

    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<ArrayList<Datamodel_transaction>> get_Transaction_detail(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("loginid")String loginid);

    /**
     * The form key is the annotation string Operater exactly as written. Renaming the Java
     * parameter is harmless, but editing the annotation changes the key the server receives.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_getPlan> get_Plan(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("mobile")String mobile
                                                        , @Field("type")String type, @Field("Operater")String Operater);

    /**
     * Sends the same fields as get_Plan and differs only in the response model it is parsed into.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_dth_user> get_dth_plan_details(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("mobile")String mobile
            , @Field("type")String type, @Field("Operater")String Operater);

    /**
     * Posts to baltransfer.aspx directly under the base URL, not under recApiFinal. Amount and
     * tpin are strings sent unchanged.
     */
    @FormUrlEncoded
    @POST("baltransfer.aspx")
    Call<Datamodel_TransferResponse> Transfer_Wallet_Balance(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("uid")String uid
                                                                                , @Field("amount")String amount, @Field("type")String type, @Field("tpin")String tpin);

    /**
     * Sends userid with the PanCard and AdhaarCard values as capitalised form keys.
     */
    @FormUrlEncoded
    @POST("recApiFinal/service.aspx?")
    Call<Datamodel_get_subscription> get_subscription(@Header("aksom")String X_Auth_Key, @Field("method")String method, @Field("userid")String userid
                                                                                , @Field("PanCard")String panCard, @Field("AdhaarCard")String adhaarCard);

    /**
     * DMT calls share multidmt.aspx, select the operation with the dmt field and send no aksom
     * header. The key namme is used as written.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_check_remitter> get_Remitter_name(@Field("dmt")String dmt, @Field("loginid")String loginid, @Field("namme")String namme
            , @Field("mobile")String mobile);

    /**
     * Returns the same model as get_Remitter_name but sends name instead of namme, and the field
     * order differs, which does not matter for form encoding.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_check_remitter> check_Remitter_(@Field("dmt")String dmt, @Field("loginid")String loginid, @Field("mobile")String mobile
            , @Field("name")String name);

    /**
     * Sends an amount and route along with the mobile number and userid when requesting the
     * beneficiary list.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_response> get_Beneficiary_list(@Field("dmt")String dmt, @Field("mobile")String mobile, @Field("amount")String amount
            , @Field("userid")String userid, @Field("route")String route);

    /**
     * Keys are case-sensitive strings: this call sends bankId, while get_Verify_details sends
     * bankid. Each spelling must stay as it is in its own annotation.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_verify_details_response> add_Beneficiary_details(@Field("dmt")String dmt, @Field("ifsctype")String ifsctype, @Field("remitterNumber")String remitterNumber
            , @Field("beneName")String beneName, @Field("beneNumber")String beneNumber, @Field("ifscCode")String ifscCode
            , @Field("accountNumber")String accountNumber, @Field("bankId")String bankId, @Field("userid")String userid);

    /**
     * Shares the Datamodel_dmt_verify_details_response model with add_Beneficiary_details and
     * delete_Beneficiary.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_verify_details_response> get_Verify_details(@Field("dmt")String dmt, @Field("account")String account, @Field("ifsc")String ifsc
            , @Field("remitterNumber")String remitterNumber, @Field("bankid")String bankid, @Field("userid")String userid);

    /**
     * Ten form fields, including tid, tpin and route, are sent as given; a null argument is
     * omitted from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_money_transfer_response> transfer_Money(@Field("dmt")String dmt, @Field("beneficiaryid")String beneficiaryid, @Field("mobile")String mobile
            , @Field("amount")String amount, @Field("tid")String tid, @Field("uid")String uid, @Field("type")String type, @Field("bank")String bank
            , @Field("tpin")String tpin, @Field("route")String route);

    /**
     * Requests charges for an amount on a given route, keyed by referid.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_getCharges> get_Charges(@Field("dmt")String dmt, @Field("referid")String referid, @Field("route")String route
                                                            ,@Field("amount")String amount);

    /**
     * Posts to cashdebit.aspx with the token in the aksom header. The piddata, lat and long values
     * are opaque strings that pass straight through to the form body.
     */
    @FormUrlEncoded
    @POST("cashdebit.aspx")
    Call<Datmodel_bank_response> Withdrawl_money_AEPS(@Header("aksom")String token, @Field("bankid")String bankid, @Field("mobile")String mobile
            , @Field("adhaar")String adhaar, @Field("piddata")String piddata, @Field("amount")String amount
            , @Field("merchantid")String merchantid, @Field("accuracy")String accuracy, @Field("ip")String ip
            , @Field("lat")String lat, @Field("long")String _long);
    /**
     * Same header and field layout as Withdrawl_money_AEPS, except it sends uid in place of
     * merchantid and has no amount.
     */
    @FormUrlEncoded
    @POST("checkbal.aspx")
    Call<Datmodel_bank_response> Check_Balance(@Header("aksom")String token, @Field("bankid")String bankid, @Field("mobile")String mobile
            , @Field("adhaar")String adhaar, @Field("piddata")String piddata
            , @Field("uid")String uid, @Field("accuracy")String accuracy, @Field("ip")String ip
            , @Field("lat")String lat, @Field("long")String _long);

    /**
     * Reuses the verify-details response model and identifies the entry by beneid.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_verify_details_response> delete_Beneficiary(@Field("dmt")String dmt, @Field("mobile")String mobile, @Field("beneid")String beneid
            , @Field("userid")String userid);

    /**
     * Uses the key mobileno, not the mobile used by most other DMT calls.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_check_remitter> Verify_Remitter(@Field("dmt")String dmt, @Field("mobileno")String mobileno, @Field("name")String name
            , @Field("otp")String otp, @Field("route")String route, @Field("userid")String userid);

    /**
     * Sends mobileno and route only; the dmt field picks the operation as in the other
     * multidmt.aspx calls.
     */
    @FormUrlEncoded
    @POST("multidmt.aspx?")
    Call<Datamodel_dmt_resend_OTP> Resend_OTP(@Field("dmt")String dmt, @Field("mobileno")String mobileno, @Field("route")String route);
}
