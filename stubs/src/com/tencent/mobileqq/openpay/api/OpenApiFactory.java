// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no Maven registry serves.
// There is no QQ here: a payment request is answered at once as cancelled by the user (retCode
// -1), sent as QQ wallet does, to the request's callbackScheme ("<scheme>://..." view intent for
// this app). Nothing is ever paid through it.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    static final String EXTRA_RET_CODE = "_mqqpay_baseresp_retcode";
    static final String EXTRA_SP_DATA = "_mqqpay_payresp_spdata";

    public static IOpenApi getInstance(Context context, String appId) {
        return new LocalOpenApi(context.getApplicationContext(), appId);
    }

    private static class LocalOpenApi implements IOpenApi {
        private final Context context;
        private final String appId;

        LocalOpenApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean execApi(PayApi api) {
            if (api == null || !api.checkParams() || !TextUtils.equals(appId, api.appId)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"));
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_RET_CODE, -1);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || listener == null || !intent.hasExtra(EXTRA_RET_CODE)) {
                return false;
            }
            PayResponse response = new PayResponse();
            response.retCode = intent.getIntExtra(EXTRA_RET_CODE, -1);
            response.spData = intent.getStringExtra(EXTRA_SP_DATA);
            listener.onOpenResponse(response);
            return true;
        }
    }
}
