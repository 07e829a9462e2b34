/* Stand-in for the CamCard open API (card scanning by another app): that app is never installed here. */
package com.intsig.openapilib;

import android.app.Activity;
import android.content.Context;

public class OpenApi {
	public static OpenApi instance(String appKey) {
		return new OpenApi();
	}

	public boolean isCamCardInstalled(Context context) {
		return false;
	}

	public boolean isExistAppSupportOpenApi(Context context) {
		return false;
	}

	public void recognizeCardByCapture(Activity activity, int requestCode, OpenApiParams params) {
	}
}
