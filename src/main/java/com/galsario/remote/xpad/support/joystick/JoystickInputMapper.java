package com.galsario.remote.xpad.support.joystick;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galsario.remote.JNILib;
import com.galsario.remote.session.support.KeyListenerWrapper;
import com.galsario.remote.session.support.MotionListenerWrapper;
import com.galsario.remote.utils.InputEventHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for mapping gamepad and joystick button and axis input to native joystick events.
 * <p>
 * Axis input is translated through <code>AxisMapping</code> instances, button input through a
 * key code to button index map.
 */
public class JoystickInputMapper {
    private static final Logger LOG = LoggerFactory.getLogger("ST-View");

    /**
     * High bit that marks every event code below as a gamepad event for the native side.
     */
    public static final int GAMEPAD_FLAG = 0x40000000;

    public static final int EVENT_CODE_1 = GAMEPAD_FLAG + 0x4001;
    public static final int EVENT_CODE_2 = GAMEPAD_FLAG + 0x4002;
    public static final int EVENT_CODE_3 = GAMEPAD_FLAG + 0x4003;
    public static final int EVENT_CODE_4 = GAMEPAD_FLAG + 0x4004;
    public static final int EVENT_CODE_5 = GAMEPAD_FLAG + 0x4005;
    public static final int EVENT_CODE_6 = GAMEPAD_FLAG + 0x4006;
    public static final int EVENT_CODE_7 = GAMEPAD_FLAG + 0x4007;
    public static final int EVENT_CODE_8 = GAMEPAD_FLAG + 0x4008;
    public static final int EVENT_CODE_9 = GAMEPAD_FLAG + 0x4009;
    public static final int EVENT_CODE_10 = GAMEPAD_FLAG + 0x400a;

    public static final int BUTTON_INDEX_0 = 0;
    public static final int BUTTON_INDEX_1 = 1;
    public static final int BUTTON_INDEX_2 = 2;
    public static final int BUTTON_INDEX_3 = 3;
    public static final int BUTTON_INDEX_4 = 4;
    public static final int BUTTON_INDEX_5 = 5;
    public static final int BUTTON_INDEX_6 = 6;
    public static final int BUTTON_INDEX_7 = 7;
    public static final int BUTTON_INDEX_8 = 8;
    public static final int BUTTON_INDEX_9 = 9;
    public static final int BUTTON_INDEX_10 = 10;
    /**
     * Bit positions in the pressed-buttons mask; each must stay below 32 to fit the int.
     */
    public static final int BUTTON_SLOT_11 = 11;
    public static final int BUTTON_SLOT_12 = 12;
    public static final int BUTTON_SLOT_13 = 13;
    public static final int BUTTON_SLOT_14 = 14;
    public static final int BUTTON_SLOT_15 = 15;

    // Controller index mapping for multiple gamepad connections.
    private SparseIntArray deviceSlotMap = new SparseIntArray();

    private final Map<Integer, Integer> keyIndexMap = new HashMap<Integer, Integer>();

    // Pressed-buttons mask per device id, so each controller reports only its own buttons.
    private final SparseIntArray pressedButtonsByDevice = new SparseIntArray();


    private final List<AxisMapping> axisMappings = new ArrayList<AxisMapping>();

    /**
     * Slots are handed out in first-seen order: the first device gets 0, the second 1. The 0xff00
     * marker keeps slot 0 distinct from the 0 that SparseIntArray returns for an absent key, and
     * the mask strips it off again. Slots are never released, so a reconnected device with a new
     * id takes a new slot.
     */
    private int allocateDeviceSlot(int deviceId) {
        int slot = deviceSlotMap.get(deviceId);
        if (slot == 0) {
            slot = deviceSlotMap.size() | 0xff00;
            deviceSlotMap.append(deviceId, slot);
        }
        return slot & 0xff;
    }

    /**
     * Determines if the device that generated an event is a joystick or gamepad.
     */
    private boolean isGamepadSource(int sourceId) {
        return InputEventHelper.hasFlag(
                sourceId, InputDevice.SOURCE_JOYSTICK) ||
                InputEventHelper.hasFlag(sourceId, InputDevice.SOURCE_GAMEPAD);
    }

