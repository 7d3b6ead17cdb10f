/*
 * Default touch listener: on down and up it tells the view's operation listener, if one is set,
 * about the current sticker; moves go to StickerView.handleMoveEvent.
 */
package com.obriro.sticker;

import android.view.MotionEvent;

public class StickerTouchHandler implements StickerTouchListener {
	@Override
	public void onDown(StickerView stickerView, MotionEvent e) {
		if (stickerView.getOnStickerOperationListener() != null) {
			stickerView.getOnStickerOperationListener().onStickerTouchedDown(stickerView.getCurrentSticker());
		}
	}

	@Override
	public void onMove(StickerView stickerView, MotionEvent e) {
		stickerView.handleMoveEvent(e);// 在移动的过程中对get到的event事件进行处理
	}

	@Override
	public void onUp(StickerView stickerView, MotionEvent e) {
		if (stickerView.getOnStickerOperationListener() != null) {
			stickerView.getOnStickerOperationListener().onStickerTouchedUp(stickerView.getCurrentSticker());
		}
	}
}
