/*
 * Translates a mouse action from the profile into session calls, fixing at construction which code
 * press and release send and what data goes with it. Moves and wheel steps can be scaled through
 * setParameter; any other event code is rejected with IllegalArgumentException.
 */
package com.galsario.remote.xpad.actor;

import com.galsario.remote.session.InputSender;
import com.galsario.remote.xpad.IGamepadContext;
import com.galsario.remote.xpad.profile.dao.ActionInfo;

public class MouseActor extends AbstractActor {
	public static final int IDLE_CODE = 0; //never use 0

	private final InputSender session;
	private final int pressCode;
	private final ActionInfo.Event event;
	private final int releaseCode;
	private final long pressData;
	private final long releaseData;
	private float scale = 1.0f;

	public MouseActor(IGamepadContext context, ActionInfo.Event event) {
		this.event = event;
		session = context.getSession();
		// raw mouse event codes sent to the session; -1 means no event
		switch (event.eCode) {
		case SPECIAL_EVENT:
			pressCode = 96;
			// With no release code, press sends both data values in one call.
			releaseCode = -1;
			pressData = event.data1;
			releaseData = event.data2;
			break;
						case LEFT_BUTTON_CLICK:
							pressCode = 5;
							releaseCode = 6;
							pressData = 0;
							releaseData = 0;
							break;
						case RIGHT_BUTTON_CLICK:
							pressCode = 8;
							releaseCode = 9;
							pressData = 0;
							releaseData = 0;
							break;
						case MIDDLE_BUTTON_CLICK:
							pressCode = 14;
							releaseCode = 15;
							pressData = 0;
							releaseData = 0;
							break;
		case MOUSE_MOVE_OFFSET:
		case MOUSE_MOVE_TO:
			pressCode = event.eCode.data;
			releaseCode = -1;
			pressData = 0;
			// Packs data1 into the high 16 bits and data2 into the low 16: data1 3 and data2 5
			// give 0x00030005.
			releaseData = (event.data1 << 16) & 0xffff0000 | (event.data2 & 0xffff);
			break;
		case MOUSE_WHEEL:
			pressCode = event.eCode.data;
			releaseCode = -1;
			pressData = 0;
			// Same packing with the order reversed: data2 high, data1 low.
			releaseData = (event.data2 << 16) & 0xffff0000 | (event.data1 & 0xffff);
			break;
		default:
			throw new IllegalArgumentException("invalid mouse event: " + event.eCode);
		}
	}

	// 138: mouse move, 11: mouse wheel, anything else is a plain mouse event
	private void sendCode(int code) {
		switch(code) {
		case 138:
			session.sendMouseMove((int)(event.data1 * scale), (int)(event.data2 * scale));
			break;
		case 11:
			session.sendMouseWheel((int)(event.data1 * scale), (int)(event.data2 * scale));
			break;
		default:
			session.sendMouseEvent(code, pressData, releaseData);
			break;
		}
	}

	@Override
	public void press() {
		// Codes at or below IDLE_CODE, such as the -1 release codes, send nothing.
		if (pressCode > IDLE_CODE) {
			sendCode(pressCode);
		}
	}

	@Override
	public void release() {
		if (releaseCode > IDLE_CODE) {
			sendCode(releaseCode);
		}
	}

	@Override
	public void setParameter(int paramId, float val) {
		// paramId is ignored; the scale applies only on the 138 and 11 paths, e.g. data1 10 at
		// scale 0.5 moves by 5.
		scale = val;
	}
}