    protected void addAxisMapping(AxisMapping mapping) {
        axisMappings.add(mapping);
    }

    public View.OnGenericMotionListener getGenericMotionListener() {
        return getGenericMotionListener(null);
    }

    public View.OnGenericMotionListener getGenericMotionListener(View.OnGenericMotionListener chainedListener) {
        return new GenericMotionHandler(chainedListener);
    }

    public View.OnKeyListener getKeyListener() {
        return getKeyListener(null);
    }

    public View.OnKeyListener getKeyListener(View.OnKeyListener chainedListener) {
        return new KeyHandler(chainedListener);
    }

    // Maps a KeyEvent key code to a button bit index
    protected void mapButton(int buttonFromKeyevent, Integer buttonFromHelper) {
        keyIndexMap.put(buttonFromKeyevent, buttonFromHelper);
    }

    /**
     * Maps one or two controller axes onto the value of a single native joystick event code.
     */
    public abstract class AxisMapping {
        private int axisIndex;

        public AxisMapping(int axisIndex) {
            this.axisIndex = axisIndex;
        }

        /**
         * historyPos below 0 means the current sample, otherwise an index into the event's
         * history.
         */
        public abstract int computeValue(MotionEvent event, int historyPos);

        /**
         * Returns a value scaled to -32767..32767 with the flat zone removed; any failure,
         * including a null device or missing range, yields 0.
         */
        protected int getCenteredAxis(MotionEvent event, InputDevice device,
                                      int axis, int historyPos) {
            int value = 0;
            try {
                InputDevice.MotionRange range =
                        device.getMotionRange(axis, event.getSource());

                if (range != null) {
                    final float flat = range.getFlat();
                    float max = 0;

                    final float f = (historyPos < 0)
                            ? event.getAxisValue(axis)
                            : event.getHistoricalAxisValue(axis, historyPos);

                    // Ignore axis values that are within the 'flat' region of the
                    // joystick axis center.
                    // A joystick at rest does not always report an absolute position of
                    // (0,0). Use the getFlat() method to determine the range of values
                    // bounding the joystick axis center.
                    if (Math.abs(f) > flat) {
                        if (f >= 0) {
                            max = range.getMax();
                            // Rescales so the edge of the flat zone maps to 0 and the range end to
                            // full scale, e.g. flat 0.1, max 1.0, f 0.55 gives (0.45 / 0.9) *
                            // 32767 = 16383.
                            value = (int) ((f - flat) / (max - flat) * 32767);
                        } else {
                            max = range.getMin();
                            // Mirror of the positive case: with min -1.0 and flat 0.1, f -0.55
                            // gives (-0.45 / -0.9) * -32767 = -16383.
                            value = (int) ((f + flat) / (max + flat) * -32767);
                        }
                    }
                }
            } catch (Exception e) {
                LOG.error("AxisMapping::getCenteredAxis", e);
            }

            return value;
        }

        protected int getAxisIndex() {
            return axisIndex;
        }
    }

    private class GenericMotionHandler extends MotionListenerWrapper {
        private InputDevice lastDevice;
        /**
         * Last sent value per event code and device slot.
         */
        private SparseArray<Integer> lastValues = new SparseArray<Integer>(5);

        public GenericMotionHandler(View.OnGenericMotionListener chainedListener) {
            super(chainedListener);
        }

        private void dispatchAxes(MotionEvent event, int historyPos, int deviceSlot) {
            for (AxisMapping mapping : axisMappings) {
                // Send the value only if different from the last
                int value = mapping.computeValue(event, historyPos);

                sendIfChanged(mapping.getAxisIndex(), value, deviceSlot);
            }
        }

