/*
 * Thin wrappers that pass keyboard and mouse input to native JNILib calls, packing mouse
 * coordinates into one value.
 */
package com.galsario.remote.session;

import com.galsario.remote.JNILib;
import com.galsario.remote.xpad.profile.dao.EventCode;

public class InputSender
{
    public void sendKeyDown( final EventCode code)
    {
        JNILib.nativeSendKeyboardEvent( 1, code.data, -1 );
    }

    public void sendKeyUp( final EventCode code)
    {
        JNILib.nativeSendKeyboardEvent( 2, code.data, -1 );
    }

    public void sendMouseMove(int x, int y)
    {
        // y goes in the high 16 bits and x in the low 16; for example x=300, y=200 gives
        // 0x00C8012C.
        long lParam = (y << 16) & 0xFFFF0000;
        lParam = lParam | (x & 0xFFFF);
        JNILib.nativeSendMouseEventX(138, lParam, 0);
    }
    public void sendMouseWheel(int x, int y)
    {
        long lParam = (y << 16) & 0xFFFF0000;
        lParam = lParam | (x & 0xFFFF);
        JNILib.nativeSendMouseEventX(11, 0, lParam);
    }
    public void sendMouseEvent(int action, long wParam, long lParam)
    {
        JNILib.nativeSendMouseEventX( action, wParam, lParam);
    }
}
