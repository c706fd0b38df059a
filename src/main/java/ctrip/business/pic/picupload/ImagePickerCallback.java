/*
 * Callback contract for a finished image pick: either the chosen images or a cancel.
 */
package ctrip.business.pic.picupload;

import java.util.ArrayList;

public interface ImagePickerCallback {

	public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> images);
	public void onPickCancel();
}
