package com.syredor.player2;

import com.syredor.notification.PopupPlayerController;

/**
 * Closing the popup shuts the service down, and that may exit the process.
 */
final class ForegroundCallback implements PopupPlayerController.PopupCloseListener {
	private final PlayerService service;

	private ForegroundCallback(PlayerService playerService) {
		this.service = playerService;
	}

	public static PopupPlayerController.PopupCloseListener create(PlayerService service) {
		return new ForegroundCallback(service);
	}

	@Override
	public void onClose() {
		service.shutdown();
	}
}
