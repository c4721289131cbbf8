package com.garvolio.garvolioFMluozhixiang.view;

/**
 * Callbacks the custom views hand to their owners.
 */
public interface FMCustomInterface {

	/**
	 * The owner implements this, and the view calls it when the volume bar should be redrawn.
	 */
	interface OnRefreshVolumeBarListener {
		void onRefreshVolumeBar();
	}
}
