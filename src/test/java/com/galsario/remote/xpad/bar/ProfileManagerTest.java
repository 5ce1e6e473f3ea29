/*
 * Round-trips a profile through ProfileManager's files. The first built-in Windows profile is
 * loaded, retitled and given three more widgets, then saved with createProfile and read back with
 * loadUserProfiles through a second manager. describe flattens each widget into one line of the
 * fields being compared, so both profiles must give the same lines in the same order.
 */
package com.galsario.remote.xpad.bar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galsario.remote.FreshApp;
import com.galsario.remote.xpad.editor.EditableScrollBarInfo;
import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;
import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;
import com.galsario.remote.xpad.profile.dao.ProfileInfo;
import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;
import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;
import com.galsario.remote.xpad.profile.dao.TrackPointInfo;
import com.galsario.remote.xpad.profile.dao.WidgetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Profiles as files: what is saved reads back the same. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {

    @Rule
    public final FreshApp fresh = new FreshApp();

    /** Every widget as the gamepad and the editor read it: kind, place, look, behaviour and actions. */
    private static List<String> describe(ProfileInfo profile) {
        // The first line holds the title and size, and each later line is one widget in list
        // order, so a reordered widget list also fails the comparison.
        List<String> lines = new ArrayList<>();
        lines.add(profile.getTitle() + " " + profile.getWidth() + "x" + profile.getHeight());
        for (WidgetInfo w : profile.getWidgetList()) {
            // Fields go through StringBuilder.append, so a null skin name becomes the text null on
            // both sides and still compares equal.
            StringBuilder sb = new StringBuilder().append(w.getDeviceType()).append(' ').append(w.getName())
                    .append(' ').append(w.getTitle()).append(' ').append(w.getSystemInfo()).append(' ').append(w.getGravity())
                    .append(" size ").append(w.getWidth()).append('x').append(w.getHeight())
                    .append(" at ").append(w.getMarginLeft()).append(',').append(w.getMarginTop())
                    .append(" skin ").append(w.getBackgroundUp()).append('/').append(w.getBackgroundDown())
                    .append('/').append(w.getForegroundUp()).append('/').append(w.getForegroundDown())
                    .append(" repeat ").append(w.getRepeatPolicy().eMode);
            if (w instanceof ButtonInfo) {
                ButtonInfo b = (ButtonInfo) w;
                sb.append(" trigger ").append(b.getTrigger()).append(" toggle ").append(b.getToggleMode())
                        .append(" colour ").append(b.getBGColor());
            }
            // Because of the else-if, a TrackPointInfo never gets the joystick fields, whatever
            // else it is.
            if (w instanceof TrackPointInfo) {
                sb.append(" sensitivity ").append(((TrackPointInfo) w).getSensitivity())
                        .append(" mode ").append(((TrackPointInfo) w).getTpmode());
            } else if (w instanceof JoystickInfo) {
                JoystickInfo j = (JoystickInfo) w;
                sb.append(" mode ").append(j.getJoystickMode()).append(" radii ").append(j.getPadRadius()).append('/')
                        .append(j.getNubRadius()).append('/').append(j.getNubMoveRadiusMin()).append('/')
                        .append(j.getNubMoveRadiusMax()).append('/').append(j.getTouchRadius());
            }
            if (w instanceof ScrollWheelInfo) {
                sb.append(" sensitivity ").append(((ScrollWheelInfo) w).getSensitivity());
            }
            if (w instanceof ScrollbarInfo) {
                sb.append(" sensitivity ").append(((ScrollbarInfo) w).getSensitivity())
                        .append(' ').append(((ScrollbarInfo) w).getOrientation());
            }
            // Each action contributes its region, followed by each event's code and its two data
            // values in order.
            for (ActionInfo action : w.getActionList()) {
                sb.append(" | region ").append(action.getRegion());
                for (ActionInfo.Event e : action.getEvents()) {
                    sb.append(' ').append(e.eCode).append('(').append(e.data1).append(',').append(e.data2).append(')');
                }
            }
            lines.add(sb.toString());
        }
        return lines;
    }

    @Test
    public void savedProfileReadsBackWithTheSameWidgetsAndActions() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates the profiles folder under the profile root before any manager is built.
        new File(ProfileManager.getProfileRoot(app), "profiles").mkdirs();
        ProfileManager manager = new ProfileManager(app);
        List<ProfileManager.Item> builtin = new ArrayList<>();
        manager.loadBuiltinProfiles(builtin, ProfileManager.WIN_PROFILE_DIR);
        // Wraps the first built-in item's data in a new ProfileInfo, which is the base the added
        // widgets join.
        ProfileInfo profile = new ProfileInfo(builtin.get(0).getData());
        profile.setTitle("Copy");

        ButtonInfo copy = new ButtonInfo();
        copy.setName("COPY");
        copy.setTitle("Ctrl+C");
        copy.setPosition(300, 40);
        copy.setSize(90, 90);
        copy.setSkin("csg_icon_c", "csg_icon_c", "std_gp_bg_released", "std_gp_bg_pressed");
        copy.setTrigger(ButtonInfo.TriggerType.DOWN);
        copy.setToggle(true);
        // The copy button sets each ButtonInfo field that describe compares: trigger, toggle,
        // colour, and a region 0 action of left Ctrl followed by C.
        copy.setBGColor(1);
        copy.getActionList().add(new ActionInfo(0, new ActionInfo.Event(EventCode.KEYCODE_LEFT_CTRL),
                new ActionInfo.Event(EventCode.KEYCODE_C)));
        profile.addDevice(copy);
        EditableScrollBarInfo bar = new EditableScrollBarInfo();
        bar.setName("Bar");
        bar.setSize(60, 320);
        bar.setSensitivity(7.0f);
        // Two of the bar's four skin names are null, and the bar gets no position, so the
        // read-back must reproduce both.
        bar.setSkin("csg_scrollbar_nub", null, "csg_scrollbar_gray", null);
        profile.addDevice(bar);
        NumericKeypadInfo keypad = new NumericKeypadInfo();
        keypad.setName("Keypad");
        keypad.setPosition(500, 100);
        keypad.setSize(240, 320);
        profile.addDevice(keypad);
        // Only the three added widgets get system info 5, and the built-in widgets keep their own
        // value.
        for (WidgetInfo w : new WidgetInfo[] {copy, bar, keypad}) {
            w.setSystemInfo(5);
        }

        ProfileManager.Item saved = manager.createProfile(profile);
        List<ProfileManager.Item> read = new ArrayList<>();
        // Reading through a second manager keeps the check from resting on any state held by the
        // manager that saved.
        new ProfileManager(app).loadUserProfiles(read);

        // Exactly one user profile is found, and it has the file name createProfile reported.
        assertEquals(1, read.size());
        assertEquals(saved.mFileName, read.get(0).mFileName);
        assertEquals(describe(profile), describe(read.get(0).getData()));
    }
}