        private void sendIfChanged(int axis, int value, int deviceSlot) {
            // The event codes leave bits 16 to 23 clear, so the slot goes there.
            int key = axis | (deviceSlot << 16);
            Integer last = lastValues.get(key);

            // Sends the first value for an event code unconditionally, then only changes, so
            // repeated history samples cause no native traffic.
            if (last == null || value != last) {
                lastValues.put(key, value);
                JNILib.nativeSendJoystickEvent(axis, value, deviceSlot);
            }
        }

        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            boolean handled = false;

            // Check that the event came from a game controller
            if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) &&
                    event.getAction() == MotionEvent.ACTION_MOVE) {
                InputDevice device = lastDevice;

                // Update the cached device if the last event generate was from
                // another device id
                if (device == null || device.getId() != event.getDeviceId()) {
                    device = event.getDevice();
                    lastDevice = device;

                    if (device == null) {
                        return false;
                    }
                }

                // Determine which slot to use (this will determine which controller
                // is active on the remote system)
                int deviceSlot = allocateDeviceSlot(event.getDeviceId());

                // Check all the historical events to ensure that data is not lost
                int historySize = event.getHistorySize();
                // History samples are sent oldest first, then the current sample, to keep their
                // order on the remote side.
                for (int i = 0; i < historySize; i++) {
                    dispatchAxes(event, i, deviceSlot);
                }

                // Send the final event (this will contain the "current" value for the axis)
                dispatchAxes(event, -1, deviceSlot);

                handled = true;
            }

            // Only events left unhandled fall through to the chained listener.
            return handled || super.onGenericMotion(v, event);
        }
    }

    public class SingleAxisMapping extends AxisMapping {
        private int axis;

        public SingleAxisMapping(int axisIndex, int axisToReport) {
            super(axisIndex);

            axis = axisToReport;
        }

        @Override
        public int computeValue(MotionEvent event, int historyPos) {
            // Masked to 16 bits so negative values fit the low half of the int.
            return getCenteredAxis(event, event.getDevice(), axis, historyPos) & 0xffff;
        }
    }


    public class DualAxisMapping extends AxisMapping {
        private int axisX;
        private int axisY;

        public DualAxisMapping(int axisIndex, int x, int y) {
            super(axisIndex);

            axisX = x;
            axisY = y;
        }

        @Override
        public int computeValue(MotionEvent event, int historyPos) {
            InputDevice device = event.getDevice();

            int tmpX = getCenteredAxis(event, device, axisX, historyPos);
            int tmpY = getCenteredAxis(event, device, axisY, historyPos);

            // Packs Y into the high 16 bits and X into the low 16 bits, e.g. X -1 and Y 1 give
            // 0x0001FFFF.
            return (((tmpY << 16) & 0xffff0000) | (tmpX & 0xffff));
        }
    }

    private class KeyHandler extends KeyListenerWrapper {

        public KeyHandler(View.OnKeyListener chainedListener) {
            super(chainedListener);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;

            // Check that the event came from a controller and inspect its key.
            if (isGamepadSource(event.getSource()) &&
                    (KeyEvent.isGamepadButton(keyCode) || keyIndexMap.containsKey(keyCode))) {
                // Skip any unmapped button mapping
                if (keyIndexMap.containsKey(keyCode)) {
                    int mappedButton = keyIndexMap.get(keyCode);
                    int pressedButtons = pressedButtonsByDevice.get(event.getDeviceId());

                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            /* Add the button to the set of pressed buttons */
                            pressedButtons |= (1 << mappedButton);
                            break;

                        case KeyEvent.ACTION_UP:
                            /* Remove the button from the set of pressed buttons */
                            pressedButtons &= ~(1 << mappedButton);
                            break;

                        default:
                            // Unknown action type.
                            break;
                    }

                    pressedButtonsByDevice.put(event.getDeviceId(), pressedButtons);
                    int deviceSlot = allocateDeviceSlot(event.getDeviceId());

                    JNILib.nativeSendJoystickEvent(EVENT_CODE_1, pressedButtons, deviceSlot);
                }

                // Gamepad buttons with no mapping are still consumed and do not reach the chained
                // listener.
                handled = true;
            }

            return handled || super.onKey(v, keyCode, event);
        }
    }

}
