/*
 * Routes controller input through a separate mapper for each input device id. The motion listener
 * creates an AlternateGamepadMapper the first time a joystick move arrives from a device whose
 * InputDevice is known, and stores it in mappersByDevice. The key listener only looks mappers up,
 * so this class ignores a device's buttons until that device has sent a motion event. Events that
 * have no mapper, or that the mapper does not handle, go to the inherited wrapper handling.
 */
package com.galsario.remote.xpad.support.joystick;

import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.session.support.KeyListenerWrapper;
import com.galsario.remote.session.support.MotionListenerWrapper;

import java.util.List;

public class PerDeviceJoystickMapper extends JoystickInputMapper {
    /**
     * Keyed by device id. SparseArray.get reads back a stored null the same way as a missing key,
     * so devices stored with null are looked up again on each event.
     */
    private final SparseArray<JoystickInputMapper> mappersByDevice
            = new SparseArray<JoystickInputMapper>();

    /**
     * Both getters are overridden so that callers receive the routing listeners instead of the
     * base handlers, whose own maps stay empty in this class.
     */
    @Override
    public View.OnGenericMotionListener getGenericMotionListener() {
        return getGenericMotionListener(null);
    }

    @Override
    public View.OnGenericMotionListener getGenericMotionListener(
            View.OnGenericMotionListener chainedListener) {
        return new PerDeviceMotionListener(chainedListener);
    }

    @Override
    public View.OnKeyListener getKeyListener() {
        return getKeyListener(null);
    }

    @Override
    public View.OnKeyListener getKeyListener(View.OnKeyListener chainedListener) {
        return new PerDeviceKeyListener(chainedListener);
    }

    private class PerDeviceKeyListener extends KeyListenerWrapper {
        public PerDeviceKeyListener(View.OnKeyListener chainedListener) {
            super(chainedListener);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;

            int deviceId = event.getDeviceId();
            JoystickInputMapper mapper = null;

            mapper = mappersByDevice.get(deviceId);

            if (mapper != null) {
                // A new handler is built for each event, but the pressed-button mask lives in the
                // per-device mapper, so presses and releases add up across events.
                handled = mapper.getKeyListener().onKey(v, keyCode, event);
            }

            return handled || super.onKey(v, keyCode, event);
        }
    }

    /**
     * Collects the axis codes of the motion ranges whose source is in the joystick class, in the
     * order the device reports them. The first pass counts these ranges so the array is sized
     * exactly. getAxisCode needs 0 <= axisIndex < getAxisCount().
     */
    private static class DeviceAxisInfo {
        private final InputDevice device;
        private final int[] axisCodes;

        public DeviceAxisInfo(InputDevice device) {
            this.device = device;

            int idx = 0;
            int cnt = 0;
            List<InputDevice.MotionRange> ranges = device.getMotionRanges();
            for (InputDevice.MotionRange mr : ranges) {
                if ((mr.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                    cnt++;
                }
            }
            axisCodes = new int[cnt];

            for (InputDevice.MotionRange mr : ranges) {
                if ((mr.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                    axisCodes[idx] = mr.getAxis();
                    idx++;
                }
            }
        }

        public int getAxisCode(int axisIndex) {
            return axisCodes[axisIndex];
        }

        public int getAxisCount() {
            return axisCodes.length;
        }

        public InputDevice getDevice() {
            return device;
        }
    }

    private class PerDeviceMotionListener extends MotionListenerWrapper {
        public PerDeviceMotionListener(View.OnGenericMotionListener chainedListener) {
            super(chainedListener);
        }

        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            boolean handled = false;

            if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) &&
                    event.getAction() == MotionEvent.ACTION_MOVE) {
                int deviceId = event.getDeviceId();

                JoystickInputMapper mapper = mappersByDevice.get(deviceId);

                // A device with no InputDevice gets no mapper, so its events fall through
                // unhandled.
                if (mapper == null) {
                    InputDevice device = event.getDevice();

                    if (device != null) {
                        new DeviceAxisInfo(device);

                        // Every controller is handled as an Android gamepad
                        mapper = new AlternateGamepadMapper();
                    }

                    // Store the (possible null mapper) under the
                    // device ID index. It is null when the device is unknown.
                    mappersByDevice.put(deviceId, mapper);
                }

                if (mapper != null) {
                    handled = mapper.getGenericMotionListener().onGenericMotion(v, event);
                }
            }

            return handled || super.onGenericMotion(v, event);
        }
    }

}
