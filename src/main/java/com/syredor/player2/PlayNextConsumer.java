package com.syredor.player2;

import com.syredor.App;
import com.syredor.database.impl.Video;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Plays the video that the next lookup finds.
 */
final class PlayNextConsumer implements Consumer {
	private final PlayerService service;

	private PlayNextConsumer(PlayerService playerService) {
		this.service = playerService;
	}

	/**
	 * A raw Consumer, so it can subscribe to any observable; accept does the cast.
	 */
	public static Consumer create(PlayerService service) {
		return new PlayNextConsumer(service);
	}

	@Override
	public void accept(Object list) throws Exception {
		// The unchecked cast relies on the observable emitting List of Video.
		List<Video> videos = (List<Video>) list;
		// only a single result is played; the subscription ends afterwards
		if (videos.size() == 1) {
			// Goes through App, so currentVideo changes even before the service is ready.
			App.getInstance(service.getBaseContext()).play(videos.get(0));
			// The listener is optional; with none set, only playback changes.
			if (service.listener != null)
				service.listener.onVideoChanged(videos.get(0));
			// nextDisposable must already be assigned, so the first matching emission must arrive
			// after subscribe returns.
			service.nextDisposable.dispose();
		}
	}
}
