/*
 * Adapts the popup's close event to the service. Closing the mini player calls
 * PlayerService.shutdown, which stops playback and, when the main activity is not visible, tears
 * down the service and exits the process.
 */
package com.syredor.player2;

import com.syredor.notification.PopupPlayerController;

final class PopupCloseCallback implements PopupPlayerController.PopupCloseListener {
	private final PlayerService service;

	private PopupCloseCallback(PlayerService playerService) {
		this.service = playerService;
	}

	public static PopupPlayerController.PopupCloseListener create(PlayerService service) {
		return new PopupCloseCallback(service);
	}

	@Override
	public void onClose() {
		service.shutdown();
	}
}
