/* Stand-in for the CamCard open API's scan settings: kept, never used (CamCard is not installed). */
package com.intsig.openapilib;

public class OpenApiParams {
	public void setRecognizeLanguage(String language) {
	}

	public void setReturnCropImage(boolean crop) {
	}

	public void setSaveCard(boolean save) {
	}
}
