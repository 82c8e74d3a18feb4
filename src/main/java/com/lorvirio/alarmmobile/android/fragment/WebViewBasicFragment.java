/*
 * Shows a web page whose URL is fetched from the server for a given item kind, with an optional
 * specific id. newInstance packs the item kind, id, title, back arrow choice and result target
 * into the arguments, and onCreate unpacks them into the fields. onStart requests the URL through
 * doRefresh unless error text is shown. Only updates from GetWebViewUrlRequest are accepted, and
 * their URL response goes to the base handleGetWebViewUrlResponse. When the page finishes and a
 * target card was given, finish first stores a results bundle, then runs the base finish.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.permission.DoorbellPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

public class WebViewBasicFragment extends AlarmWebViewFragment {

    protected WebViewItemEnum mWebViewUrlEnum;
    /**
     * Holds -1 when the caller passed -1 or the key is missing, which makes hasTitle false.
     * Without arguments at all it stays 0, and hasTitle is then true.
     */
    protected int mTitleResId;
    protected String mTitleString;
    protected String mSpecificId;

    protected boolean mShowBackArrow;
    protected boolean mSendBackResultsOnFinish;
    /**
     * Canonical class name of the card that receives results, kept as a string so it fits in a
     * Bundle. It is null when no target was given.
     */
    protected String mTargetCardForResults;

    public WebViewBasicFragment() {}

    public static WebViewBasicFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleId){
        // An empty specific id makes doRefresh build the request without an id.
        return newInstance(webViewUrlEnum, "", titleId);
    }

    public static <T extends AlarmCardFragment> WebViewBasicFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleResId, boolean sendBackResultsOnFinish, Class<T> targetCardForResults){
        // No specific id, no title string and no back arrow, but results can be sent back to the
        // given card.
        return newInstance(webViewUrlEnum, "", titleResId, "", false, sendBackResultsOnFinish, targetCardForResults);
    }

    public static WebViewBasicFragment newInstance(WebViewItemEnum webViewUrlEnum, String specificId, int titleId){
        // No title string, no back arrow and no results sent back.
        return newInstance(webViewUrlEnum, specificId, titleId, "", false, false, null );
    }

    public static <T extends AlarmCardFragment> WebViewBasicFragment newInstance(WebViewItemEnum webViewUrlEnum, String specificId, int titleId, String title, boolean showBackArrow, boolean sendBackResultsOnFinish, Class<T> targetCardForResults){
        WebViewBasicFragment frag = new WebViewBasicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("WEB_VIEW_URL_ENUM", webViewUrlEnum.getValue());
        arguments.putString("SPECIFIC_ID", specificId);
        arguments.putInt("TITLE_RES_ID", titleId);
        arguments.putString("TITLE_STRING", title);
        arguments.putBoolean("SHOW_BACK_ARROW", showBackArrow);
        arguments.putBoolean("SEND_RESULTS_ON_FINISH", sendBackResultsOnFinish);
        // With a null target the key is left out, and onCreate then reads null.
        if(targetCardForResults != null){
            arguments.putString("TARGET_CARD", targetCardForResults.getCanonicalName());
        }
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments every field keeps its Java default.
        if (args != null) {
            mWebViewUrlEnum = WebViewItemEnum.fromInt(args.getInt("WEB_VIEW_URL_ENUM", -1));
            mSpecificId = args.getString("SPECIFIC_ID", "");
            mTitleResId = args.getInt("TITLE_RES_ID", -1);
            mTitleString = args.getString("TITLE_STRING", "");
            mShowBackArrow = args.getBoolean("SHOW_BACK_ARROW");
            mSendBackResultsOnFinish = args.getBoolean("SEND_RESULTS_ON_FINISH");
            mTargetCardForResults = args.getString("TARGET_CARD");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests a URL only while the base class is not showing its error text.
        if (!shouldShowErrorText()) {
            doRefresh();
        }
    }

    @Override
    protected AlarmWebViewClient getWebViewClient() {
        return new AlarmWebViewClient(this, mProgressBar);
    }

    @Override
    protected boolean allowsJavascript() { return true; }

    @Override
    protected boolean allowDomStorage() { return true; }

    @Override
    protected boolean allowZoom() { return true; }

    @Override
    protected boolean allowJavaScriptCanOpenWindowsAutomatically() { return true; }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return getCorrectPermissionsChecker(mWebViewUrlEnum);
    }

    private PermissionsChecker getCorrectPermissionsChecker(WebViewItemEnum webViewUrlEnum) {
        PermissionsChecker permissionsChecker;

        // Only DOORBELL_ADDITIONAL_INFORMATION gets the doorbell checker. Every other kind,
        // including CONTACT_SUPPORT, gets a checker with no permission.
        switch(webViewUrlEnum) {
            case DOORBELL_ADDITIONAL_INFORMATION:
                permissionsChecker = new DoorbellPermissionsChecker();
                break;
            case CONTACT_SUPPORT:
            default:
                permissionsChecker = new NoPermissionsChecker();
        }

        return permissionsChecker;
    }

    @Override
    public boolean hasTitle() {
        return mTitleResId != -1;
    }

    @Override
    public boolean showBackArrow(){
        return mShowBackArrow;
    }

    @Override
	public boolean handleBackButton() {
        boolean consumed = false;
        
        // Steps back through the web view history. On the first page it returns false so that
        // default back handling runs.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            consumed = true;
        }
        
        return consumed;
	}

    @Override
    public int getTitleResource() {
        return mTitleResId;
    }

    @Override
    public String getTitleString(){
        // A non-empty title string wins over the base title. The shorter newInstance overloads
        // pass "", which falls back to the superclass.
        return StringUtils.isNullOrEmpty(mTitleString) ? super.getTitleString() : mTitleString;
    }

    @Override
    public void doRefresh() {
        // The base refresh runs before the URL request is queued.
        super.doRefresh();

        GetWebViewUrlRequest webRequest;

        // For example, a specificId of "" or null picks the constructor without an id.
        if (!StringUtils.isNullOrEmpty(mSpecificId)) {
            webRequest = new GetWebViewUrlRequest(getSelectedCustomerId(), mWebViewUrlEnum, mSpecificId);
        }
        else {
            webRequest = new GetWebViewUrlRequest(getSelectedCustomerId(), mWebViewUrlEnum);
        }

        // The listener gets the request and the application. Updates are then filtered by
        // isUpdateRelevant and handled in doHandleUpdate.
        webRequest.setListener(new BaseModelRequestListener<>(webRequest, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(webRequest);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Compares exact canonical names, so only GetWebViewUrlRequest updates count.
        return requestClass.equals(GetWebViewUrlRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        // Responses of any other type are ignored.
        if(response instanceof GetWebViewUrlResponse){
            handleGetWebViewUrlResponse((GetWebViewUrlResponse)response);
        }
    }

    @Override
    public void finish(WebViewAppCodeEnum appCode, String appMesg){
        // Results are set only when the flag is on and the target name is non-empty. For example,
        // newInstance(enum, titleId) never sends results.
        if(mSendBackResultsOnFinish && mTargetCardForResults != null && !mTargetCardForResults.isEmpty()){
            Bundle webViewResults = new Bundle();
            webViewResults.putString("EXTRA_WEBVIEW_TARGET_CARDTYPE", mTargetCardForResults);
            webViewResults.putInt("EXTRA_WEBVIEW_APPCODE", appCode.getValue());
            webViewResults.putString("EXTRA_WEBVIEW_APPMESG", appMesg);

            this.setFragmentResults(webViewResults);
        }

        // The base finish runs in every case, after any results have been stored.
        super.finish(appCode, appMesg);
    }
}
